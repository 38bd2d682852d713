/*
 * Mutable settings of one cross-boundary line, read and written through plain accessors.
 * getClosedBean returns a new instance whose fields all keep their zero defaults, so the switch is
 * 0, the type is 0 and both points are at the origin.
 */
package com.selrilia.home.activity.circle.safetyhome.bean;

/**
 * Cross-boundary line: two points as percentages of the video size; type 0 both ways, 1 left,
 * 2 right.
 */
public class DefenceCrossBoundaryBean {

    /**
     * Enable switch of the line; this class never sets it to anything but the value a caller
     * passes.
     */
    private int broder_enabled;
    private int type;
    private double start_x;
    private double start_y;
    private double end_x;
    private double end_y;

    /**
     * Each call builds a fresh object, so a caller can change it without affecting any other
     * closed bean.
     */
    public static DefenceCrossBoundaryBean getClosedBean() {
        return new DefenceCrossBoundaryBean();
    }

    public int getBroder_enabled() {
        return broder_enabled;
    }

    public void setBroder_enabled(int broder_enabled) {
        this.broder_enabled = broder_enabled;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getStart_x() {
        return start_x;
    }

    public void setStart_x(double start_x) {
        this.start_x = start_x;
    }

    public double getStart_y() {
        return start_y;
    }

    public void setStart_y(double start_y) {
        this.start_y = start_y;
    }

    public double getEnd_x() {
        return end_x;
    }

    public void setEnd_x(double end_x) {
        this.end_x = end_x;
    }

    public double getEnd_y() {
        return end_y;
    }

    public void setEnd_y(double end_y) {
        this.end_y = end_y;
    }
}
