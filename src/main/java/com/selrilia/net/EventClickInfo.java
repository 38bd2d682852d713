package com.selrilia.net;

public class EventClickInfo {
    private int page;
    private int button;
    private int timestamp;

    public int getPage() { return page; }
    public void setPage(int page) { this.page = page; }
    public int getButton() { return button; }
    public void setButton(int button) { this.button = button; }
    public int getTimestamp() { return timestamp; }
    public void setTimestamp(int timestamp) { this.timestamp = timestamp; }
}
