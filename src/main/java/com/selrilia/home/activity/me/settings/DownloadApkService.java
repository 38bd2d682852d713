/*
 * Downloads an app update APK through an IntentService queue, checks it against an expected MD5
 * and, unless started in silent mode, shows a progress notification and opens the system
 * installer. The static starters pack the link, MD5, version and optional silent flag into an
 * intent, and onHandleIntent unpacks them for handleActionDownloadApk. That method either reuses a
 * cached file or clears the download directory and starts an HttpUtils download. The download
 * callbacks share the notification fields, which only initNotificationView fills, so the
 * non-silent progress and success updates rely on onStart having run first. The start and end of
 * each download are announced by a DOWNLOAD_ACTION broadcast.
 */
package com.selrilia.home.activity.me.settings;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.selrilia.home.R;
import com.selrilia.home.common.CommonConstant;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.T;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;

/**
 * 下载新版本App
 */
public class DownloadApkService extends IntentService {

    /**
     * Intent action and extra keys shared by the starters and onHandleIntent; an intent carrying
     * any other action is ignored.
     */
    private static final String DOWNLOAD_APK_ACTION = "DownloadApkService_action";
    private static final String EXTRA_PARAM_LINK = "DownloadApkService_download_link";
    private static final String EXTRA_PARAM_MD5 = "DownloadApkService_apk_md5";
    private static final String EXTRA_PARAM_VERSION = "DownloadApkService_apk_version";

    /**
     * Optional flag; when absent it reads as false, so the four-argument starter always leads to
     * the installing path.
     */
    private static final String EXTRA_PARAM_SILENCE = "DownloadApkService_install_silence";

    static final String TAG = "DownloadApkService";

    /**
     * Fixed id, so each notify call replaces the same notification and cancel removes it.
     */
    public static final int NOTIFICATION_DOWNLOAD_ID = 0x400;

    /**
     * 使用通知图标
     */
    NotificationManager mNotificationManager;
    /**
     * Set only by initNotificationView, which runs only in non-silent mode; silent downloads never
     * read or write these fields.
     */
    Notification mNotification;
    //远程view
    RemoteViews remoteViews;


    public DownloadApkService() {
        super("DownloadApkService");
    }

    /**
     * Starts this service to perform action DownloadApk with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionDownloadApk(Context context,
                                              String downLoadLink,
                                              String appMd5,
                                              String version) {
        Intent intent = new Intent(context, DownloadApkService.class);
        intent.setAction(DOWNLOAD_APK_ACTION);
        intent.putExtra(EXTRA_PARAM_LINK, downLoadLink);
        intent.putExtra(EXTRA_PARAM_MD5, appMd5);
        intent.putExtra(EXTRA_PARAM_VERSION, version);
        context.startService(intent);
    }


    /**
     * Same as the four-argument starter but also stores justDownload. True downloads and verifies
     * the file with no notification or install, leaving a verified APK that a later non-silent
     * start with the same version and MD5 can install from cache if it exceeds 8 MiB.
     */
    public static void startActionDownloadApk(Context context,
                                              String downLoadLink,
                                              String appMd5,
                                              String version,
                                              boolean justDownload) {
        Intent intent = new Intent(context, DownloadApkService.class);
        intent.setAction(DOWNLOAD_APK_ACTION);
        intent.putExtra(EXTRA_PARAM_LINK, downLoadLink);
        intent.putExtra(EXTRA_PARAM_MD5, appMd5);
        intent.putExtra(EXTRA_PARAM_VERSION, version);
        intent.putExtra(EXTRA_PARAM_SILENCE, justDownload);
        context.startService(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or an unknown action is dropped without any message.
        if (intent != null) {
            final String action = intent.getAction();
            if (DOWNLOAD_APK_ACTION.equals(action)) {
                final String downLoadLink = intent.getStringExtra(EXTRA_PARAM_LINK);
                final String appMd5 = intent.getStringExtra(EXTRA_PARAM_MD5);
                final String version = intent.getStringExtra(EXTRA_PARAM_VERSION);
                final boolean silence = intent.getBooleanExtra(EXTRA_PARAM_SILENCE, false);
                handleActionDownloadApk(downLoadLink, appMd5, version, silence);
            }
        }
    }

    private void handleActionDownloadApk(final String downLoadLink,
                                         final String appMd5,
                                         String version,
                                         final boolean silence) {
        // Creates the download directory on first use; the result of mkdirs is ignored.
        String path = CommonConstant.Update.APK_DOWNLOAD_PATH;
        File storage = new File(path);
        if (!storage.exists()) {
            storage.mkdirs();
        }
        // The constant is joined directly to the file name, so it must end with a path separator.
        // Version "2.1.0" gives qlink2.1.0.apk, and a null version gives qlinknull.apk.
        final String localPath = CommonConstant.Update.APK_DOWNLOAD_PATH + "qlink" + version + ".apk";
        Log.i(TAG, "local path: " + localPath);
        File file = new File(localPath);
        // An earlier download is reused only when all three hold: the file exists, it is larger
        // than 8 x 1024 x 1024 = 8,388,608 bytes, and its digest equals appMd5. An empty or null
        // appMd5 therefore always forces a fresh download, and in silent mode a cache hit does
        // nothing at all.
        if (file.getAbsoluteFile().exists() && file.length() > (1024 * 1024 * 8)
                && matchesMd5(localPath, appMd5)) {
            if (!silence) {
                installApk(localPath);
            }
        } else {
            // Deletes every entry in the download directory, including older versions and any
            // leftover file at localPath, before downloading. listFiles returns null when the
            // directory cannot be listed, and that skips the cleanup.
            File[] old_files = storage.listFiles();
            if (old_files != null) {
                for (File f_item : old_files) {
                    f_item.delete();
                }
            }
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.download(downLoadLink, localPath, true, false, new RequestCallBack<File>() {

                @Override
                public void onStart() {
                    // The start broadcast goes out in both modes; only the message and the
                    // notification are limited to non-silent mode, and this is where the
                    // notification fields get set before onLoading uses them.
                    sendDownLoadStartBroadcast();
                    if (!silence) {
                        Log.i(TAG, "start");
                        T.s(getString(R.string.downloading2));
                        initNotificationView();
                    }
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    if (!silence) {
                        Log.i(TAG, total + "  " + current + "  ");
                        // Percentage of bytes received, truncated to an int: 3,145,728 of
                        // 12,582,912 bytes gives 0.25 x 100 = 25, shown as 25%.
                        int progress = (int) (((float) current / total) * 100);
                        Log.i(TAG, progress + "");
                        mNotification.contentView.setProgressBar(R.id.pb_download, 100, progress, false);
                        mNotification.contentView.setTextViewText(R.id.tv_progress, progress + "%");
                        mNotificationManager.notify(NOTIFICATION_DOWNLOAD_ID, mNotification); // 告诉通知管理器，要开始展示通知了
                    }

                }

                @Override
                public void onSuccess(ResponseInfo<File> arg0) {
                    if (!silence) {
                        Log.i(TAG, "download ok");
                        T.s(getString(R.string.download_over));
                    }
                    // The end broadcast is sent before the MD5 check, so listeners learn of
                    // completion even when the file is then rejected.
                    sendDownLoadEndBroadcast();
                    File newApk = new File(localPath);
                    if (!silence) {
                        // Shows 100% and the finished status; in non-silent mode both MD5 branches
                        // below cancel this notification again.
                        mNotification.contentView.setTextViewText(R.id.tv_progress, 100 + "%");
                        mNotification.contentView.setTextViewText(R.id.tv_downloadstatus, getString(R.string.download_over));
                        mNotificationManager.notify(NOTIFICATION_DOWNLOAD_ID, mNotification);
                    }
                    try {
                        // The computed digest must equal appMd5 exactly under String.equals, so
                        // case and format must match what getByteMD5 returns; an empty appMd5
                        // counts as a mismatch.
                        String md5 = AndroidUtil.getByteMD5(localPath);
                        if (!TextUtils.isEmpty(appMd5) && md5 != null && md5.equals(appMd5)) {
                            if (!silence) {
                                T.s(getString(R.string.md5_verify_success));
                                mNotificationManager.cancel(NOTIFICATION_DOWNLOAD_ID);
                                installApk(localPath);
                            }
                        } else {
                            if (!silence) {
                                T.s(getString(R.string.md5_verify_faill_cancel_install));
                                mNotificationManager.cancel(NOTIFICATION_DOWNLOAD_ID);
                            }
                            // A rejected file is deleted in both modes, so the cache check cannot
                            // pick it up later.
                            newApk.delete();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    // On failure the service only logs and sends the end broadcast; the
                    // notification keeps its last progress, and a partial file stays at localPath
                    // until the next download clears the directory.
                    if (!silence) {
                        Log.i(TAG, "failure");
                    }
                    sendDownLoadEndBroadcast();
                }
            });
        }
    }

    /**
     * 初始化状态栏通知
     */
    private void initNotificationView() {
        mNotificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        // Starts the bar at 0 of 100 with the downloading status; onLoading then updates this same
        // content view in place.
        mNotification = new Notification(R.drawable.ic_sanbot_default_icon, getString(R.string.download_new_version),
                System.currentTimeMillis());
        remoteViews = new RemoteViews(this.getPackageName(),
                R.layout.ll_download_notify);
        remoteViews.setProgressBar(R.id.pb_download, 100, 0, false);
        remoteViews.setTextViewText(R.id.tv_downloadstatus, getString(R.string.downloading));
        mNotification.contentView = remoteViews;
        mNotification.flags = Notification.FLAG_INSISTENT | Notification.FLAG_AUTO_CANCEL;// 持续提醒，点击后自动清除
        mNotificationManager.notify(NOTIFICATION_DOWNLOAD_ID, mNotification); // 告诉通知管理器，要开始展示通知了
    }

    /**
     * Returns false for an empty or null expectation, a null digest or any hashing exception, so
     * any doubt leads to a fresh download.
     */
    private static boolean matchesMd5(String path, String expectedMd5) {
        if (TextUtils.isEmpty(expectedMd5)) {
            return false;
        }
        try {
            String md5 = AndroidUtil.getByteMD5(path);
            return md5 != null && md5.equals(expectedMd5);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void installApk(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // A service has no activity task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void sendDownLoadStartBroadcast() {
        sendDownLoadStatusBroadcast(true);
    }

    private void sendDownLoadEndBroadcast() {
        sendDownLoadStatusBroadcast(false);
    }

    /**
     * @param isStart from true to sending download start info ...
     *                false to sending download end info ...
     */
    private void sendDownLoadStatusBroadcast(boolean isStart) {
        // Listeners filter on the DOWNLOAD_ACTION action and read DOWNLOADING: true when a
        // download starts, false when it succeeds or fails.
        Intent apk_download_intent = new Intent("DOWNLOAD_ACTION");
        apk_download_intent.putExtra("DOWNLOADING", isStart);
        sendBroadcast(apk_download_intent);
    }
}
