/*
 * Plain mutable holder for one stored message: title, text, type, status and time.
 */
package com.selrilia.home.database;

/**
 * A row of all_dumi_message_<uid>.
 */
public class DumiMessage {
    private int id;
    private String title;
    private String message;
    private int type;
    /**
     * An int, while Statistics keeps its time as a long.
     */
    private int timestamp;
    private int status;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getTimestamp() { return timestamp; }
    public void setTimestamp(int timestamp) { this.timestamp = timestamp; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
