// Stand-in part of the cloud server: an account, a person ("qlink") or a robot (read from stubs/robots.json).
package com.selrilia.net.cloud;

import com.google.gson.annotations.SerializedName;
import com.selrilia.net.BaseInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Account {
    int uid, areaCode, failures, baseVersion = 1;
    String account, password, tel, email, logo = "0", version = "", type = "qlink";
    @SerializedName("name")
    String alias;
    /** Friend uid to the relation; a robot's relations carry the friend's permission (1 admin, 2 family, 3 friend, 4 other). */
    final Map<Integer, Friend> friends = new LinkedHashMap<>();
    /** Pushes kept while signed out, as {cmd, object}. */
    final List<Object[]> offline = new ArrayList<>();

    static class Friend {
        String remark = "";
        int version = 1, permission;

        Friend(int permission) { this.permission = permission; }
    }

    boolean robot() { return !"qlink".equals(type); }

    BaseInfo info() { return new BaseInfo(uid, account, alias, logo, email, tel, type); }
}
