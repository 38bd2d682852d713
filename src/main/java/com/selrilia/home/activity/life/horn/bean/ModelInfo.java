package com.selrilia.home.activity.life.horn.bean;

/**
 * A horn play mode: its number (CommonConstant.Horn.MODEL_ID) and label.
 */
public class ModelInfo {
    private int uid;
    private String name;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
