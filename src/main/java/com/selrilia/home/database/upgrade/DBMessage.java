package com.selrilia.home.database.upgrade;

/**
 * A row of the old device.db message table (messageid, belong, fromid, toid, type: 2 for a session row,
 * message, encode, sec, audio_status, status, seq, contenttype), read once to move it into the per-account tables.
 */
public class DBMessage {
    int id;
    int fromId;
    int toId;
    int type;
    int messageType;
    String message;
    long sec;
    long seq;
    int status;
    int readStatus;

    public int getId() { return id; }
    public int getFromId() { return fromId; }
    public int getToId() { return toId; }
    public int getType() { return type; }
    public int getMessageType() { return messageType; }
    public String getMessage() { return message; }
    public long getSec() { return sec; }
    public long getSeq() { return seq; }
    public int getStatus() { return status; }
    public int getReadStatus() { return readStatus; }
}
