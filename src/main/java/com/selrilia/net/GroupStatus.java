/*
 * Holds a group id and an int mode, both changeable through setters.
 */
package com.selrilia.net;

public class GroupStatus {
    private int groupId;
    private int mode;

    public int getGroupId() { return groupId; }
    public void setGroupId(int groupId) { this.groupId = groupId; }
    public int getMode() { return mode; }
    public void setMode(int mode) { this.mode = mode; }
}
