/*
 * Holds one group id with its disturb int, both set by the constructor.
 */
package com.selrilia.net;

public class GroupList {
    private int groupId;
    private int disturb;

    public GroupList(int groupId, int disturb) {
        this.groupId = groupId;
        this.disturb = disturb;
    }

    public int getGroupId() { return groupId; }
    public int getDisturb() { return disturb; }
}
