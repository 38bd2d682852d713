package com.selrilia.home.activity.life.horn.bean;

/**
 * A folder of media files on the robot that a horn can play (reply 1050664: id, name, path, type).
 */
public class File {
    private int uid;
    private String name;
    private String path;
    private int type;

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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
