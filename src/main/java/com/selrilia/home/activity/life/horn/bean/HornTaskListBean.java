/*
 * Holds one page of a day's horn tasks: the result code, total_count and the tasks of this page.
 * TaskBean flattens itself into a Parcel field by field, including its horns as a count followed
 * by an id, a name and a type for each horn. The Parcel constructor reads that same sequence back,
 * so the two must stay in step. The outer class has no setters and is not Parcelable; only single
 * tasks travel in parcels.
 */
package com.selrilia.home.activity.life.horn.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply 1050702: one page of the horn tasks of a day.
 */
public class HornTaskListBean {
    private int result;
    /**
     * Read as it comes; nothing here compares it with the size of list.
     */
    private int total_count;
    /**
     * Starts empty, so a freshly built bean returns an empty list rather than null.
     */
    private List<TaskBean> list = new ArrayList<>();

    public int getResult() {
        return result;
    }

    public int getTotal_count() {
        return total_count;
    }

    public List<TaskBean> getList() {
        return list;
    }

    /**
     * A horn task: times in ms, content the '|'-joined horn ids, repeat in days, touch the trigger
     * bit mask, offset the play mode, state 1 switched on. The horn names travel along.
     */
    public static class TaskBean implements Parcelable {
        private int id;
        private String name;
        private long start_time;
        private long end_time;
        /**
         * Defaults to an empty string, so a task with no horns still writes a non-null string;
         * "3|7|12", for example, names three horns.
         */
        private String content = "";
        private int repeat;
        private int touch;
        private int type;
        private int offset;
        private int state;
        /**
         * Starts with an empty name list, because the Parcel constructor appends to it directly.
         */
        private HornTaskNameListBean hornTaskNameListBean = new HornTaskNameListBean();

        public TaskBean() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them; adding a field means
         * changing both at the same place in the sequence.
         */
        protected TaskBean(Parcel in) {
            id = in.readInt();
            name = in.readString();
            start_time = in.readLong();
            end_time = in.readLong();
            content = in.readString();
            repeat = in.readInt();
            touch = in.readInt();
            type = in.readInt();
            offset = in.readInt();
            state = in.readInt();
            // First reads the horn count, then that many id, name and type triples; a count of 2
            // adds two HornBeans, and a count of 0 or less adds none.
            for (int n = in.readInt(); n > 0; n--) {
                hornTaskNameListBean.getList().add(new HornTaskNameListBean.HornBean(in.readInt(), in.readString(), in.readInt()));
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
            dest.writeLong(start_time);
            dest.writeLong(end_time);
            dest.writeString(content);
            dest.writeInt(repeat);
            dest.writeInt(touch);
            dest.writeInt(type);
            dest.writeInt(offset);
            dest.writeInt(state);
            // The count goes first so the reader knows how many triples follow.
            dest.writeInt(hornTaskNameListBean.getList().size());
            for (HornTaskNameListBean.HornBean b : hornTaskNameListBean.getList()) {
                dest.writeInt(b.getId());
                dest.writeString(b.getName());
                dest.writeInt(b.getType());
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<TaskBean> CREATOR = new Creator<TaskBean>() {
            @Override
            public TaskBean createFromParcel(Parcel in) {
                return new TaskBean(in);
            }

            @Override
            public TaskBean[] newArray(int size) {
                return new TaskBean[size];
            }
        };

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getStart_time() {
            return start_time;
        }

        public void setStart_time(long start_time) {
            this.start_time = start_time;
        }

        public long getEnd_time() {
            return end_time;
        }

        public void setEnd_time(long end_time) {
            this.end_time = end_time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getRepeat() {
            return repeat;
        }

        public void setRepeat(int repeat) {
            this.repeat = repeat;
        }

        public int getTouch() {
            return touch;
        }

        public void setTouch(int touch) {
            this.touch = touch;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public HornTaskNameListBean getHornTaskNameListBean() {
            return hornTaskNameListBean;
        }

        /**
         * writeToParcel calls getList on this object, so it must not be null when the task is
         * parcelled.
         */
        public void setHornTaskNameListBean(HornTaskNameListBean hornTaskNameListBean) {
            this.hornTaskNameListBean = hornTaskNameListBean;
        }
    }
}
