/*
 * Shows the current robot's live video above an intrusion-path editor, and reads and writes that
 * path as a setting for the same robot. Video frames from the network layer reach showVideo and go
 * to LivePlay, whose state callbacks are posted as PLAY_MESSAGE and turned into status text and
 * progress visibility by onMainStateChange. Playback work (START_PLAY, STOP_PLAY, CHANGE_PLAY) is
 * queued with addTask and run in handTask, while UI work travels as Message codes through handler.
 * onResume resets the screen, may start a five-second reconnect timer and requests the path;
 * onPause cancels that timer and stops playback. Path responses come back through onSuccess keyed
 * by sequence number.
 */
package com.selrilia.home.activity.circle.safetyhome;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.circle.safetyhome.bean.DefenceIntrudeBean;
import com.selrilia.home.activity.eye.LivePlay;
import com.selrilia.home.activity.eye.MediaState;
import com.selrilia.home.common.CommonOperationUtil;
import com.selrilia.home.database.FriendUser;
import com.selrilia.home.ui.CenterSelectedSwipeLayout;
import com.selrilia.home.ui.IntrudeSettingView;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.ErrorMessage;
import com.selrilia.net.NetApi;
import com.selrilia.net.SettingParams;
import com.selrilia.net.VideoHandle;
import com.selrilia.net.VideoInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class IntrudeActivity extends BaseActivity implements LivePlay.StateChangeListener, NetApi.ShowVideoListener {
    private CenterSelectedSwipeLayout css;
    private InputMethodManager imm;

    @Bind(R.id.intrude_setting_view)
    IntrudeSettingView mIntrudeSettingView;
    private List<FriendUser> mFriends;
    private AnimationDrawable ad;
    private LinearLayout mLiveVideoLayout;
    private RelativeLayout layoutVideoPlayer = null;
    private ErrorMessage mError = new ErrorMessage();
    /**
     * Private message code for a failed openVideo; it shares the handler's switch with the public
     * codes below.
     */
    private final int START_VIDEO_FAILED = 135441;
    private TextView mStatusTv;
    private ImageView mProgress;
    /**
     * Reconnect timer; created and cancelled only under synchronized(this), and its task compares
     * itself against this field to detect cancellation.
     */
    private Timer mAutoTimer = null;
    private boolean isExit = false;
    private SurfaceView mSurfaceView = null;
    private LivePlay mLivePlay;
    /**
     * Robot whose stream is opened and whose intrude parameters are read and written; 0 means none
     * chosen yet.
     */
    private int mCurrentUid = 0;
    private long videoHandle = 0L;
    /**
     * Last state seen by onMainStateChange or set on open failure; the reconnect timer reads it
     * from its own thread.
     */
    private MediaState mCurrentMediaState;
    @Bind(R.id.tryAgainBtn)
    ImageView mTryAgainBtn;
    private boolean isKeyMode = false;
    ArrayList<String> mCatalogs;                                //目录列表
    ArrayList<Integer> mSelectedIcons;                           //选中图片
    ArrayList<Integer> mUnSelectedIcons;
    int COUNT = 0;
    private int currentEmotion = 0;
    int pos = 3;

    private DefenceIntrudeBean mDefenceIntrudeBean;

    @Bind(R.id.left_imbt)
    ImageButton mLeftImbt;

    /**
     * These values serve as handler message codes and, for STOP_PLAY, START_PLAY and CHANGE_PLAY,
     * also as task commands for handTask.
     */
    public static final int EMPTY_TIP = 8;
    public static final int NET_CHECK = 11;
    public static final int CHANGE_PLAY = 4100;
    /**
     * 0x1001 is 4097 and START_PLAY 0x1003 is 4099, so neither collides with CHANGE_PLAY at 4100.
     */
    public static final int STOP_PLAY = 0x1001;
    public static final int START_PLAY = 0x1003;
    public static final int LAYOUT_INIT = 1;
    public static final int PLAY_ITEM_INIT = 4;
    public static final int EXIT_FLAG = 2;
    public static final int LOADING_HIDE = 3;
    public static final int PLAY_MESSAGE = 6;
    public static final int SHOW_INFO = 5;
    public static final int HIDE_DIALOG = 10;
    public static final int OPEN_PLAY = 7;
    public static final int SHOW_DIALOG = 9;
    public static final int GET_PATH = 12;
    public static final int SET_PATH = 13;

    private static final int UPDATE_EMOTION = 1;
    private int mCurrentPart = -1;
    private Timer mTimer;
    /**
     * Set back to true each time a CAPTUREOK state is handled.
     */
    private boolean showCaptureToast = true;

    /**
     * 设置本项目启动动画
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the transition animation applies to this launch.
        AndroidUtil.onActivityAnimationSet(this);
        super.onCreate(savedInstanceState);
        AndroidUtil.onChangeSystemBarColor(this);
        setContentView(R.layout.activity_intrude);
        ButterKnife.bind(this);
        // Loaded before onElementInit; onStartPlay later checks mCurrentUid against this list and
        // falls back to its first entry.
        mFriends = QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUsersByType("qlink", false);
        onElementInit();
        //网络类型判断
        onCheckNetworkType();
        AndroidUtil.recordAppEvent(45, 20483, AndroidUtil.getCurrTime());
    }

    //网络类型判断、自动连接
    private void onAutoConnect() {
        // Auto-connect proceeds only for stored network types 0 or 1, with 1 assumed when nothing
        // is stored.
        int net_state = QLinkApp.getApplication().getLocalStorage().getInteger("network_type", 1);
        // Shows the loading spinner before the connect attempt.
        handler.sendEmptyMessage(9502722);
        if (net_state == 0 || net_state == 1) {
            Message msg = new Message();
            // What code 1 is LAYOUT_INIT, which the handler turns into onTryPlay, queuing
            // START_PLAY 50 ms later.
            msg.what = 1;
            handler.sendMessageDelayed(msg, 50);
            synchronized (this) {
                // A timer is created only while none exists, so repeated onResume or recursive
                // calls never stack timers.
                if (mAutoTimer == null) {
                    final Timer timer = new Timer();
                    mAutoTimer = timer;
                    mAutoTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Log.e("ddd", mCurrentMediaState + "");
                            // Every 5 s after a 5 s delay, a DISCONNECTED stream is closed and
                            // reconnected.
                            if (mCurrentMediaState == MediaState.DISCONNECTED) {
                                synchronized (IntrudeActivity.this) {
                                    // onPause cancels and nulls mAutoTimer under the same lock, so
                                    // a run already in flight sees a different field value and
                                    // does nothing.
                                    if (mAutoTimer != timer) {
                                        return;
                                    }
                                    mLivePlay.closeVideo();
                                    // The recursive call finds mAutoTimer set and so only
                                    // re-queues START_PLAY; the monitor is re-entrant, so taking
                                    // it again here does not block.
                                    onAutoConnect();
                                }
                            }
                        }
                    }, 5000, 5000);
                }
            }
        }
    }

    @OnClick({R.id.ok, R.id.reset, R.id.left_imbt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ok:
                onSetPath();
                break;
            case R.id.left_imbt:
                //打点，上报
                AndroidUtil.recordAppEvent(6, 1550, AndroidUtil.getCurrTime());
                // The eye-open flag is cleared before finish, as the back key also does.
                QLinkApp.getApplication().setEyeOpened(false);
                finish();
                break;
            case R.id.reset:
                mIntrudeSettingView.reset();
                break;
        }
    }

    @OnClick(R.id.tryAgainBtn)
    public void onTryClick(View view) {
        // Progress reappears and retry hides until the next state change or failure message
        // updates them.
        mProgress.setVisibility(View.VISIBLE);
        mTryAgainBtn.setVisibility(View.INVISIBLE);
        TaskParams taskParams = new TaskParams();
        taskParams.setCmd(START_PLAY);
        addTask(taskParams);
    }

    @Override
    public void showVideo(int handle, byte[] data, int len, int width, int height, int sec, int type) {
        //底层数据传输到这里
        if (mLivePlay != null) {
            mLivePlay.processVideo(handle, data, len, width, height, sec, type);
        }
    }

    private void onElementInit() {
        //LivePlay variable initial
        mLivePlay = new LivePlay();
        mLivePlay.setContext(this);
        //实时视频数据监听
        QLinkApp.getApplication().getNetAPI().setVideoListener(this);
        //获得当前设置的机器人id
        mCurrentUid = QLinkApp.getApplication().getDbManager().getFriendUserManager().getCurrentRobot();
        mLivePlay.setDevId(mCurrentUid);
        //播放回调
        mLivePlay.setStateChangeListener(this);
        FriendUser friend = QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUser(mCurrentUid);
        if (friend != null) {
            String remarks = friend.getName();
            // A non-empty remark takes precedence over the robot's name as the window title.
            if (!TextUtils.isEmpty(friend.getRemarks())) {
                remarks = friend.getRemarks();
            }
            AndroidUtil.setWindowTitle(this, remarks);
        } else {
            AndroidUtil.setWindowTitle(this, getString(R.string.home_eye));
        }
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        mSurfaceView = (SurfaceView) findViewById(R.id.surfaceView1);
        //状态提示
        mStatusTv = (TextView) findViewById(R.id.PlayStatusText);
        mStatusTv.setTextColor(Color.GRAY);

        layoutVideoPlayer = (RelativeLayout) findViewById(R.id.layoutVideoPlayer);
        mLiveVideoLayout = (LinearLayout) findViewById(R.id.live_video_layout);
        mProgress = (ImageView) findViewById(R.id.loadingView);
        //回调中的SurfaceView设置
        mLivePlay.setSurfaceView(mSurfaceView);

        if (null != mProgress) {
            // Assumes the loading view's drawable is an AnimationDrawable; the animation starts
            // once here and ad is later just dropped.
            ad = (AnimationDrawable) mProgress.getDrawable();
            ad.start();
        }
        Message msg = new Message();
        msg.what = 4;
        handler.sendMessage(msg);
    }

    private void onCheckNetworkType() {
        //网络可用时，进行网络状态检测
        if (AndroidUtil.isNetworkAvailable(this)) {
            int net_state = QLinkApp.getApplication().getLocalStorage().getInteger("network_type", 1);
            // The network-type layout is shown only for stored type 1, which is also the default.
            boolean show_netlayout = net_state == 1;
            AndroidUtil.showNetType(show_netlayout, AndroidUtil.getNetTypeName(this), this);
        }
    }

    public void onStartPlay() {
        // A fresh white SurfaceView replaces whatever the container held, and LivePlay is pointed
        // at it before the stream opens.
        if (mLiveVideoLayout != null) {
            mLiveVideoLayout.removeAllViews();
            mSurfaceView = new SurfaceView(this);
            mSurfaceView.setBackgroundColor(Color.WHITE);
            mSurfaceView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            mLiveVideoLayout.addView(mSurfaceView);
        }
        mLivePlay.setSurfaceView(mSurfaceView);
        int loginId = QLinkApp.getApplication().getLocalStorage().getLoginUid();
        Message msg = new Message();
        // Without a login uid the screen goes straight to DISCONNECTED, which the reconnect timer
        // may retry.
        if (loginId == 0) {
            Log.i("Video", "loginId isEmpty");
            onMainStateChange(MediaState.DISCONNECTED);
        } else {
            msg.what = NET_CHECK;
            handler.sendMessage(msg);
            // With no friends the empty tip is shown and no stream is opened.
            if (mFriends == null || mFriends.size() == 0) {
                msg = new Message();
                msg.what = EMPTY_TIP;
                handler.sendMessage(msg);
                return;
            }
            // A stored robot id missing from the friend list is dropped so a fallback can be
            // chosen.
            if (mFriends != null && mCurrentUid != 0) {
                boolean isExit = false;
                for (FriendUser friendUser : mFriends) {
                    if (friendUser.getUserId() == mCurrentUid) {
                        isExit = true;
                    }
                }
                if (!isExit) {
                    mCurrentUid = 0;
                }
            }

            // Fallback: the first friend, overridden by a stored nonzero "sanbot" id; friends
            // [101, 102] with sanbot 102 give 102, and with sanbot 0 give 101.
            if (mCurrentUid == 0 && mFriends != null && mFriends.size() > 0) {
                FriendUser friendUser = mFriends.get(0);
                int sanbotUid = QLinkApp.getApplication().getLocalStorage().getInteger("sanbot", 0);
                mCurrentUid = friendUser.getUserId();
                if (sanbotUid != 0 && sanbotUid != mCurrentUid) {
                    mCurrentUid = sanbotUid;
                }
            }
            Log.i("Video", "mCurrentUid" + mCurrentUid);
            this.onMainStateChange(MediaState.INIT);
            TaskParams params = new TaskParams();
            params.setCmd(START_PLAY);
            addTask(params);
        }
    }

    //播放状态改变
    public void onMainStateChange(Object msg) {
        if (msg != null) {
            mCurrentMediaState = (MediaState) msg;
            // value -1 or 0 ends as empty status text, so PLAYING and NORMAL clear the text.
            int value = -1;
            int statusVis = View.VISIBLE;
            int progressVis = View.VISIBLE;
            if (mCurrentMediaState == MediaState.INIT) {
                value = R.string.eye_login_server;
            } else if (mCurrentMediaState == MediaState.TRYAGAIN) {
                value = R.string.eye_try_again;
                statusVis = View.VISIBLE;
                progressVis = View.INVISIBLE;
                if (mSurfaceView != null) {
                    mSurfaceView.getHolder().setKeepScreenOn(false);
                }
                if (mLivePlay != null) {
                    mLivePlay.closeVideo();
                }
            } else if (mCurrentMediaState == MediaState.READY) {
                value = R.string.eye_connect_device;
                statusVis = View.VISIBLE;
                progressVis = View.VISIBLE;
            } else if (mCurrentMediaState == MediaState.DISCONNECTED) {
                value = R.string.eye_login_disconnected;
                statusVis = View.VISIBLE;
                progressVis = View.INVISIBLE;
                if (mSurfaceView != null) {
                    mSurfaceView.getHolder().setKeepScreenOn(false);
                }
            } else if (mCurrentMediaState == MediaState.PLAYING) {
                statusVis = View.INVISIBLE;
                progressVis = View.INVISIBLE;
                if (mSurfaceView != null) {
                    mSurfaceView.setBackground(null);
                    mSurfaceView.getHolder().setKeepScreenOn(true);
                }
            } else if (mCurrentMediaState == MediaState.CAPTUREOK) {
                if (showCaptureToast) {
                    showBottomToast(getString(R.string.eye_picture_ok));
                }
                showCaptureToast = true;
                mCurrentMediaState = MediaState.PLAYING;
                return;
            } else if (mCurrentMediaState == MediaState.CAPTUREFAILED) {
                showBottomToast(getString(R.string.eye_picture_failed));
                mCurrentMediaState = MediaState.PLAYING;
                return;
            } else if (mCurrentMediaState == MediaState.NORMAL) {
                value = 0;
                progressVis = View.INVISIBLE;
                if (mSurfaceView != null) {
                    mSurfaceView.getHolder().setKeepScreenOn(false);
                }
                if (mLivePlay != null) {
                    mLivePlay.closeVideo();
                }
            }
            if (mStatusTv != null) {
                mStatusTv.setVisibility(statusVis);
            }
            if (mProgress != null) {
                mProgress.setVisibility(progressVis);
            }
            if (mStatusTv != null) {

                mStatusTv.setText(value > 0 ? getString(value) : "");
            }
        }
    }

    public void setStatusText(int textId) {
        // A zero id is ignored, which makes the null-obj PLAY_MESSAGE posted by onError only hide
        // the progress view.
        if (mStatusTv != null && textId != 0) {
            String msg = getString(textId);
            mStatusTv.setText(msg);
            mStatusTv.setTextColor(Color.GRAY);
        }
    }

    public void onShowMsg(int what) {
        // 201004 is remapped before lookup, so it yields the same message as 105012.
        if (what == 201004) {
            what = 105012;
        }
        int re = mError.getStringId(what);
        String msg = null;
        if (what == 4) {
            msg = getString(R.string.NC_ERROR_QPNS_LOCATION);
        } else if (what == 6) {
            msg = getString(R.string.NC_ERROR_USER_OR_PWSD);
        }
        // An ErrorMessage mapping overrides the fixed text for codes 4 and 6; for example code 6
        // with no mapping shows the user-or-password message.
        if (re > 0) {
            msg = getString(re);
            if (mSurfaceView != null) {
                mSurfaceView.setBackgroundColor(Color.WHITE);
            }
        }
        // Messages are toasted only while playback has not been stopped.
        if (msg != null && (mLivePlay == null || !mLivePlay.isStoped())) {
            showBottomToast(msg);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // NORMAL closes any open stream and clears status before auto-connect starts a new
        // attempt.
        this.onMainStateChange(MediaState.NORMAL);
        // The settings screen keeps auto-play per account, on unless turned off.
        if (QLinkApp.getApplication().getLocalStorage().getBoolean("auto_video_"
                + QLinkApp.getApplication().getLocalStorage().getAccountUid(), true)) {
            onAutoConnect();
        }
        // The request uses mCurrentUid as it stands now, before any fallback choice made later in
        // onStartPlay.
        onGetPath();
    }

    private void onGetPath() {
        SafeHouseCommonOperationUtil.getIntrudeParam(mCurrentUid);
    }

    private void onSetPath() {
        DefenceIntrudeBean pathBean = mIntrudeSettingView.getPathBean();
        // With no path drawn, a toast is shown and nothing is sent.
        if (pathBean == null) {
            showBottomToast(getString(R.string.path_can_not_be_null));
        } else {
            openDialog();
            // A nonzero return means the request was not sent, so the dialog closes at once;
            // otherwise onSuccess or onError for cmd 26 closes it.
            int ret = SafeHouseCommonOperationUtil.setIntrudeParam(mCurrentUid, mIntrudeSettingView.getPathBean());
            if (ret != 0) {
                closeDialog();
            }
        }
    }

    private void setUIPath() {
        // Pushes the most recently parsed bean into the editor; called after each GET_PATH
        // response.
        mIntrudeSettingView.setPathList(mDefenceIntrudeBean);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press of a repeat sequence clears the eye flag and finishes.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            QLinkApp.getApplication().setEyeOpened(false);
            finish();
        }
        // Returns false for every key, so the event is reported as not consumed.
        return false;
    }

    private void onTryPlay() {
        TaskParams params = new TaskParams();
        params.setCmd(START_PLAY);
        addTask(params);
    }

    private void onStopTimer() {
        // Cancels and clears mTimer when one is set; called on cmd 26 success.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onPosition(int sec) {

    }

    @Override
    public void onFrameNum(int num) {

    }

    @Override
    public void onStateChange(MediaState state) {
        // Posts the state rather than applying it, so status views are updated from the handler.
        Message msg = new Message();
        msg.obj = state;
        msg.what = PLAY_MESSAGE;
        handler.sendMessage(msg);
    }

    /**
     * 应用程序切出后台时
     */
    @Override
    public void onPause() {
        super.onPause();
        // Cancelled under the same lock the timer task checks, so no reconnect runs after this
        // point.
        synchronized (this) {
            if (mAutoTimer != null) {
                mAutoTimer.cancel();
                mAutoTimer = null;
            }
        }
        TaskParams params = new TaskParams();
        // Playback stops through the task queue, in order after any START_PLAY already queued.
        params.setCmd(STOP_PLAY);
        addTask(params);
    }

    @Override
    public void onSuccess(int cmd, Object obj, long seq) {
        // The three checks are independent, so one response can raise more than one of these
        // actions.
        if (seq == 17007) {
            Message msg = new Message();
            msg.what = GET_PATH;
            msg.obj = obj;
            handler.sendMessage(msg);
        }
        if (seq == 17008) {
            Message msg = new Message();
            msg.what = SET_PATH;
            msg.obj = obj;
            handler.sendMessage(msg);
        }
        if (cmd == 26) {
            onStopTimer();
            closeDialog();
        }
    }

    @Override
    public void onError(int cmd, int error_code, long seq) {
        // A failed cmd 2162960 posts an empty PLAY_MESSAGE after 1 s, which hides the progress
        // view; with cmd 26 it also shows the error and closes the dialog.
        if (cmd == 2162960) {
            Message msg = new Message();
            msg.what = PLAY_MESSAGE;
            handler.sendMessageDelayed(msg, 1000);
        }
        if (cmd == 2162960 || cmd == 26) {
            showError(error_code);
            closeDialog();
        }

    }

    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
            case LAYOUT_INIT:
                // Posted by onAutoConnect; starts a playback attempt.
                onTryPlay();
                break;
            case SHOW_INFO:
                if (msg.obj != null) {
                    String info = msg.obj.toString();
                    showBottomToast(info);
                } else {
                    onShowMsg(msg.arg1);
                }

                break;
            case PLAY_MESSAGE:
                if (msg.obj == null) {
                    setStatusText(msg.arg1);
                    if (mProgress != null) {
                        mProgress.setVisibility(View.INVISIBLE);
                        ad = null;
                    }
                } else {
                    onMainStateChange(msg.obj);
                }

                break;
            // Unmapped reason codes show the disconnected text; for net_code_error the raw code is
            // appended, so code 1234 gives that text followed by ":1234".
            case START_VIDEO_FAILED:
                String msgResult = getString(R.string.eye_login_disconnected);
                int result1 = msg.arg1;
                int result = mError.getStringId(result1);
                if (result != 0) {
                    msgResult = getString(result);
                    if (result == R.string.net_code_error) {
                        msgResult += ":";
                        msgResult += result1;
                    }
                }
                if (mProgress != null) {
                    mProgress.setVisibility(View.INVISIBLE);
                    ad = null;
                }
                if (mStatusTv != null) {
                    mStatusTv.setText(msgResult);
                }
                if (mLivePlay != null) {
                    mLivePlay.closeVideo();
                }
                // State is set directly without onMainStateChange so the reconnect timer sees
                // DISCONNECTED and retries.
                mCurrentMediaState = MediaState.DISCONNECTED;
                break;
            case OPEN_PLAY:
                onStartPlay();
                break;
            case EXIT_FLAG:
                isExit = false;
                break;
            case EMPTY_TIP:
                // NORMAL hides progress and clears text first; the empty tip is then written and
                // made visible.
                this.onMainStateChange(MediaState.NORMAL);
                setStatusText(R.string.eye_sanbot_empty);
                mStatusTv.setVisibility(View.VISIBLE);
                break;
            // Sent by onAutoConnect to show the spinner before reconnecting.
            case 9502722:
                mProgress.setVisibility(View.VISIBLE);
                break;
            case HIDE_DIALOG:
                if (msg.obj != null && msg.obj instanceof String) {
                    showBottomToast(msg.obj.toString());
                }
                break;
            case GET_PATH:
                // Parsed result replaces mDefenceIntrudeBean and is shown in the editor.
                mDefenceIntrudeBean = SafeHouseCommonOperationUtil.parseIntrudeResult((SettingParams) msg.obj);
                setUIPath();
                break;
            case SET_PATH:
                boolean success = CommonOperationUtil.parseBoolResult((SettingParams) msg.obj);
                // A successful save closes the screen; a failure only toasts and leaves the editor
                // open.
                if (success) {
                    showBottomToast(getString(R.string.NC_SUCCESS));
                    finish();
                } else {
                    showBottomToast(getString(R.string.NC_FAILED));
                }
                break;
            case STOP_PLAY:
                // Finishes via super.finish only for an Integer payload, skipping this class's
                // cleanup in finish.
                if (msg.obj != null && msg.obj instanceof Integer) {
                    super.finish();
                }
                break;
            case CHANGE_PLAY: {
                // Re-queued as a task so the close-and-reopen sequence runs in handTask.
                TaskParams params = new TaskParams();
                params.setCmd(CHANGE_PLAY);
                addTask(params);
            }
            break;
        }
    }

    @Override
    protected void handTask(TaskParams task) {
        int mActionType = task.getCmd();
        switch (mActionType) {
            case STOP_PLAY:
                if (mLivePlay != null) {
                    mLivePlay.closeVideo();
                }
                break;
            case START_PLAY: {
                // Any open stream is closed first so only one handle is held per activity.
                if (mLivePlay != null) {
                    mLivePlay.closeVideo();
                }
                VideoInfo info = new VideoInfo();
                info.setChannel(0);
                info.setType(1);
                info.setStreamContents(1);
                info.setDev_id(mCurrentUid);
                // openVideo is called without a null check on mLivePlay, which relies on
                // onElementInit having run.
                VideoHandle handle = mLivePlay.openVideo(info);
                // Failure is a missing handle, a nonzero reason code or a zero handle; a missing
                // handle reports reason 0.
                if (handle == null || handle.getReasonCode() != 0 || handle.getHandle() == 0) {
                    Message msg = handler.obtainMessage();
                    msg.what = START_VIDEO_FAILED;
                    msg.arg1 = handle != null ? handle.getReasonCode() : 0;
                    handler.sendMessage(msg);
                }
            }
            break;
            case CHANGE_PLAY: {
                // 停止视频
                if (mLivePlay != null) {
                    mLivePlay.closeVideo();
                }
                // OPEN_PLAY runs onStartPlay, which rebuilds the surface and queues START_PLAY.
                Message msg = new Message();
                msg.what = OPEN_PLAY;
                handler.sendMessage(msg);
            }
            break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so the network layer stops delivering frames here.
        QLinkApp.getApplication().getNetAPI().setVideoListener(null);
        super.onDestroy();
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    @Override
    public void finish() {
        // Releases LivePlay and drops lists before super.finish; reached from the back key, the
        // back button and a successful save.
        if (mLivePlay != null) {
            mLivePlay.onClose();
        }
        if (mFriends != null) {
            mFriends.clear();
            mFriends = null;
        }
        if (ad != null) {
            ad = null;
        }
        if (css != null) {
            css.removeAllViews();
            css.destroyDrawingCache();
            css = null;
        }
        if (mCatalogs != null) {
            mCatalogs.clear();
            mCatalogs = null;
        }
        if (mSelectedIcons != null) {
            mSelectedIcons.clear();
            mSelectedIcons = null;
        }
        super.finish();
    }

    /**
     * Holds only a Context passed at construction.
     */
    public class WebAppInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        WebAppInterface(Context c) {
            mContext = c;
        }
    }
}
