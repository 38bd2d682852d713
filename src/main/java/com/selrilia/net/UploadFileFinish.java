/*
 * Holds a file type, an md5, a file size and a req_id through setters; fileType and md5 can be set
 * but not read back in this class.
 */
package com.selrilia.net;

public class UploadFileFinish {
    private int fileType;
    private String md5;
    private long fileSize;
    private long req_id;

    public void setFileType(int fileType) { this.fileType = fileType; }
    public void setMd5(String md5) { this.md5 = md5; }
    public long getFileSize() { return fileSize; }
    public void setFileSize(long fileSize) { this.fileSize = fileSize; }
    public long getReq_id() { return req_id; }
    public void setReq_id(long req_id) { this.req_id = req_id; }
}
