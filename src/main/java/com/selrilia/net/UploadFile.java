/*
 * Describes a file by destination uid, name, type code, size and md5 string. Every field has a
 * setter, but dst_uid has no getter. fileSize is a long, so it holds values past
 * Integer.MAX_VALUE.
 */
package com.selrilia.net;

public class UploadFile {
    private int dst_uid;
    private String fileName;
    private int fileType;
    private long fileSize;
    private String md5;

    public void setDst_uid(int dst_uid) { this.dst_uid = dst_uid; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public int getFileType() { return fileType; }
    public void setFileType(int fileType) { this.fileType = fileType; }
    public long getFileSize() { return fileSize; }
    public void setFileSize(long fileSize) { this.fileSize = fileSize; }
    public String getMd5() { return md5; }
    public void setMd5(String md5) { this.md5 = md5; }
}
