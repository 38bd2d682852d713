/*
 * Holds a group id, an operUid, a type code and a string value, all fixed by the constructor. It
 * has the same shape as UpdateGroupInfo plus operUid, but no setters.
 */
package com.selrilia.net;

public class GroupUpdateNote {
    private int groupId;
    private int operUid;
    private int type;
    private String value;

    public GroupUpdateNote(int groupId, int operUid, int type, String value) {
        this.groupId = groupId;
        this.operUid = operUid;
        this.type = type;
        this.value = value;
    }

    public int getGroupId() { return groupId; }
    public int getOperUid() { return operUid; }
    public int getType() { return type; }
    public String getValue() { return value; }
}
