/*
 * Mirrors one page of the robot's horns: total_count counts all of them, while list holds only
 * this page. Each HornBean carries an id, a name and a type, and no field has a setter.
 */
package com.selrilia.home.activity.life.schedule;

import java.util.List;

/**
 * Reply 1050655: one page of the robot's horns.
 */
public class HornListBean {
    private int total_count;
    private List<HornBean> list;

    public int getTotal_count() {
        return total_count;
    }

    public List<HornBean> getList() {
        return list;
    }

    public static class HornBean {
        private int id;
        private String name;
        private int type;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }
    }
}
