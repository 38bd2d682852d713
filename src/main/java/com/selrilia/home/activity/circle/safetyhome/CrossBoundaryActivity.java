/*
 * Screen for setting a robot's boundary-crossing rule: it shows the robot's live video while the
 * user picks a crossing direction and draws a path on CrossBoundarySettingView, then fetches and
 * saves that setting over the network. Network and video callbacks (onSuccess, onError,
 * onStateChange) post messages that handler applies to the views, and video open and close work is
 * queued with addTask and run in handTask. onResume resets the state, may start auto-connect and
 * requests the saved path; onPause cancels the reconnect timer and queues STOP_PLAY.
 * mCurrentMediaState is written by onMainStateChange and the failure branch, and the reconnect
 * TimerTask reads it on the Timer's own thread.
 */
package com.selrilia.home.activity.circle.safetyhome;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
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
import com.selrilia.home.activity.circle.safetyhome.bean.DefenceCrossBoundaryBean;
import com.selrilia.home.activity.eye.LivePlay;
import com.selrilia.home.activity.eye.MediaState;
import com.selrilia.home.common.CommonOperationUtil;
import com.selrilia.home.database.FriendUser;
import com.selrilia.home.ui.CenterSelectedSwipeLayout;
import com.selrilia.home.ui.CrossBoundarySettingView;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.ErrorMessage;
import com.selrilia.home.utils.T;
import com.selrilia.net.NetApi;
import com.selrilia.net.SettingParams;
import com.selrilia.net.VideoHandle;
import com.selrilia.net.VideoInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CrossBoundaryActivity extends BaseActivity implements View.OnClickListener, LivePlay.StateChangeListener,
        NetApi.ShowVideoListener {

    /**
     * Handler message codes, mostly LAYOUT_INIT plus an offset: with LAYOUT_INIT 1 this gives
     * EXIT_FLAG 2, SHOW_INFO 5, PLAY_MESSAGE 9, OPEN_PLAY 12, EMPTY_TIP 13, SHOW_DIALOG 15 and
     * HIDE_DIALOG 17.
     */
    public static final int LAYOUT_INIT = 1;
    public static final int EXIT_FLAG = LAYOUT_INIT + 1;
    public static final int LOADING_HIDE = EXIT_FLAG + 1;
    public static final int PLAY_ITEM_INIT = LOADING_HIDE + 1;
    public static final int SHOW_INFO = PLAY_ITEM_INIT + 1;
    public static final int PLAY_MESSAGE = LAYOUT_INIT + 8;
    public static final int OPEN_PLAY = LAYOUT_INIT + 11;
    public static final int EMPTY_TIP = LAYOUT_INIT + 12;

    public static final int SHOW_DIALOG = LAYOUT_INIT + 14;
    public static final int HIDE_DIALOG = LAYOUT_INIT + 16;

    public static final int NET_CHECK = LAYOUT_INIT + 17;

    public static final int GET_PATH = 20;
    public static final int SET_PATH = 21;

    /**
     * These double as task commands for handTask; START_PLAY is 0x1003, and CHANGE_PLAY is used
     * both as a message and as a task.
     */
    public static final int STOP_PLAY = 0x1001;
    public static final int START_PLAY = STOP_PLAY + 2;
    public static final int CHANGE_PLAY = 0x1004;

    int pos = 3;

    ArrayList<String> mCatalogs;
    ArrayList<Integer> mSelectedIcons;
    ArrayList<Integer> mUnSelectedIcons;

    private ErrorMessage mError = new ErrorMessage();
    /**
     * Private failure message; arg1 carries the reason code from openVideo, or -1 when no handle
     * came back.
     */
    private final int START_VIDEO_FAILED = 0x21111;
    private MediaState mCurrentMediaState;
    /**
     * Selected direction: 1 left, 2 right, 3 both sides. It starts at 3, so onCreate highlights
     * the both-sides button.
     */
    int mMode = 3;

    private int mElectricity = 0;
    /**
     * Reconnect timer, created in onAutoConnect and cancelled in onPause, both while holding the
     * activity's monitor.
     */
    private Timer mAutoTimer = null;
    private Timer mTimer;
    private List<FriendUser> mFriends;
    private LivePlay mLivePlay;
    private TextView mStatusTv;
    private boolean isExit = false;
    private SurfaceView mSurfaceView = null;
    private LinearLayout mLiveVideoLayout;
    private int mCurrentUid = 0;
    private String mSessionId = null;

    private CenterSelectedSwipeLayout css;
    private AnimationDrawable ad;
    private ImageView mProgress;
    private int currentEmotion = 0;
    private boolean showCaptureToast = true;

    /**
     * Holds the fetched setting; GET_PATH replaces it, and the direction buttons update its type.
     */
    private DefenceCrossBoundaryBean mDefenceCrossBoundaryBean = new DefenceCrossBoundaryBean();
    @Bind(R.id.left_cross)
    Button mLeftCross;
    @Bind(R.id.right_cross)
    Button mRightCross;
    @Bind(R.id.both_side_cross)
    Button mBothSideCross;
    @Bind(R.id.left_imbt)
    ImageButton mLeftImbt;
    @Bind(R.id.tryAgainBtn)
    ImageView mTryAgainBtn;
    @Bind(R.id.custom_cross_boundary)
    CrossBoundarySettingView mCrossBoundarySettingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AndroidUtil.onActivityAnimationSet(this);
        super.onCreate(savedInstanceState);
        AndroidUtil.onChangeSystemBarColor(this);
        setContentView(R.layout.activity_cross_boundary);
        // Binding must come before onElementInit and setButtonState, which use the bound views.
        ButterKnife.bind(this);
        // Friend list of type "qlink"; onStartPlay uses it to check and pick mCurrentUid.
        mFriends = QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUsersByType("qlink", false);

        onElementInit();

        onCheckNetworkType();
        setButtonState(mMode);
        AndroidUtil.recordAppEvent(46, 20484, AndroidUtil.getCurrTime());
    }

    private void onAutoConnect() {
        // Read from the "network_type" key, while onResume decides whether to call this from the
        // account's "auto_video_<uid>". Only 0 or 1 here start a connection; any other value only
        // shows the loading indicator.
        int auto_video = QLinkApp.getApplication().getLocalStorage().getInteger("network_type", 1);
        // show the loading indicator
        handler.sendEmptyMessage(9502722);
        if (auto_video == 0 || auto_video == 1) {
            // what 1 is LAYOUT_INIT, so after 50 ms the handler calls onTryPlay, which queues
            // START_PLAY.
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessageDelayed(msg, 50);

            // Only one timer exists at a time; a repeat call while one is running only reposts
            // LAYOUT_INIT.
            synchronized (this) {
                if (mAutoTimer == null) {
                    final Timer timer = new Timer();
                    mAutoTimer = timer;
                    // After 5 s and then every 5 s, a DISCONNECTED state closes the video and
                    // reruns onAutoConnect. Because mAutoTimer is still set, that rerun starts no
                    // second timer, and this one keeps polling.
                    mAutoTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Log.e("ddd", String.valueOf(mCurrentMediaState));
                            if (mCurrentMediaState == MediaState.DISCONNECTED) {
                                synchronized (CrossBoundaryActivity.this) {
                                    // A timer cancelled in onPause can still run once, and
                                    // comparing against the local timer makes that run return
                                    // without reconnecting.
                                    if (mAutoTimer != timer) {
                                        return;
                                    }
                                    //重新建立视频连接
                                    mLivePlay.closeVideo();
                                    onAutoConnect();
                                }
                            }
                        }
                    }, 5 * 1000, 5 * 1000);
                }
            }
        }
    }

    /**
     * 组件初始化
     */
    private void onElementInit() {
        mLivePlay = new LivePlay();
        mLivePlay.setContext(this);
        // This registration routes showVideo frames and the onSuccess and onError replies to this
        // activity; onDestroy removes it.
        QLinkApp.getApplication().getNetAPI().setVideoListener(this);

        mCurrentUid = QLinkApp.getApplication().getDbManager().getFriendUserManager().getCurrentRobot();
        mLivePlay.setDevId(mCurrentUid);
        //获取设置状态监听器
        mLivePlay.setStateChangeListener(this);
        FriendUser user = QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUser(mCurrentUid);
        // The title is the remark when one is set, else the name; with no stored user for the uid,
        // the generic eye title shows.
        if (user != null) {
            //当前好友
            String name = user.getName();
            if (!TextUtils.isEmpty(user.getRemarks())) {
                name = user.getRemarks();
            }
            AndroidUtil.setWindowTitle(this, name);
        } else {
            AndroidUtil.setWindowTitle(this, getString(R.string.home_eye));
        }
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);

        mSurfaceView = (SurfaceView) findViewById(R.id.surfaceView1);
        mStatusTv = (TextView) findViewById(R.id.PlayStatusText);
        mStatusTv.setTextColor(Color.GRAY);
        mLiveVideoLayout = (LinearLayout) findViewById(R.id.live_video_layout);
        mProgress = (ImageView) findViewById(R.id.loadingView);
        mLivePlay.setSurfaceView(mSurfaceView); //设置视频显示的SurfaceView

        // The loading view's drawable is cast to AnimationDrawable and started at once, so the
        // spinner runs until a state hides it.
        if (mProgress != null) {
            ad = (AnimationDrawable) mProgress.getDrawable();
            ad.start();
        }
        Message msg = new Message();
        msg.what = PLAY_ITEM_INIT;
        handler.sendMessage(msg);
    }

    private void onCheckNetworkType() {
        if (AndroidUtil.isNetworkAvailable(this)) {
            int auto_video = QLinkApp.getApplication().getLocalStorage().getInteger("network_type", 1);
            AndroidUtil.showNetType(auto_video == 1, AndroidUtil.getNetTypeName(this), this);
        }
    }

    /**
     * Reached through OPEN_PLAY after a CHANGE_PLAY task has closed the video. It swaps in a fresh
     * white surface filling the layout, settles which robot uid to play and queues START_PLAY.
     */
    public void onStartPlay() {
        if (mLiveVideoLayout != null) {
            mLiveVideoLayout.removeAllViews();
            mSurfaceView = new SurfaceView(this);
            mSurfaceView.setBackgroundColor(Color.WHITE);
            mSurfaceView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            mLiveVideoLayout.addView(mSurfaceView);
        }
        mLivePlay.setSurfaceView(mSurfaceView); //设置视频显示的SurfaceView

        int loginId = QLinkApp.getApplication().getLocalStorage().getLoginUid();

        /** 1.检查登录状态,如IM服务器连接状态*/
        Message msg = new Message();
        // Without a login uid no connection is attempted: the state becomes DISCONNECTED and
        // nothing is queued.
        if (loginId == 0) {
            Log.i("Video", "loginId isEmpty");
            onMainStateChange(MediaState.DISCONNECTED);
            return;
        } else {
            msg.what = NET_CHECK;
            handler.sendMessage(msg);
        }
        /** 2.检查Sanbot,如果服务器里面没有，给出Sanbot提示语*/
        if (mFriends == null || mFriends.size() == 0) {
            msg = new Message();
            msg.what = EMPTY_TIP;
            handler.sendMessage(msg);
            return;
        }

        /** 3.设置默认的UID*/
        if (mFriends != null && mCurrentUid != 0) {
            boolean isExit = false;
            for (FriendUser friend : mFriends) {
                if (friend.getUserId() == mCurrentUid) {
                    isExit = true;
                }
            }
            if (!isExit) {
                mCurrentUid = 0;
            }
        }
        // The fallback is the first friend, unless a nonzero stored "sanbot" uid differs from it.
        // Example: friends [5, 8] with stored 8 gives 8, and with stored 0 gives 5.
        if (mCurrentUid == 0 && mFriends != null && mFriends.size() > 0) {
            FriendUser f = mFriends.get(0);
            int basicId = QLinkApp.getApplication().getLocalStorage().getInteger("sanbot", 0);
            mCurrentUid = f.getUserId();
            if (basicId != 0 && basicId != mCurrentUid) {
                mCurrentUid = basicId;
            }
        }
        Log.i("Video", "mCurrentUid" + mCurrentUid);

        /** 4.初始化网络状态文字*/
        onMainStateChange(MediaState.INIT);
        TaskParams params = new TaskParams();
        params.setCmd(START_PLAY);
        addTask(params);
    }

    /**
     * 主消息更新界面，设置当前状态
     */
    public void onMainStateChange(Object obj) {
        // obj must be a MediaState, and null is ignored. Each state sets the status text, whether
        // text and progress show, and keep-screen-on. Defaults are both visible and no text.
        if (obj != null) {
            mCurrentMediaState = (MediaState) obj;
            int status_visibility = View.VISIBLE;
            int progress_visibility = View.VISIBLE;
            int textId = -1;

            if (mCurrentMediaState == MediaState.INIT) {
                textId = R.string.eye_login_server;
            } else if (mCurrentMediaState == MediaState.TRYAGAIN) {
                textId = R.string.eye_try_again;
                progress_visibility = View.INVISIBLE;
                if (mSurfaceView != null) {
                    mSurfaceView.getHolder().setKeepScreenOn(false);
                }
                if (mLivePlay != null) {
                    mLivePlay.closeVideo();
                }
            } else if (mCurrentMediaState == MediaState.READY) {
                textId = R.string.eye_connect_device;
                status_visibility = View.VISIBLE;
                progress_visibility = View.VISIBLE;
            } else if (mCurrentMediaState == MediaState.DISCONNECTED) {
                textId = R.string.eye_login_disconnected;
                progress_visibility = View.INVISIBLE;
                if (mSurfaceView != null) {
                    mSurfaceView.getHolder().setKeepScreenOn(false);
                }
            } else if (mCurrentMediaState == MediaState.PLAYING) {
                // Playing hides text and progress and clears the surface background so the frames
                // are visible.
                status_visibility = View.INVISIBLE;
                progress_visibility = View.INVISIBLE;
                if (mSurfaceView != null) {
                    mSurfaceView.setBackground(null);
                    mSurfaceView.getHolder().setKeepScreenOn(true);
                }
            } else if (mCurrentMediaState == MediaState.CAPTUREOK) {
                // Capture results only toast and fall back to PLAYING, returning before any view
                // changes; showCaptureToast is set back to true after each success.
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
                // 0 and -1 both give empty text, because only positive ids are looked up.
                textId = 0;
                progress_visibility = View.INVISIBLE;
                if (mSurfaceView != null) {
                    mSurfaceView.getHolder().setKeepScreenOn(false);
                }
                if (mLivePlay != null) {
                    mLivePlay.closeVideo();
                }
            }
            if (mStatusTv != null) {
                mStatusTv.setVisibility(status_visibility);
            }
            if (mProgress != null) {
                mProgress.setVisibility(progress_visibility);
            }

            if (mStatusTv != null) {
                mStatusTv.setText(textId > 0 ? getString(textId) : "");
            }
        }
    }

    @OnClick({R.id.ok, R.id.left_imbt, R.id.reset, R.id.left_cross, R.id.right_cross, R.id.both_side_cross})
    @Override
    public void onClick(View view) {
        // Shared by back, ok, reset and the three direction buttons; GET_PATH also calls it to
        // sync the UI. Every branch ends in setButtonState, so reset and ok redraw the highlight
        // for the unchanged mode.
        switch (view.getId()) {
            case R.id.ok:
                onSetPath();
                break;
            case R.id.left_imbt:
                AndroidUtil.recordAppEvent(6, 1550, AndroidUtil.getCurrTime());
                QLinkApp.getApplication().setEyeOpened(false);
                finish();
                break;
            case R.id.left_cross:
                // Button mode and bean type differ: left is mode 1 / type 1, right is 2 / 2, and
                // both sides is mode 3 but type 0.
                mMode = 1;
                mCrossBoundarySettingView.setMode(mMode);
                mDefenceCrossBoundaryBean.setType(1);
                break;
            case R.id.right_cross:
                mMode = 2;
                mCrossBoundarySettingView.setMode(mMode);
                mDefenceCrossBoundaryBean.setType(2);
                break;
            case R.id.both_side_cross:
                mMode = 3;
                mCrossBoundarySettingView.setMode(mMode);
                mDefenceCrossBoundaryBean.setType(0);
                break;
            case R.id.reset:
                mCrossBoundarySettingView.reset();
                break;
        }
        setButtonState(mMode);
    }

    @OnClick(R.id.tryAgainBtn)
    public void onTryClick(View view) {
        // Shows progress, hides the retry image and queues START_PLAY; the outcome returns through
        // onStateChange or START_VIDEO_FAILED.
        mProgress.setVisibility(View.VISIBLE);
        mTryAgainBtn.setVisibility(View.INVISIBLE);
        TaskParams taskParams = new TaskParams();
        taskParams.setCmd(START_PLAY);
        addTask(taskParams);
    }

    private void setButtonState(int mode) {
        // The backgrounds must be GradientDrawables, or these casts throw ClassCastException.
        GradientDrawable gdLeft = (GradientDrawable) mLeftCross.getBackground();
        GradientDrawable gdRight = (GradientDrawable) mRightCross.getBackground();
        GradientDrawable gdBoth = (GradientDrawable) mBothSideCross.getBackground();

        // All three buttons reset to light grey with the main text colour, and the switch repaints
        // one of them as selected with white text. A mode outside 1 to 3 leaves none highlighted.
        gdLeft.setColor(ContextCompat.getColor(this, R.color.lightgrey));
        gdRight.setColor(ContextCompat.getColor(this, R.color.lightgrey));
        gdBoth.setColor(ContextCompat.getColor(this, R.color.lightgrey));

        mLeftCross.setTextColor(ContextCompat.getColor(this, R.color.main_text_color));
        mRightCross.setTextColor(ContextCompat.getColor(this, R.color.main_text_color));
        mBothSideCross.setTextColor(ContextCompat.getColor(this, R.color.main_text_color));

        switch (mode) {
            case 1:
                gdLeft.setColor(ContextCompat.getColor(this, R.color.safe_house_selected_color));
                mLeftCross.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
            case 2:
                gdRight.setColor(ContextCompat.getColor(this, R.color.safe_house_selected_color));
                mRightCross.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
            case 3:
                gdBoth.setColor(ContextCompat.getColor(this, R.color.safe_house_selected_color));
                mBothSideCross.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
        }
    }

    public class WebAppInterface {
        Context mContext;

        WebAppInterface(Context c) {
            mContext = c;
        }
    }

    @Override
    protected void handler(Message msg) {

        // Runs every message posted by callbacks, the timer and tasks; codes without a case are
        // dropped.
        switch (msg.what) {
            /**重连上次播放*/
            case LAYOUT_INIT:
                onTryPlay();
                break;
            case EXIT_FLAG:
                isExit = false;
                break;
            case SHOW_INFO:
                // A text obj is shown as it is; without one, arg1 is treated as an error code for
                // onShowMsg.
                if (msg.obj != null) {
                    String text = msg.obj.toString();
                    showBottomToast(text);
                } else {
                    onShowMsg(msg.arg1);
                }
                break;
            case PLAY_MESSAGE:
                // A PLAY_MESSAGE without obj, as onError posts, hides the progress. Its arg1 is 0
                // there, so setStatusText leaves the text alone.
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
            case OPEN_PLAY:
                onStartPlay();
                break;
            case EMPTY_TIP:
                onMainStateChange(MediaState.NORMAL);
                setStatusText(R.string.eye_sanbot_empty);
                mStatusTv.setVisibility(View.VISIBLE);
                break;
            case SHOW_DIALOG:
            case HIDE_DIALOG:
                Object obj = msg.obj;
                if (obj != null && obj instanceof String) {
                    showBottomToast(obj.toString());
                }
                break;

            case START_VIDEO_FAILED://开启视频失败
            {
                // The reason code is mapped through ErrorMessage. Unknown codes keep the
                // disconnected text, and the generic net_code_error text gets the code appended,
                // e.g. 123 gives ":123". The DISCONNECTED state set below lets the reconnect timer
                // retry.
                String erro = getString(R.string.eye_login_disconnected);
                int erro_code = msg.arg1;
                int resId = mError.getStringId(erro_code);
                if (resId != 0) {
                    erro = getString(resId);
                    if (resId == R.string.net_code_error) {
                        erro += ":";
                        erro += erro_code;
                    }
                }
                if (mProgress != null) {
                    mProgress.setVisibility(View.INVISIBLE);
                    ad = null;
                }

                if (mStatusTv != null) {
                    mStatusTv.setText(erro);
                }

                if (mLivePlay != null) {
                    mLivePlay.closeVideo();
                }

                mCurrentMediaState = MediaState.DISCONNECTED;
            }
            break;
            case STOP_PLAY:
                // Only an Integer obj finishes the screen, and it goes straight to super.finish,
                // skipping this class's finish cleanup.
                if (msg.obj != null && msg.obj instanceof Integer) {
                    super.finish();
                }
                break;
            case GET_PATH:
                // The fetched type is mapped back to a button (0 both, 1 left, 2 right) through
                // onClick, which sets mMode and the bean type and redraws. Any other type keeps
                // the current mode. The path is drawn either way.
                mDefenceCrossBoundaryBean = SafeHouseCommonOperationUtil.parseCrossBoundaryResult((SettingParams) msg.obj);
                switch (mDefenceCrossBoundaryBean.getType()) {
                    case 0:
                        onClick(mBothSideCross);
                        break;
                    case 1:
                        onClick(mLeftCross);
                        break;
                    case 2:
                        onClick(mRightCross);
                        break;
                }
                setUIPath();
                break;
            case SET_PATH:
                // Success toasts and closes the screen; on failure the screen stays so the user
                // can save again.
                boolean isSuccess = CommonOperationUtil.parseBoolResult((SettingParams) msg.obj);
                if (isSuccess) {
                    T.s(getString(R.string.NC_SUCCESS));
                    finish();
                } else {
                    T.s(getString(R.string.NC_FAILED));
                }
                break;
            case CHANGE_PLAY:
                // Becomes a task that closes the video and posts OPEN_PLAY, which rebuilds the
                // surface and starts again.
                TaskParams task = new TaskParams();
                task.setCmd(CHANGE_PLAY);
                addTask(task);
                break;
            // Target of the first message onAutoConnect posts.
            case 9502722:
                mProgress.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    @Override
    protected void handTask(TaskParams task) {
        int mActionType = task.getCmd();
        switch (mActionType) {
            // Any open video is closed first, then channel 0 of mCurrentUid is opened.
            case START_PLAY:
                if (mLivePlay != null) {
                    mLivePlay.closeVideo();
                }
                VideoInfo videoInfo = new VideoInfo();
                videoInfo.setChannel(0);
                videoInfo.setType(1);
                videoInfo.setStreamContents(1);
                videoInfo.setDev_id(mCurrentUid);
                VideoHandle videoHandle = mLivePlay.openVideo(videoInfo);
                // A null handle, a nonzero reason code or a zero handle all count as failure and
                // post START_VIDEO_FAILED.
                if (videoHandle == null || videoHandle.getReasonCode() != 0 || videoHandle.getHandle() == 0) {
                    //连接不成功则发送消息
                    Message msg = handler.obtainMessage();
                    msg.what = START_VIDEO_FAILED;
                    msg.arg1 = videoHandle != null ? videoHandle.getReasonCode() : -1;
                    handler.sendMessage(msg);
                }
                break;
            case STOP_PLAY:
                if (mLivePlay != null) {
                    mLivePlay.closeVideo();
                }
                break;
            case CHANGE_PLAY:
                if (mLivePlay != null) {
                    mLivePlay.closeVideo();
                }
                Message msg;
                msg = new Message();
                msg.what = OPEN_PLAY;
                handler.sendMessage(msg);
                break;
        }
    }

    public void setStatusText(int textId) {
        // Id 0 is skipped, so a caller passing 0 leaves the current text in place.
        if (mStatusTv != null && textId != 0) {
            String content = getString(textId);
            mStatusTv.setText(content);
            mStatusTv.setTextColor(Color.GRAY);
        }
    }

    /**
     * 显示信息
     */
    public void onShowMsg(int erro_code) {
        String msg = null;
        // Code 201004 is looked up as 105012. Codes 4 and 6 get fixed texts, but a positive id
        // from ErrorMessage overrides them and also whitens the surface.
        if (erro_code == 201004) {
            erro_code = 105012;
        }
        int resId = mError.getStringId(erro_code);
        if (erro_code == 4) {
            msg = getString(R.string.NC_ERROR_QPNS_LOCATION);
        } else if (erro_code == 6) {
            msg = getString(R.string.NC_ERROR_USER_OR_PWSD);
        }
        if (resId > 0) {
            msg = getString(resId);
            if (mSurfaceView != null) {
                mSurfaceView.setBackgroundColor(Color.WHITE);
            }
        }

        // The toast shows when there is no player, or while the player is not stopped.
        if (msg != null && (mLivePlay == null || !mLivePlay.isStoped())) {
            showBottomToast(msg);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // NORMAL closes any video before a possible reconnect, and the account's auto_video flag
        // defaults to true. The path request runs on every resume, and GET_PATH applies the
        // result.
        onMainStateChange(MediaState.NORMAL);
        if (QLinkApp.getApplication().getLocalStorage().getBoolean("auto_video_"
                + QLinkApp.getApplication().getLocalStorage().getAccountUid(), true)) {
            onAutoConnect();
        }
        onGetPath();
    }

    private void onGetPath() {
        SafeHouseCommonOperationUtil.getCorssBoundaryParam(mCurrentUid);
    }

    private void onSetPath() {
        List<PointF> pointFList = mCrossBoundarySettingView.getPathList();
        // A path needs at least two points; with fewer, the reset-path hint shows and nothing is
        // sent.
        if (pointFList == null || pointFList.size() < 2) {
            T.s(getString(R.string.reset_path));
            return;
        }
        openDialog();
        int ret = SafeHouseCommonOperationUtil.setCrossBoundaryParam(mCurrentUid, mCrossBoundarySettingView.getPathBean());
        // A nonzero return closes the dialog at once; otherwise it stays open while the reply is
        // pending.
        if (ret != 0)
            closeDialog();
    }

    private void setUIPath() {
        mCrossBoundarySettingView.setPathList(mDefenceCrossBoundaryBean);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first back event counts, so a held key clears the eye-opened flag and finishes
        // once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            QLinkApp.getApplication().setEyeOpened(false);
            finish();
        }
        return false;
    }

    private void onTryPlay() {
        TaskParams data = new TaskParams();
        data.setCmd(START_PLAY);
        addTask(data);
    }

    private void onStopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onStateChange(MediaState state) {
        // The state travels as the obj of a PLAY_MESSAGE, so onMainStateChange runs from handler.
        Message msg = new Message();
        msg.obj = state;
        msg.what = PLAY_MESSAGE;
        handler.sendMessage(msg);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling under the monitor pairs with the timer task's identity check, so a pending
        // run cannot reconnect after pause. The STOP_PLAY task then closes the video.
        synchronized (this) {
            if (mAutoTimer != null) {
                mAutoTimer.cancel();
                mAutoTimer = null;
            }
        }
        TaskParams params = new TaskParams();
        params.setCmd(STOP_PLAY);
        addTask(params);
    }

    @Override
    public void onDestroy() {
        // The listener is cleared before super.onDestroy, so later frames and replies no longer
        // reach this activity.
        QLinkApp.getApplication().getNetAPI().setVideoListener(null);
        super.onDestroy();
    }

    @Override
    public void onPosition(int state) {

    }

    @Override
    public void onFrameNum(int num) {

    }

    @Override
    public void showVideo(int handle, byte[] data, int len, int width, int height, int frameRate, int frameType) {
        // Frames are passed to LivePlay only while it exists.
        if (mLivePlay != null) {
            mLivePlay.processVideo(handle, data, len, width, height, frameRate, frameType);
        }
    }

    @Override
    public void onSuccess(int cmd, Object obj, long seq) {
        // Replies are told apart by sequence number: 17009 carries the fetched setting to
        // GET_PATH, and 17010 carries the save result to SET_PATH.
        if (seq == 17009) {
            Message msg = new Message();
            msg.what = GET_PATH;
            msg.obj = obj;
            handler.sendMessage(msg);
        }
        if (seq == 17010) {
            Message msg = new Message();
            msg.what = SET_PATH;
            msg.obj = obj;
            handler.sendMessage(msg);
        }

        // Command 26 also stops mTimer and closes the dialog.
        if (cmd == 26) {
            onStopTimer();
            closeDialog();
        }
    }

    @Override
    public void onError(int cmdId, int errorCode, long seq) {
        Message msg;
        // For this command an empty PLAY_MESSAGE is posted after 1 s to hide the progress. This
        // command and 26 also show the error and close the dialog.
        if (cmdId == 2162960) {//播放失败
            msg = new Message();
            msg.what = PLAY_MESSAGE;
            handler.sendMessageDelayed(msg, 1000);
        }
        if (cmdId == 2162960 || cmdId == 26) {
            showError(errorCode);
            closeDialog();
        }
    }

    @Override
    public void finish() {
        // Closes the player and drops the lists, animation and swipe layout before super.finish
        // runs.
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
}
