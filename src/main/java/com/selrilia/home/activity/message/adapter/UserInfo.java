package com.selrilia.home.activity.message.adapter;

/**
 * A tile of the chat info grid. type 1 peer, 2 group member (value = uid); 3 add, 4 remove
 * (value = drawable id).
 */
public class UserInfo {

    private int type;
    private int value;
    private String name;
    private Boolean isdevice;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getIsdevice() {
        return isdevice;
    }

    public void setIsdevice(Boolean isdevice) {
        this.isdevice = isdevice;
    }
}
