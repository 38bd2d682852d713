/*
 * Holds a uid and a desc string; desc can be set but not read back.
 */
package com.selrilia.net;

public class RequestBeFriend {
    private int uid;
    private String desc;

    public int getUid() { return uid; }
    public void setUid(int uid) { this.uid = uid; }
    public void setDesc(String desc) { this.desc = desc; }
}
