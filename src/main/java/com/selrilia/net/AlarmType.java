package com.selrilia.net;

/**
 * Four ints about an alarm: device uid, alarm type, start time and end time, with plain accessors;
 * this code fixes no units or ranges, and each starts at 0.
 */
public class AlarmType {
    private int devUid;
    private int alarmType;
    private int startTime;
    private int endTime;

    public void setDevUid(int devUid) { this.devUid = devUid; }
    public void setAlarmType(int alarmType) { this.alarmType = alarmType; }
    public void setStartTime(int startTime) { this.startTime = startTime; }
    public void setEndTime(int endTime) { this.endTime = endTime; }
    public int getDevUid() { return devUid; }
    public int getAlarmType() { return alarmType; }
    public int getStartTime() { return startTime; }
    public int getEndTime() { return endTime; }
}
