/*
 * Mutable settings of one intrusion quadrilateral, given as four corners in the order left-top,
 * left-bottom, right-bottom, right-top, read and written through plain accessors. getClosedBean
 * returns a new instance with invasion_enabled 0 and all eight coordinates 0, which puts all four
 * corners at the origin.
 */
package com.selrilia.home.activity.circle.safetyhome.bean;

/**
 * Intrusion area: the four corners as percentages of the video size.
 */
public class DefenceIntrudeBean {

    /**
     * Enable switch of the area; 0 in a closed bean.
     */
    private int invasion_enabled;
    /**
     * Each corner is a separate x/y pair. No setter checks that a value lies within 0 to 100 or
     * that the corners form a non-crossing shape.
     */
    private double left_top_x;
    private double left_top_y;
    private double left_bottom_x;
    private double left_bottom_y;
    private double right_bottom_x;
    private double right_bottom_y;
    private double right_top_x;
    private double right_top_y;

    /**
     * Each call builds a fresh object, so a caller can change it without affecting any other
     * closed bean.
     */
    public static DefenceIntrudeBean getClosedBean() {
        return new DefenceIntrudeBean();
    }

    public int getInvasion_enabled() {
        return invasion_enabled;
    }

    public void setInvasion_enabled(int invasion_enabled) {
        this.invasion_enabled = invasion_enabled;
    }

    public double getLeft_top_x() {
        return left_top_x;
    }

    public void setLeft_top_x(double left_top_x) {
        this.left_top_x = left_top_x;
    }

    public double getLeft_top_y() {
        return left_top_y;
    }

    public void setLeft_top_y(double left_top_y) {
        this.left_top_y = left_top_y;
    }

    public double getLeft_bottom_x() {
        return left_bottom_x;
    }

    public void setLeft_bottom_x(double left_bottom_x) {
        this.left_bottom_x = left_bottom_x;
    }

    public double getLeft_bottom_y() {
        return left_bottom_y;
    }

    public void setLeft_bottom_y(double left_bottom_y) {
        this.left_bottom_y = left_bottom_y;
    }

    public double getRight_bottom_x() {
        return right_bottom_x;
    }

    public void setRight_bottom_x(double right_bottom_x) {
        this.right_bottom_x = right_bottom_x;
    }

    public double getRight_bottom_y() {
        return right_bottom_y;
    }

    public void setRight_bottom_y(double right_bottom_y) {
        this.right_bottom_y = right_bottom_y;
    }

    public double getRight_top_x() {
        return right_top_x;
    }

    public void setRight_top_x(double right_top_x) {
        this.right_top_x = right_top_x;
    }

    public double getRight_top_y() {
        return right_top_y;
    }

    public void setRight_top_y(double right_top_y) {
        this.right_top_y = right_top_y;
    }
}
