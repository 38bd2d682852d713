/*
 * Holds one movement command: a body part, a move code, a device uid, a send type and a speed. All
 * five are plain ints with getters and setters. Nothing here limits speed or the codes to a range,
 * so any int is stored as given.
 */
package com.selrilia.net;

public class RobotCmd {
    private int bodyPart;
    private int moveCmd;
    private int devUid;
    private int sendType;
    private int speed;

    public int getBodyPart() { return bodyPart; }
    public void setBodyPart(int bodyPart) { this.bodyPart = bodyPart; }
    public int getMoveCmd() { return moveCmd; }
    public void setMoveCmd(int moveCmd) { this.moveCmd = moveCmd; }
    public int getDevUid() { return devUid; }
    public void setDevUid(int devUid) { this.devUid = devUid; }
    public int getSendType() { return sendType; }
    public void setSendType(int sendType) { this.sendType = sendType; }
    public int getSpeed() { return speed; }
    public void setSpeed(int speed) { this.speed = speed; }
}
