/*
 * Holds one video setup: channel, type, stream contents, device id and connect type. All are plain
 * ints with getters and setters. Nothing sets a default beyond Java's zero, so an unset field
 * reads as 0.
 */
package com.selrilia.net;

public class VideoInfo {
    private int channel;
    private int type;
    private int streamContents;
    private int dev_id;
    private int connectType;

    public int getChannel() { return channel; }
    public void setChannel(int channel) { this.channel = channel; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getStreamContents() { return streamContents; }
    public void setStreamContents(int streamContents) { this.streamContents = streamContents; }
    public int getDev_id() { return dev_id; }
    public void setDev_id(int dev_id) { this.dev_id = dev_id; }
    public int getConnectType() { return connectType; }
    public void setConnectType(int connectType) { this.connectType = connectType; }
}
