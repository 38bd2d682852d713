/*
 * Keeps the app's process-wide state: databases, local settings, login state, the friend, file and
 * video managers, and the list of registered response listeners, all reached through the static
 * getApplication(). NetApi reports each server reply through showRecv. That method wraps the reply
 * in a NetParam and posts it to mHandler. The handler routes it by command code to the message,
 * friend and group stores, the video and file managers and the task manager, and then passes it to
 * every listener. Some login results start one of the logout flows, which send delayed broadcasts
 * that screens answer with the matching dialog. onCreate must set the static instance before
 * onAppInit, and onAppInit must run before onInitNetLibParams or getAppStore, because both read
 * localStorage.
 */
package com.selrilia.home.activity;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.iflytek.cloud.SpeechUtility;
import com.selrilia.home.R;
import com.selrilia.home.activity.account.LoginByAuthActivity;
import com.selrilia.home.activity.account.LoginNewActivity;
import com.selrilia.home.activity.base.FilePullManager;
import com.selrilia.home.activity.base.LoginInfo;
import com.selrilia.home.activity.base.RequestTaskManager;
import com.selrilia.home.activity.base.ResponseListener;
import com.selrilia.home.activity.friends.FriendManager;
import com.selrilia.home.activity.life.util.LifeFragmentDataManager;
import com.selrilia.home.activity.message.videochat.VideoChatManager;
import com.selrilia.home.activity.message.videochat.VideoTalkStatus;
import com.selrilia.home.database.AppEventDBManager;
import com.selrilia.home.database.DBGroupInfo;
import com.selrilia.home.database.DBManager;
import com.selrilia.home.database.DBMessage;
import com.selrilia.home.database.FriendUser;
import com.selrilia.home.dialog.CustomDialogUtil;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.CrashUtils;
import com.selrilia.home.utils.LocalStorage;
import com.selrilia.home.utils.Utils;
import com.selrilia.net.CMDParam;
import com.selrilia.net.ChatMessage;
import com.selrilia.net.NetApi;
import com.selrilia.net.ServerInfo;
import com.selrilia.net.SystemMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Registered with NetApi as its receive listener in initNetLib, so every server reply comes in
 * through showRecv.
 */
public class QLinkApp extends Application implements NetApi.ShowRecvListener {
    /**
     * Set in onCreate before anything else runs, so code that calls getApplication() during
     * onAppInit already gets this instance.
     */
    public static QLinkApp application = null;
    /**
     * Only one alert is tracked at a time. Each of the three dialog methods dismisses the current
     * one before storing its own.
     */
    private Dialog mDialog;
    private DBManager dbManager;
    private com.selrilia.home.database.upgrade.DBManager upgradeDBManager;
    private AppEventDBManager mAppEventDBManager;
    private LocalStorage localStorage;
    private NetApi NetAPI;
    private RequestTaskManager taskManager = new RequestTaskManager();
    /**
     * Each entry gets every handled reply, with no filtering by command. The loop in mHandler
     * iterates this ArrayList directly, so a listener must not register or unregister from inside
     * its own callback.
     */
    private List<ResponseListener> listeners = new ArrayList<ResponseListener>();
    private LoginInfo loginInfo = new LoginInfo();
    private NotificationManager notifManager = null;
    private FriendManager friendManager = new FriendManager();
    private FilePullManager filePullManager = new FilePullManager();
    private int densityDpi;
	LifeFragmentDataManager lifeFragmentDataManager = new LifeFragmentDataManager();
    // 视频状态管理类
    private VideoTalkStatus videoTalkStatus = new VideoTalkStatus();
    private VideoChatManager videoChatManager;
    /**
     * A copy-on-write list, so entries can be added by setCmdList while removeCmdList is reading
     * it.
     */
    private CopyOnWriteArrayList<CMDParam> cmdList = new CopyOnWriteArrayList<CMDParam>();
    private boolean isEyeOpened = false;// 深眼监控开关
    public boolean isEyeOpened() {
        return isEyeOpened;
    }

    public void setEyeOpened(boolean eyeOpened) {
        isEyeOpened = eyeOpened;
    }

    /**
     * 是否打开调试模式
     */
    private boolean isDebug = false;

    /**
     * Built with no Looper argument while the application is being created, so it is bound to the
     * main thread's looper. All reply handling below therefore runs on the UI thread.
     */
    private final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.obj != null && msg.obj instanceof NetParam) {
                NetParam param = (NetParam) msg.obj;

                // Command 36 skips the switch, the task manager and the listeners. It only becomes
                // a broadcast that carries the result code and the sequence number as "messageId".
                if (param.getCmd() == 36) {
                    Intent intent = new Intent("com.selrilia.uploadList_status");
                    intent.putExtra("result", param.getResult());
                    intent.putExtra("messageId", param.getSeq());
                    sendBroadcast(intent);
                } else {
                    switch (param.getCmd()) {
                        case 6:
                        case 7:
                        case 8:
                        case 11:
                        case 13:
                            // Message-store commands whose returned sequence is ignored, so
                            // listeners still see the network sequence.
                            getDbManager().getMessageManager().onProcessMessage(param.getCmd(),
                                    param.getResult(), param.getObj(), param.getSeq());
                            break;
                        case 78:
                        case 79:
                        case 80:
                        case 81:
                        case 82:
                        case 83:
                        case 84:
                        case 100:
                            // The message store returns the stored row's sequence. That value
                            // replaces the network sequence in param, so the listeners below
                            // receive the local id.
                            long seq = getDbManager().getMessageManager().onProcessMessage(param.getCmd(),
                                    param.getResult(), param.getObj(), param.getSeq());
                            param.setSeq(seq);
                            onSendBroadcast("com.selrilia.message_new");
                            onSendBroadcast("com.selrilia.msg.update");
                            break;
                        // Login reply. Result 0 means success, and the other results handled here
                        // lead to the logout or relogin paths.
                        case 1:
                            if (param.getResult() == 0) {
                                // The push registration id is sent to the server through setAPNS
                                // only when JPush already has one. Otherwise login goes on without
                                // it.
                                String id = JPushInterface.getRegistrationID(QLinkApp.this);
                                if (id != null) {
                                    int ret = getApplication().getNetAPI().setAPNS(id, AndroidUtil.getSEQ());
                                    Log.i("JPUSH", "RegistrationID:" + id + " ret:" + ret);
                                }
                                // Both flags are raised before the self-info and group requests go
                                // out, so the code that handles their replies knows a fresh fetch
                                // is due.
                                getApplication().getLoginInfo().setGetSelfInfoFlag(true);
                                getApplication().getLoginInfo().setGetFriendInfoFlag(true);
                                getApplication().getLoginInfo().setLogined(true);
                                getApplication().getLoginInfo().setLoginUid(getApplication().getNetAPI().onGetUID());

                                getApplication().getFriendManager().onGetSeflInfo();

                                // 自己的分组资料
                                getApplication().getDbManager().getGroupManager().getGroups();
                            } else if (param.getResult() == 4) {
                                // Result 4 on login takes the same path as command 4, a session
                                // taken over elsewhere.
                                forceLogout();
                            } else if (param.getResult() == 201016) {
                                // 需要用鉴权码重新登录
                                getLoginInfo().setNeedLoginAgain(false);
                                // needLoginByIdentify sets the relogin flag back to true, so this
                                // call ends with the flag set.
                                needLoginByIdentify();
                            } else if (param.getResult() == 201006) {
                                // A rejected password is acted on only when auto-login is on
                                // (value 1). A manual login with a wrong password is left to the
                                // listeners.
                                if (getLocalStorage().getAutoLogin() == 1) {
                                    invalidPwd();
                                }
                            }
                            break;
                        case 4:
                            forceLogout();
                            break;
                        case 56:
                            try {
                                // The object must be a list of SystemMessage. A wrong type or any
                                // failure while processing is caught and printed, so one bad batch
                                // cannot stop the handler.
                                List<SystemMessage> systemInfos = (List<SystemMessage>) param.getObj();
                                if (systemInfos != null) {
                                    for (SystemMessage systemInfo : systemInfos) {
                                        if (systemInfo != null) {
                                            Log.i("SystemMessage", systemInfo.toString());
                                            // Only note type 3 produces a local chat message and
                                            // notification. Every other type is only logged.
                                            if (systemInfo.getNote_type() == 3) {// 获取管理权限
                                                ProcessSystemMessage(param, systemInfo);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        // Single system-message push, handled like one element of command 56 but
                        // without the try block.
                        case 58:
                            SystemMessage systemInfo = (SystemMessage) param.getObj();
                            if (systemInfo != null) {
                                Log.i("SystemMessage", systemInfo.toString());
                                if (systemInfo.getNote_type() == 3) {// 获取管理权限
                                    ProcessSystemMessage(param, systemInfo);
                                }
                            }
                            break;
                        case 41:
                        case 42:
                            // The file manager gets a success or an error by result code, and the
                            // listeners below still get the same reply.
                            if (filePullManager != null) {
                                if (param.getResult() == 0) {
                                    filePullManager.onSuccess(param.getCmd(), param.getObj(), param.getSeq());
                                } else {
                                    filePullManager.onError(param.getCmd(), param.getResult(), param.getSeq());
                                }
                            }
                            break;
                        case 15:
                        case 16:
                        case 17:
                        case 116:
                            // Friend-list commands go to the friend store with the raw network
                            // sequence.
                            getDbManager().getFriendUserManager().onProcessMessage(param.getCmd(), param.getResult(),
                                    param.getObj(), param.getSeq());
                            break;
                        /** 群操作 */
                        case 63:
                        case 64:
                        case 72:
                        case 74:
                            // Group operations are handed to the group store, which interprets the
                            // command codes.
                            getDbManager().getGroupManager().onProcessGroupMessage(param.getCmd(), param.getResult(),
                                    param.getObj(), param.getSeq());
                            break;
                        // Group chat messages. If the group is unknown locally, or both its
                        // trimmed name and temp name are empty, its info is requested first.
                        // Control then falls through to the chat-message handling below with no
                        // break.
                        case 86:
                        case 87:
                            /***
                             * 主要判断群信息是否有本地有缓存的情况下加载缓存，如果没有则发送给网络库做群信息加载
                             */
                            {
                                ChatMessage chatMessage = (ChatMessage) param.getObj();
                                if (chatMessage != null) {
                                    DBGroupInfo groupInfo = getDbManager().getGroupManager().getDBGroupInfo(
                                            chatMessage.getDstGroupId());
                                    // The groupInfo != null test is already implied by the
                                    // short-circuit ||. getGroupName() must not return null here,
                                    // because trim() is called on it.
                                    if (groupInfo == null
                                            || (groupInfo != null && (TextUtils.isEmpty(groupInfo.getGroupName().trim()) && TextUtils
                                            .isEmpty(groupInfo.getTempName())))) {
                                        List<Integer> groupIds = new ArrayList<Integer>();
                                        groupIds.add(chatMessage.getDstGroupId());
                                        getDbManager().getGroupManager().getGroupInfos(groupIds);
                                    }
                                }
                            }
                            // 群消息同样按下面的聊天消息处理
                        case 23:
                        // Chat messages. A message is stored only if its type is 0 to 6, 10 to 15,
                        // or 20 to 22. For example, type 8 and type 16 are dropped, while type 12
                        // and type 21 are stored.
                        case 24:
                            if (param.getObj() instanceof ChatMessage) {
                                ChatMessage chatMessage = (ChatMessage) param.getObj();
                                // 类型7-9以及除20-22外大于15的类型不加入数据库
                                if ((chatMessage.getType() <= 6 || chatMessage.getType() >= 10)
                                        && (chatMessage.getType() <= 15 || chatMessage.getType() == 20
                                        || chatMessage.getType() == 21 || chatMessage.getType() == 22)) {
                                    /** 消息加入数据库操作 */
                                    seq = getDbManager().getMessageManager().onProcessMessage(param.getCmd(),
                                            param.getResult(), param.getObj(), param.getSeq());
                                    // After this line param's sequence is the stored one. Both
                                    // sequence arguments passed to the video manager below
                                    // therefore carry the same value.
                                    param.setSeq(seq);
                                    onShowMessageNotify(chatMessage);

                                    /** 视频通话消息发送到VideoChatManager去进行处理 */
                                    if (chatMessage.getType() == 12
                                            || chatMessage.getType() == 13
                                            || chatMessage.getType() == 14
                                            || chatMessage.getType() == 10
                                            || chatMessage.getType() == 11) {
                                        // Types 10 to 14 are also forwarded to the video chat
                                        // manager, after they have been stored and the
                                        // notification has been attempted.
                                        getVideoChatManager().onProccessCmd(param.getCmd(), param.getResult(),
                                                chatMessage, param.getSeq(), seq);
                                    }
                                    onSendBroadcast("com.selrilia.message_new");
                                }
                            }
                            break;

                        // Command 22 first goes to the video manager with no message object. It
                        // then falls through to case 85 with no break, so it is also stored.
                        case 22:
                            getVideoChatManager().onProccessCmd(param.getCmd(), param.getResult(), null, param.getSeq(), 2131100982L);
                            // 之后同样加入数据库
                        case 85:
                            // Shared by 22 and 85. The stored sequence replaces the network one
                            // before the listeners are called.
                            seq = getDbManager().getMessageManager().onProcessMessage(param.getCmd(),
                                    param.getResult(), param.getObj(), param.getSeq());
                            param.setSeq(seq);
                            break;

                        default:
                            break;
                    }
                    // Only commands 39 and 40 reach the request task manager. The result code
                    // decides whether it gets onSuccess or onError.
                    if ((param.getCmd() == 39 || param.getCmd() == 40)
                            && taskManager != null) {
                        if (param.getResult() == 0) {
                            taskManager.onSuccess(param.getCmd(), param.getObj(), param.getSeq());
                        } else {
                            taskManager.onError(param.getCmd(), param.getResult(), param.getSeq());
                        }
                    }
                    // Runs for every command that reaches here, including ones no case handled.
                    // The sequence may already be the local one set above.
                    for (ResponseListener listener : listeners) {
                        if (param.getResult() == 0) {
                            listener.onSuccess(param.getCmd(), param.getObj(), param.getSeq());
                        } else {
                            listener.onError(param.getCmd(), param.getResult(), param.getSeq());
                        }
                    }
                }
            }
        }
    };

    /**
     * Turns a note-type-3 system message into a local type-100 chat message, sent from the device
     * uid to the logged-in account, with a fixed localized text.
     */
    private void ProcessSystemMessage(NetParam param, SystemMessage systemInfo) {
        DBMessage message = new DBMessage();
        message.setType(100);
        message.setStatus(0);
        message.setSec(AndroidUtil.getTimeStamp());
        message.setEncodeType(0);
        message.setSeq(param.getSeq());
        message.setReadstatus(0);
        message.setFrom(systemInfo.getDev_uid());
        message.setTo(getLocalStorage().getAccountUid());
        message.setMessage(getString(R.string.device_admin_is_you));
        // A device uid of 0 means there is no sender to file the message under, so nothing is
        // stored or shown.
        if (systemInfo.getDev_uid() != 0) {
            long seq = getDbManager().getMessageManager().addMessage(message);
            param.setSeq(seq);
            Intent intent = new Intent("com.selrilia.home.activity.message.ChatActivity2");
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("fromId", message.getFrom());
            intent.putExtra("type", 0);
            // The notification appears only when the sender is a known friend. Its remark wins
            // over its name, and the device uid serves as both the notification id and the request
            // code.
            FriendUser friendUser = getDbManager().getFriendUserManager().getFriendUser(message.getFrom());
            if (friendUser != null) {
                String title = friendUser.getName();
                String remark = friendUser.getRemarks();
                if (!TextUtils.isEmpty(remark)) {
                    title = remark;
                }
                onShowNotify(message.getFrom(), message.getFrom(), title, message.getMessage(), intent);
            }
        }
    }

    /**
     * Same teardown as forceLogout, plus it erases the saved password. The broadcast tells an open
     * screen to show invalidPwdDialog.
     */
    private void invalidPwd() {
        getLoginInfo().setNeedLoginAgain(true);
        getApplication().getNetAPI().stopLogin();
        getApplication().getNetAPI().onLogout();
        getApplication().getDbManager().getFriendUserManager().deleteFriendUsers();
        getApplication().getLocalStorage().setAutoLogin(0);
        getApplication().getLoginInfo().setLogined(false);
        // The account name is kept and only the password is blanked, so the login screen can
        // prefill the user.
        getApplication().getLocalStorage().saveAccountInfo(
                getApplication().getLocalStorage().getAccountUser(), "");
        onSendBroadcast("com.selrilia.login_invalid_pwd");//密码无效，请重新登录
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run inside attachBaseContext, before onCreate, so classes in secondary dex files
        // can load.
        MultiDex.install(this);
    }

    /**
     * Stops login, logs out of NetApi, clears cached friends and turns off auto-login. The relogin
     * flag is set for the dialog that answers the delayed broadcast.
     */
    public void forceLogout() {
        getLoginInfo().setNeedLoginAgain(true);
        getApplication().getNetAPI().stopLogin();
        getApplication().getNetAPI().onLogout();
        getApplication().getDbManager().getFriendUserManager().deleteFriendUsers();
        getApplication().getLocalStorage().setAutoLogin(0);
        getApplication().getLoginInfo().setLogined(false);
        onSendBroadcast("com.selrilia.login_forcelogou");//当前账号被挤掉线了！
    }

    /**
     * The confirm callback only clears the relogin flag. The cancel callback also opens the
     * auth-code login screen. FLAG_ACTIVITY_NEW_TASK is required because the start comes from the
     * application context, not an Activity.
     */
    public synchronized void forceLogoutDialog(final Context context) {
        if (mDialog != null) {
            mDialog.dismiss();

            mDialog = null;
        }
        mDialog = CustomDialogUtil.showAlertView(context, 0, getString(R.string.Hint),
                getString(R.string.net_erro_login_again), getString(R.string.OK), null,
                new CustomDialogUtil.OnAlertViewClickListener() {
                    @Override
                    public void confirm(String result) {
                        getLoginInfo().setNeedLoginAgain(false);
                    }

                    @Override
                    public void cancel() {
                        getLoginInfo().setNeedLoginAgain(false);
                        Intent intent = new Intent(getApplicationContext(), LoginByAuthActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        );
                        startActivity(intent);
                    }
                });
    }

    /**
     * Unlike forceLogout, the cached friend list is kept here.
     */
    public void needLoginByIdentify() {
        getLoginInfo().setNeedLoginAgain(true);
        getApplication().getNetAPI().stopLogin();
        getApplication().getNetAPI().onLogout();
        getApplication().getLocalStorage().setAutoLogin(0);
        getApplication().getLoginInfo().setLogined(false);
        onSendBroadcast("com.selrilia.login_loginbyindentify");//鉴权码登录
    }

    /**
     * Shown after the auth-code relogin broadcast. The "OK" menu entry leads to confirm, which
     * turns off auto-login and opens the auth-code login screen.
     */
    public synchronized void loginByIdentifyDialog(final Context context) {
        if (mDialog != null) {
            mDialog.dismiss();

            mDialog = null;
        }
        String[] menu = new String[1];
        menu[0] = getString(R.string.OK);
        mDialog = CustomDialogUtil.showAlertView(context, 0, getString(R.string.Hint),
                getString(R.string.net_login_by_code_error), getString(R.string.Cancel), menu,
                new CustomDialogUtil.OnAlertViewClickListener() {
                    @Override
                    public void confirm(String result) {
                        getLoginInfo().setNeedLoginAgain(false);
                        getApplication().getLocalStorage().setAutoLogin(0);
                        getApplication().getLoginInfo().setLogined(false);
                        Intent intent = new Intent(getApplicationContext(), LoginByAuthActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }

                    @Override
                    public void cancel() {
                        getLoginInfo().setNeedLoginAgain(false);
                    }
                });
    }

    /**
     * Same dialog pattern as loginByIdentifyDialog, but confirm opens the normal login screen.
     */
    public void invalidPwdDialog(final Context context) {
        if (mDialog != null) {
            mDialog.dismiss();

            mDialog = null;
        }
        String[] menu = new String[1];
        menu[0] = getString(R.string.OK);
        mDialog = CustomDialogUtil.showAlertView(context, 0, getString(R.string.Hint),
                getString(R.string.net_password_invalid_error), getString(R.string.Cancel), menu,
                new CustomDialogUtil.OnAlertViewClickListener() {
                    @Override
                    public void confirm(String result) {
                        getLoginInfo().setNeedLoginAgain(false);
                        getApplication().getLocalStorage().setAutoLogin(0);
                        getApplication().getLoginInfo().setLogined(false);
                        // 跳转到登陆界面
                        Intent intent = new Intent(getApplicationContext(), LoginNewActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        );
                        startActivity(intent);
                    }

                    @Override
                    public void cancel() {
                        getLoginInfo().setNeedLoginAgain(false);
                    }
                });
    }

    public FilePullManager getFilePullManager() {
        return filePullManager;
    }

    /**
     * Picks the store base URL by app id. Two ids map to test hosts and any other id to the
     * production host. If the package lookup fails, the production default is kept.
     */
    public String getMarketPath() {
        String marketPath = "http://store.example:22280/store/";
        try {
            int app_id = getAppStore();
            if (app_id == 285606144) {
                marketPath = "http://203.0.113.10:22280/store/";
            } else if (app_id == 285671680) {
                marketPath = "http://10.10.19.200/store/";
            } else {// 正式服
                marketPath = "http://store.example:22280/store/";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return marketPath;
    }

    public String getMPSServerIP() {
        String MPSServerIP = "http://10.10.19.201:85";
        try {
            int app_id = getAppStore();
            if (app_id == 285606144) {
                MPSServerIP = "http://203.0.113.10:29285";
            } else if (app_id == 285671680) {
                MPSServerIP = "http://10.10.19.201:85";
            } else { // 正式服
                MPSServerIP = "http://10.10.19.201:85";
            }
            // Read from NetApi after the app-id choice, so a live server value always wins over
            // the built-in default.
            ServerInfo serverInfo = getNetAPI().getServerInfo();
            if (serverInfo != null) {
                String mpsserver = serverInfo.getMpsServer();
                int port = serverInfo.getMpsServerPort();
                if (!TextUtils.isEmpty(mpsserver) && port != 0) {
                    MPSServerIP = String.format(Locale.getDefault(), "http://%s:%d", mpsserver, port);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return MPSServerIP;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static QLinkApp getApplication() {
        return application;
    }

    public RequestTaskManager getTaskManager() {
        return taskManager;
    }

    public NetApi getNetAPI() {
        return NetAPI;
    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public VideoTalkStatus getVideoTalkStatus() {
        return videoTalkStatus;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static field is assigned before onAppInit, because getAppStore and the managers
        // built there reach this object through getApplication().
        application = this;
        onAppInit();

        // A single receiver instance is registered for all three JPush actions, and JPush is
        // initialised only after it is in place.
        JPushReceiver jr = new JPushReceiver();
        registerReceiver(jr, new IntentFilter("cn.jpush.android.intent.REGISTRATION"));
        registerReceiver(jr, new IntentFilter(JPushInterface.ACTION_NOTIFICATION_OPENED));
        registerReceiver(jr, new IntentFilter(JPushInterface.ACTION_REGISTRATION_ID));

        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    /**
     * Order matters here. localStorage must exist before the stored uid is read, and NetApi gets
     * its listener in initNetLib. The current user is set on the database only at the end, once
     * the other managers exist.
     */
    public void onAppInit() {
        dbManager = new DBManager(this);
        upgradeDBManager = new com.selrilia.home.database.upgrade.DBManager(this);
        localStorage = new LocalStorage(this);
        // A stored uid of 0 or less means no previous login, so both per-user steps are skipped.
        int uid = localStorage.getAccountUid();
        if (uid > 0) {
            // 重置发送失败的消息状态
            dbManager.getMessageManager().updateFailedMessageStatus(uid, 4);
        }
        // onShowNotify and the clear methods depend on this, so they must not run before
        // onAppInit.
        notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Utils.init(this);
        // Only registers this class as the reply listener. Server address and app id are passed
        // later through onInitNetLibParams.
        initNetLib();
        //初始化讯飞语音
        onInitIFLYTEK();

        onInitAppEventDB();

        CrashUtils.getInstance().init(this);

        sGson = new GsonBuilder().create();

        videoChatManager = new VideoChatManager(this);

        if (uid > 0) {
            dbManager.setCurrentUser(uid);
        }
    }

    public VideoChatManager getVideoChatManager() {
        return videoChatManager;
    }

    public DBManager getDbManager() {
        return dbManager;
    }

    public com.selrilia.home.database.upgrade.DBManager getUpgradeDBManager() {
        return upgradeDBManager;
    }

    private void onInitAppEventDB() {
        mAppEventDBManager = new AppEventDBManager(this);
    }

    public AppEventDBManager getAppEventDB() {
        return mAppEventDBManager;
    }

    public LocalStorage getLocalStorage() {
        return localStorage;
    }

    public FriendManager getFriendManager() {
        return friendManager;
    }

    public LifeFragmentDataManager getLifeFragmentDataManager() {
        return lifeFragmentDataManager;
    }

    /**
     * If NetApi.getInstance() returns null, no listener is set and NetAPI stays null for every
     * later caller.
     */
    private void initNetLib() {
        NetAPI = NetApi.getInstance();
        if (NetAPI != null) {
            NetAPI.setrListener(this);
        }
    }

    /**
     * Created once in onAppInit with default GsonBuilder settings, and shared statically.
     */
    public static Gson sGson;

    public static long sLoginTime = 0L;

    /**
     * Chooses the server from the app id, and two of the ids also turn on debug logging. A stored
     * custom address replaces both host and port, then NetApi is initialised with the app id,
     * endpoint and version name.
     */
    public void onInitNetLibParams() {
        AndroidUtil.getSerialNumber();
        try {
            TelephonyManager telephonyMgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyMgr != null && telephonyMgr.getDeviceId() != null) {
                telephonyMgr.getDeviceId();
            }
        } catch (SecurityException e) {
            Log.i("TelephonyManager", "onInitNetLibParams:" + e.getMessage());
        }
        try {
            int app_id = getAppStore();
            String domain = "server.example";
            int port = 92;
            if (app_id == 285606144) {
                domain = "203.0.113.10";
                port = 22280;
                isDebug = true;
            } else if (app_id == 285671680) {
                domain = "10.10.19.200";
                port = 80;
                isDebug = true;
            } else if (app_id == 285671434) {
                domain = "203.0.113.10";
                port = 22280;
            } else {// 正式服
                domain = "server.example";
                port = 92;
            }

            // The stored port is taken together with the stored address. If no port was saved,
            // whatever getInteger returns for the missing key is used as the port.
            String qlink_address = getLocalStorage().getString("qlink_server_address");
            if (!TextUtils.isEmpty(qlink_address)) {
                int temp_port = getLocalStorage().getInteger("qlink_server_port");
                domain = qlink_address;
                port = temp_port;
            }
            Log.i("domain", "appid:" + app_id + "  " + domain + " port:" + port);
            String currentVersion = "3.0.5";
            try {
                currentVersion = getApplication().getPackageManager().getPackageInfo(getApplication().getPackageName(),
                        0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Reached only if getAppStore succeeded. On NameNotFoundException the outer catch
            // skips initLib entirely.
            NetAPI.initLib(app_id, domain, port, currentVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the listener's hashCode as a handle. Removal still needs the listener object itself.
     */
    public int onAddListener(ResponseListener listener) {
        listeners.add(listener);
        return listener.hashCode();
    }

    /**
     * Posted to mHandler one second later, so the broadcast runs on the main thread after any
     * processing queued before it.
     */
    public void onSendBroadcast(final String action) {
        mHandler.postDelayed(new Runnable() {
            @Override public void run() {
                Intent intent = new Intent(action);
                sendBroadcast(intent);
            }
        }, 1000);
    }

    /**
     * Sent at once, with the id as the "messageId" extra.
     */
    public void onSendBroadcast(String action, int messageId) {
        Intent intent = new Intent(action);
        intent.putExtra("messageId", messageId);
        sendBroadcast(intent);
    }

    public void removeListener(ResponseListener listener) {
        listeners.remove(listener);
    }

    /**
     * Order of precedence: the manifest meta-data "app_id" if present, else the built-in default;
     * then a positive "qlink_app_id" from local storage overrides both. Needs localStorage, so
     * onAppInit must have run.
     */
    public int getAppStore() throws PackageManager.NameNotFoundException {
        int app_id = 17170688;
        ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        if (ai != null && ai.metaData != null) {
            app_id = ai.metaData.getInt("app_id", 17170688);
        }

        int id = getApplication().getLocalStorage().getInteger("qlink_app_id");
        if (id > 0) {
            app_id = id;
        }
        return app_id;
    }

    /**
     * No notification is shown for the group or one-to-one chat the user has open, or for a
     * message the user sent. For example, a type-2 message from friend 1001 remarked "Mom", while
     * another chat is open, gives notification 1001 titled "Mom" with the picture text.
     */
    public void onShowMessageNotify(ChatMessage msg) {
        if (!(getLoginInfo().getChatingId() != 0 && getLoginInfo().getChatingType() == 1 && msg.getSrcGroupId() == getLoginInfo()
                .getChatingId())
                && !(getLoginInfo().getChatingType() == 0 && msg.getFromId() == getLoginInfo().getChatingId()
                && msg.getSrcGroupId() == 0 && msg.getType() != -1) &&
                msg.getFromId() != getLocalStorage().getAccountUid()) {
            String text = null;

            // Media types get a fixed localized label instead of their payload. Type 6 takes the
            // "title" of a JSON payload, and any other type shows the payload bytes as text.
            if (msg.getType() == 1 || msg.getType() == 4) {
                text = getString(R.string.chat_message_audio);
            } else if (msg.getType() == 2) {
                text = getString(R.string.chat_message_picture);
            } else if (msg.getType() == 3) {
                text = getString(R.string.send_chat_file_info5);
            } else if (msg.getType() == 20) {
                text = getString(R.string.setting_basic_msg_safety);
            } else if (msg.getType() == 5) {
                text = getString(R.string.mps_push);
            } else if (msg.getType() == 6) {
                try {
                    if (msg.getData() != null) {
                        text = new String(msg.getData());
                    }
                    // The payload is parsed only if it starts with "{". Otherwise the raw text is
                    // used, and a parse failure leaves the text as it was.
                    if (text != null && text.startsWith("{")) {
                        JSONObject json = new JSONObject(text);
                        text = json.optString("title");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (msg.getData() != null) {
                    text = new String(msg.getData());
                }
            }
            // 类型12-19不弹通知
            if (msg.getType() <= 11 || msg.getType() >= 20) {
                // Only types 0 to 11 and 20 and up notify, so types 12 to 19 are stored but stay
                // silent.
                String title = "";
                int groupId = msg.getDstGroupId();
                // A group id of 0 means a direct message, titled by the friend's remark or name.
                // An unknown friend leaves the title empty.
                if (groupId == 0) {
                    FriendUser friendUser = getDbManager().getFriendUserManager().getFriendUser(msg.getFromId());
                    /** 需要和备注名保持一致 */
                    if (friendUser != null) {
                        String name = friendUser.getName();
                        String remak = friendUser.getRemarks();
                        if (!TextUtils.isEmpty(remak)) {
                            name = remak;
                        }
                        title = name;
                    }
                } else {
                    DBGroupInfo groupInfo = getDbManager().getGroupManager().getDBGroupInfo(groupId);
                    if (groupInfo != null) {
                        title = groupInfo.getGroupName();
                        if (TextUtils.isEmpty(title.trim())) {
                            title = groupInfo.getTempName();
                        }

                        // A silent group (type 1) returns before any notification, after its name
                        // has been worked out.
                        if (groupInfo.getSilentType() == 1) {
                            return;
                        }
                    }
                }
                // Empty or blank titles fall back to the generic "message" string. A null temp
                // name skips this check and passes null on.
                if (title != null) {
                    if (TextUtils.isEmpty(title.trim())) {
                        title = getString(R.string.message);
                    }
                }
                int type = msg.getType();
                int fromId = msg.getFromId();
                // Group messages use the group id as the notification id, so all messages of one
                // group replace a single notification.
                if (groupId > 0) {
                    fromId = groupId;
                    type = 4114;
                }
                Intent intent = new Intent("com.selrilia.home.activity.message.ChatActivity2");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("fromId", fromId);
                intent.putExtra("type", type);
                onShowNotify(fromId, fromId, title, text, intent);
            }
        }
    }

    /**
     * The notification id decides which earlier notification is replaced. broadcastId is the
     * PendingIntent request code, and with FLAG_UPDATE_CURRENT a newer intent's extras replace
     * those of an earlier one with the same code.
     */
    public void onShowNotify(int notifyId, int broadcastId, String title, String context, Intent intent) {
        PendingIntent contentIntent = PendingIntent.getBroadcast(this.getBaseContext(), broadcastId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(this).setTicker(title).setSmallIcon(
                R.drawable.toolbar_msg);
        builder.setContentIntent(contentIntent);
        builder.setSmallIcon(R.drawable.toolbar_msg);
        builder.setContentText(context);
        builder.setAutoCancel(true);
        builder.setTicker(title);

        builder.setContentTitle(title);
        Notification notif = builder.build();

        notif.flags |= Notification.FLAG_SHOW_LIGHTS;
        notif.flags |= Notification.FLAG_SHOW_LIGHTS;

        // Assigning defaults resets it to lights only before sound is added. The LED is blue, with
        // a 3-second on time.
        notif.defaults = Notification.DEFAULT_LIGHTS;
        notif.defaults |= Notification.DEFAULT_SOUND;
        notif.ledARGB = 0xff0000ff;// Color.BLUE
        notif.ledOnMS = 3000;

        notifManager.notify(notifyId, notif);
    }

    /**
     * Uses notifManager, so it needs onAppInit to have run, like onShowNotify.
     */
    public void onClearNotify(int id) {
        notifManager.cancel(id);
    }

    public void onClearNotifyAll() {
        notifManager.cancelAll();
    }

    public void setDensityDpi(int densityDpi) {
        this.densityDpi = densityDpi;
    }

    public int getDensityDpi() {
        return densityDpi;
    }

    /**
     * 通知媒体库扫描该文件
     */
    public void onUpdateFileToSystem(File file) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        QLinkApp.this.sendBroadcast(intent);
    }

    @Override
    public void showRecv(int cmd, int result, Object object, long seq) {
        // Logging is controlled by isDebug, which onInitNetLibParams sets for two of the app ids.
        if (isDebug) {
            Log.i("QHSDK", "cmd:" + cmd + " result:" + result + " object:" + (object == null ? "" : object.toString())
                    + " seq:" + seq);
        }
        // The four reply values are copied into a NetParam so the handler can change the sequence
        // in place during dispatch.
        NetParam param = new NetParam();
        param.setCmd(cmd);
        param.setResult(result);
        param.setSeq(seq);
        param.setObj(object);
        Message msg = mHandler.obtainMessage();
        msg.what = cmd;
        msg.obj = param;
        // Queued rather than handled inline, so replies are processed on the main thread whatever
        // thread NetApi calls from.
        mHandler.sendMessage(msg);
    }

    /**
     * Removes every entry with the given sequence, not just the first.
     */
    public void removeCmdList(long seq) {
        for (int i = 0; i < cmdList.size(); i++) {
            CMDParam cmdObj = cmdList.get(i);
            if (cmdObj.getSeq() == seq) {
                cmdList.remove(i);
                // Steps back after a removal so the element that moved into slot i is also
                // checked. For example, removing 7 from [5, 7, 7] deletes both 7s.
                i--;
            }
        }
    }
    //讯飞语音
    private void onInitIFLYTEK() {
        // Builds the "appid=...,lib_name=...,engine_mode=auto" setup string from string resources
        // and hands it to the iFlytek SpeechUtility.
        String appid = getString(R.string.app_id);
        String lib_name = getString(R.string.lib_name);
        StringBuilder param = new StringBuilder();
        param.append("appid=" + appid);
        param.append(",");
        param.append("lib_name=" + lib_name);
        param.append(",");
        param.append("engine_mode=" + "auto");
        // 设置appid
        SpeechUtility.createUtility(this, param.toString());
    }

    /**
     * Appends without checking for duplicates, so several entries may share a sequence until
     * removeCmdList clears them all.
     */
    public void setCmdList(CMDParam cmdParam) {
        cmdList.add(cmdParam);
    }

    /**
     * Mutable carrier for one reply between showRecv and mHandler. Its seq is overwritten when a
     * reply is stored locally, so later handlers see the local id.
     */
    class NetParam {
        private int cmd;
        private int result;
        private long seq;
        private Object obj;

        public int getCmd() {
            return cmd;
        }

        public void setCmd(int cmd) {
            this.cmd = cmd;
        }

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public long getSeq() {
            return seq;
        }

        public void setSeq(long seq) {
            this.seq = seq;
        }

        public Object getObj() {
            return obj;
        }

        public void setObj(Object obj) {
            this.obj = obj;
        }
    }

    /**
     * The index must be 0 to 6, with 0 as Sunday. For example, getWeek(1) returns the Monday
     * string, and any other value throws ArrayIndexOutOfBoundsException.
     */
    public String getWeek(int date) {
        String[] week = {getString(R.string.sunday), getString(R.string.monday), getString(R.string.tuesday),
                getString(R.string.wednesday), getString(R.string.thursday), getString(R.string.friday),
                getString(R.string.saturday)};
        return week[date];
    }
}
