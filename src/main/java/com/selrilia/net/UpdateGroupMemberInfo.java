/*
 * Holds a group id, a type code and a string value; type can be set but not read back in this
 * class.
 */
package com.selrilia.net;

public class UpdateGroupMemberInfo {
    private int groupId;
    private int type;
    private String value;

    public int getGroupId() { return groupId; }
    public void setGroupId(int groupId) { this.groupId = groupId; }
    public void setType(int type) { this.type = type; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}
