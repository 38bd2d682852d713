package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stands in for xUtils' HttpUtils: downloads over HttpURLConnection on a background thread, with
 * the callbacks on the main thread. With autoResume a partly downloaded file is continued with a
 * Range request when the server answers 206, and written anew otherwise. autoRename (naming the
 * file after the response) is not supported; the file is always written at the target path.
 */
public class HttpUtils {
    private final Handler main = new Handler(Looper.getMainLooper());

    public void download(final String url, final String target, final boolean autoResume, boolean autoRename,
                         final RequestCallBack<File> callBack) {
        main.post(callBack::onStart);
        new Thread(() -> {
            File file = new File(target);
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                long have = autoResume && file.exists() ? file.length() : 0;
                if (have > 0)
                    c.setRequestProperty("Range", "bytes=" + have + "-");
                int code = c.getResponseCode();
                if (code >= 300)
                    throw new HttpException(code + " " + c.getResponseMessage(), null);
                if (code != 206)
                    have = 0;
                final long total = have + c.getContentLengthLong();
                long done = have, last = 0;
                File parent = file.getParentFile();
                if (parent != null)
                    parent.mkdirs();
                try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file, have > 0)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        done += n;
                        if (System.currentTimeMillis() - last >= 300) {
                            last = System.currentTimeMillis();
                            final long now = done;
                            main.post(() -> callBack.onLoading(total, now, false));
                        }
                    }
                }
                final long size = done;
                main.post(() -> {
                    callBack.onLoading(size, size, false);
                    callBack.onSuccess(new ResponseInfo<>(file));
                });
            } catch (final Exception e) {
                final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e.toString(), e);
                main.post(() -> callBack.onFailure(error, error.getMessage()));
            }
        }).start();
    }
}
