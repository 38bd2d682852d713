/*
 * Pairs a dev_uid with a note_type code, both set once by the constructor with no setters.
 */
package com.selrilia.net;

public class SystemMessage {
    private int dev_uid;
    private int note_type;

    public SystemMessage(int dev_uid, int note_type) {
        this.dev_uid = dev_uid;
        this.note_type = note_type;
    }

    public int getDev_uid() { return dev_uid; }
    public int getNote_type() { return note_type; }
}
