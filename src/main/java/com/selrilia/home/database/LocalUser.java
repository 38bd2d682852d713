/*
 * Plain mutable holder for one local account row.
 */
package com.selrilia.home.database;

/**
 * A row of all_user. remarks is not stored, so getRemarks() is always null.
 */
public class LocalUser {
    private int id;
    private int uid;
    private String name;
    private String account;
    private String remarks;
    private String email;
    private String logoUrl;
    /**
     * type is a free String, null until set, and no value is checked here.
     */
    private String type;
    /**
     * Named tel here, where FriendUser has a field named phone.
     */
    private String tel;
    private int date;

    public void setId(int id) { this.id = id; }
    public int getUid() { return uid; }
    public void setUid(int uid) { this.uid = uid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getRemarks() { return remarks; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getLogoUrl() { return logoUrl; }
    public void setLogoUrl(String logoUrl) { this.logoUrl = logoUrl; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getTel() { return tel; }
    public void setTel(String tel) { this.tel = tel; }
    public void setDate(int date) { this.date = date; }
}
