/*
 * Pairs an int result code with a uid; both are set once by the constructor.
 */
package com.selrilia.net;

public class GetUID {
    private int result;
    private int uid;

    public GetUID(int result, int uid) {
        this.result = result;
        this.uid = uid;
    }

    public int getResult() { return result; }
    public int getUid() { return uid; }
}
