/*
 * Carries one chat message: a type code, payload bytes, a timestamp, sender and receiver ids and
 * source and destination group ids. The constructor fixes every field; only the payload can later
 * be replaced through setData.
 */
package com.selrilia.net;

public class ChatMessage {
    private int type;
    private byte[] data;
    private long date;
    private int fromId;
    private int toId;
    private int srcGroupId;
    private int dstGroupId;

    public ChatMessage(int type, byte[] data, long date, int fromId, int toId, int srcGroupId, int dstGroupId) {
        this.type = type;
        // Keeps the caller's array itself, not a copy, so later changes to that array show through
        // getData.
        this.data = data;
        this.date = date;
        this.fromId = fromId;
        this.toId = toId;
        this.srcGroupId = srcGroupId;
        this.dstGroupId = dstGroupId;
    }

    public int getType() { return type; }
    public byte[] getData() { return data; }
    public void setData(byte[] data) { this.data = data; }
    public long getDate() { return date; }
    public int getFromId() { return fromId; }
    public int getToId() { return toId; }
    public int getSrcGroupId() { return srcGroupId; }
    public int getDstGroupId() { return dstGroupId; }
    // Messages travel unencrypted.
    public int getEncrypt() { return 0; }
}
