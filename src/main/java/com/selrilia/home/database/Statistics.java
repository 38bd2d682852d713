/*
 * Plain mutable holder for one logged app event: source page, event name and code, and time.
 */
package com.selrilia.home.database;

/**
 * A row of appevent in statistics.db.
 */
public class Statistics {
    private int id;
    private int fromPage;
    private String event;
    private int eventCode;
    /**
     * A long, where the message classes keep int timestamps.
     */
    private long time;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getFromPage() { return fromPage; }
    public void setFromPage(int fromPage) { this.fromPage = fromPage; }
    public void setEvent(String event) { this.event = event; }
    public int getEventCode() { return eventCode; }
    public void setEventCode(int eventCode) { this.eventCode = eventCode; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
}
