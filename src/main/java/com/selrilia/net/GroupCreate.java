/*
 * Wraps a single group id, set once by the constructor.
 */
package com.selrilia.net;

public class GroupCreate {
    private int groupId;

    public GroupCreate(int groupId) {
        this.groupId = groupId;
    }

    public int getGroupId() { return groupId; }
}
