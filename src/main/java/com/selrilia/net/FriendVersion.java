/*
 * Holds a uid with two separate int versions, base_version and remarks_version. All three are set
 * by the constructor and have no setters.
 */
package com.selrilia.net;

public class FriendVersion {
    private int uid;
    private int base_version;
    private int remarks_version;

    public FriendVersion(int uid, int base_version, int remarks_version) {
        this.uid = uid;
        this.base_version = base_version;
        this.remarks_version = remarks_version;
    }

    public int getUid() { return uid; }
    public int getBase_version() { return base_version; }
    public int getRemarks_version() { return remarks_version; }
}
