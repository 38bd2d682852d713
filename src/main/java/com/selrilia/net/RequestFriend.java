/*
 * Holds ask_uid, dev_uid and an int msg_id, all set once by the constructor. ResponseBeFriend
 * carries the same ids but keeps msg_id as a long.
 */
package com.selrilia.net;

public class RequestFriend {
    private int ask_uid;
    private int dev_uid;
    private int msg_id;

    public RequestFriend(int ask_uid, int dev_uid, int msg_id) {
        this.ask_uid = ask_uid;
        this.dev_uid = dev_uid;
        this.msg_id = msg_id;
    }

    public int getAsk_uid() { return ask_uid; }
    public int getDev_uid() { return dev_uid; }
    public int getMsg_id() { return msg_id; }
}
