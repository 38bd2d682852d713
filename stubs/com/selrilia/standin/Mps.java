// Stand-in of the MPS server (media push to robots), served by HttpStandIn under /api/v1/qlink/: operators
// (stubs/http/mps.json) get a token, list their robot groups and robots, the material types and materials,
// upload files (which become materials), push materials to robots and read the push records.
package com.selrilia.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Mps {
    private static final Pattern PART = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");
    private static JSONObject data;
    private static final List<JSONObject> materials = new ArrayList<>();
    private static final List<JSONObject> records = new ArrayList<>();         // newest last
    private static final Map<String, String> tokens = new HashMap<>();         // token to operator
    private static final Map<String, JSONArray> results = new HashMap<>();     // task id to per-robot results
    private static final Map<Integer, List<Integer>> pushed = new HashMap<>(); // robot did to material ids
    private static final List<String> uploads = new ArrayList<>();

    /** The ids of the materials pushed to the robot, oldest first. */
    public static synchronized List<Integer> pushed(int did) {
        return pushed.containsKey(did) ? new ArrayList<>(pushed.get(did)) : new ArrayList<>();
    }

    /** The uploaded files, as "name:bytes". */
    public static synchronized List<String> uploads() {
        return new ArrayList<>(uploads);
    }

    static synchronized byte[] handle(String path, String type, InputStream in) throws IOException, JSONException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] b = new byte[65536];
        for (int n; (n = in.read(b)) > 0; ) {
            bytes.write(b, 0, n);
        }
        byte[] body = bytes.toByteArray();
        if (data == null) {
            data = new JSONObject(new String(Files.readAllBytes(new File("stubs/http/mps.json").toPath()), "UTF-8"));
            JSONArray m = data.getJSONArray("materials");
            for (int i = 0; i < m.length(); i++) {
                material(m.getJSONArray(i).getInt(0), m.getJSONArray(i).getString(1), m.getJSONArray(i).getLong(2));
            }
        }
        JSONObject r = new JSONObject(), q = path.equals("feature/file/upload")
                ? upload(new String(body, "ISO-8859-1"), type.substring(type.indexOf("boundary=") + 9))
                : new JSONObject(new String(body, "UTF-8"));
        if (path.equals("admin/authorize/token")) {
            String user = q.optString("user_name"), password = data.getJSONObject("operators").optString(user, null);
            if (password != null && md5(password).equals(q.optString("password"))) {
                tokens.values().remove(user); // a new sign-in ends the operator's older token
                String token = UUID.randomUUID().toString();
                tokens.put(token, user);
                r.put("token", token);
            } else {
                r.put("errorCode", 400);
            }
        } else if (!tokens.containsKey(q.optString("access_token"))) {
            r.put("errorCode", 300);
        } else if (path.equals("robot/group")) {
            JSONArray g = data.getJSONArray("groups"), out = new JSONArray();
            for (int i = 0; i < g.length(); i++) {
                out.put(new JSONObject().put("robot_group_id", g.getJSONObject(i).getInt("robot_group_id"))
                        .put("robot_group_name", g.getJSONObject(i).getString("robot_group_name")));
            }
            r.put("data", out);
        } else if (path.equals("robot/page")) {
            List<JSONObject> list = new ArrayList<>();
            JSONArray g = data.getJSONArray("groups");
            for (int i = 0; i < g.length(); i++) {
                if (q.getString("gid").equals("" + g.getJSONObject(i).getInt("robot_group_id"))) {
                    JSONArray dids = g.getJSONObject(i).getJSONArray("robots");
                    for (int k = 0; k < dids.length(); k++) {
                        list.add(robot(dids.getInt(k)));
                    }
                }
            }
            page(r, q, list, true);
        } else if (path.equals("feature/type")) {
            JSONArray t = data.getJSONArray("types"), out = new JSONArray();
            for (int i = 0; i < t.length(); i++) {
                out.put(new JSONObject().put("business_type", t.getJSONArray(i).getInt(0))
                        .put("business_name", t.getJSONArray(i).getString("zh".equals(q.optString("lang")) ? 1 : 2)));
            }
            r.put("data", out);
        } else if (path.equals("feature/type/page")) {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject m : materials) {
                if (m.getInt("business_type") == q.getInt("type")) {
                    list.add(m);
                }
            }
            page(r, q, list, false);
        } else if (path.equals("feature/push")) {
            r = push(q, q.getJSONArray("dids"));
        } else if (path.equals("feature/push/log/page")) {
            List<JSONObject> list = new ArrayList<>();
            for (int i = records.size() - 1; i >= 0; i--) {
                if (records.get(i).getString("business_name").contains(q.optString("keyword"))) {
                    list.add(records.get(i));
                }
            }
            page(r, q, list, false);
        } else if (path.equals("feature/push/log/detail")) {
            r.put("data", results.get(q.getString("task_id")));
        } else if (path.equals("feature/file/upload")) {
            int kind = q.optInt("type");
            if (kind == 6 || kind == 2) {
                uploads.add(q.getString("file") + ":" + q.getInt("size"));
                r.put("business_id", material(kind == 6 ? 14 : 4, q.getString("file"), System.currentTimeMillis()));
            } else {
                r.put("errorCode", 402);
            }
        }
        return r.toString().getBytes("UTF-8");
    }

    // Online robots receive the material (200), the others are offline (302); the record is done (7), or
    // failed (6) when no robot got it.
    private static JSONObject push(JSONObject q, JSONArray dids) throws JSONException {
        JSONObject m = null;
        for (JSONObject o : materials) {
            m = o.getInt("business_id") == q.getInt("id") ? o : m;
        }
        if (m == null) {
            return new JSONObject().put("errorCode", 402);
        }
        String task = "task" + (records.size() + 1);
        JSONArray out = new JSONArray();
        int received = 0;
        for (int i = 0; i < dids.length(); i++) {
            JSONObject robot = robot(dids.getInt(i));
            int status = robot.getInt("robot_online") == 3 ? 200 : 302;
            received += status == 200 ? 1 : 0;
            out.put(new JSONObject(robot.toString()).put("robot_business_push_status", status));
            if (!pushed.containsKey(dids.getInt(i))) {
                pushed.put(dids.getInt(i), new ArrayList<Integer>());
            }
            pushed.get(dids.getInt(i)).add(m.getInt("business_id"));
        }
        results.put(task, out);
        records.add(new JSONObject().put("business_task_id", task).put("business_id", m.getInt("business_id"))
                .put("business_name", m.getString("business_name")).put("business_type", q.getInt("type"))
                .put("business_dids", dids.join(",")).put("business_push_time", System.currentTimeMillis())
                .put("business_push_status", received == 0 ? 6 : 7).put("business_push_source", 1));
        return new JSONObject().put("task_id", task);
    }

    // total_page: the number of pages for robots, the number of items for materials and records, as the
    // screens read it.
    private static void page(JSONObject r, JSONObject q, List<JSONObject> all, boolean pages) throws JSONException {
        int size = q.getInt("page_size"), index = q.getInt("page_index"), from = Math.min(all.size(), (index - 1) * size);
        r.put("page_index", index).put("page_size", size).put("total_page", pages ? (all.size() + size - 1) / size : all.size())
                .put("data", new JSONArray(all.subList(from, Math.min(all.size(), from + size))));
    }

    private static JSONObject robot(int did) throws JSONException {
        JSONArray robots = data.getJSONArray("robots");
        for (int i = 0; i < robots.length(); i++) {
            if (robots.getJSONObject(i).getInt("robot_did") == did) {
                return robots.getJSONObject(i);
            }
        }
        throw new JSONException("no robot " + did);
    }

    private static int material(int type, String name, long time) throws JSONException {
        materials.add(new JSONObject().put("business_id", materials.size() + 1).put("business_type", type)
                .put("business_name", name).put("business_create_time", time));
        return materials.size();
    }

    // The form fields of a multipart body; the file part gives its name ("file") and size ("size").
    private static JSONObject upload(String body, String boundary) throws JSONException {
        JSONObject q = new JSONObject();
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher m = PART.matcher(part);
            if (head > 0 && m.find()) {
                String value = part.substring(head + 4, part.length() - 2);
                if (m.group(3) == null) {
                    q.put(m.group(1), value);
                } else {
                    q.put(m.group(1), m.group(3)).put("size", value.length());
                }
            }
        }
        return q;
    }

    private static String md5(String s) throws IOException {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
