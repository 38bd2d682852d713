/*
 * Holds a group id, an operUid and a list of GroupMember entries, all set by the constructor. The
 * list is the caller's own, not a copy, and is null if null is passed.
 */
package com.selrilia.net;

import java.util.List;

public class GroupAddMemberNote {
    private int groupId;
    private int operUid;
    private List<GroupMember> members;

    public GroupAddMemberNote(int groupId, int operUid, List<GroupMember> members) {
        this.groupId = groupId;
        this.operUid = operUid;
        this.members = members;
    }

    public int getGroupId() { return groupId; }
    public int getOperUid() { return operUid; }
    public List<GroupMember> getMembers() { return members; }
}
