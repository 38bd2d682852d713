/*
 * Collects a group id and a list of GroupMember entries. members starts as an empty list and grows
 * in call order through addMember.
 */
package com.selrilia.net;

import java.util.ArrayList;
import java.util.List;

public class InviteMembers {
    private int groupId;
    private List<GroupMember> members = new ArrayList<>();

    public int getGroupId() { return groupId; }
    public void setGroupId(int groupId) { this.groupId = groupId; }
    public List<GroupMember> getMembers() { return members; }
    public void addMember(GroupMember member) { members.add(member); }
}
