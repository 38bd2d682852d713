/*
 * Pairs a uid with a remark string, both fixed by the constructor with no setters.
 */
package com.selrilia.net;

public class FriendRemark {
    private int uid;
    private String remark;

    public FriendRemark(int uid, String remark) {
        this.uid = uid;
        this.remark = remark;
    }

    public int getUid() { return uid; }
    public String getRemark() { return remark; }
}
