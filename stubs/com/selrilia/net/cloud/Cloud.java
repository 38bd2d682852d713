// Stand-in of the cloud server that the native client library talks to: accounts, friends, robot
// friends and admins, groups, chat with offline keeping, file tickets on the HTTP stand-in and
// statistics, all in memory. Robot accounts are read from stubs/robots.json.
package com.selrilia.net.cloud;

import android.util.Log;

import com.google.gson.Gson;
import com.selrilia.net.*;
import com.selrilia.net.robot.Robots;
import com.selrilia.standin.HttpStandIn;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Keeps all server state in static collections, and the public methods that touch it are
 * synchronized on the class: accounts by uid (robots loaded from the JSON file when the class
 * loads, failing with IllegalStateException if it cannot be read), the online client per uid,
 * groups, SMS codes, friend requests, file tickets and alarm records. A request method replies to
 * its own client with the cmd, a result code and the caller's seq, and some then push notices with
 * seq 0 to other accounts. An account that is not signed in gets the push kept in its offline
 * list, with chat and friend-request cmds renumbered for the later offline() fetch. Uids count up
 * from 100001, while group, request, file, alarm and desktop-code ids share one counter starting
 * at 1.
 */
public class Cloud {
    private static final String TAG = "Cloud";
    private static final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private static final Map<Integer, Group> groups = new HashMap<>();
    private static final Map<Integer, Client> online = new HashMap<>();
    private static final Map<String, String> codes = new HashMap<>();     // phone number to SMS code
    private static final Map<Integer, int[]> requests = new HashMap<>();  // msg id to {asker, asked}
    private static final Map<Long, String[]> files = new HashMap<>();     // file id to {name, md5, size, done}
    private static final List<long[]> alarms = new ArrayList<>();          // {robot, alarm type, time, picture file id}
    private static final Set<String> pcCodes = new HashSet<>();
    /** Click statistics uploaded by the app. */
    public static final List<EventClickInfo> ACTIONS = new ArrayList<>();
    private static final Random random = new Random();
    private static int nextUid = 100001, nextId = 1;

    static {
        try (Reader r = new FileReader("stubs/robots.json")) {
            for (Account a : new Gson().fromJson(r, Account[].class)) {
                accounts.put(a.uid, a);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A second party for tests: the account (registered now if new) that a test signs in and drives. */
    public static synchronized Party party(String account, String password) {
        if (find(account, "qlink_id") == null) {
            create(account, password);
        }
        return new Party(account, password);
    }

    /** Issues a login code as a desktop client shows it, "pc:<id>:<token>#<time>", valid for one scan. */
    public static synchronized String pcLoginCode() {
        String code = "pc:" + nextId++ + ":" + Long.toHexString(random.nextLong()) + "#" + System.currentTimeMillis() / 1000;
        pcCodes.add(code);
        return code;
    }

    /** A plain success reply. */
    public static void reply(Client c, int cmd, Object obj, long seq) {
        c.recv(cmd, 0, obj, seq);
    }

    public static synchronized void actions(Client c, EventClickInfo[] infos, long seq) {
        ACTIONS.addAll(Arrays.asList(infos));
        c.recv(36, 0, null, seq);
    }

    // ---- accounts

    static Account find(String name, String type) {
        for (Account a : accounts.values()) {
            if ("tel".equals(type) ? tel(name).equals(a.tel)
                    : name.equalsIgnoreCase("mail".equals(type) ? a.email : a.account)) {
                return a;
            }
        }
        return null;
    }

    /** A phone number as accounts keep it: Chinese numbers bare, others after their "+00cc" country prefix. */
    private static String tel(String s) {
        return s.startsWith("+0086") ? s.substring(5) : s;
    }

    private static Account create(String name, String password) {
        Account a = new Account();
        a.uid = nextUid++;
        a.account = a.alias = name;
        a.password = password;
        accounts.put(a.uid, a);
        return a;
    }

    private static int password(String name, String pwd) {
        return pwd == null || pwd.length() < 6 || pwd.length() > 18 ? 410012 : pwd.equals(name) ? 201067 : 0;
    }

    public static synchronized int checkAccount(BaseAccount a) {
        return find(a.getAccount(), a.getAccountType()) == null ? 0 : 1;
    }

    /** Sends an SMS code to a number that must (login, reset) or must not (register) have an account. */
    public static synchronized int sendCode(String tel, boolean registered) {
        if (registered != (find(tel, "tel") != null)) {
            return registered ? 1002 : 20002;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(tel(tel), code);
        Log.i(TAG, "SMS to " + tel + ": code " + code);
        return 0;
    }

    private static boolean code(String tel, String code) {
        return code != null && code.equals(codes.get(tel(tel)));
    }

    public static synchronized int checkCode(IdentifyInfo i) {
        return code(i.getTel(), i.getIdentify()) ? 0 : 20004;
    }

    public static synchronized int register(AccountRegister r) {
        int res = !code(r.getTel(), r.getIdentify()) ? 20004 : find(r.getAccount(), "qlink_id") != null ? 20001
                : find(r.getTel(), "tel") != null ? 20002 : password(r.getAccount(), r.getPassword());
        if (res == 0) {
            codes.remove(tel(r.getTel()));
            Account a = create(r.getAccount(), r.getPassword());
            a.tel = tel(r.getTel());
            a.areaCode = r.getAreaCode();
        }
        return res;
    }

    public static synchronized int register(EmailAccountRegister r) {
        int res = find(r.getAccount(), "qlink_id") != null ? 20001 : find(r.getEmail(), "mail") != null ? 202017
                : password(r.getAccount(), r.getPassword());
        if (res == 0) {
            Account a = create(r.getAccount(), r.getPassword());
            a.email = r.getEmail();
            a.areaCode = r.getAreaCode();
        }
        return res;
    }

    /** Three wrong passwords in a row make an account with a phone number log in by SMS code next. */
    public static synchronized void login(Client c, LoginAccount l) {
        Account a = find(l.getAccount(), l.getAccountType());
        int res;
        if (a == null || a.robot()) {
            res = 201006;
        } else if (a.failures >= 3 && a.tel != null) {
            res = 201016;
        } else if (!a.password.equals(l.getPassword())) {
            a.failures++;
            res = 201006;
        } else {
            res = 0;
            signIn(c, a);
        }
        c.userId = a == null ? 0 : a.uid;
        c.recv(1, res, null, 0);
    }

    public static synchronized int login(Client c, IdentifyInfo i) {
        Account a = find(i.getTel(), "tel");
        if (a == null) {
            return 1002;
        }
        if (!code(i.getTel(), i.getIdentify())) {
            return 201012;
        }
        codes.remove(tel(i.getTel()));
        signIn(c, a);
        c.userId = a.uid;
        c.recv(1, 0, null, 0);
        return 0;
    }

    /** The same account signed in elsewhere is forced out (cmd 4). */
    private static void signIn(Client c, Account a) {
        online.remove(c.uid, c);
        Client old = online.put(a.uid, c);
        if (old != null && old != c) {
            old.uid = 0;
            old.recv(4, 0, null, 0);
        }
        c.uid = a.uid;
        a.failures = 0;
        a.version = c.version();
    }

    public static synchronized void logout(Client c) {
        online.remove(c.uid, c);
        c.uid = 0;
    }

    public static synchronized int resetPassword(AccountPassword p) {
        Account a = find(p.getAccount(), p.getAccountType());
        int res = a == null ? 1002 : !code(p.getAccount(), p.getIdentify()) ? 201012 : password(a.account, p.getPassword());
        if (res == 0) {
            codes.remove(tel(p.getAccount()));
            a.password = p.getPassword();
            a.failures = 0;
        }
        return res;
    }

    /** Mails (logs) a new password. */
    public static synchronized int resetPassword(EmailPassword p) {
        Account a = find(p.getEmail(), "mail");
        if (a == null) {
            return 22001;
        }
        a.password = Long.toString(Math.abs(random.nextLong()), 36).substring(0, 8);
        a.failures = 0;
        Log.i(TAG, "Mail to " + p.getEmail() + ": new password " + a.password);
        return 0;
    }

    public static synchronized void modifyPassword(Client c, AccountModifyPwd m, long seq) {
        Account a = accounts.get(c.uid);
        int res = !a.password.equals(m.getOldPassword()) ? 22003 : password(a.account, m.getNewPassword());
        if (res == 0) {
            a.password = m.getNewPassword();
        }
        c.recv(28, res, null, seq);
    }

    public static synchronized void setInfo(Client c, SetAccountInfo s, long seq) {
        Account a = accounts.get(c.uid);
        int res = 0;
        if ("alias".equals(s.getType())) {
            a.alias = s.getValue();
        } else if ("logo".equals(s.getType())) {
            a.logo = s.getValue();
        } else {
            res = 20004;
        }
        if (res == 0) {
            a.baseVersion++;
        }
        c.recv(21, res, null, seq);
    }

    public static synchronized GetUID uid(BaseAccount b) {
        Account a = find(b.getAccount(), b.getAccountType());
        return a == null ? new GetUID(201001, 0) : new GetUID(0, a.uid);
    }

    // ---- pushes

    /** Delivers a push, or keeps it until the account asks for its offline messages. */
    private static void push(int uid, int cmd, Object obj) {
        Client c = online.get(uid);
        if (c != null) {
            c.recv(cmd, 0, obj, 0);
        } else if (accounts.containsKey(uid)) {
            accounts.get(uid).offline.add(new Object[]{cmd == 23 ? 24 : cmd == 86 ? 87 : cmd == 6 ? 11 : cmd, obj});
        }
    }

    private static void push(Group g, int except, int cmd, Object obj) {
        for (int uid : g.members.keySet()) {
            if (uid != except) {
                push(uid, cmd, obj);
            }
        }
    }

    /** Kept friend requests come as one list (cmd 11), chats as 24/87, the rest as they were sent. */
    public static synchronized void offline(Client c) {
        Account a = accounts.get(c.uid);
        ArrayList<RequestFriend> asks = new ArrayList<>();
        for (Object[] m : a.offline) {
            if ((int) m[0] == 11) {
                asks.add((RequestFriend) m[1]);
            } else {
                c.recv((int) m[0], 0, m[1], 0);
            }
        }
        a.offline.clear();
        if (!asks.isEmpty()) {
            c.recv(11, 0, asks, 0);
        }
    }

    // ---- friends

    private static void link(Account a, Account b, int permission) {
        a.friends.put(b.uid, new Account.Friend(permission));
        b.friends.put(a.uid, new Account.Friend(permission));
    }

    /** When a robot loses its admin, its oldest remaining friend becomes admin. */
    private static void unlink(Account a, Account b) {
        a.friends.remove(b.uid);
        b.friends.remove(a.uid);
        for (Account r : Arrays.asList(a, b)) {
            if (r.robot() && admin(r) == 0 && !r.friends.isEmpty()) {
                makeAdmin(r, r.friends.keySet().iterator().next());
            }
        }
    }

    private static int admin(Account robot) {
        for (Map.Entry<Integer, Account.Friend> f : robot.friends.entrySet()) {
            if (f.getValue().permission == 1) {
                return f.getKey();
            }
        }
        return 0;
    }

    private static void makeAdmin(Account robot, int uid) {
        robot.friends.get(uid).permission = 1;
        accounts.get(uid).friends.get(robot.uid).permission = 1;
        push(uid, 58, new SystemMessage(robot.uid, 3));
    }

    /** A request to a robot goes to its admin; the first person to ask a robot becomes its admin. */
    public static synchronized void requestFriend(Client c, RequestBeFriend r, long seq) {
        Account me = accounts.get(c.uid), to = accounts.get(r.getUid());
        int res = to == null ? 201001 : to == me ? 70000 : me.friends.containsKey(to.uid) ? 201037 : 0;
        c.recv(5, res, null, seq);
        if (res != 0) {
            return;
        }
        if (to.robot() && to.friends.isEmpty()) {
            link(me, to, 4);
            push(me.uid, 8, new AnswerMsg(to.uid, 1));
            makeAdmin(to, me.uid);
        } else {
            int id = nextId++;
            requests.put(id, new int[]{me.uid, to.uid});
            push(to.robot() ? admin(to) : to.uid, 6, new RequestFriend(me.uid, to.robot() ? to.uid : 0, id));
        }
    }

    /** Type 1 accepts (for a robot with the permission its admin chose), any other type refuses. */
    public static synchronized void answer(Client c, ResponseBeFriend r, long seq) {
        int[] q = requests.get((int) r.getMsg_id());
        Account to = q == null || q[0] != r.getAsk_uid() ? null : accounts.get(q[1]);
        int res = to == null ? 20004 : to.uid != c.uid && (!to.robot() || admin(to) != c.uid) ? 201053 : 0;
        c.recv(7, res, null, seq);
        if (res == 0) {
            requests.remove((int) r.getMsg_id());
            if (r.getType() == 1) {
                link(accounts.get(q[0]), to, to.robot() ? r.getPermission() : 0);
            }
            push(q[0], 8, new AnswerMsg(to.uid, r.getType()));
        }
    }

    public static synchronized void deleteFriend(Client c, int uid, long seq) {
        Account me = accounts.get(c.uid);
        int res = me.friends.containsKey(uid) ? 0 : 201039;
        if (res == 0) {
            unlink(me, accounts.get(uid));
        }
        c.recv(9, res, null, seq);
    }

    public static synchronized void setRemark(Client c, RemarkInfo r, long seq) {
        Account.Friend f = accounts.get(c.uid).friends.get(r.getUid());
        if (f != null) {
            f.remark = r.getRemark();
            f.version++;
        }
        c.recv(18, f == null ? 201021 : 0, null, seq);
    }

    public static synchronized void friendVersions(Client c, long seq) {
        List<FriendVersion> list = new ArrayList<>();
        for (Map.Entry<Integer, Account.Friend> f : accounts.get(c.uid).friends.entrySet()) {
            list.add(new FriendVersion(f.getKey(), accounts.get(f.getKey()).baseVersion, f.getValue().version));
        }
        c.recv(15, 0, list, seq);
    }

    public static synchronized void baseInfos(Client c, List<Integer> uids, long seq) {
        List<BaseInfo> list = new ArrayList<>();
        for (int uid : uids) {
            if (accounts.containsKey(uid)) {
                list.add(accounts.get(uid).info());
            }
        }
        c.recv(16, 0, list, seq);
    }

    public static synchronized void myInfo(Client c) {
        c.recv(116, 0, accounts.get(c.uid).info(), 0);
    }

    public static synchronized void remarks(Client c, List<Integer> uids, long seq) {
        List<FriendRemark> list = new ArrayList<>();
        Map<Integer, Account.Friend> friends = accounts.get(c.uid).friends;
        for (int uid : uids) {
            if (friends.containsKey(uid)) {
                list.add(new FriendRemark(uid, friends.get(uid).remark));
            }
        }
        c.recv(17, 0, list, seq);
    }

    /** A robot reports its system version, a person the version of the client last signed in with. */
    public static synchronized void version(Client c, int uid, long seq) {
        Account a = accounts.get(uid);
        VersionInfo v = new VersionInfo();
        if (a != null) {
            v.setSysVersion(a.robot() ? Robots.sysVersion(uid) : a.version);
        }
        c.recv(61, a == null ? 201001 : 0, v, seq);
    }

    // ---- robot friends

    /** The robot, if it exists and the client is its friend (else null, replying cmd with the error). */
    private static Account robot(Client c, int dev, int cmd, long seq) {
        int res = robotFriend(dev, c.uid);
        if (res != 0) {
            c.recv(cmd, res, null, seq);
        }
        return res == 0 ? accounts.get(dev) : null;
    }

    /** 0 when dev is a robot and uid its friend, else the error: 201047 no robot, 201050 no friend of it. */
    public static synchronized int robotFriend(int dev, int uid) {
        Account r = accounts.get(dev);
        return r == null || !r.robot() ? 201047 : !r.friends.containsKey(uid) ? 201050 : 0;
    }

    /** The permission of uid on the robot dev (1 admin, 2 family, 3 friend, 4 other), 0 for no friend. */
    public static synchronized int permission(int dev, int uid) {
        Account.Friend f = accounts.containsKey(dev) ? accounts.get(dev).friends.get(uid) : null;
        return f == null ? 0 : f.permission;
    }

    /** Whether psw is the password of the account named by its account name, phone number or e-mail. */
    public static synchronized boolean checkPassword(String name, String psw) {
        Account a = find(name, "qlink_id");
        if (a == null) {
            a = find(name, "tel");
        }
        if (a == null) {
            a = find(name, "mail");
        }
        return a != null && psw.equals(a.password);
    }

    public static synchronized void devFriends(Client c, int dev, long seq) {
        Account r = robot(c, dev, 29, seq);
        if (r != null) {
            c.recv(29, 0, new ArrayList<>(r.friends.keySet()), seq);
        }
    }

    public static synchronized void devFriendInfos(Client c, int dev, List<Integer> uids, long seq) {
        Account r = robot(c, dev, 34, seq);
        if (r != null) {
            List<DevFriendInfo> list = new ArrayList<>();
            for (int uid : uids) {
                if (r.friends.containsKey(uid)) {
                    Account a = accounts.get(uid);
                    list.add(new DevFriendInfo(uid, a.account, a.alias, a.logo, a.tel, r.friends.get(uid).permission));
                }
            }
            c.recv(34, 0, list, seq);
        }
    }

    public static synchronized void delDevFriend(Client c, int dev, int uid, long seq) {
        Account r = robot(c, dev, 31, seq);
        if (r != null) {
            int res = uid == c.uid ? 201035 : admin(r) != c.uid ? 201053 : !r.friends.containsKey(uid) ? 201039 : 0;
            if (res == 0) {
                unlink(r, accounts.get(uid));
            }
            c.recv(31, res, null, seq);
        }
    }

    public static synchronized void devPermission(Client c, FriendPermission p, long seq) {
        Account r = robot(c, p.getDev_uid(), 33, seq);
        if (r != null) {
            Account.Friend f = r.friends.get(p.getFriend_uid());
            int res = admin(r) != c.uid ? 201053 : f == null ? 201039
                    : p.getFriend_uid() == c.uid || p.getPermission() < 1 || p.getPermission() > 4 ? 201049 : 0;
            if (res == 0 && p.getPermission() == 1) { // the admin hands over and stays as family
                r.friends.get(c.uid).permission = accounts.get(c.uid).friends.get(r.uid).permission = 2;
                makeAdmin(r, p.getFriend_uid());
            } else if (res == 0) {
                f.permission = p.getPermission();
                accounts.get(p.getFriend_uid()).friends.get(r.uid).permission = f.permission;
            }
            c.recv(33, res, null, seq);
        }
    }

    /** Success means the client, proving its password again, is the robot's admin. */
    public static synchronized void checkAdmin(Client c, CheckDevAdmin d, long seq) {
        Account r = robot(c, d.getDev_uid(), 52, seq);
        if (r != null) {
            c.recv(52, !accounts.get(c.uid).password.equals(d.getPassword()) ? 201006 : admin(r) != c.uid ? 201053 : 0, null, seq);
        }
    }

    /** A robot showing its login QR code signs in for a friend who scans it (cmd 95). */
    public static synchronized void robotLogin(Client c, int dev, long seq) {
        if (robot(c, dev, 95, seq) != null) {
            c.recv(95, 0, null, seq);
        }
    }

    public static synchronized void pcLogin(Client c, String code, long seq) {
        c.recv(94, pcCodes.remove(code) ? 0 : 201012, null, seq);
    }

    // ---- chat

    public static synchronized void message(Client c, int to, byte[] data, int len, int type, long seq) {
        int res = !accounts.containsKey(to) ? 201001 : !accounts.get(c.uid).friends.containsKey(to) ? 201050 : 0;
        c.recv(22, res, null, seq);
        if (res == 0) {
            push(to, 23, new ChatMessage(type, Arrays.copyOf(data, len), System.currentTimeMillis() / 1000, c.uid, to, 0, 0));
        }
    }

    public static synchronized void groupMessage(Client c, int gid, byte[] data, int len, int type, long seq) {
        Group g = group(c, gid, 85, seq);
        if (g != null) {
            c.recv(85, 0, null, seq);
            for (int uid : g.members.keySet()) {
                if (uid != c.uid) {
                    push(uid, 86, new ChatMessage(type, Arrays.copyOf(data, len), System.currentTimeMillis() / 1000, c.uid, uid, gid, gid));
                }
            }
        }
    }

    // ---- groups

    /** The group, if it exists and the client is a member (else null, replying cmd with the error). */
    private static Group group(Client c, int gid, int cmd, long seq) {
        Group g = groups.get(gid);
        if (g == null || !g.members.containsKey(c.uid)) {
            c.recv(cmd, 201029, null, seq);
            return null;
        }
        return g;
    }

    private static GroupMember member(Group g, int uid) {
        GroupMember m = new GroupMember();
        m.setMemberUid(uid);
        String nick = g.members.get(uid);
        m.setMemberRemarks(nick.isEmpty() ? accounts.get(uid).alias : nick);
        return m;
    }

    /** Adds the client's friends among the given members; returns the uids that could not be added. */
    private static List<Integer> add(Client c, Group g, List<GroupMember> members, List<GroupMember> added) {
        List<Integer> fail = new ArrayList<>();
        for (GroupMember m : members) {
            int uid = m.getMemberUid();
            if (uid != c.uid && (g.members.containsKey(uid) || !accounts.get(c.uid).friends.containsKey(uid))) {
                fail.add(uid);
            } else if (uid != c.uid) {
                g.members.put(uid, "");
                added.add(member(g, uid));
            }
        }
        g.memberVersion++;
        return fail;
    }

    public static synchronized void createGroup(Client c, GroupInfo info, long seq) {
        Group g = new Group();
        g.id = nextId++;
        g.name = info.getGroupName();
        g.notice = info.getAnnouncement();
        g.owner = c.uid;
        g.members.put(c.uid, "");
        groups.put(g.id, g);
        List<Integer> fail = add(c, g, info.getMembers(), new ArrayList<>());
        c.recv(62, 0, new CreateGroupStatus(g.id, fail), seq);
        push(g, c.uid, 100, new GroupCreate(g.id));
    }

    public static synchronized void invite(Client c, InviteMembers i, long seq) {
        Group g = group(c, i.getGroupId(), 73, seq);
        if (g != null) {
            List<GroupMember> added = new ArrayList<>();
            c.recv(73, 0, add(c, g, i.getMembers(), added), seq);
            push(g, c.uid, 82, new GroupAddMemberNote(g.id, c.uid, added));
            for (GroupMember m : added) {
                push(m.getMemberUid(), 100, new GroupCreate(g.id));
            }
        }
    }

    public static synchronized void removeMembers(Client c, int gid, List<Integer> uids, long seq) {
        Group g = group(c, gid, 76, seq);
        if (g != null) {
            int res = g.owner != c.uid ? 217003 : uids.contains(c.uid) ? 201035 : 0;
            c.recv(76, res, null, seq);
            if (res == 0) {
                GroupDeleteMembersNote note = new GroupDeleteMembersNote(gid, c.uid, uids);
                push(g, c.uid, 83, note);
                g.members.keySet().removeAll(uids);
                g.memberVersion++;
            }
        }
    }

    /** An owner who leaves hands the group to the oldest member; the last member's leaving ends it. */
    public static synchronized void leave(Client c, int gid, long seq) {
        Group g = group(c, gid, 75, seq);
        if (g != null) {
            c.recv(75, 0, null, seq);
            g.members.remove(c.uid);
            g.memberVersion++;
            if (g.members.isEmpty()) {
                groups.remove(gid);
            } else if (g.owner == c.uid) {
                g.owner = g.members.keySet().iterator().next();
                g.baseVersion++;
            }
            GroupMemeberLeaveNote note = new GroupMemeberLeaveNote();
            note.setGroupId(gid);
            note.setLeaveUid(c.uid);
            push(g, c.uid, 84, note);
        }
    }

    public static synchronized void changeOwner(Client c, int gid, int owner, long seq) {
        Group g = group(c, gid, 68, seq);
        if (g != null) {
            int res = g.owner != c.uid ? 217003 : !g.members.containsKey(owner) ? 201029 : 0;
            c.recv(68, res, null, seq);
            if (res == 0) {
                g.owner = owner;
                g.baseVersion++;
                push(g, c.uid, 79, new GroupOwnerTransferNote(gid, owner));
            }
        }
    }

    /** Type 1 names the group, type 2 sets its notice. */
    public static synchronized void update(Client c, UpdateGroupInfo u, long seq) {
        Group g = group(c, u.getGroupId(), 67, seq);
        if (g != null) {
            int res = u.getType() == 1 || u.getType() == 2 ? 0 : 20004;
            c.recv(67, res, null, seq);
            if (res == 0) {
                if (u.getType() == 1) {
                    g.name = u.getValue();
                } else {
                    g.notice = u.getValue();
                }
                g.baseVersion++;
                push(g, c.uid, 78, new GroupUpdateNote(g.id, c.uid, u.getType(), u.getValue()));
            }
        }
    }

    /** Sets the client's own nickname in the group. */
    public static synchronized void updateMember(Client c, UpdateGroupMemberInfo u, long seq) {
        Group g = group(c, u.getGroupId(), 77, seq);
        if (g != null) {
            c.recv(77, 0, null, seq);
            g.members.put(c.uid, u.getValue());
            g.memberVersion++;
            push(g, c.uid, 80, new GroupMemberInfoNote(g.id, c.uid, u.getValue()));
        }
    }

    public static synchronized void disturb(Client c, GroupStatus s, long seq) {
        Group g = group(c, s.getGroupId(), 102, seq);
        if (g != null) {
            g.disturb.put(c.uid, s.getMode());
            c.recv(102, 0, null, seq);
        }
    }

    public static synchronized void save(Client c, int gid, boolean save, long seq) {
        int cmd = save ? 65 : 66;
        Group g = group(c, gid, cmd, seq);
        if (g != null) {
            if (save) {
                g.saved.add(c.uid);
            } else {
                g.saved.remove(c.uid);
            }
            c.recv(cmd, 0, null, seq);
        }
    }

    /** A new code "<group id>=<token>" replaces the old one and is valid for seven days. */
    public static synchronized void qrCode(Client c, int gid, long seq) {
        Group g = group(c, gid, 69, seq);
        if (g != null) {
            long now = System.currentTimeMillis() / 1000;
            g.qr = gid + "=" + Long.toHexString(random.nextLong());
            g.qrEnd = now + 7 * 24 * 3600;
            c.recv(69, 0, new GroupQRCode(g.qr, now, g.qrEnd), seq);
        }
    }

    public static synchronized void join(Client c, JoinGroup j, long seq) {
        String code = j.getQrcode();
        Group g = null;
        try {
            g = groups.get(Integer.parseInt(code.substring(0, code.indexOf('='))));
        } catch (RuntimeException e) {
            // not a group code
        }
        int res = g == null || !code.equals(g.qr) || System.currentTimeMillis() / 1000 > g.qrEnd ? 217010
                : g.members.containsKey(c.uid) ? 201075 : 0;
        c.recv(71, res, null, seq);
        if (res == 0) {
            g.members.put(c.uid, "");
            g.memberVersion++;
            push(g, c.uid, 81, new GroupJoinByQRCodeNote(g.id, j.getRemarks()));
        }
    }

    public static synchronized void groupList(Client c, long seq) {
        List<GroupList> list = new ArrayList<>();
        for (Group g : groups.values()) {
            if (g.members.containsKey(c.uid)) {
                Integer d = g.disturb.get(c.uid);
                list.add(new GroupList(g.id, d == null ? 0 : d));
            }
        }
        c.recv(63, 0, list, seq);
    }

    private static List<Group> mine(Client c, List<Integer> gids) {
        List<Group> list = new ArrayList<>();
        for (int gid : gids) {
            Group g = groups.get(gid);
            if (g != null && g.members.containsKey(c.uid)) {
                list.add(g);
            }
        }
        return list;
    }

    public static synchronized void groupVersions(Client c, List<Integer> gids, long seq) {
        List<GroupVersion> list = new ArrayList<>();
        for (Group g : mine(c, gids)) {
            list.add(new GroupVersion(g.id, g.baseVersion, g.memberVersion));
        }
        c.recv(72, 0, list, seq);
    }

    public static synchronized void groupInfos(Client c, List<Integer> gids, long seq) {
        List<GroupInfo> list = new ArrayList<>();
        for (Group g : mine(c, gids)) {
            list.add(g.info());
        }
        c.recv(64, 0, list, seq);
    }

    public static synchronized void members(Client c, int gid, long seq) {
        Group g = group(c, gid, 74, seq);
        if (g != null) {
            List<GroupMember> list = new ArrayList<>();
            for (int uid : g.members.keySet()) {
                list.add(member(g, uid));
            }
            c.recv(74, 0, list, seq);
        }
    }

    // ---- robot alarms

    /** A robot's alarm: it keeps the pictures as records and tells its friends in a type-20 chat message. */
    public static synchronized void alarm(int robot, int type, byte[]... pictures) {
        long now = System.currentTimeMillis() / 1000;
        for (byte[] p : pictures) {
            long id = nextId++;
            files.put(id, new String[]{"alarm_" + id + ".png", "", Integer.toString(p.length), "done"});
            HttpStandIn.keep(Long.toString(id), p);
            alarms.add(new long[]{robot, type, now, id});
        }
        byte[] note = ("{\"type\":" + type + ",\"channel\":1,\"opt\":0,\"time\":" + now + "}").getBytes();
        for (int uid : accounts.get(robot).friends.keySet()) {
            push(uid, 23, new ChatMessage(20, note, now, robot, uid, 0, 0));
        }
    }

    /** The record ids of a robot's alarms of one type within a time span (cmd 89). */
    public static synchronized void alarmRecords(Client c, AlarmType a, long seq) {
        if (robot(c, a.getDevUid(), 89, seq) != null) {
            ArrayList<Long> ids = new ArrayList<>();
            for (long[] r : alarms) {
                if (r[0] == a.getDevUid() && r[1] == a.getAlarmType() && r[2] >= a.getStartTime() && r[2] <= a.getEndTime()) {
                    ids.add(r[3]);
                }
            }
            c.recv(89, 0, ids, seq);
        }
    }

    // ---- files: tickets for PUT and GET on the HTTP stand-in, a file known by md5 and size is not sent twice

    private static String url(long id) {
        return "http://127.0.0.1:" + HttpStandIn.port() + "/files/" + id;
    }

    public static synchronized void upload(Client c, UploadFile f, long seq) {
        if (f.getFileSize() > 50 << 20) {
            c.recv(39, 213082, null, seq);
            return;
        }
        String size = Long.toString(f.getFileSize());
        for (Map.Entry<Long, String[]> e : files.entrySet()) {
            String[] v = e.getValue();
            if (v[3] != null && v[1].equals(f.getMd5()) && v[2].equals(size)) {
                c.recv(39, 0, new UploadFileResultInfo(1, null, f.getFileType(), f.getMd5(), e.getKey(), e.getKey()), seq);
                return;
            }
        }
        long id = nextId++;
        files.put(id, new String[]{new File(f.getFileName()).getName(), f.getMd5(), size, null});
        c.recv(39, 0, new UploadFileResultInfo(0, url(id), f.getFileType(), f.getMd5(), id, id), seq);
    }

    public static synchronized void uploaded(Client c, UploadFileFinish f, long seq) {
        String[] v = files.get(f.getReq_id());
        if (v != null) {
            v[3] = "done";
        }
        c.recv(40, v == null ? 510001 : 0, v == null ? null : new UploadFileFihishiInfo(f.getReq_id()), seq);
    }

    /** A download ticket (cmd 41, or 98 for a robot's file). */
    public static synchronized void download(Client c, long id, int cmd, long seq) {
        String[] v = files.get(id);
        c.recv(cmd, v == null || v[3] == null ? 510001 : 0,
                v == null || v[3] == null ? null : new DownloadFileResultInfo(id, v[0], url(id), id), seq);
    }
}
