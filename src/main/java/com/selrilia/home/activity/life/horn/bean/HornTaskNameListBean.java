/*
 * Carries the horns of one task's play list as HornBean triples of id, name and type. HornBean
 * cannot change once built, while the outer list can be replaced or added to. TaskBean holds one
 * of these and parcels its HornBeans by hand, since neither class here is Parcelable.
 */
package com.selrilia.home.activity.life.horn.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply 1050710: the horns of a task's play list.
 */
public class HornTaskNameListBean {
    private int result;
    /**
     * Starts empty, so callers can add to getList without a null check unless setList stores null.
     */
    private List<HornBean> list = new ArrayList<>();

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public List<HornBean> getList() {
        return list;
    }

    public void setList(List<HornBean> list) {
        this.list = list;
    }

    public static class HornBean {
        private int id;
        private String name;
        private int type;

        public HornBean(int id, String name, int type) {
            this.id = id;
            this.name = name;
            this.type = type;
        }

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
