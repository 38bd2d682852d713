/*
 * Plain mutable holder for one friend entry: profile data, contact fields and two version
 * counters.
 */
package com.selrilia.home.database;

/**
 * A row of all_friend_<uid>. type "qlink" is an app user, any other type a robot or device.
 */
public class FriendUser {
    /**
     * id and userId are distinct ints, both 0 until set; a lookup must use the one its table or
     * caller expects.
     */
    private int id;
    private int userId;
    private String name;
    private String phone;
    private String account;
    private String remarks;
    private String email;
    /**
     * A String here, while DBGroupInfo and GroupUser keep logoUrl as numbers.
     */
    private String logoUrl;
    /**
     * Stays null until set.
     */
    private String type;
    /**
     * height, weight and sex are ints that default to 0, while birthday is kept as free text with
     * no format checked here.
     */
    private int height;
    private int weight;
    private int sex;
    private String birthday;
    /**
     * baseVersion and remarksVersion are independent counters, each 0 until its own setter runs.
     */
    private int baseVersion;
    private int remarksVersion;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getUserId() { return userId; }
    public void setUserId(int userId) { this.userId = userId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getRemarks() { return remarks; }
    public void setRemarks(String remarks) { this.remarks = remarks; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getLogoUrl() { return logoUrl; }
    public void setLogoUrl(String logoUrl) { this.logoUrl = logoUrl; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public int getWeight() { return weight; }
    public void setWeight(int weight) { this.weight = weight; }
    public int getSex() { return sex; }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public int getBaseVersion() { return baseVersion; }
    public void setBaseVersion(int baseVersion) { this.baseVersion = baseVersion; }
    public int getRemarksVersion() { return remarksVersion; }
    public void setRemarksVersion(int remarksVersion) { this.remarksVersion = remarksVersion; }
}
