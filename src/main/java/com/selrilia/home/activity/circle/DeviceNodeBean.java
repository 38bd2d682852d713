/*
 * Parcelable holder for a device node: an id, an end point and an on/off value. writeToParcel
 * writes them as long, int, int, and the Parcel constructor reads them back in that same order, so
 * the two must change together. CREATOR lets Android rebuild single instances and arrays of them
 * from a Parcel.
 */
package com.selrilia.home.activity.circle;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceNodeBean implements Parcelable {

    long _id;
    int end_point;
    int onoff;

    public DeviceNodeBean(long _id, int end_point, int onoff) {
        this._id = _id;
        this.end_point = end_point;
        this.onoff = onoff;
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; reordering either side
     * shifts every later value and mixes up the fields.
     */
    protected DeviceNodeBean(Parcel in) {
        _id = in.readLong();
        end_point = in.readInt();
        onoff = in.readInt();
    }

    @Override
    public String toString() {
        return "DeviceDetialBean{" +
                "_id=" + _id +
                ", end_point=" + end_point +
                ", onoff=" + onoff +
                '}';
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public int getEnd_point() {
        return end_point;
    }

    public void setEnd_point(int end_point) {
        this.end_point = end_point;
    }

    public int getOnoff() {
        return onoff;
    }

    public void setOnoff(int onoff) {
        this.onoff = onoff;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(_id);
        dest.writeInt(end_point);
        dest.writeInt(onoff);
    }

    /**
     * Android uses this static field to unmarshal the class; newArray only allocates an array of
     * nulls of the given size.
     */
    public static final Creator<DeviceNodeBean> CREATOR = new Creator<DeviceNodeBean>() {
        @Override
        public DeviceNodeBean createFromParcel(Parcel in) {
            return new DeviceNodeBean(in);
        }

        @Override
        public DeviceNodeBean[] newArray(int size) {
            return new DeviceNodeBean[size];
        }
    };


}
