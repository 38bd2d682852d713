/*
 * Carries one schedule's content, id, description, start and end times, value, mode and repeat,
 * plus a time zone id. The public constructor stamps the phone's default zone. The Parcel
 * constructor reuses it and then overwrites the zone with the parceled one. Only des can change
 * after construction.
 */
package com.selrilia.home.activity.life.schedule;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.TimeZone;

/**
 * One robot schedule (reply 1050645, request 1050646/1050647). A new one carries the phone's time
 * zone id.
 */
public class ScheduleDetailBean implements Parcelable {
    private int content;
    private int id;
    private String des;
    private long end_time;
    private long start_time;
    private int value;
    private int mode;
    private int repeat;
    private String time_zone;

    public ScheduleDetailBean(int content, int id, String des, long end_time, long start_time, int value, int mode,
                              int repeat) {
        this.content = content;
        this.id = id;
        this.des = des;
        this.end_time = end_time;
        this.start_time = start_time;
        this.value = value;
        this.mode = mode;
        this.repeat = repeat;
        // The zone is read when the bean is built, so a later change of the phone's zone does not
        // affect an existing bean.
        this.time_zone = TimeZone.getDefault().getID();
    }

    /**
     * Reads in exactly the order writeToParcel writes: content, id, des, end_time, start_time,
     * value, mode, repeat, then time_zone. The delegated constructor briefly sets the local zone
     * before the final read replaces it.
     */
    protected ScheduleDetailBean(Parcel in) {
        this(in.readInt(), in.readInt(), in.readString(), in.readLong(), in.readLong(), in.readInt(), in.readInt(),
                in.readInt());
        time_zone = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the Parcel format. Adding or moving a field needs the same change in the
        // Parcel constructor, or every later value is read into the wrong field.
        dest.writeInt(content);
        dest.writeInt(id);
        dest.writeString(des);
        dest.writeLong(end_time);
        dest.writeLong(start_time);
        dest.writeInt(value);
        dest.writeInt(mode);
        dest.writeInt(repeat);
        dest.writeString(time_zone);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ScheduleDetailBean> CREATOR = new Creator<ScheduleDetailBean>() {
        @Override
        public ScheduleDetailBean createFromParcel(Parcel in) {
            return new ScheduleDetailBean(in);
        }

        @Override
        public ScheduleDetailBean[] newArray(int size) {
            return new ScheduleDetailBean[size];
        }
    };

    public int getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public long getEnd_time() {
        return end_time;
    }

    public long getStart_time() {
        return start_time;
    }

    public int getValue() {
        return value;
    }

    public int getMode() {
        return mode;
    }

    public int getRepeat() {
        return repeat;
    }

    public String getTime_zone() {
        return time_zone;
    }
}
