/*
 * Plain mutable holder for one group member entry.
 */
package com.selrilia.home.database;

/**
 * A row of all_group_friend_<uid>. type is "normal", or "remove" for a member who left.
 */
public class GroupUser {
    /**
     * id, uid and groupId are three separate ints, all 0 until set.
     */
    private int id;
    private int uid;
    private int groupId;
    private String name;
    private String tel;
    private String account;
    private String remarks;
    /**
     * A long, unlike the int in DBGroupInfo and the String in FriendUser.
     */
    private long logoUrl;
    /**
     * Stays null until set, so a new object matches neither "normal" nor "remove".
     */
    private String type;
    private int baseVersion;
    private int remarksVersion;
    /**
     * Time is kept as a String, with no format enforced here.
     */
    private String time;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getUid() { return uid; }
    public void setUid(int uid) { this.uid = uid; }
    public int getGroupId() { return groupId; }
    public void setGroupId(int groupId) { this.groupId = groupId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getTel() { return tel; }
    public void setTel(String tel) { this.tel = tel; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getRemarks() { return remarks; }
    public void setRemarks(String remarks) { this.remarks = remarks; }
    public long getLogoUrl() { return logoUrl; }
    public void setLogoUrl(long logoUrl) { this.logoUrl = logoUrl; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public int getBaseVersion() { return baseVersion; }
    public void setBaseVersion(int baseVersion) { this.baseVersion = baseVersion; }
    public int getRemarksVersion() { return remarksVersion; }
    public void setRemarksVersion(int remarksVersion) { this.remarksVersion = remarksVersion; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
}
