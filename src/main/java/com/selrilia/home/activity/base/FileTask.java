/*
 * Mutable record of one download: the file, its kind, its save path, the message it belongs to and
 * whether it has finished. No field is checked or derived from another.
 */
package com.selrilia.home.activity.base;

/**
 * A file to download through FilePullManager: type 0 a chat picture, 1 a logo, 2 a chat file; subType 1 a thumbnail.
 */
public class FileTask {
    private long file_id;
    private int type;
    private int subType;
    private int uid;
    private String path;
    private long messageId;
    private boolean done;
    private long lastUpdateTime;

    public long getFile_id() { return file_id; }
    public void setFile_id(long file_id) { this.file_id = file_id; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getSubType() { return subType; }
    public void setSubType(int subType) { this.subType = subType; }
    public int getUid() { return uid; }
    public void setUid(int uid) { this.uid = uid; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public long getMessageId() { return messageId; }
    public void setMessageId(long messageId) { this.messageId = messageId; }
    public boolean isDone() { return done; }
    public void setDone(boolean done) { this.done = done; }
    public long getLastUpdateTime() { return lastUpdateTime; }
    /**
     * Takes no argument and stamps the current wall-clock time; lastUpdateTime stays 0 until the
     * first call.
     */
    public void setLastUpdateTime() { lastUpdateTime = System.currentTimeMillis(); }
}
