/*
 * Pairs a group id with the uid held in newOwner; both are fixed by the constructor.
 */
package com.selrilia.net;

public class GroupOwnerTransferNote {
    private int groupId;
    private int newOwner;

    public GroupOwnerTransferNote(int groupId, int newOwner) {
        this.groupId = groupId;
        this.newOwner = newOwner;
    }

    public int getGroupId() { return groupId; }
    public int getNewOwner() { return newOwner; }
}
