// Stand-in part of the cloud server: a chat group.
package com.selrilia.net.cloud;

import com.selrilia.net.GroupInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

class Group {
    int id, owner, baseVersion = 1, memberVersion = 1;
    String name, notice, qr;
    long qrEnd;
    /** Member uid to the nickname the member chose in this group ("" for none). */
    final Map<Integer, String> members = new LinkedHashMap<>();
    final Map<Integer, Integer> disturb = new HashMap<>();
    final Set<Integer> saved = new HashSet<>();

    GroupInfo info() {
        GroupInfo g = new GroupInfo();
        g.setGroupId(id);
        g.setGroupName(name);
        g.setAnnouncement(notice);
        g.setGroupOwner(owner);
        return g;
    }
}
