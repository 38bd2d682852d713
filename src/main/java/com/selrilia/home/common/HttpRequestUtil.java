/*
 * Sends a blocking HTTP GET and returns its status code and whole body as an HttpResult. The query
 * is built from params first; the connection then gets timeouts and headers and is sent when the
 * status is asked for. IOExceptions propagate, and the connection is disconnected on every path.
 */
package com.selrilia.home.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpRequestUtil {
    /**
     * Milliseconds, used for both the connect and the read timeout; the read limit applies to each
     * blocking read, not to the whole body.
     */
    private static final int TIMEOUT = 10000;

    /**
     * GETs url with params appended as an encoded query and headers set on the request; either
     * map may be null. The body is read as UTF-8, also for error replies.
     */
    public static HttpResult sendGetHttpRequest(String url, Map<String, String> params, Map<String, String> headers) throws IOException {
        StringBuilder sb = new StringBuilder(url);
        if (params != null && !params.isEmpty()) {
            char sep = url.contains("?") ? '&' : '?';
            for (Map.Entry<String, String> e : params.entrySet()) {
                sb.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
                sep = '&';
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(sb.toString()).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    conn.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            // This sends the request, so every header must already be set.
            int code = conn.getResponseCode();
            // Status 400 and above reads the error stream, which can be null when there is no
            // body; the text is then empty.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                in.close();
            }
            return new HttpResult(code, out.toString("UTF-8"));
        } finally {
            conn.disconnect();
        }
    }
}
