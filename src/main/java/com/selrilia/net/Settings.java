/*
 * Holds a uid, a type code and a params string through setters; compared with SettingParams, it
 * has uid in place of version.
 */
package com.selrilia.net;

public class Settings {
    private int uid;
    private int type;
    private String params;

    public int getUid() { return uid; }
    public void setUid(int uid) { this.uid = uid; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getParams() { return params; }
    public void setParams(String params) { this.params = params; }
}
