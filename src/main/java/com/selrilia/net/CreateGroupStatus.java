/*
 * Pairs a group id with failList, both set only by the constructor; the list is stored by
 * reference, not copied.
 */
package com.selrilia.net;

import java.util.List;

public class CreateGroupStatus {
    private int groupId;
    private List<Integer> failList;

    public CreateGroupStatus(int groupId, List<Integer> failList) {
        this.groupId = groupId;
        this.failList = failList;
    }

    public int getGroupId() { return groupId; }
    public List<Integer> getFailList() { return failList; }
}
