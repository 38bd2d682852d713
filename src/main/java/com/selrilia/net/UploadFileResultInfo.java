/*
 * Holds exist, an upload URL, a file type, an md5, a req_id and a long fileIds, all set by the
 * constructor, with getters for every field except exist.
 */
package com.selrilia.net;

public class UploadFileResultInfo {
    /**
     * The only public field and the only one without a getter; it is read directly and can be
     * changed after construction.
     */
    public int exist;
    private String uploadUrl;
    private int fileType;
    private String fileMd5;
    private long req_id;
    private long fileIds;

    public UploadFileResultInfo(int exist, String uploadUrl, int fileType, String fileMd5, long req_id, long fileIds) {
        this.exist = exist;
        this.uploadUrl = uploadUrl;
        this.fileType = fileType;
        this.fileMd5 = fileMd5;
        this.req_id = req_id;
        this.fileIds = fileIds;
    }

    public String getUploadUrl() { return uploadUrl; }
    public int getFileType() { return fileType; }
    public String getFileMd5() { return fileMd5; }
    public long getReq_id() { return req_id; }
    public long getFileIds() { return fileIds; }
}
