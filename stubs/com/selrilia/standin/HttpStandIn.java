// Stand-in of the app's HTTP servers (file store, update record, market banner, app store, community page, Dumi
// links, MPS: Mps) on 127.0.0.1; stubs/hosts maps the code's *.example host names here. Data: stubs/http/.
package com.selrilia.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpStandIn {

    private static final File DATA = new File("stubs/http");
    // Fixed ports of the code's URLs (store/market.example:22280, bbs.community.example:83).
    private static final int[] PORTS = {22280, 83};
    private static final String[] APP_KEYS = {"appPackage", "appName", "appType", "appSize", "appVersion", "appBrief",
            "downloadCount", "appAverage"};
    private static final int PAGE = 10;
    private static int port;
    private static File store;

    public static synchronized int port() {
        if (port == 0) {
            try {
                store = Files.createTempDirectory("standin-files").toFile();
                List<HttpServer> servers = new ArrayList<>();
                servers.add(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
                for (int p : PORTS) {
                    try {
                        servers.add(HttpServer.create(new InetSocketAddress("127.0.0.1", p), 0));
                    } catch (IOException e) {
                        System.err.println("HttpStandIn: port " + p + " not available");
                    }
                }
                // Started from a daemon thread, so the server threads are daemons and never keep the VM alive.
                Thread t = new Thread(() -> {
                    for (HttpServer s : servers) {
                        s.createContext("/", HttpStandIn::handle);
                        s.start();
                    }
                });
                t.setDaemon(true);
                t.start();
                t.join();
                port = servers.get(0).getAddress().getPort();
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return port;
    }

    /** Keeps a file that GET /files/<name> then serves (a robot's record picture). */
    public static void keep(String name, byte[] data) {
        port();
        try {
            Files.write(new File(store, name).toPath(), data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath(), name = path.substring(path.lastIndexOf('/') + 1);
        String host = x.getRequestHeaders().getFirst("Host");
        byte[] body = null;
        try {
            if (path.startsWith("/files/") && x.getRequestMethod().equals("PUT")) {
                Files.copy(x.getRequestBody(), new File(store, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
                body = "{\"result\":1}".getBytes("UTF-8");
            } else if (path.startsWith("/files/")) {
                File f = new File(store, name);
                f = f.isFile() ? f : new File(DATA, name);
                body = f.isFile() ? Files.readAllBytes(f.toPath()) : null;
            } else if (name.equals("qlink_update_record.php")) {
                body = text("update.json", host).getBytes("UTF-8");
            } else if (path.endsWith("/user/login")) {
                body = text("community.html", host).replace("{lang}", path.substring(1, 3)).getBytes("UTF-8");
            } else if (name.equals("dumi_msg.php")) {
                // The entry of the link's id, its JSON as a string in "content"; an unknown id is refused.
                JSONObject d = new JSONObject(text("dumi.json", host)).optJSONObject(query(x.getRequestURI().getRawQuery())
                        .getOrDefault("id", ""));
                body = (d == null ? new JSONObject().put("result", 20004)
                        : new JSONObject().put("result", 0).put("content", d.toString())).toString().getBytes("UTF-8");
            } else if (name.equals("sanbo_market_banner1.php")) {
                body = text("banner.json", host).getBytes("UTF-8");
            } else if (path.startsWith("/api/v1/qlink/")) {
                body = Mps.handle(path.substring(14), x.getRequestHeaders().getFirst("Content-Type"), x.getRequestBody());
            } else if (name.endsWith("_app2.php")) {
                body = market(name.substring(0, name.length() - 9), query(x.getRequestURI().getRawQuery()), host)
                        .toString().getBytes("UTF-8");
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        x.getResponseHeaders().set("Content-Type", name.endsWith(".php") ? "application/json; charset=utf-8"
                : name.equals("login") ? "text/html; charset=utf-8" : "application/octet-stream");
        x.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = x.getResponseBody()) {
                out.write(body);
            }
        }
        x.close();
    }

    // The store: "index" gives the most downloaded apps, the banners and the categories (names in
    // lang zh or en); "<category>" gives that category's apps ("new": all, newest first), page by page;
    // only for a device id (devid) given.
    private static JSONObject market(String cat, Map<String, String> q, String host) throws IOException, JSONException {
        if (!q.getOrDefault("devid", "").matches("\\d+")) {
            return new JSONObject().put("result", 0);
        }
        JSONObject m = new JSONObject(text("market.json", host));
        List<JSONObject> apps = new ArrayList<>();
        JSONArray rows = m.getJSONArray("apps");
        for (int i = rows.length() - 1; i >= 0; i--) {
            JSONObject a = new JSONObject().put("appLogoUrl", "http://" + host + "/files/app.png");
            for (int k = 0; k < APP_KEYS.length; k++) {
                a.put(APP_KEYS[k], rows.getJSONArray(i).getString(k));
            }
            if (cat.equals("index") || cat.equals("new") || cat.equals(a.getString("appType"))) {
                apps.add(a);
            }
        }
        if (cat.equals("index")) {
            apps.sort((a, b) -> b.optInt("downloadCount") - a.optInt("downloadCount"));
            JSONArray types = new JSONArray();
            JSONArray t = m.getJSONArray("types");
            for (int i = 0; i < t.length(); i++) {
                types.put(new JSONObject().put("appTypeLink", t.getJSONArray(i).getString(0) + "_app")
                        .put("appTypeName", t.getJSONArray(i).getString("en".equals(q.get("lang")) ? 2 : 1)));
            }
            return new JSONObject().put("result", 1).put("topList", new JSONArray(apps.subList(0, 8)))
                    .put("bannerList", new JSONObject(text("banner.json", host)).getJSONArray("bannerList"))
                    .put("typeList", types);
        }
        int page = q.containsKey("page") ? Integer.parseInt(q.get("page")) : 1;
        int from = Math.min(apps.size(), Math.max(0, (page - 1) * PAGE));
        return new JSONObject().put("result", 1).put("page", page).put("total_count", apps.size())
                .put("list", new JSONArray(apps.subList(from, Math.min(apps.size(), from + PAGE))));
    }

    private static String text(String file, String host) throws IOException {
        return new String(Files.readAllBytes(new File(DATA, file).toPath()), "UTF-8").replace("{host}", host);
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            String[] p = kv.split("=", 2);
            q.put(URLDecoder.decode(p[0], "UTF-8"), p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
        }
        return q;
    }
}
