/*
 * Holds a permission value for one pair of uids, dev_uid and friend_uid; all three are plain ints
 * with getters and setters and no range checks.
 */
package com.selrilia.net;

public class FriendPermission {
    private int dev_uid;
    private int friend_uid;
    private int permission;

    public int getDev_uid() { return dev_uid; }
    public void setDev_uid(int dev_uid) { this.dev_uid = dev_uid; }
    public int getFriend_uid() { return friend_uid; }
    public void setFriend_uid(int friend_uid) { this.friend_uid = friend_uid; }
    public int getPermission() { return permission; }
    public void setPermission(int permission) { this.permission = permission; }
}
