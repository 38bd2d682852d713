/*
 * Mutable pair of a uid and a remark; FriendRemark holds the same pair but fixes it in its
 * constructor.
 */
package com.selrilia.net;

public class RemarkInfo {
    private int uid;
    private String remark;

    public int getUid() { return uid; }
    public void setUid(int uid) { this.uid = uid; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
}
