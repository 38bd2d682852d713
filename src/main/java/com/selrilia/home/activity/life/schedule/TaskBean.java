package com.selrilia.home.activity.life.schedule;

/**
 * A row of the schedule task picker: its label, the robot's file index or horn id, and a duration.
 */
public class TaskBean {
    private final String file;
    private final int index;
    private final String time;

    public TaskBean(String file, int index, String time) {
        this.file = file;
        this.index = index;
        this.time = time;
    }

    public String getFile() {
        return file;
    }

    public int getIndex() {
        return index;
    }

    public String getTime() {
        return time;
    }
}
