/*
 * Pairs a group id with a remarks string, both fixed by the constructor with no setters.
 */
package com.selrilia.net;

public class GroupJoinByQRCodeNote {
    private int groupId;
    private String remarks;

    public GroupJoinByQRCodeNote(int groupId, String remarks) {
        this.groupId = groupId;
        this.remarks = remarks;
    }

    public int getGroupId() { return groupId; }
    public String getRemarks() { return remarks; }
}
