/*
 * Family member record with no setters that can travel in an Intent or a Bundle as a Parcelable.
 * writeToParcel writes uid, username and priority in that order, and the Parcel constructor reads
 * them back in the same order, so the two must change together. priority has no getter.
 */
package com.selrilia.home.activity.circle.safetyhome.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A family member of the safe-home settings; Gson keys uid, username, priority.
 */
public class FamilyMemberBean implements Parcelable {

    private String uid;
    private String username;
    private int priority;

    public FamilyMemberBean(String uid, String username, int priority) {
        this.uid = uid;
        this.username = username;
        this.priority = priority;
    }

    protected FamilyMemberBean(Parcel in) {
        uid = in.readString();
        username = in.readString();
        priority = in.readInt();
    }

    /**
     * Android finds this Parcelable factory through the public static field named CREATOR, so its
     * name must stay.
     */
    public static final Creator<FamilyMemberBean> CREATOR = new Creator<FamilyMemberBean>() {
        @Override
        public FamilyMemberBean createFromParcel(Parcel in) {
            return new FamilyMemberBean(in);
        }

        @Override
        public FamilyMemberBean[] newArray(int size) {
            return new FamilyMemberBean[size];
        }
    };

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(username);
        dest.writeInt(priority);
    }
}
