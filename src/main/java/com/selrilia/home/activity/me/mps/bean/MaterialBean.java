/*
 * Carries a local photo or video, and how far it has been uploaded, between screens as a
 * Parcelable. The Parcel constructor and writeToParcel must keep the same field order. progress,
 * uploadedSize and uploaded hold the upload state that the upload callbacks can update, and
 * checked marks the item as picked in the chooser.
 */
package com.selrilia.home.activity.me.mps.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A local photo (file type 6) or video (2) picked for upload to the MPS server, with its upload
 * state.
 */
public class MaterialBean implements Parcelable {
    private int fileId;
    private int fileType;
    private String title;
    private String time;
    private String filePath;
    /**
     * Stored as an int; this class does not limit it to a range such as 0 to 100.
     */
    private int progress;
    /**
     * A count of bytes sent so far, kept as a long so that large videos do not overflow an int.
     */
    private long uploadedSize;
    private boolean uploaded;
    private boolean checked;

    public MaterialBean() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them: three ints and strings first, then
     * the long, then the two flags as bytes.
     */
    protected MaterialBean(Parcel in) {
        fileId = in.readInt();
        fileType = in.readInt();
        title = in.readString();
        time = in.readString();
        filePath = in.readString();
        progress = in.readInt();
        uploadedSize = in.readLong();
        // Each flag was written as a byte of 1 or 0, so any non-zero byte reads as true.
        uploaded = in.readByte() != 0;
        checked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fileId);
        dest.writeInt(fileType);
        dest.writeString(title);
        dest.writeString(time);
        dest.writeString(filePath);
        dest.writeInt(progress);
        dest.writeLong(uploadedSize);
        // uploaded and checked must stay in this order to match the constructor above.
        dest.writeByte((byte) (uploaded ? 1 : 0));
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds the beans with this field, for example for the ArrayList that
     * UploadMaterialActivity puts into a Bundle.
     */
    public static final Creator<MaterialBean> CREATOR = new Creator<MaterialBean>() {
        @Override
        public MaterialBean createFromParcel(Parcel in) {
            return new MaterialBean(in);
        }

        @Override
        public MaterialBean[] newArray(int size) {
            return new MaterialBean[size];
        }
    };

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /** The picture shown for the item: the photo itself, or the video a thumbnail is made from. */
    public String getLogo() {
        // Returns the same path as getFilePath; no separate thumbnail path is stored.
        return filePath;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getUploadedSize() {
        return uploadedSize;
    }

    public void setUploadedSize(long uploadedSize) {
        this.uploadedSize = uploadedSize;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        // Leaves out time and checked, so two beans that differ only in those print the same.
        return "MaterialBean{fileId=" + fileId + ", fileType=" + fileType + ", title='" + title + "', filePath='"
                + filePath + "', progress=" + progress + ", uploadedSize=" + uploadedSize + ", uploaded=" + uploaded + '}';
    }
}
