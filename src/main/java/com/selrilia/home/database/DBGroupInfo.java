/*
 * Plain mutable holder for one group row, with a getter and a setter for each field.
 */
package com.selrilia.home.database;

/**
 * A row of all_group_<uid>.
 */
public class DBGroupInfo {
    /**
     * id and groupId are two separate ints, both 0 until set.
     */
    private int id;
    private int groupId;
    /**
     * Starts as an empty string, unlike tempName and announcement, which stay null until set.
     */
    private String groupName = "";
    private String tempName;
    private int owner;
    private int type;
    /**
     * The two version counters start at 0 and change only through their setters.
     */
    private int baseVersion;
    private int memberVersion;
    private String announcement;
    /**
     * Held as an int, while GroupUser keeps its logoUrl as a long and FriendUser as a String, so
     * values do not move between them unconverted.
     */
    private int logoUrl;
    private int silentType;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getGroupId() { return groupId; }
    public void setGroupId(int groupId) { this.groupId = groupId; }
    public String getGroupName() { return groupName; }
    public void setGroupName(String groupName) { this.groupName = groupName; }
    public String getTempName() { return tempName; }
    public void setTempName(String tempName) { this.tempName = tempName; }
    public int getOwner() { return owner; }
    public void setOwner(int owner) { this.owner = owner; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getBaseVersion() { return baseVersion; }
    public void setBaseVersion(int baseVersion) { this.baseVersion = baseVersion; }
    public int getMemberVersion() { return memberVersion; }
    public void setMemberVersion(int memberVersion) { this.memberVersion = memberVersion; }
    public String getAnnouncement() { return announcement; }
    public void setAnnouncement(String announcement) { this.announcement = announcement; }
    public int getLogoUrl() { return logoUrl; }
    public void setLogoUrl(int logoUrl) { this.logoUrl = logoUrl; }
    public int getSilentType() { return silentType; }
    public void setSilentType(int silentType) { this.silentType = silentType; }
}
