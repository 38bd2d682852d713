/*
 * Holds one member's uid and remarks, both mutable through setters; GroupInfo, InviteMembers and
 * GroupAddMemberNote keep lists of these.
 */
package com.selrilia.net;

public class GroupMember {
    private int memberUid;
    private String memberRemarks;

    public int getMemberUid() { return memberUid; }
    public void setMemberUid(int memberUid) { this.memberUid = memberUid; }
    public String getMemberRemarks() { return memberRemarks; }
    public void setMemberRemarks(String memberRemarks) { this.memberRemarks = memberRemarks; }
}
