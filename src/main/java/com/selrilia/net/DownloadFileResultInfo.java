/*
 * Carries file_id, file_name, down_url and req_id, all set once by the constructor; there are no
 * setters, so the values never change after construction.
 */
package com.selrilia.net;

public class DownloadFileResultInfo {
    private long file_id;
    private String file_name;
    private String down_url;
    private long req_id;

    public DownloadFileResultInfo(long file_id, String file_name, String down_url, long req_id) {
        this.file_id = file_id;
        this.file_name = file_name;
        this.down_url = down_url;
        this.req_id = req_id;
    }

    public long getFile_id() { return file_id; }
    public String getFile_name() { return file_name; }
    public String getDown_url() { return down_url; }
    public long getReq_id() { return req_id; }
}
