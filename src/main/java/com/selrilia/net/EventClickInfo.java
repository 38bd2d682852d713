/*
 * Records a page, a button and a timestamp as ints through setters only; no getters exist in this
 * class.
 */
package com.selrilia.net;

public class EventClickInfo {
    private int page;
    private int button;
    private int timestamp;

    public void setPage(int page) { this.page = page; }
    public void setButton(int button) { this.button = button; }
    public void setTimestamp(int timestamp) { this.timestamp = timestamp; }
}
