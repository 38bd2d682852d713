/*
 * Plain mutable data for one settings row, set by the screen that builds the list and read by the
 * adapter. Nothing here checks fields or ties them together. Strings that are not set stay null,
 * booleans stay false and the other numbers stay 0.
 */
package com.selrilia.home.activity.life;

import android.content.res.ColorStateList;

/**
 * One row of SettingsAdapter. An image or arrow id of -1 shows none; arrow id 0 shows the default
 * arrow. The text colour is dark grey until a caller sets one, as rows stand on a light background.
 */
public class SettingItem {
    private int id;
    private int layoutId;
    private int imageId = -1;
    private int imageArrowId = -1;
    /**
     * canChecked and checked are independent: checked keeps whatever it is set to even when
     * canChecked is false.
     */
    private boolean canChecked;
    private boolean checked;
    /**
     * null until set; nothing here keeps keys unique across rows.
     */
    private String key;
    private String title;
    private boolean needIndexNumber;
    /**
     * null by default and separate from color below; setting one leaves the other unchanged.
     */
    private ColorStateList colorStateList;
    /**
     * Alpha FF makes it opaque; each of red, green and blue is 0x33, which is 51 of 255.
     */
    private int color = 0xFF333333;
    private String text;
    private String des;
    private boolean empty;
    private int time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public int getImageArrowId() {
        return imageArrowId;
    }

    public void setImageArrowId(int imageArrowId) {
        this.imageArrowId = imageArrowId;
    }

    public boolean isCanChecked() {
        return canChecked;
    }

    public void setCanChecked(boolean canChecked) {
        this.canChecked = canChecked;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isNeedIndexNumber() {
        return needIndexNumber;
    }

    public void setNeedIndexNumber(boolean needIndexNumber) {
        this.needIndexNumber = needIndexNumber;
    }

    public ColorStateList getColorStateList() {
        return colorStateList;
    }

    public void setColorStateList(ColorStateList colorStateList) {
        this.colorStateList = colorStateList;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
