/*
 * Plain mutable holder for one notice; DBManager.getNoticeMessages fills all eleven fields from
 * the old table's columns.
 */
package com.selrilia.home.database;

/**
 * A row of all_notice_message_<uid> (and of the old noticemessage table).
 */
public class NoticeMessage {
    /**
     * A long, and the key DBManager.removeNoticeMessage deletes by, so it must be kept unchanged
     * to remove the old row.
     */
    private long noticeId;
    private int fromId;
    private String name;
    private int toId;
    private String message;
    private int messageId;
    private int type;
    /**
     * Kept as an int, like the other message classes; Statistics alone uses a long time.
     */
    private int timestamp;
    private int dev_uid;
    private int status;
    private int answertype;

    public long getNoticeId() { return noticeId; }
    public void setNoticeId(long noticeId) { this.noticeId = noticeId; }
    public int getFromId() { return fromId; }
    public void setFromId(int fromId) { this.fromId = fromId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getToId() { return toId; }
    public void setToId(int toId) { this.toId = toId; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public int getMessageId() { return messageId; }
    public void setMessageId(int messageId) { this.messageId = messageId; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getTimestamp() { return timestamp; }
    public void setTimestamp(int timestamp) { this.timestamp = timestamp; }
    public int getDev_uid() { return dev_uid; }
    public void setDev_uid(int dev_uid) { this.dev_uid = dev_uid; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getAnswertype() { return answertype; }
    public void setAnswertype(int answertype) { this.answertype = answertype; }
}
