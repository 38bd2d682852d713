/*
 * Holds one friend entry: its uid, account, alias, logo URL, phone number and permission code. All
 * are set once by the constructor and read through getters.
 */
package com.selrilia.net;

public class DevFriendInfo {
    private int friend_uid;
    private String account;
    private String alias;
    private String logoUrl;
    private String tel;
    /**
     * Stored as given, with no range check here.
     */
    private int permission;

    public DevFriendInfo(int friend_uid, String account, String alias, String logoUrl, String tel, int permission) {
        this.friend_uid = friend_uid;
        this.account = account;
        this.alias = alias;
        this.logoUrl = logoUrl;
        this.tel = tel;
        this.permission = permission;
    }

    public int getFriend_uid() { return friend_uid; }
    public String getAccount() { return account; }
    public String getAlias() { return alias; }
    public String getLogoUrl() { return logoUrl; }
    public String getTel() { return tel; }
    public int getPermission() { return permission; }
}
