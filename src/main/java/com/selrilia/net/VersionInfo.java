/*
 * Holds a single sysVersion string, read and set through accessors.
 */
package com.selrilia.net;

public class VersionInfo {
    private String sysVersion;

    public String getSysVersion() { return sysVersion; }
    public void setSysVersion(String sysVersion) { this.sysVersion = sysVersion; }
}
