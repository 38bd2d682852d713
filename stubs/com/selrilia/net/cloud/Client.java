// Stand-in part of the cloud server: one connection to it, the app's NetApi or a test's second party.
package com.selrilia.net.cloud;

public abstract class Client {
    int uid;    // signed-in account, 0 when signed out
    int userId; // account named by the last login attempt, 0 when unknown

    public int uid() { return uid; }

    public int userId() { return userId; }

    /** Version string of the client, told to friends by getUserVersion. */
    protected String version() { return ""; }

    /** A reply to one of this client's requests (seq echoed) or a push (seq 0). */
    protected abstract void recv(int cmd, int result, Object obj, long seq);
}
