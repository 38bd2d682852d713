package com.selrilia.home.activity.base;

/**
 * A job for handTask or a manager queue: cmd names it, object and arg1..arg3 carry its data.
 */
public class TaskParams {
    private int cmd;
    private Object object;
    private long arg1;
    private long arg2;
    private long arg3;

    public int getCmd() { return cmd; }
    public void setCmd(int cmd) { this.cmd = cmd; }
    public Object getObject() { return object; }
    public void setObject(Object object) { this.object = object; }
    public long getArg1() { return arg1; }
    public void setArg1(long arg1) { this.arg1 = arg1; }
    public long getArg2() { return arg2; }
    public void setArg2(long arg2) { this.arg2 = arg2; }
    public long getArg3() { return arg3; }
    public void setArg3(long arg3) { this.arg3 = arg3; }
}
