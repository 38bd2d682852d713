/*
 * Describes a group: its id, name, announcement, owner uid and member list. Scalar fields are set
 * one by one through setters. Members grow only through addMember, which appends in call order and
 * keeps duplicates.
 */
package com.selrilia.net;

import java.util.ArrayList;
import java.util.List;

public class GroupInfo {
    private int groupId;
    private String groupName;
    private String announcement;
    private int groupOwner;
    /**
     * Created empty with each instance, so getMembers never returns null and addMember needs no
     * setup first; getMembers hands out this live list itself.
     */
    private List<GroupMember> members = new ArrayList<>();

    public int getGroupId() { return groupId; }
    public void setGroupId(int groupId) { this.groupId = groupId; }
    public String getGroupName() { return groupName; }
    public void setGroupName(String groupName) { this.groupName = groupName; }
    public String getAnnouncement() { return announcement; }
    public void setAnnouncement(String announcement) { this.announcement = announcement; }
    public int getGroupOwner() { return groupOwner; }
    public void setGroupOwner(int groupOwner) { this.groupOwner = groupOwner; }
    public List<GroupMember> getMembers() { return members; }
    public void addMember(GroupMember member) { members.add(member); }
}
