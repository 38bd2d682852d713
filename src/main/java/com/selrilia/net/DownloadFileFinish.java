/*
 * Holds fileId, req_id, cancelFlag and thumbnails; every field has a setter, and none has a getter
 * in this class.
 */
package com.selrilia.net;

public class DownloadFileFinish {
    private long fileId;
    private long req_id;
    private int cancelFlag;
    private int thumbnails;

    public void setFileId(long fileId) { this.fileId = fileId; }
    public void setReq_id(long req_id) { this.req_id = req_id; }
    public void setCancelFlag(int cancelFlag) { this.cancelFlag = cancelFlag; }
    public void setThumbnails(int thumbnails) { this.thumbnails = thumbnails; }
}
