/*
 * Holds a group id with two separate int versions, groupBaseVersion and groupMemberVersion. All
 * three are set by the constructor and have no setters.
 */
package com.selrilia.net;

public class GroupVersion {
    private int groupId;
    private int groupBaseVersion;
    private int groupMemberVersion;

    public GroupVersion(int groupId, int groupBaseVersion, int groupMemberVersion) {
        this.groupId = groupId;
        this.groupBaseVersion = groupBaseVersion;
        this.groupMemberVersion = groupMemberVersion;
    }

    public int getGroupId() { return groupId; }
    public int getGroupBaseVersion() { return groupBaseVersion; }
    public int getGroupMemberVersion() { return groupMemberVersion; }
}
