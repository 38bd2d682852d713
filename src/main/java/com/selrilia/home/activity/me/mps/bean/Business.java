package com.selrilia.home.activity.me.mps.bean;

/**
 * An MPS material (business): id, name, type (1 horn, 3 music, 4 video, 5 dance, 14 picture),
 * creation time, and whether it is ticked for pushing.
 */
public class Business {
    private int id;
    private String name;
    private int type;
    private String time;
    private boolean checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
