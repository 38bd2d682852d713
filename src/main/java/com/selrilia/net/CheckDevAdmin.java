/*
 * Holds an account, a password and a dev_uid filled through setters; account can be set but has no
 * getter in this class.
 */
package com.selrilia.net;

public class CheckDevAdmin {
    private String account;
    private String password;
    private int dev_uid;

    public void setAccount(String account) { this.account = account; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public int getDev_uid() { return dev_uid; }
    public void setDev_uid(int dev_uid) { this.dev_uid = dev_uid; }
}
