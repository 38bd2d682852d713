/*
 * Carries a single cover_enabled int, with factories for the 0 and 1 states.
 */
package com.selrilia.home.activity.circle.safetyhome.bean;

public class DefenceHideBean {

    private int cover_enabled;

    /**
     * Each call returns a new instance, so callers can change it without affecting others.
     */
    public static DefenceHideBean getClosedBean() {
        return new DefenceHideBean(0);
    }

    public static DefenceHideBean getOpenedBean() {
        return new DefenceHideBean(1);
    }

    public DefenceHideBean(int cover_enabled) {
        this.cover_enabled = cover_enabled;
    }

    public DefenceHideBean() {
    }

    public int getCover_enabled() {
        return cover_enabled;
    }

    public void setCover_enabled(int cover_enabled) {
        this.cover_enabled = cover_enabled;
    }
}
