/*
 * Holds one device's fields, which Gson fills from JSON keys matching the field names, apart from
 * mac_addr. Being Parcelable lets the fragment put a list of these beans into the Bundle for
 * RobotActivity. writeToParcel and the Parcel constructor must handle the fields in the same
 * order, with the nested node list carried by DeviceNodeBean.CREATOR.
 */
package com.selrilia.home.activity.circle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceBean implements Parcelable {
    int item_id;
    /**
     * Gson maps the JSON key mac_addr onto macaddr; every other field uses its own name as the
     * key.
     */
    @SerializedName("mac_addr")
    String macaddr;
    int online;
    int device_type;
    int device_sub_type;
    String device_name;
    int end_point_count;

    /**
     * Parceled with writeTypedList and rebuilt with createTypedArrayList, so a null list is
     * written and read back as null.
     */
    List<DeviceNodeBean> mDeviceDetialBeen;

    /**
     * Not written to the Parcel, so a copy read back from a Parcel has a null tempName.
     */
    private String tempName;

    public DeviceBean() {
    }


    public DeviceBean(int item_id, String macaddr, int online, int device_type, int device_sub_type, String device_name, int end_point_count, List<DeviceNodeBean> deviceDetialBeen) {
        this.item_id = item_id;
        this.macaddr = macaddr;
        this.online = online;
        this.device_type = device_type;
        this.device_sub_type = device_sub_type;
        this.device_name = device_name;
        this.end_point_count = end_point_count;
        mDeviceDetialBeen = deviceDetialBeen;
    }

    public String getTempName() {
        return tempName;
    }

    public void setTempName(String tempName) {
        this.tempName = tempName;
    }

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public String getMacaddr() {
        return macaddr;
    }

    public void setMacaddr(String macaddr) {
        this.macaddr = macaddr;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getDevice_type() {
        return device_type;
    }

    public void setDevice_type(int device_type) {
        this.device_type = device_type;
    }

    public int getDevice_sub_type() {
        return device_sub_type;
    }

    public void setDevice_sub_type(int device_sub_type) {
        this.device_sub_type = device_sub_type;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public int getEnd_point_count() {
        return end_point_count;
    }

    public void setEnd_point_count(int end_point_count) {
        this.end_point_count = end_point_count;
    }

    public List<DeviceNodeBean> getDeviceDetialBeen() {
        return mDeviceDetialBeen;
    }

    public void setDeviceDetialBeen(List<DeviceNodeBean> deviceDetialBeen) {
        mDeviceDetialBeen = deviceDetialBeen;
    }

    public static Creator<DeviceBean> getCREATOR() {
        return CREATOR;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: four ints and two strings
     * interleaved, then the node list. Changing one order without the other shifts every later
     * field.
     */
    protected DeviceBean(Parcel in) {
        item_id = in.readInt();
        macaddr = in.readString();
        online = in.readInt();
        device_type = in.readInt();
        device_sub_type = in.readInt();
        device_name = in.readString();
        end_point_count = in.readInt();
        mDeviceDetialBeen = in.createTypedArrayList(DeviceNodeBean.CREATOR);
    }

    /**
     * Parcelable requires this static CREATOR; it rebuilds beans through the protected Parcel
     * constructor, and newArray sizes arrays for typed lists.
     */
    public static final Creator<DeviceBean> CREATOR = new Creator<DeviceBean>() {
        @Override
        public DeviceBean createFromParcel(Parcel in) {
            return new DeviceBean(in);
        }

        @Override
        public DeviceBean[] newArray(int size) {
            return new DeviceBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(item_id);
        dest.writeString(macaddr);
        dest.writeInt(online);
        dest.writeInt(device_type);
        dest.writeInt(device_sub_type);
        dest.writeString(device_name);
        dest.writeInt(end_point_count);
        dest.writeTypedList(mDeviceDetialBeen);
    }
}
