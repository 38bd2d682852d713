/*
 * Holds one app entry for a DataAdapter strip. It is either a robot's installed app, with only
 * package, name and thumbnail, or a market app that also has size, version, brief, download count
 * and average. Every field is final and set once. As a Parcelable it can travel in a Parcel, and
 * the write order and the read order must stay aligned.
 */
package com.selrilia.home.activity.life.market;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One app of a horizontal app strip: a robot's installed app (type 1003) or a recommended market
 * app (type 1004) with its store details.
 */
public class ImageData implements DataAdapter.AdapterData, Parcelable {
    private final String packageName, appName, thumbnailUrl, size, version, brief, downloadCount, average;
    private final int type;

    public ImageData(String packageName, String appName, String thumbnailUrl, int type) {
        // Leaves every store detail null, so the getters for size, version, brief, download count
        // and average return null for installed-app entries.
        this(packageName, appName, thumbnailUrl, null, null, null, null, null, null, type);
    }

    // name repeats appName in the callers' data and is not kept.
    public ImageData(String packageName, String appName, String thumbnailUrl, String size, String name,
                     String version, String brief, String downloadCount, String average, int type) {
        this.packageName = packageName;
        this.appName = appName;
        this.thumbnailUrl = thumbnailUrl;
        this.size = size;
        this.version = version;
        this.brief = brief;
        this.downloadCount = downloadCount;
        this.average = average;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getSize() {
        return size;
    }

    public String getVersion() {
        return version;
    }

    public String getBrief() {
        return brief;
    }

    public String getDownloadCount() {
        return downloadCount;
    }

    public String getAverage() {
        return average;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the Parcel format: eight strings from packageName to average, then
        // type. createFromParcel reads them back in the same order.
        for (String s : new String[]{packageName, appName, thumbnailUrl, size, version, brief, downloadCount, average}) {
            dest.writeString(s);
        }
        dest.writeInt(type);
    }

    public static final Creator<ImageData> CREATOR = new Creator<ImageData>() {
        @Override
        public ImageData createFromParcel(Parcel in) {
            // null stands in the name slot because name is never written. The remaining reads
            // follow writeToParcel's order, with type read last as an int.
            return new ImageData(in.readString(), in.readString(), in.readString(), in.readString(), null,
                    in.readString(), in.readString(), in.readString(), in.readString(), in.readInt());
        }

        @Override
        public ImageData[] newArray(int size) {
            return new ImageData[size];
        }
    };
}
