/*
 * Holds a long handle with a reason code and a type code, each mutable through its own setter; the
 * handle is a long, not an int.
 */
package com.selrilia.net;

public class VideoHandle {
    private long handle;
    private int reasonCode;
    private int type;

    public long getHandle() { return handle; }
    public void setHandle(long handle) { this.handle = handle; }
    public int getReasonCode() { return reasonCode; }
    public void setReasonCode(int reasonCode) { this.reasonCode = reasonCode; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
