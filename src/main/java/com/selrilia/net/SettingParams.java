/*
 * Holds a setting's type code, its params string and a version int. Settings carries type and
 * params with a uid instead of a version.
 */
package com.selrilia.net;

public class SettingParams {
    private int type;
    private String params;
    private int version;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getParams() { return params; }
    public void setParams(String params) { this.params = params; }
    public int getVersion() { return version; }
    public void setVersion(int version) { this.version = version; }
}
