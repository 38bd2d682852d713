/*
 * Holds one entry of the MPS push log as plain fields with getters and setters; it does no
 * checking of the values it stores.
 */
package com.selrilia.home.activity.me.mps.bean;

/**
 * One entry of the MPS push log: what was pushed, to which robot ids ("a,b"), when, and its status
 * (1/7 done, 5 pushing, 6 failed).
 */
public class BusinessPushRecordBean {
    private String name;
    private int type;
    /**
     * A single string of robot ids joined by commas, such as "12,15", not a list.
     */
    private String dids;
    private long pushTime;
    /**
     * The codes are listed above: 1 or 7 mean done, 5 pushing, 6 failed.
     */
    private int status;
    private String taskId;
    private int id;
    private int source;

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

    public String getDids() {
        return dids;
    }

    public void setDids(String dids) {
        this.dids = dids;
    }

    /**
     * Kept as a long, which matches the *_time values that MPSUtils turns into Long.
     */
    public long getPushTime() {
        return pushTime;
    }

    public void setPushTime(long pushTime) {
        this.pushTime = pushTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
