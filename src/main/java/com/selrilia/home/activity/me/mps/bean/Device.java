/*
 * Carries a robot of the MPS account through Intents and Bundles by means of Parcelable.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, because
 * a Parcel holds no field names. CREATOR is the entry point Android uses to rebuild the object.
 * The checked flag goes across with the rest, so a ticked robot stays ticked on the receiving
 * screen.
 */
package com.selrilia.home.activity.me.mps.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A robot of the MPS account (robot/page), with its last push result and whether it is ticked.
 */
public class Device implements Parcelable {
    private String name;
    /**
     * An int code, not a boolean; the getter notes that 3 means online.
     */
    private int online;
    private String devId;
    private int did;
    private String owner;
    private String remark;
    private String role;
    private int pushStatus;
    private boolean checked;

    public Device() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. A field added to one
     * method and not the other shifts every value that follows it.
     */
    protected Device(Parcel in) {
        name = in.readString();
        online = in.readInt();
        devId = in.readString();
        did = in.readInt();
        owner = in.readString();
        remark = in.readString();
        role = in.readString();
        pushStatus = in.readInt();
        // Parcel has no boolean call here, so the flag travels as a byte: any non-zero value reads
        // as true.
        checked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(online);
        dest.writeString(devId);
        dest.writeInt(did);
        dest.writeString(owner);
        dest.writeString(remark);
        dest.writeString(role);
        dest.writeInt(pushStatus);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Parcelable needs a public static field named CREATOR; without it, reading a Device from an
     * Intent or Bundle fails.
     */
    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            return new Device(in);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** 3 = online. */
    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public int getPushStatus() {
        return pushStatus;
    }

    public void setPushStatus(int pushStatus) {
        this.pushStatus = pushStatus;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        // Covers only name, online, devId and did; owner, remark, role, pushStatus and checked are
        // left out.
        return "Device{name='" + name + "', online=" + online + ", devId='" + devId + "', did=" + did + '}';
    }
}
