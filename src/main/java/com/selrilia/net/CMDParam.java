/*
 * Holds one request's command code, sequence number and two untyped payloads, and counts tries.
 * Each setFailed(true) adds one to tryCount, while setFailed(false) only clears the flag.
 */
package com.selrilia.net;

public class CMDParam {
    private int cmd;
    private long seq;
    private boolean failed;
    /**
     * Starts at 0 and only grows, since no setter resets it, so a reused instance keeps its count;
     * two setFailed(true) calls give 2.
     */
    private int tryCount;
    private Object object;
    private Object object2;

    public int getCmd() { return cmd; }
    public void setCmd(int cmd) { this.cmd = cmd; }
    public long getSeq() { return seq; }
    public void setSeq(long seq) { this.seq = seq; }
    public boolean isFailed() { return failed; }
    public int getTryCount() { return tryCount; }
    public Object getObject() { return object; }
    public void setObject(Object object) { this.object = object; }
    public Object getObject2() { return object2; }
    public void setObject2(Object object2) { this.object2 = object2; }
    // A request marked failed once more counts as one more try.
    public void setFailed(boolean failed) {
        this.failed = failed;
        if (failed) tryCount++;
    }
}
