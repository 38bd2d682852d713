/*
 * Holds two int values, groupId and leaveUid, in a mutable bean with a no-argument constructor and
 * a getter and setter for each.
 */
package com.selrilia.net;

public class GroupMemeberLeaveNote {
    private int groupId;
    private int leaveUid;

    public GroupMemeberLeaveNote() {
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getLeaveUid() {
        return leaveUid;
    }

    public void setLeaveUid(int leaveUid) {
        this.leaveUid = leaveUid;
    }
}
