/*
 * A data entity for one grid entry: its title, an icon resource id, the Intent to launch with the
 * full path of its target page, an enabled flag and a flag for the voice icon before the title. It
 * extends LitePal's DataSupport so it can be stored by LitePal. It implements Parcelable so it can
 * travel in an Intent or Bundle. The Parcel constructor reads the fields in the same order that
 * writeToParcel writes them.
 */
package com.selrilia.home.activity.life.bean;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.DataSupport;

/**
 * 显示表格的数据实体
 */

public class RecentItemBean extends DataSupport implements Parcelable {
    String title;//标题
    int drawableName;//对应的图标R.drawble.xx
    Intent intent;
    boolean isEnable;//是否激活
    boolean isShowLogo; //是否显示标题前的声控图标
    String intentUri;//跳转页面全路径

    /**
     * Android needs this static CREATOR to rebuild the object, and arrays of it, from a Parcel.
     */
    public static final Creator<RecentItemBean> CREATOR = new Creator<RecentItemBean>() {
        @Override
        public RecentItemBean createFromParcel(Parcel in) {
            return new RecentItemBean(in);
        }

        @Override
        public RecentItemBean[] newArray(int size) {
            return new RecentItemBean[size];
        }
    };

    public RecentItemBean(String title, int drawableName, Intent intent, String intentUri, boolean isEnable, boolean
            isShowLogo) {
        this.title = title;
        this.drawableName = drawableName;
        this.intent = intent;
        this.intentUri = intentUri;
        this.isEnable = isEnable;
        this.isShowLogo = isShowLogo;
    }

    /**
     * Reads a string, an int, a Parcelable, a string and two bytes; this order must match
     * writeToParcel exactly, or every later field is misread.
     */
    protected RecentItemBean(Parcel in) {
        title = in.readString();
        drawableName = in.readInt();
        // The Intent class loader is used to create the Intent again; a null intent written by
        // writeParcelable comes back as null.
        intent = in.readParcelable(Intent.class.getClassLoader());
        intentUri = in.readString();
        // Each boolean is stored as one byte, 1 or 0, and any non-zero byte is read back as true.
        isEnable = in.readByte() != 0;
        isShowLogo = in.readByte() != 0;
    }

    public String getTitle() {
        return title;
    }

    public int getDrawableName() {
        return drawableName;
    }

    public void setDrawableName(int drawableName) {
        this.drawableName = drawableName;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public static Creator<RecentItemBean> getCREATOR() {
        return CREATOR;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntentUri() {
        return intentUri;
    }

    public void setIntentUri(String intentUri) {
        this.intentUri = intentUri;
    }

    public boolean isShowLogo() {
        return isShowLogo;
    }

    public void setShowLogo(boolean showLogo) {
        isShowLogo = showLogo;
    }

    @Override
    public String toString() {
        return "RecentItemBean{" +
                "title='" + title + '\'' +
                ", drawableName=" + drawableName +
                ", intent=" + intent +
                ", isEnable=" + isEnable +
                ", isShowLogo=" + isShowLogo +
                ", intentUri='" + intentUri + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(drawableName);
        dest.writeParcelable(intent, flags);
        dest.writeString(intentUri);
        // true becomes byte 1 and false becomes byte 0, which the Parcel constructor reads back.
        dest.writeByte((byte) (isEnable ? 1 : 0));
        dest.writeByte((byte) (isShowLogo ? 1 : 0));
    }
}
