/*
 * Plain mutable holder for one settings row; SettingAdapter reads all eight fields when it builds
 * the row.
 */
package com.selrilia.home.common;

/**
 * A row of SettingAdapter: id (a string resource id names the row), texts, its own layout and switch state.
 */
public class SettingItem {
    private int id;
    private String title;
    private String desc;
    /**
     * A fresh view is inflated from this layout on every getView; any of item_name, item_des or
     * switchButton it lacks is simply skipped.
     */
    private int layoutId;
    /**
     * 0 keeps the layout's own background; any other value is applied as the row colour.
     */
    private int color;
    /**
     * false disables the switch but it still shows the checked state.
     */
    private boolean canChecked;
    private boolean checked;
    /**
     * true makes SettingAdapter report the row as not enabled, so it takes no clicks.
     */
    private boolean empty;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public int getLayoutId() { return layoutId; }
    public void setLayoutId(int layoutId) { this.layoutId = layoutId; }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public boolean isCanChecked() { return canChecked; }
    public void setCanChecked(boolean canChecked) { this.canChecked = canChecked; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
    public boolean isEmpty() { return empty; }
    public void setEmpty(boolean empty) { this.empty = empty; }
}
