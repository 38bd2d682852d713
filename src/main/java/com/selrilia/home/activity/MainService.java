/*
 * Runs a sticky background service. Once the user is logged in, it moves messages from the upgrade
 * database into the current message store, then uploads stored click statistics in batches.
 * onCreate registers MyReceiver and starts a worker thread. That thread polls login status every
 * 10 s, waits 5 s more, then runs onRecoveryData and uploadAppStatistics. onUploadEventBack is
 * reached in two ways: directly when onUploadActions returns non-zero, or by an uploadList_status
 * broadcast carrying a message id. It deletes the acknowledged batch on success and keeps
 * uploading while rows remain. onDestroy starts the service again.
 */
package com.selrilia.home.activity;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.Log;

import com.selrilia.home.database.NoticeMessage;
import com.selrilia.home.database.Statistics;
import com.selrilia.home.database.upgrade.DBManager;
import com.selrilia.home.database.upgrade.DBMessage;
import com.selrilia.home.utils.DateUtil;
import com.selrilia.home.utils.L;
import com.selrilia.net.EventClickInfo;

import java.util.List;
import java.util.Locale;

public class MainService extends Service {

    /**
     * Largest number of statistics rows read and sent in one batch.
     */
    private int UPLOAD_SIZE = 100;

    /**
     * Read by uploadAppStatistics to skip starting a new upload. onUploadData sets it on entry and
     * clears it when its batch call returns.
     */
    private boolean isUploading = false;

    /**
     * Filled by uploadAppStatistics from the package manager and sent with every batch. It keeps
     * its previous value, 0 at first, if the package lookup fails.
     */
    private int VERSION_CODE=0;

    private MyReceiver receiver;

    public MainService() {
        // Created once in the constructor so onCreate registers, and onDestroy unregisters, the
        // same instance.
        receiver = new MyReceiver();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        IntentFilter filter = new IntentFilter();
        // Both actions are registered, but MyReceiver acts only on uploadList_status.
        filter.addAction("com.selrilia.home.MYSERVICE_DESTORY");
        filter.addAction("com.selrilia.uploadList_status");
        registerReceiver(receiver, filter);

        onUploadEvent();
    }

    @Override
    public void onDestroy() {
        // Announced before the receiver is unregistered and before the service asks to be started
        // again.
        Intent intent = new Intent("com.selrilia.home.MAINSERVICE_DESTORY");
        sendBroadcast(intent);
        unregisterReceiver(receiver);

        Intent localIntent = new Intent();
        localIntent.setClass(this, MainService.class); //销毁时重新启动Service
        this.startService(localIntent);
        super.onDestroy();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed. The intent
        // itself is ignored.
        return START_STICKY;
    }

    /**
     * Copies notice messages first, then chat messages. A source row is removed only after the
     * target store accepts it with a positive id, so rows that fail stay behind for the next run.
     */
    public void onRecoveryData() {
        try {
            DBManager dbManager = new DBManager(this);
            if (dbManager != null) {
                List<NoticeMessage> noticeMessages = dbManager.getNoticeMessages();
                if (noticeMessages != null) {
                    for (NoticeMessage noticeMessage : noticeMessages) {
                        int msgId = QLinkApp.getApplication().getDbManager().getMessageManager().addNoticeMessage(noticeMessage);
                        if (msgId > 0) {
                            dbManager.removeNoticeMessage(noticeMessage.getNoticeId());
                        }
                    }
                    QLinkApp.getApplication().onSendBroadcast("com.selrilia.msg.update");
                }

                int uid = QLinkApp.getApplication().getLocalStorage().getAccountUid();
                int total = dbManager.getTotalCount(uid + "");
                int pageSize = 50;
                // For example, 120 rows gives ceil(120 / 50.0) = ceil(2.4) = 3 passes of up to 50
                // rows each.
                int pages = (int) Math.ceil(total * 1.0 / pageSize);
                for (int page = 0; page < pages; page++) {
                    String conditions = "";
                    conditions += " LIMIT " + pageSize;
                    // The offset stays 0. Each pass reads the first rows still left, because rows
                    // handled in earlier passes have been removed from the source.
                    conditions += " offset " + 0;
                    List<DBMessage> dbMessages = dbManager.getDBMessages(uid + "", conditions, true);
                    if (dbMessages != null) {
                        Log.d("MyService","dbMessages......................");
                        for (DBMessage dbMessage : dbMessages) {
                            com.selrilia.home.database.DBMessage message = new com.selrilia.home.database.DBMessage();
                            message.setGroup(0);
                            message.setStatus(dbMessage.getStatus());
                            message.setFrom(dbMessage.getFromId());
                            message.setTo(dbMessage.getToId());
                            message.setMessage(dbMessage.getMessage());
                            message.setType(dbMessage.getMessageType());
                            message.setSec(dbMessage.getSec());
                            message.setSeq(dbMessage.getSeq());
                            message.setReadstatus(dbMessage.getReadStatus());
                            // map the old status codes onto the new ones
                            if (message.getStatus() != 0 && message.getStatus() != 1) {
                                // For example, old 3 becomes 4, 5 becomes 2 and 4 becomes 3. Codes
                                // 0 and 1, and any other value, pass through unchanged.
                                if (message.getStatus() == 3) {
                                    message.setStatus(4);
                                } else if (message.getStatus() == 5) {
                                    message.setStatus(2);
                                } else if (message.getStatus() == 4) {
                                    message.setStatus(3);
                                }
                            }
                            // A row with a zero sender or receiver is deleted without being
                            // copied.
                            if (dbMessage.getFromId() == 0 || dbMessage.getToId() == 0) {
                                dbManager.removeDBMessage((int) dbMessage.getId());
                            } else if (dbMessage.getType() == 2) {
                                // 无效的会话消息
                                message.setStatus(1);
                                message.setType(dbMessage.getMessageType());
                                // The session is keyed by the other party. If the row was sent
                                // from 7 to the current account 3, toId 3 equals the account uid,
                                // so fromId 7 is used.
                                int dbMessageFromId = dbMessage.getToId();
                                if (dbMessageFromId == QLinkApp.getApplication().getLocalStorage().getAccountUid()) {
                                    dbMessageFromId = dbMessage.getFromId();
                                }
                                message.setFrom(dbMessageFromId);
                                onUpdateSession(message);
                                dbManager.removeDBMessage((int) dbMessage.getId());
                            } else {
                                // Ordinary messages are removed from the source only when
                                // addMessage returns a positive id.
                                int msgId = QLinkApp.getApplication().getDbManager().getMessageManager().addMessage(message);
                                if (msgId > 0) {
                                    dbManager.removeDBMessage((int) dbMessage.getId());
                                }
                            }
                        }
                        QLinkApp.getApplication().onSendBroadcast("com.selrilia.msg.update");
                    }
                }
            }
        }catch (Exception e){
            // Any exception ends the whole migration. Rows not yet removed stay in the source for
            // the next service start.
            e.printStackTrace();

        }
    }

    /**
     * Upserts the session row for this sender and group. If one exists, the incoming message takes
     * its id, is forced into group 0, and overwrites it; otherwise it is added as a new session.
     */
    public void onUpdateSession(com.selrilia.home.database.DBMessage dbMessage) {
        if (dbMessage != null) {
            com.selrilia.home.database.DBMessage sessionMessage = QLinkApp.getApplication().getDbManager().getMessageManager().getSessionMessage(dbMessage.getFrom(), dbMessage.getGroup());
            if (sessionMessage != null) {
                dbMessage.setId(sessionMessage.getId());
                dbMessage.setGroup(0);
                QLinkApp.getApplication().getDbManager().getMessageManager().updateSessionMessage(dbMessage);
            } else {
                QLinkApp.getApplication().getDbManager().getMessageManager().addSessionMessage(dbMessage);
            }
        }
    }


    private void onUploadEvent() {
        // Runs on its own thread because it sleeps and does database and network work.
        Thread workThread = new Thread(null, new Runnable() {
            @Override
            public void run() {
                do {
                    // Always sleeps at least once, even if already logged in, and loops while the
                    // login status reads 0.
                    SystemClock.sleep(10 * 1000);
                }while(QLinkApp.getApplication().getNetAPI().getLoginStatus() == 0);//获取登入状态
                SystemClock.sleep(5*1000);
                onRecoveryData();
                uploadAppStatistics();
            }
        }, "BaseActivityThread");
        workThread.start();
    }

    //上传程序时间
    private synchronized int uploadAppStatistics() {
        // Synchronized, so two calls cannot run the checks at the same time. Any one condition
        // triggers an upload: 1000 or more stored rows, a day or more since the last recorded
        // upload, or an hour value of 3 or 4. The return value is -1 on every path.
        int ret = -1;
        boolean shouldUpload = false;
        int totalCount = QLinkApp.getApplication().getAppEventDB().getAllStatisticsInfoCount();
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo("com.selrilia.home", PackageManager.GET_CONFIGURATIONS);
            int version = packageInfo.versionCode;
            VERSION_CODE=version;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (totalCount >= 1000) {
            shouldUpload = true;
        }

        // 1000 * 60 * 60 * 24 = 86,400,000 ms, one day.
        if (System.currentTimeMillis() - QLinkApp.getApplication().getLocalStorage().getLastUploadTime() >= 1000 * 60 * 60 * 24)
            shouldUpload = true;
        if (DateUtil.getCurrHourTime() >= 3 && DateUtil.getCurrHourTime() <= 4)
            shouldUpload = true;

        L.d("MyService", "shouldUpload:" + shouldUpload + " isUploading:" + isUploading);
        // The isUploading check stops a second batch from starting while onUploadData is running.
        if (shouldUpload && !isUploading) {
            //上传统计数据
            this.onUploadData();
        } else
            ret = -1;
        return ret;

    }

    /**
     * Runs on a new thread. A result of 0 deletes statistics by messageid, which is the id sent
     * with the batch. If any rows remain, it uploads again; once the table is empty, it records
     * now as the last upload time.
     */
    private void onUploadEventBack(final int result, final long messageid) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (result == 0) {
                    QLinkApp.getApplication().getAppEventDB().deleteAllStatisticsById(messageid);
                }
                int totalCount = QLinkApp.getApplication().getAppEventDB().getAllStatisticsInfoCount();
                if (totalCount > 0)
                    onUploadData();
                else
                    QLinkApp.getApplication().getLocalStorage().setLastUploadTime(System.currentTimeMillis());
            }
        });
        thread.start();
    }

    // 上传统计数据
    public void onUploadData() {
        isUploading = true;
        // Reads at most UPLOAD_SIZE (100) rows. If none are returned, isUploading stays true.
        List<Statistics> statistics = QLinkApp.getApplication().getAppEventDB().getAllStatisticsInfo(UPLOAD_SIZE);
        int size = statistics.size();
        L.d("MyService", "onUploadData  size:" + size);
        if (size > 0) {
            int hashcode = 0;
            SystemClock.sleep(5 * 1000);
            EventClickInfo[] eventClickInfos = new EventClickInfo[size];
            for (int i = 0; i < size; i++) {
                Statistics stat = statistics.get(i);
                EventClickInfo eventClickInfo = new EventClickInfo();
                eventClickInfo.setPage(stat.getFromPage());
                eventClickInfo.setButton(stat.getEventCode());
                // The stored time is narrowed to int before sending.
                eventClickInfo.setTimestamp((int) (stat.getTime()));
                eventClickInfos[i] = eventClickInfo;
                // After the loop, hashcode holds the id of the last row in the batch. It is sent
                // with the upload and is later the id used to delete.
                hashcode = stat.getId();
            }
            // 调用API函数，上传统计信息到服务器
            int result = QLinkApp.getApplication().getNetAPI().onUploadActions(eventClickInfos, VERSION_CODE, String.format(Locale.CHINA, "Android%s", Build.VERSION.RELEASE), hashcode);
            // A non-zero result waits 5 s and goes to onUploadEventBack, which deletes nothing
            // because result is not 0 but checks the count and uploads again if rows remain. A
            // zero return does nothing more here.
            if (result != 0){
                SystemClock.sleep(5 * 1000);
                isUploading = false;
                onUploadEventBack(result, hashcode);//续传
            }
           isUploading = false;
        }
    }



    //广播接收器
    public class MyReceiver extends BroadcastReceiver {
        /**
         * Missing extras default to result 0 and messageId 0. A messageId of 0 is ignored, so only
         * a broadcast naming a batch reaches onUploadEventBack.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if ("com.selrilia.uploadList_status".equalsIgnoreCase(action)) {
                    int result = intent.getIntExtra("result", 0);
                    long messageid = intent.getLongExtra("messageId", 0);
                    if (messageid != 0)
                        onUploadEventBack(result, messageid);
                }
            }
        }
    }


}
