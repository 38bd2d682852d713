/*
 * Holds a group id, a uid and a string value, all set by the constructor.
 */
package com.selrilia.net;

public class GroupMemberInfoNote {
    private int groupId;
    private int uid;
    private String value;

    public GroupMemberInfoNote(int groupId, int uid, String value) {
        this.groupId = groupId;
        this.uid = uid;
        this.value = value;
    }

    public int getGroupId() { return groupId; }
    public int getUid() { return uid; }
    public String getValue() { return value; }
    /**
     * Encodes value in the platform's default charset on each call and returns a new array; a null
     * value throws NullPointerException here.
     */
    public byte[] getData() { return value.getBytes(); }
}
