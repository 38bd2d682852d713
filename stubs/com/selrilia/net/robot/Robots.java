// Stand-in of the robots (devices) behind the cloud stand-in: the settings channel with a state store
// per robot uid (defaults in stubs/robot.json, a robot's own values under its uid), answering the robot's
// friends (and the robot itself), recorded moves and settings, status pushes on foot moves, and plain
// generated video.
package com.selrilia.net.robot;

import com.selrilia.net.NetApi;
import com.selrilia.net.RobotCmd;
import com.selrilia.net.RobotStatus;
import com.selrilia.net.SettingParams;
import com.selrilia.net.Settings;
import com.selrilia.net.VideoHandle;
import com.selrilia.net.VideoInfo;
import com.selrilia.net.cloud.Cloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class Robots {

    private static final String STOP = " {'index':-1,'name':'','pos':0,'duration':0,'playing':false}";
    private static final String PLAY = " {'pos':0,'playing':true}";
    // type, operation, state group, argument: the list a player plays from or a step, then fixed
    // values ("$k" copies request key k, "!k" negates it).
    private static final String[] TABLE = {
            "0x100001 get ohp", "0x100002 set ohp",
            "0x100011 get admin", "0x100012 activate admin",
            "0x100100 list music", "0x100101 play mplay music" + PLAY, "0x100102 get mplay", "0x100103 set mplay",
            "0x100104 set mplay" + STOP, "0x100105 set mplay {'playing':'!pause'}",
            "0x100200 list video", "0x100201 play vplay video" + PLAY, "0x100202 get vplay", "0x100203 set vplay",
            "0x100204 set vplay" + STOP, "0x100205 set vplay {'playing':'!pause'}",
            "0x100300 list dance", "0x100302 play dplay dance" + PLAY, "0x100303 get dplay", "0x100304 set dplay",
            "0x100305 set dplay" + STOP, "0x100306 set dplay {'playing':'!pause'}",
            "0x100500 list devices", "0x100503 mod devices", "0x100505 del devices",
            "0x100502 add devices {'online':1,'device_type':21,'device_sub_type':0,"
                    + "'end_point_count':1}",
            "0x100400 set xm {'statue':true,'index':'$currentPosition','currPos':0}", "0x100401 set xm",
            "0x100402 get xm", "0x100403 set xm {'statue':'$flag'}", "0x100404 step xm -1", "0x100405 step xm 1",
            "0x100406 set xm {'statue':false,'index':-1,'currPos':0}",
            "0x100810 get vol", "0x100812 set vol",
            "0x100814 month schedules", "0x100815 day schedules", "0x100816 add schedules",
            "0x100817 mod schedules", "0x100818 del schedules",
            "0x100819 get pgroups", "0x10081A pget perms", "0x10081C pset perms", "0x10081E get pall",
            "0x10081F list horns {'version':2}", "0x100820 add horns {'state':0}", "0x100821 mod horns",
            "0x100822 del horns", "0x100823 play hplay horns {'state':1}", "0x100824 set hplay {'state':2}",
            "0x100826 get hplay", "0x100827 set hplay", "0x100828 list hornfiles", "0x100829 find horns",
            "0x10082A ack", "0x10082C set duck {'running':1}", "0x10082D set duck {'running':0}", "0x10082E get duck",
            "0x10082F set walk {'running':1}", "0x100830 set walk {'running':0}", "0x100831 get walk",
            "0x100832 get status", "0x100833 set cruise {'running':1}", "0x100834 set cruise {'running':0}",
            "0x100835 get cruise", "0x100836 get strategy", "0x100837 set strategy",
            "0x100838 get stranger", "0x100839 set stranger", "0x100842 sensors emergency", "0x100843 set emergency",
            "0x10083A get defence", "0x10083B set defence", "0x10083C get defence", "0x10083D set defence",
            "0x10083E get defence", "0x10083F set defence", "0x100840 get defence", "0x100841 set defence",
            "0x100846 granted features", "0x100847 list apps", "0x100848 open fg", "0x100849 close fg", "0x10084A list fg",
            "0x10084B get init", "0x10084C add apps {'package':'$package','appName':'$package'}",
            "0x10084D has apps",
            "0x10084E day tasks", "0x10084F add tasks", "0x100850 mod tasks", "0x100851 del tasks",
            "0x100852 play tplay tasks {'state':1}", "0x100853 set tplay {'state':0}", "0x100854 get tplay",
            "0x100855 set tplay {'state':0}", "0x100856 names horns", "0x100857 one tasks",
            "0x200004 ack", "0x200005 ack", "0x700001 ack", "0x700002 ack",
    };
    private static final Map<Integer, String[]> OPS = new HashMap<>();
    private static final Map<Integer, JSONObject> STATE = new HashMap<>();
    private static final Map<Integer, List<String>> MOVES = new HashMap<>();
    private static final Map<Integer, List<String>> SETTINGS = new HashMap<>();

    static {
        for (String row : TABLE) {
            String[] f = row.split(" ", 4);
            OPS.put(Integer.decode(f[0]), f);
        }
    }

    /** Robots switched off: their settings, video and moves are answered with 105012 (offline). */
    public static final java.util.Set<Integer> OFF = ConcurrentHashMap.newKeySet();
    /**
     * Smart device kinds (IAS zone types) that the emergency screens list: motion, contact switch (as robot.json's
     * Door and a device added by scan), fire (its Smoke), gas, emergency button.
     */
    private static final List<Integer> SENSORS = java.util.Arrays.asList(0x0D, 0x15, 0x28, 0x2B, 0x2C);

    /** A robot answers its friends, and itself, with the cloud's codes for others (201047 no robot, 201050 no friend). */
    public static void onSetting(int fromUid, Settings s, long seq, NetApi.ShowRecvListener out) {
        int res = fromUid == s.getUid() ? 0 : Cloud.robotFriend(s.getUid(), fromUid);
        if (res != 0 || OFF.contains(s.getUid())) {
            out.showRecv(26, res != 0 ? res : 105012, null, seq);
            return;
        }
        SettingParams sp = new SettingParams();
        sp.setType(s.getType());
        sp.setParams(answer(s, fromUid == s.getUid() ? 1 : Cloud.permission(s.getUid(), fromUid)).toString());
        out.showRecv(26, 0, sp, seq);
    }

    /** perm: the asker's permission on the robot (1 admin, 2 family, 3 friend, 4 other). */
    private static synchronized JSONObject answer(Settings s, int perm) {
        settings(s.getUid()).add(Integer.toHexString(s.getType()) + " " + s.getParams());
        String[] f = OPS.get(s.getType());
        try {
            JSONObject p = new JSONObject(s.getParams() == null || s.getParams().isEmpty() ? "{}" : s.getParams());
            JSONObject st = state(s.getUid());
            JSONObject r = f == null ? null : run(f[1], f.length > 2 ? f[2] : "", f.length > 3 ? f[3] : "", st, p, perm);
            if (r != null) {
                return new JSONObject(r.toString()).put("result", 1);
            }
        } catch (JSONException | RuntimeException e) {
            e.printStackTrace();
        }
        return error();
    }

    private static JSONObject run(String op, String g, String arg, JSONObject st, JSONObject p, int perm)
            throws JSONException {
        int b = arg.indexOf('{');
        JSONObject fixed = new JSONObject(b < 0 ? "{}" : arg.substring(b));
        JSONArray list = st.optJSONArray(g);
        String id = g.equals("devices") ? "item_id" : "id";
        switch (op) {
            case "ack":
                return new JSONObject();
            case "get":
                return st.getJSONObject(g);
            case "set":
                return merge(merge(st.getJSONObject(g), p, null), fixed, p);
            case "list":
                return merge(page(list, p, "list"), fixed, p);
            case "add": {
                int max = 0;
                for (int i = 0; i < list.length(); i++) {
                    max = Math.max(max, list.getJSONObject(i).optInt(id));
                }
                JSONObject it = merge(merge(new JSONObject(), p, null), fixed, p).put(id, max + 1);
                list.put(it);
                return it;
            }
            case "mod":
            case "del": {
                int i = index(list, new JSONObject().put(id, p.opt(id)));
                if (i < 0) {
                    return null;
                }
                if (op.equals("del")) {
                    list.remove(i);
                } else {
                    merge(list.getJSONObject(i), p, null);
                }
                return new JSONObject();
            }
            case "find": {
                int i = index(list, p);
                return new JSONObject().put("item", i < 0 ? new JSONObject() : list.get(i));
            }
            case "one": {
                int i = index(list, p);
                return i < 0 ? null : list.getJSONObject(i);
            }
            case "has":
                return new JSONObject().put("install", index(list, p) < 0 ? 1 : 4);
            case "names": {
                JSONArray out = new JSONArray();
                for (String n : p.optString("id").split(",")) {
                    int i = index(list, new JSONObject().put("id", n.trim()));
                    if (i >= 0) {
                        out.put(list.get(i));
                    }
                }
                return new JSONObject().put("list", out);
            }
            case "play": {
                JSONArray from = st.getJSONArray(arg.split(" ")[0]);
                int i = index(from, p);
                if (i < 0) {
                    return null;
                }
                JSONObject it = from.getJSONObject(i), to = merge(st.getJSONObject(g), p, null);
                to.put("name", it.optString("name", it.optString("file"))).put("duration", it.opt("time"));
                return merge(to, fixed, p);
            }
            case "step": {
                JSONObject x = st.getJSONObject(g);
                return x.put("index", Math.max(0, x.optInt("index") + Integer.parseInt(arg))).put("currPos", 0);
            }
            case "open":
            case "close":
                // A robot shows its home screen while no other app is open.
                st.put(g, new JSONArray().put(new JSONObject().put("appPackage",
                        op.equals("open") ? p.optString("package") : "com.qihancloud.launcher")));
                return new JSONObject();
            case "day":
            case "month": {
                LocalDate d = LocalDate.of(p.optInt("year"), p.optInt("month"), Math.max(1, p.optInt("day")));
                JSONArray tasks = g.equals("schedules") ? st.getJSONArray("tasks") : null;
                if (op.equals("day")) {
                    return page(on(g, list, d, tasks), p, g.equals("schedules") ? "schedules" : "list");
                }
                JSONArray days = new JSONArray();
                for (; d.getMonthValue() == p.optInt("month"); d = d.plusDays(1)) {
                    int n = on(g, list, d, tasks).length();
                    if (n > 0) {
                        days.put(new JSONObject().put("day", d.getDayOfMonth()).put("schedule_count", n));
                    }
                }
                return new JSONObject().put("date", days);
            }
            case "activate": {
                // The account named must prove its cloud password.
                boolean ok = Cloud.checkPassword(p.optString("username"), p.optString("psw"));
                if (ok) {
                    st.getJSONObject(g).put("activited", 1);
                }
                return new JSONObject(st.getJSONObject(g).toString()).put("isSuccess", ok ? 1 : 0);
            }
            case "granted": {
                // An admin has all the robot's features; others those of their permission group (family,
                // normal for friends, other) among the ones a group controls (pall), and all the rest.
                JSONArray ctl = st.getJSONObject("pall").getJSONArray("permissions"), out = new JSONArray();
                JSONArray mine = perm == 1 ? ctl : st.getJSONObject("perms").getJSONArray(perm == 2 ? "family"
                        : perm == 3 ? "normal" : "other");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject k = new JSONObject().put("package", list.getJSONObject(i).optString("package"));
                    if (index(ctl, k) < 0 || index(mine, k) >= 0) {
                        out.put(list.get(i));
                    }
                }
                return page(out, p, "list");
            }
            case "sensors": {
                // The candidates are the robot's smart devices of the kinds listed; a device keeps the
                // enable type last set for its mac (3, not chosen, at first).
                JSONArray was = st.getJSONObject(g).getJSONArray("device_list"), devs = st.getJSONArray("devices");
                JSONArray out = new JSONArray();
                for (int i = 0; i < devs.length(); i++) {
                    JSONObject d = devs.getJSONObject(i);
                    if (SENSORS.contains(d.optInt("device_type"))) {
                        int k = index(was, new JSONObject().put("mac_addr", d.optString("mac_addr")));
                        out.put(new JSONObject().put("device_type", d.optInt("device_type"))
                                .put("device_name", d.optString("device_name")).put("mac_addr", d.optString("mac_addr"))
                                .put("device_enable_type", k < 0 ? 3 : was.getJSONObject(k).optInt("device_enable_type")));
                    }
                }
                return new JSONObject(st.getJSONObject(g).toString()).put("device_list", out);
            }
            case "pget":
                list = st.getJSONObject(g).optJSONArray(p.optString("id"));
                return new JSONObject().put("permission", list == null ? new JSONArray() : list);
            case "pset":
                st.getJSONObject(g).put(p.optString("id"), p.optJSONArray("permissions"));
                return new JSONObject();
            default:
                return null;
        }
    }

    // Items of a schedule or horn-task list that fall on day d: tasks last `repeat` days; schedules
    // repeat 1 once, 2 daily, 3 weekly by the day mask in content (Sunday 1, Saturday 2, ... Monday 64), 4 yearly.
    // A schedule day also lists the horn tasks of that day as mode 7 entries whose value is the task id.
    private static JSONArray on(String g, JSONArray list, LocalDate d, JSONArray tasks) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            JSONObject it = list.getJSONObject(i);
            LocalDate s = Instant.ofEpochMilli(it.optLong("start_time")).atZone(ZoneId.systemDefault()).toLocalDate();
            long n = ChronoUnit.DAYS.between(s, d);
            int r = it.optInt("repeat");
            boolean hit = g.equals("tasks") ? n < Math.max(r, 1) : r == 2
                    || (r == 3 ? (it.optInt("content") & 1 << (7 - d.getDayOfWeek().getValue()) % 7) != 0
                    : r == 4 ? s.getDayOfMonth() == d.getDayOfMonth() && s.getMonth() == d.getMonth() : n == 0);
            if (n >= 0 && hit) {
                out.put(it);
            }
        }
        JSONArray t = tasks == null ? new JSONArray() : on("tasks", tasks, d, null);
        for (int i = 0; i < t.length(); i++) {
            JSONObject it = t.getJSONObject(i);
            out.put(new JSONObject().put("id", 0).put("mode", 7).put("value", it.getInt("id")).put("repeat", 1)
                    .put("des", it.optString("name")).put("start_time", it.getLong("start_time")).put("end_time", it.getLong("end_time")));
        }
        return out;
    }

    private static JSONObject page(JSONArray a, JSONObject p, String key) throws JSONException {
        int size = p.optInt("page_size") > 0 ? p.optInt("page_size") : Math.max(1, a.length());
        int from = (Math.max(1, p.optInt("page", 1)) - 1) * size;
        JSONArray out = new JSONArray();
        for (int i = from; i < Math.min(a.length(), from + size); i++) {
            out.put(a.get(i));
        }
        return new JSONObject().put("total_count", a.length()).put(key, out);
    }

    private static int index(JSONArray a, JSONObject match) throws JSONException {
        for (int i = 0; i < a.length(); i++) {
            boolean all = true;
            for (java.util.Iterator<String> k = match.keys(); k.hasNext() && all; ) {
                String key = k.next();
                all = String.valueOf(a.getJSONObject(i).opt(key)).equals(String.valueOf(match.get(key)));
            }
            if (all) {
                return i;
            }
        }
        return -1;
    }

    // Copies from into to; with a request p, from holds fixed values and their "$k"/"!k" directives.
    private static JSONObject merge(JSONObject to, JSONObject from, JSONObject p) throws JSONException {
        for (java.util.Iterator<String> k = from.keys(); k.hasNext(); ) {
            String key = k.next();
            Object v = from.get(key);
            String t = v instanceof String && p != null ? (String) v : "";
            to.put(key, t.startsWith("$") ? p.opt(t.substring(1))
                    : t.startsWith("!") ? !p.optBoolean(t.substring(1)) : v);
        }
        return to;
    }

    private static JSONObject state(int uid) throws JSONException {
        JSONObject st = STATE.get(uid);
        if (st == null) {
            try {
                st = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs", "robot.json")), "UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            st.getJSONObject("init").put("did", uid);
            if (st.has("" + uid)) {
                merge(st, st.getJSONObject("" + uid), null);
            }
            STATE.put(uid, st);
        }
        return st;
    }

    private static JSONObject error() {
        try {
            return new JSONObject().put("result", 0).put("error_code", -1);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A foot move is answered by a status push (0x212004): the foot state and the distances in "ir". A robot
     * switched off answers any move by that push with 105012.
     */
    public static synchronized void onMove(RobotCmd c, NetApi.ShowRecvListener out) {
        if (OFF.contains(c.getDevUid())) {
            out.showRecv(0x212004, 105012, null, 0);
            return;
        }
        moves(c.getDevUid()).add(c.getBodyPart() + ":" + c.getMoveCmd() + ":" + c.getSpeed());
        if (c.getBodyPart() == 3001) {
            try {
                JSONObject ir = state(c.getDevUid()).getJSONObject("ir");
                out.showRecv(0x212004, 0, new RobotStatus(c.getMoveCmd() - 1000, ir.getInt("forward"),
                        ir.getInt("left"), ir.getInt("right"), ir.getInt("obs")), 0);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Setting commands a robot got, oldest first, as "type params" (type in hex). */
    public static synchronized List<String> settings(int robotUid) {
        return SETTINGS.computeIfAbsent(robotUid, k -> new ArrayList<>());
    }

    /** Moves sent to a robot, oldest first, as "bodyPart:moveCmd:speed". */
    public static synchronized List<String> moves(int robotUid) {
        List<String> m = MOVES.get(robotUid);
        if (m == null) {
            MOVES.put(robotUid, m = new ArrayList<>());
        }
        return m;
    }

    public static String sysVersion(int robotUid) {
        return "3.30.50.1";
    }

    // Video: each open stream runs a thread sending W x H RGB565 frames, about 10 a second.
    private static final int W = 320, H = 240;
    private static final Map<Long, int[]> STREAMS = new ConcurrentHashMap<>();
    private static final AtomicLong HANDLES = new AtomicLong(600000);
    private static DataOutputStream rec;
    private static String recPath;
    private static long recStart;
    private static volatile int playing;
    private static volatile boolean paused;

    public static VideoHandle openVideo(VideoInfo v, NetApi.ShowVideoListener l) {
        if (OFF.contains(v.getDev_id())) {
            VideoHandle off = new VideoHandle();
            off.setReasonCode(105012);
            return off;
        }
        final long h = HANDLES.incrementAndGet();
        final int[] s = {v.getDev_id(), v.getStreamContents()};
        STREAMS.put(h, s);
        daemon(() -> {
            for (int n = 0; STREAMS.get(h) == s; n++) {
                byte[] f = frame(s[0], n);
                int sec = (int) (System.currentTimeMillis() / 1000);
                l.showVideo((int) h, f, f.length, W, H, sec, 1);
                if (s[1] == 0) {
                    l.showVideo((int) h, new byte[1600], 1600, 0, 0, sec, 3);
                }
                record(sec, f);
                pause(100);
            }
        });
        VideoHandle vh = new VideoHandle();
        vh.setHandle(h);
        vh.setType(v.getType());
        return vh;
    }

    public static int closeVideo(long h) {
        return STREAMS.remove(h) == null ? -1 : 0;
    }

    public static int changeStream(long h, int streamContents) {
        int[] s = STREAMS.get(h);
        if (s == null) {
            return -1;
        }
        s[1] = streamContents;
        return 0;
    }

    // A record file holds frames as (int second, W*H*2 bytes); stopRecord names it
    // "<path>_<start>_<end>.rec" and moves the preview "<path>.jpg" beside it.
    public static synchronized int startRecord(String path) {
        if (rec != null) {
            return -1;
        }
        try {
            rec = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(path)));
            recPath = path;
            recStart = System.currentTimeMillis() / 1000;
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    private static synchronized void record(int sec, byte[] f) {
        try {
            if (rec != null) {
                rec.writeInt(sec);
                rec.write(f);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static synchronized int stopRecord() {
        if (rec == null) {
            return -1;
        }
        try {
            rec.close();
        } catch (IOException e) {
            return -1;
        } finally {
            rec = null;
        }
        String base = recPath + "_" + recStart + "_" + System.currentTimeMillis() / 1000;
        new File(recPath + ".jpg").renameTo(new File(base + ".jpg"));
        return new File(recPath).renameTo(new File(base + ".rec")) ? 0 : -1;
    }

    /** Plays a record file from second pos on; a type-0 packet tells its end. */
    public static int startPlay(int pos, String file, NetApi.ShowVideoListener l) {
        if (!new File(file).isFile()) {
            return -1;
        }
        final int me = ++playing;
        paused = false;
        daemon(() -> {
            byte[] f = new byte[W * H * 2];
            try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
                while (me == playing) {
                    if (paused) {
                        pause(100);
                        continue;
                    }
                    int sec = in.readInt();
                    in.readFully(f);
                    if (sec >= pos) {
                        l.showVideo(1, f.clone(), f.length, W, H, sec, 1);
                        pause(100);
                    }
                }
            } catch (IOException e) {
                if (me == playing) {
                    l.showVideo(1, new byte[0], 0, 0, 0, 0, 0);
                }
            }
        });
        return 0;
    }

    public static int stopPlay() {
        playing++;
        return 0;
    }

    public static int pausePlay(int flag) {
        paused = flag == 1;
        return 0;
    }

    // A white bar moving over a background whose colour depends on the robot.
    private static byte[] frame(int dev, int n) {
        byte[] b = new byte[W * H * 2];
        int bg = (dev * 40503) & 0xFFFF, x0 = n * 8 % W;
        for (int i = 0; i < W * H; i++) {
            int c = Math.abs(i % W - x0) < 12 ? 0xFFFF : bg;
            b[2 * i] = (byte) c;
            b[2 * i + 1] = (byte) (c >> 8);
        }
        return b;
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "robot-video");
        t.setDaemon(true);
        t.start();
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
