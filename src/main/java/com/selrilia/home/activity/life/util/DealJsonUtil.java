package com.selrilia.home.activity.life.util;

import com.selrilia.home.activity.QLinkApp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Blocking reads of the app store: the index page (topList, bannerList, typeList) and the paged
 * category lists (list). Each entry comes back with every value as a string.
 */
public class DealJsonUtil {

    public static List<Map<String, String>> getTopAppList(String url) throws IOException, JSONException {
        return read(url, "topList");
    }

    public static List<Map<String, String>> getBannerList(String url) throws IOException, JSONException {
        return read(url, "bannerList");
    }

    /** The app categories of the index page: appTypeName and appTypeLink. */
    public static List<Map<String, String>> getJSONObject(String url) throws IOException, JSONException {
        return read(url, "typeList");
    }

    public static List<Map<String, String>> getAppList(String url) throws IOException, JSONException {
        return read(url, "list");
    }

    private static List<Map<String, String>> read(String url, String key) throws IOException, JSONException {
        // The store URLs name the device that the robot's init parameters (cmd 1050699) gave.
        url = url.replace("YOUR_DEVICE_ID", QLinkApp.getApplication().getLocalStorage().getString("app_init_param_did", ""));
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(10000);
        c.setReadTimeout(10000);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
            }
        } finally {
            c.disconnect();
        }
        List<Map<String, String>> list = new ArrayList<>();
        JSONArray a = new JSONObject(out.toString("UTF-8")).optJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Map<String, String> map = new HashMap<>();
            for (Iterator<String> k = o.keys(); k.hasNext(); ) {
                String name = k.next();
                map.put(name, o.optString(name));
            }
            list.add(map);
        }
        return list;
    }
}
