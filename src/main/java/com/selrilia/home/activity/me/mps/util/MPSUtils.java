package com.selrilia.home.activity.me.mps.util;

import com.selrilia.home.activity.me.mps.bean.MaterialBean;
import com.selrilia.home.activity.me.mps.constant.MPSConstant;
import com.selrilia.home.activity.me.mps.upload.UploadCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Blocking calls to the MPS server. Requests are JSON posts; a reply is a JSON object, either the
 * answer itself ({token} or {errorCode}) or {data: [...]} with, for the paged lists (kinds 10
 * robot page, 12 material page, 14 push log page), page_index, page_size and total_page beside
 * data. Numbers come back as Integer, *_time values as Long.
 */
public class MPSUtils {

    public static List<Map<String, Object>> getJsonData(String url, String json, int kind) throws IOException, JSONException {
        HttpURLConnection c = open(url, "application/json; charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes("UTF-8"));
        }
        JSONObject reply = new JSONObject(read(c));
        List<Map<String, Object>> list = new ArrayList<>();
        JSONArray data = (JSONArray) reply.remove("data");
        if (data == null || kind == MPSConstant.HANDLE_ROBOT_GROUP_LIST || kind == MPSConstant.HANDLE_MPS_BUSINESS_DETAIL || kind == MPSConstant.HANDLE_MSP_BUSINESS_PUSH_RECORD_LIST) {
            list.add(map(reply));
        }
        for (int i = 0; data != null && i < data.length(); i++) {
            list.add(map(data.getJSONObject(i)));
        }
        return list;
    }

    /**
     * Multipart upload of files with params as form fields. Progress and the end go to the
     * callback as (bean, file id, bytes sent, total bytes, result code, uploaded), the order
     * FileUploadPageActivity reads them in. Returns the server's errorCode, or the HTTP status
     * (200 = done).
     */
    public static int post(MaterialBean bean, String url, Map<String, String> params, Map<String, File> files,
                           UploadCallback callback) throws IOException, JSONException {
        String boundary = "mps" + System.currentTimeMillis();
        HttpURLConnection c = open(url, "multipart/form-data; boundary=" + boundary);
        c.setChunkedStreamingMode(65536);
        long total = 0, sent = 0;
        for (File f : files.values()) {
            total += f.length();
        }
        try (OutputStream out = c.getOutputStream()) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
                        + e.getValue() + "\r\n").getBytes("UTF-8"));
            }
            for (Map.Entry<String, File> e : files.entrySet()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
                        + e.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                try (InputStream in = new FileInputStream(e.getValue())) {
                    byte[] b = new byte[65536];
                    for (int n; (n = in.read(b)) > 0; ) {
                        out.write(b, 0, n);
                        sent += n;
                        callback.uploading(bean, bean.getFileId(), sent, total, 0, false);
                    }
                }
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        }
        int status = c.getResponseCode();
        int code = new JSONObject(read(c)).optInt("errorCode", status);
        callback.uploading(bean, bean.getFileId(), sent, total, code, code == HttpURLConnection.HTTP_OK);
        return code;
    }

    private static HttpURLConnection open(String url, String type) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(10000);
        c.setReadTimeout(30000);
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", type);
        return c;
    }

    // The body of the reply, error replies (such as 400 with an errorCode) included.
    private static String read(HttpURLConnection c) throws IOException {
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        if (in == null) {
            throw new IOException("HTTP " + c.getResponseCode());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
            }
        } finally {
            in.close();
            c.disconnect();
        }
        return out.toString("UTF-8");
    }

    private static Map<String, Object> map(JSONObject o) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> k = o.keys(); k.hasNext(); ) {
            String key = k.next();
            Object v = o.get(key);
            map.put(key, v == JSONObject.NULL ? null : key.endsWith("_time") && v instanceof Number ? ((Number) v).longValue() : v);
        }
        return map;
    }
}
