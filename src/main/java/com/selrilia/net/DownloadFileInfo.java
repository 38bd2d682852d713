/*
 * Holds devUid, fileId, fileType and thumbnails, each set by its own setter; fileId is the only
 * field read back, and the rest are write-only here.
 */
package com.selrilia.net;

public class DownloadFileInfo {
    private int devUid;
    private long fileId;
    private int fileType;
    private int thumbnails;

    public void setDevUid(int devUid) { this.devUid = devUid; }
    public long getFileId() { return fileId; }
    public void setFileId(long fileId) { this.fileId = fileId; }
    public void setFileType(int fileType) { this.fileType = fileType; }
    public void setThumbnails(int thumbnails) { this.thumbnails = thumbnails; }
}
