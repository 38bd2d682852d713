/*
 * Holds a QR code string with a start time and an end time as longs, all fixed by the constructor;
 * the two times are stored as given.
 */
package com.selrilia.net;

public class GroupQRCode {
    private String qrcode;
    private long startTime;
    private long endTime;

    public GroupQRCode(String qrcode, long startTime, long endTime) {
        this.qrcode = qrcode;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getQrcode() { return qrcode; }
    public long getStartTime() { return startTime; }
    public long getEndTime() { return endTime; }
}
