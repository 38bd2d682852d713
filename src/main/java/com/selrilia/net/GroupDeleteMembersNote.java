/*
 * Holds a group id, an operUid and a list of member uids as Integers. Unlike GroupAddMemberNote,
 * members here are bare ids rather than GroupMember objects.
 */
package com.selrilia.net;

import java.util.List;

public class GroupDeleteMembersNote {
    private int groupId;
    private int operUid;
    private List<Integer> members;

    public GroupDeleteMembersNote(int groupId, int operUid, List<Integer> members) {
        this.groupId = groupId;
        this.operUid = operUid;
        this.members = members;
    }

    public int getGroupId() { return groupId; }
    public int getOperUid() { return operUid; }
    public List<Integer> getMembers() { return members; }
}
