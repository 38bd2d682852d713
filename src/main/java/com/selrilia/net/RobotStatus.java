/*
 * Turns a raw robot report into readings. The three infrared distances become 0, 1 or 2 levels
 * through getForwardState or getState. The obs int is tested one bit at a time by the isObs
 * methods.
 */
package com.selrilia.net;

/** Obstacle report of a moving robot: foot state, infrared distances (cm) and obstacle bits. */
public class RobotStatus {
    /**
     * Each constant is a distinct power of two, so one obs int can hold any mix: obs 66 = 64 + 2
     * makes only isObsRight and isObsFrontFall true.
     */
    public static final int OBS_FRONT_ARM = 1, OBS_FRONT_FALL = 2, OBS_FRONT_HIGHT = 4, OBS_FRONT_LOW = 8,
            OBS_LEFT = 16, OBS_MIDDLE = 32, OBS_RIGHT = 64;
    /**
     * These three are public and mutable, unlike foot_status and obs, which only the constructor
     * sets.
     */
    public int forwardIr;
    public int leftIr;
    public int rightIr;
    private int foot_status;
    private int obs;

    public RobotStatus(int foot_status, int forwardIr, int leftIr, int rightIr, int obs) {
        this.foot_status = foot_status;
        this.forwardIr = forwardIr;
        this.leftIr = leftIr;
        this.rightIr = rightIr;
        this.obs = obs;
    }

    public int getFoot_status() { return foot_status; }

    // 0 clear, 1 near, 2 warning; the robot walks forward, so the front needs more room.
    public int getForwardState(int ir) { return ir <= 0 ? 0 : ir < 30 ? 2 : ir < 60 ? 1 : 0; }
    /**
     * Side thresholds are 20 and 40 cm, tighter than the front's: ir 15 gives 2, 25 gives 1 and 45
     * gives 0, while zero or negative readings count as clear.
     */
    public int getState(int ir) { return ir <= 0 ? 0 : ir < 20 ? 2 : ir < 40 ? 1 : 0; }

    public boolean isObsFrontArm() { return (obs & OBS_FRONT_ARM) != 0; }
    public boolean isObsFrontFall() { return (obs & OBS_FRONT_FALL) != 0; }
    public boolean isObsFrontHight() { return (obs & OBS_FRONT_HIGHT) != 0; }
    public boolean isObsFrontLow() { return (obs & OBS_FRONT_LOW) != 0; }
    public boolean isObsLeft() { return (obs & OBS_LEFT) != 0; }
    public boolean isObsMiddle() { return (obs & OBS_MIDDLE) != 0; }
    public boolean isObsRight() { return (obs & OBS_RIGHT) != 0; }
}
