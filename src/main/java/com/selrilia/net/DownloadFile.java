/*
 * Holds a file id, file type and thumbnails value set through setters; only fileId can be read
 * back in this class.
 */
package com.selrilia.net;

public class DownloadFile {
    private long fileId;
    private int fileType;
    private int thumbnails;

    public long getFileId() { return fileId; }
    public void setFileId(long fileId) { this.fileId = fileId; }
    public void setFileType(int fileType) { this.fileType = fileType; }
    public void setThumbnails(int thumbnails) { this.thumbnails = thumbnails; }
}
