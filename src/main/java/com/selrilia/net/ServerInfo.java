/*
 * Holds an mps server host with its port, an sms server string and a user id, all fixed by the
 * constructor. No port range or host format is checked here.
 */
package com.selrilia.net;

public class ServerInfo {
    private String mpsServer;
    private int mpsServerPort;
    private String smsServer;
    private int userId;

    public ServerInfo(String mpsServer, int mpsServerPort, String smsServer, int userId) {
        this.mpsServer = mpsServer;
        this.mpsServerPort = mpsServerPort;
        this.smsServer = smsServer;
        this.userId = userId;
    }

    public String getMpsServer() { return mpsServer; }
    public int getMpsServerPort() { return mpsServerPort; }
    public String getSmsServer() { return smsServer; }
    public int getUserId() { return userId; }
}
