package com.selrilia.home.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.transition.Fade;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.me.mps.bean.MaterialBean;
import com.selrilia.home.common.BrowserActivity;
import com.selrilia.home.database.Statistics;
import com.selrilia.net.Settings;
import com.squareup.picasso.Picasso;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * App-wide helpers. Files live in the qlink folder of external storage; the capture and record
 * folders hold no "_", because the album code splits their file paths on it.
 */
public class AndroidUtil {
    /**
     * The camera writes the photo here; ChatActivity reads it back for request 1.
     */
    public static File tempFile;

    /**
     * Seqs handed out for requests. They start above every fixed seq the code uses (the largest,
     * 0x100505, is a command type reused as seq), so a reply is never taken for one of those.
     */
    private static final AtomicInteger seq = new AtomicInteger(2000000);

    // ---- screens and views

    public static void StartActivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    public static void StartActivity(Activity activity, Class<?> cls, Bundle bundle) {
        activity.startActivity(new Intent(activity, cls).putExtras(bundle));
    }

    public static void StartActivityForResult(Activity activity, Class<?> cls) {
        activity.startActivityForResult(new Intent(activity, cls), 0);
    }

    /**
     * Opens the reminder editor with the text to edit; the request code is also passed as
     * "req_reminder_info".
     */
    public static void StartActivityForResult(Activity activity, Class<?> cls, String content, int requestCode) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra("content_reminder_info", content);
        intent.putExtra("req_reminder_info", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void setWindowTitle(Activity activity, String title) {
        TextView tv = (TextView) activity.findViewById(R.id.actionbar_title);
        if (tv != null) {
            tv.setText(title);
        }
    }

    public static void setImageViewSource(Activity activity, int id, int resId) {
        View v = activity.findViewById(id);
        if (v instanceof ImageView) {
            ((ImageView) v).setImageResource(resId);
            v.setVisibility(View.VISIBLE);
        }
    }

    public static void setTextViewSourece(Activity activity, int id, int resId) {
        setTextViewText(activity, id, activity.getString(resId), true);
    }

    public static void setTextViewText(Activity activity, int id, String text, boolean visible) {
        View v = activity.findViewById(id);
        if (v instanceof TextView) {
            ((TextView) v).setText(text);
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Asks for content transitions; call before setContentView.
     */
    public static void onActivityAnimationSet(Activity activity) {
        Window window = activity.getWindow();
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        window.setEnterTransition(new Fade());
        window.setExitTransition(new Fade());
    }

    public static void onChangeSystemBarColor(Activity activity) {
        ScreenUtil.onChangeSystemBarColor(activity, Color.parseColor("#009bf7"));
    }

    /**
     * Dims the screen behind a popup (alpha below 1) or undoes it (1).
     */
    public static void backgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    public static void hideKeyBoard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * The waiting dialog (layout loading_dialog: text dialogtext, animated image loadingView); the
     * caller shows it.
     */
    public static Dialog createDialog(Activity activity) {
        Dialog dialog = newDialog(activity);
        dialog.setContentView(R.layout.loading_dialog);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Shows view in a dialog without title or frame, and returns the dialog.
     */
    public static Dialog createDialog(Activity activity, View view) {
        Dialog dialog = newDialog(activity);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    private static Dialog newDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    public static void setDialogLocationAtBottom(Dialog dialog) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    public static void showToastFromNoUIThread(String text) {
        T.s(text);
    }

    public static void onShowLoginToast(Context context, String text) {
        ToastUtils.show(text, Toast.LENGTH_SHORT, Gravity.CENTER, 0);
    }

    public static void showNetErrAndToast() {
        if (!checkNet()) {
            showToastFromNoUIThread(QLinkApp.getApplication().getString(R.string.network_error));
        }
    }

    public static String getNetTypeName(Activity activity) {
        NetworkInfo info = activeNetwork(activity);
        return info == null ? "" : info.getTypeName();
    }

    /**
     * When show is set, tells the user that video runs over a network other than Wi-Fi.
     */
    public static void showNetType(boolean show, String typeName, Activity activity) {
        if (show && !"WIFI".equalsIgnoreCase(typeName)) {
            T.s(activity.getString(R.string.net_type_tip, typeName));
        }
    }

    /**
     * Opens a pushed article in the in-app browser.
     */
    public static void openDumiMsg(Activity activity, String title, String url) {
        activity.startActivity(new Intent(activity, BrowserActivity.class).putExtra("url", url).putExtra("title", title));
    }

    public static void openSystemGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 2);
    }

    /**
     * Starts the camera for request 1, writing to tempFile. False without camera permission or
     * camera app.
     */
    public static boolean openCamera(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        tempFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        try {
            activity.startActivityForResult(intent, 1);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static void needRequestPermission(Activity activity, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, 1);
        }
    }

    public static boolean isPermissionGranted(int requestCode, String[] permissions, int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return grantResults.length > 0;
    }

    public static int getResCol(int resId) {
        return ContextCompat.getColor(QLinkApp.getApplication(), resId);
    }

    public static Drawable getResDraw(int resId) {
        return ContextCompat.getDrawable(QLinkApp.getApplication(), resId);
    }

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    // ---- network and robot

    public static boolean checkNet() {
        return isNetworkAvailable(QLinkApp.getApplication());
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean getNetworkStatus(Context context) {
        return isNetworkAvailable(context);
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static int getSEQ() {
        return seq.getAndIncrement();
    }

    /**
     * Sends a robot command: type task.getCmd(), the params as a JSON object. Returns the send
     * result (0 = sent); the reply arrives as cmd 26 with this seq.
     */
    public static int sendCmd(TaskParams task, int robotUid, long seq, Map<String, Object> params) {
        Settings settings = new Settings();
        settings.setUid(robotUid);
        settings.setType(task.getCmd());
        settings.setParams(new JSONObject(params).toString());
        return QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings, seq);
    }

    /**
     * PUTs the file to url; true on a 2xx reply.
     */
    public static boolean uploadFileByHttpPut(String url, String path) throws IOException {
        File file = new File(path);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(file.length());
            try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
                copy(in, out);
            }
            return conn.getResponseCode() / 100 == 2;
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Downloads url into the file path; true when a 200 reply was saved whole.
     */
    public static boolean getNetWorkBitmap(String url, String path) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            File file = new File(path);
            file.getParentFile().mkdirs();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                copy(in, out);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }

    /**
     * Sets up the audio catalogue with the app secret and the default page size.
     */
    public static void getCommonRequest(Activity activity, int pageSize) {
        CommonRequest request = CommonRequest.getInstanse();
        request.init(activity.getApplicationContext(), activity.getString(R.string.ximalaya_app_secret));
        request.setDefaultPagesize(pageSize);
    }

    // ---- time

    /**
     * Unix time in seconds.
     */
    public static int getTimeStamp() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * Unix time in seconds, as recorded with app events.
     */
    public static long getCurrTime() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Unix seconds as "yyyy-MM-dd HH:mm".
     */
    public static String getNormalTime(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(seconds * 1000));
    }

    /**
     * Milliseconds as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getNormalTime2(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    /**
     * A duration in ms as "mm:ss", or "HH:mm:ss" from one hour on.
     */
    public static String formatSecond(long millis) {
        long s = millis / 1000;
        return s >= 3600 ? String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    public static String getFormatTime(int hour, int minute) {
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }

    // ---- files

    static File getAppPath() {
        return new File(Environment.getExternalStorageDirectory(), "qlink");
    }

    private static String dir(String path) {
        File dir = new File(getAppPath(), path);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getLogoPath() {
        return dir("logo");
    }

    public static String getGroupLogoPath() {
        return dir("grouplogo");
    }

    /**
     * The folder for one peer's chat files of a kind ("audio", "picture").
     */
    public static String getPath(String uid, String kind) {
        return dir(uid + "/" + kind);
    }

    public static String getCapturePath() {
        return dir("capture");
    }

    public static String getRecordPath() {
        return dir("record");
    }

    public static boolean fileIsExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean copyUseChannel(File src, File dst) throws IOException {
        dst.getParentFile().mkdirs();
        try (FileChannel in = new FileInputStream(src).getChannel(); FileChannel out = new FileOutputStream(dst).getChannel()) {
            return in.transferTo(0, in.size(), out) == in.size();
        }
    }

    public static String getMIMEType(File file) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString()).toLowerCase(Locale.US);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return type == null ? "*/*" : type;
    }

    /**
     * The icon for a file name by its extension.
     */
    public static int getFileTypeIcon(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        switch (ext) {
            case "mp3":
            case "wav":
            case "amr":
            case "aac":
                return R.drawable.chat_file_type_music;
            case "mp4":
            case "3gp":
            case "avi":
            case "mkv":
                return R.drawable.mps_push_type_video;
            case "ppt":
            case "pptx":
                return R.drawable.horn_task_ppt_icon;
            case "txt":
                return R.drawable.horn_task_txt_icon;
            default:
                return R.drawable.chat_file_type_unknow;
        }
    }

    public static String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / 1048576.0) + "MB";
        }
        return df.format(size / 1073741824.0) + "GB";
    }

    public static long getAvailableInternalMemorySize() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }

    /**
     * The path of a file: Uri; null for other schemes.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        return uri.getScheme() == null || "file".equals(uri.getScheme()) ? uri.getPath() : null;
    }

    /**
     * The file path the media store keeps for a content: Uri, or null.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        String path = null;
        Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                path = c.getString(0);
            }
            c.close();
        }
        return path;
    }

    /**
     * The phone's photos (file type 6), newest first.
     */
    public static List<MaterialBean> getAllLocalPhotos() {
        return getLocalMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 6);
    }

    /**
     * The phone's videos (file type 2), newest first.
     */
    public static List<MaterialBean> getAllLocalVideos() {
        return getLocalMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 2);
    }

    private static List<MaterialBean> getLocalMedia(Uri uri, int fileType) {
        List<MaterialBean> list = new ArrayList<>();
        Cursor c = QLinkApp.getApplication().getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns._ID}, null, null, MediaStore.MediaColumns.DATE_ADDED + " desc");
        if (c != null) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            while (c.moveToNext()) {
                MaterialBean bean = new MaterialBean();
                bean.setFilePath(c.getString(0));
                bean.setTitle(c.getString(1));
                bean.setTime(format.format(new Date(c.getLong(2) * 1000)));
                bean.setFileType(fileType);
                bean.setFileId(c.getInt(3));
                list.add(bean);
            }
            c.close();
        }
        return list;
    }

    public static Bitmap getVideoThumbnail(String path, int width, int height, int kind) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, kind);
        return bitmap == null ? null : ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    public static Bitmap getBitmapFromPath(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * The image scaled down by a power of two until it fits width x height.
     */
    public static Bitmap getBitmapFromPath(String path, int width, int height) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        while (opts.outWidth / (sample * 2) >= width || opts.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }

    public static boolean saveMyBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    // ---- logos: <logo path>/.<uid>.jpg and <group logo path>/.<groupId>.jpg

    private static File logoFile(String dir, int id) {
        return new File(dir, "." + id + ".jpg");
    }

    /**
     * A new bitmap of the user's saved logo, or null.
     */
    public static Bitmap getLogo(int uid) {
        return BitmapFactory.decodeFile(logoFile(getLogoPath(), uid).getAbsolutePath());
    }

    public static boolean checkLogoExits(int uid) {
        return logoFile(getLogoPath(), uid).exists();
    }

    public static boolean checkGroupLogo(int groupId) {
        return logoFile(getGroupLogoPath(), groupId).exists();
    }

    /**
     * Drops Picasso's cached copy, so the next load reads the new file.
     */
    public static void onClearLogoCache(Context context, int uid) {
        Picasso.with(context).invalidate("file://" + logoFile(getLogoPath(), uid).getAbsolutePath());
    }

    public static void onClearGroupLogoCache(Context context, int groupId) {
        Picasso.with(context).invalidate("file://" + logoFile(getGroupLogoPath(), groupId).getAbsolutePath());
    }

    // ---- misc

    /**
     * The file's MD5 as 32 lower-case hex digits.
     */
    public static String getByteMD5(String path) throws IOException, NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(path)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
        }
        return hex(md.digest());
    }

    public static String getByteMD5_32(byte[] data) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format(Locale.US, "%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * Length with each non-ASCII character counted twice; 0 for null.
     */
    public static int getStringLength(String text) {
        int length = 0;
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                length += text.charAt(i) < 128 ? 1 : 2;
            }
        }
        return length;
    }

    /**
     * True when the text holds a punctuation mark, ASCII or Chinese.
     */
    public static boolean containsPunctuation(String text) {
        for (char c : text.toCharArray()) {
            if (PinyinUtil.isChinesePunctuation(c) || (c < 128 && String.valueOf(c).matches("\\p{Punct}"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drops the LIKE wildcards % and _ from a search word.
     */
    public static String filtRiskChar(String text) {
        return text.replaceAll("[%_]", "");
    }

    /**
     * False for null, empty text and JSON null.
     */
    public static boolean isNotNull(Object obj) {
        return obj != null && obj != JSONObject.NULL && !TextUtils.isEmpty(obj.toString());
    }

    public static boolean isChinese(Context context) {
        return "zh".equals(context.getResources().getConfiguration().locale.getLanguage());
    }

    public static String getEnvironmentAbbr() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * "mail" for an e-mail address, "tel" for a phone number (digits, optionally after "+"),
     * otherwise "qlink_id".
     */
    public static String getAccountType(String account) {
        if (account != null && account.contains("@")) {
            return "mail";
        }
        return account != null && account.matches("\\+?\\d+") ? "tel" : "qlink_id";
    }

    /**
     * A dial code in the form sent before phone numbers: "+44" gives "+0044"; null when empty.
     */
    public static String getConntryCount(String code) {
        return TextUtils.isEmpty(code) ? null : "+00" + code.replace("+", "");
    }

    /**
     * Whether a friend's system version takes the newer send interface (2.22.39 and later).
     */
    public static boolean checkUserSysVersion(String version) {
        return version != null && compareVersion(version, "2.22.39") >= 0;
    }

    /**
     * True when the server version is newer than the local one.
     */
    public static boolean shouldUpdate(String server, String local) {
        return server != null && local != null && compareVersion(server, local) > 0;
    }

    /**
     * Compares dotted versions number by number; parts that are not numbers count as 0.
     */
    private static int compareVersion(String a, String b) {
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int getSDKVersionNumber() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isVersionAbove(int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }

    @SuppressWarnings("deprecation")
    public static boolean isCameraCanUse() {
        try {
            Camera camera = Camera.open();
            if (camera == null) {
                return false;
            }
            camera.release();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    @SuppressWarnings("deprecation")
    public static String getSerialNumber() {
        return Build.SERIAL;
    }

    public static int getDefaultRobotUid() {
        return QLinkApp.getApplication().getDbManager().getFriendUserManager().getCurrentRobot();
    }

    /**
     * The objects of the array under key, each as a map of its values as text; empty when the
     * json cannot be read.
     */
    public static List<Map<String, String>> getJSONObject(String json, String key, String tag) {
        List<Map<String, String>> list = new ArrayList<>();
        try {
            JSONArray array = new JSONObject(json).getJSONArray(key);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                Map<String, String> map = new HashMap<>();
                for (Iterator<String> it = item.keys(); it.hasNext(); ) {
                    String k = it.next();
                    map.put(k, item.optString(k));
                }
                list.add(map);
            }
        } catch (Exception e) {
            L.e(tag, "getJSONObject: " + e.getMessage());
        }
        return list;
    }

    /**
     * The list the screen was started with under key.
     */
    @SuppressWarnings("unchecked")
    public static List<Map<String, String>> getListInfo(Activity activity, String key) {
        return (List<Map<String, String>>) activity.getIntent().getSerializableExtra(key);
    }

    /**
     * A deep copy, made through JSON.
     */
    @SuppressWarnings("unchecked")
    public static <T> T clone(T obj) {
        Gson gson = new Gson();
        return (T) gson.fromJson(gson.toJson(obj), obj.getClass());
    }

    /**
     * Stores an app event (page, button, time in seconds) for the statistics upload.
     */
    public static void recordAppEvent(int page, int code, long time) {
        Statistics event = new Statistics();
        event.setFromPage(page);
        event.setEventCode(code);
        event.setTime(time);
        QLinkApp.getApplication().getAppEventDB().insertAppEvent(event);
    }
}
