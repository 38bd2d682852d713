/*
 * Holds a type code, ask_uid, msg_id, dev_uid and a permission code, each set through its own
 * setter; dev_uid is the only field without a getter. msg_id is a long here, so an int msg_id from
 * RequestFriend widens into it without loss.
 */
package com.selrilia.net;

public class ResponseBeFriend {
    private int type;
    private int ask_uid;
    private long msg_id;
    private int dev_uid;
    private int permission;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getAsk_uid() { return ask_uid; }
    public void setAsk_uid(int ask_uid) { this.ask_uid = ask_uid; }
    public long getMsg_id() { return msg_id; }
    public void setMsg_id(long msg_id) { this.msg_id = msg_id; }
    public void setDev_uid(int dev_uid) { this.dev_uid = dev_uid; }
    public int getPermission() { return permission; }
    public void setPermission(int permission) { this.permission = permission; }
}
