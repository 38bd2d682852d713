package com.selrilia.home.activity.life.horn.bean;

/**
 * Reply 1050708: the horn task being played (state 1) or not.
 */
public class HornTaskPlayBean {
    private int state;
    private String name;
    private int id;

    public int getState() {
        return state;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
