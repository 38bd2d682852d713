// Stand-in part of the cloud server: a second account that a test signs in and drives while the
// app goes through NetApi. Every reply and push it gets is kept in received as {cmd, result, obj, seq}.
package com.selrilia.net.cloud;

import com.selrilia.net.CreateGroupStatus;
import com.selrilia.net.GroupInfo;
import com.selrilia.net.GroupMember;
import com.selrilia.net.LoginAccount;
import com.selrilia.net.RequestBeFriend;
import com.selrilia.net.RequestFriend;
import com.selrilia.net.ResponseBeFriend;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Party extends Client {
    public final List<Object[]> received = new CopyOnWriteArrayList<>();
    private final String account, password;

    Party(String account, String password) {
        this.account = account;
        this.password = password;
    }

    @Override
    protected void recv(int cmd, int result, Object obj, long seq) {
        received.add(new Object[]{cmd, result, obj, seq});
    }

    /** The latest reply or push with this cmd, or null. */
    public Object[] last(int cmd) {
        for (int i = received.size() - 1; i >= 0; i--) {
            if ((int) received.get(i)[0] == cmd) {
                return received.get(i);
            }
        }
        return null;
    }

    /** Signs in and fetches what was kept meanwhile; returns the login result. */
    public int login() {
        LoginAccount l = new LoginAccount();
        l.setAccount(account);
        l.setAccountType("qlink_id");
        l.setPassword(password);
        Cloud.login(this, l);
        if (uid != 0) {
            Cloud.offline(this);
        }
        return (int) last(1)[1];
    }

    public void logout() {
        Cloud.logout(this);
    }

    public void sendFriendRequest(int uid) {
        RequestBeFriend r = new RequestBeFriend();
        r.setUid(uid);
        Cloud.requestFriend(this, r, 0);
    }

    /** Answers the latest friend request from askUid that this party received; 0 when answered. */
    public int answer(int askUid, boolean accept) {
        for (int i = received.size() - 1; i >= 0; i--) {
            Object o = received.get(i)[2];
            for (Object f : o instanceof List ? (List<?>) o : Collections.singletonList(o)) {
                if (f instanceof RequestFriend && ((RequestFriend) f).getAsk_uid() == askUid) {
                    ResponseBeFriend r = new ResponseBeFriend();
                    r.setType(accept ? 1 : 2);
                    r.setAsk_uid(askUid);
                    r.setMsg_id(((RequestFriend) f).getMsg_id());
                    Cloud.answer(this, r, 0);
                    return (int) last(7)[1];
                }
            }
        }
        return -1;
    }

    public void sendMessage(int uid, String text) {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        Cloud.message(this, uid, b, b.length, 0, 0);
    }

    public void sendGroupMessage(int groupId, String text) {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        Cloud.groupMessage(this, groupId, b, b.length, 0, 0);
    }

    /** Creates a group with friends of this party; returns its id. */
    public int createGroup(String name, int... uids) {
        GroupInfo g = new GroupInfo();
        g.setGroupName(name);
        g.setAnnouncement("");
        for (int uid : uids) {
            GroupMember m = new GroupMember();
            m.setMemberUid(uid);
            g.addMember(m);
        }
        Cloud.createGroup(this, g, 0);
        return ((CreateGroupStatus) last(62)[2]).getGroupId();
    }
}
