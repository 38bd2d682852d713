/*
 * Wraps one long fileId, set once by the constructor.
 */
package com.selrilia.net;

public class UploadFileFihishiInfo {
    private long fileId;

    public UploadFileFihishiInfo(long fileId) {
        this.fileId = fileId;
    }

    public long getFileId() { return fileId; }
}
