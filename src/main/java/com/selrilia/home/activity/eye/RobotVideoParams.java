/*
 * Holds a robot id plus record and capture paths through plain getters and setters with no checks;
 * LivePlay creates one instance as a field.
 */
package com.selrilia.home.activity.eye;

public class RobotVideoParams {
    private int robotUid;
    private String recordPath;
    private String capturePath;

    public int getRobotUid() {
        return robotUid;
    }

    public void setRobotUid(int robotUid) {
        this.robotUid = robotUid;
    }

    public String getRecordPath() {
        return recordPath;
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }

    public String getCapturePath() {
        return capturePath;
    }

    public void setCapturePath(String capturePath) {
        this.capturePath = capturePath;
    }
}
