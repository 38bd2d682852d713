/*
 * Remote control screen for media on the currently selected robot: it pages a file list for music,
 * video or dance, chosen by the "type" extra, and sends play, pause, stop, seek, mode and volume
 * commands. Each request is a Settings object sent through NetApi with MUSIC_ACTIVITY_SEQ, either
 * through the base class task queue (addTask leading to handTask) or directly from a timer, a
 * thread or a listener. Replies arrive in onSuccess, are wrapped in handler messages, and
 * handler(Message) updates the views from there. A Timer task advances the shown position every
 * second and asks the robot for its real position, plus volume until known, about every five
 * seconds. The flags isFinished, isWorking and isFreezing are shared between the timer thread, the
 * task path and the UI to stop polls, sends and progress updates from overlapping.
 */
package com.selrilia.home.activity.life.music;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.life.SettingItem;
import com.selrilia.home.activity.life.SettingsAdapter;
import com.selrilia.home.database.FriendUser;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.net.NetApi;
import com.selrilia.net.SettingParams;
import com.selrilia.net.Settings;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own list item listener, button click listener and listener for the playback
 * seek bar; the volume seek bar gets a separate anonymous listener in onCreate.
 */
public class MusicActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Command codes sent as the Settings type, grouped by media kind. onCreate copies one group
     * into the CurrentGet, CurrentSet, CurrentStop and CurrentPause fields; the timer and the seek
     * and mode paths pick the position codes by switching on mType.
     */
    public static final int MUSIC_GET = 0x100100;   //获取音乐列表
    public static final int MUSIC_PLAY = 0x100101; //播放音乐
    public static final int MUSIC_GET_POS = 0x100102; //获取音乐播放进度
    public static final int MUSIC_SET_POS = 0x100103; //设置音乐播放进度
    public static final int MUSIC_STOP = 0x100104; //停止播放
    public static final int MUSIC_PAUSE = 0x100105; //暂停

    public static final int VIDEO_GET = 0x100200;   //获取视频列表
    public static final int VIDEO_PLAY = 0x100201; //播放视频
    public static final int VIDEO_GET_POS = 0x100202; //获取视频播放进度
    public static final int VIDEO_SET_POS = 0x100203; //设置视频播放进度
    public static final int VIDEO_STOP = 0x100204; //停止播放
    public static final int VIDEO_PAUSE = 0x100205; //暂停


    public static final int DANCE_GET = 0x100300; //获取舞蹈列表
    public static final int DANCE_SET = 0x100301;  //设置当前舞蹈
    public static final int DANCE_CHOOSE = 0x100302; //播放舞蹈
    public static final int DANCE_GET_POS = 0x100303; //获取舞蹈播放进度
    public static final int DANCE_SET_POS = 0x100304; //设置舞蹈播放进度
    public static final int DANCE_STOP = 0x100305; //停止播放
    public static final int DANCE_PAUSE = 0x100306; //暂停


    /**
     * The GET response code is also used as a handler message code in onSuccess, so it must stay
     * distinct from the local message codes below.
     */
    public static final int SANBOT_VOLUME_GET_REQUEST_CMD = 0x100810;//陪伴型R机器人的音量命令
    public static final int SANBOT_VOLUME_GET_RESPONSE_CMD = 0x100811;//陪伴型R机器人的音量命令
    public static final int SANBOT_VOLUME_SET_REQUEST_CMD = 0x100812;//陪伴型R机器人的音量命令
    /**
     * Local handler message codes. handler(Message) also switches on CHANGE_FREEZING, CHANGE_MODE,
     * RESET_SEEK and SANBOT_VOLUME_GET_RESPONSE_CMD, so every value in that one switch must differ
     * from the others.
     */
    private static final int SHOW_DIALOG = 10;
    private static final int HIDE_DIALOG = 11;
    private static final int SHOW_INFO = 12;
    private static final int UPDATE_LIST = 13;
    private static final int UPDATE_POS = 14;
    private static final int UPDATE_SIN_POS = 15;
    private static final int UPDATE_ITEM_POS = 16;
    private static final int HIDE_VOLUME_DIALOG = 17;
    private static final int CHECK_RESULT = 18;
    private static final int STOP_PLAY = 22;
    private static final int HIDE_DIALOG2 = 23;
    public boolean isPause = false;

    private boolean isCanUpdateVoluem = true;

    @Bind(R.id.left_imbt)
    ImageButton mLeftImbt;

    @Bind(R.id.volume_seek)
    SeekBar mVolumeProgress;
    /**
     * Nullable because the binder treats bottombar as optional; every access first checks for
     * null.
     */
    @Nullable
    @Bind(R.id.bottombar)
    LinearLayout mVolumeLayout;
    @Bind(R.id.repeatBtn)
    ImageView modeBtn;    //模式按钮
    @Bind(R.id.music_name)
    TextView mName;
    @Bind(R.id.activity_player_tv_time_total)
    TextView mTotalTime;
    @Bind(R.id.activity_player_tv_time_current)
    TextView mCurrentTime;
    @Bind(R.id.activity_player_seek)
    SeekBar progress;
    @Bind(R.id.previousBtn)
    ImageView mPreviousBtn;     //上一首按钮
    @Bind(R.id.playBtn)
    ImageView mPlayBtn;   //播放按钮
    @Bind(R.id.nextBtn)
    ImageView mNextBtn;   //下一首按钮
    @Bind(R.id.stopBtn)
    ImageView mStopBtn;          //停止按钮
    @Bind(R.id.musicList)
    ListView musicList;
    @Bind(R.id.right_imbt)
    ImageButton mRightImbt;
    @Bind(R.id.tv_title_robot)
    TextView mRobotNameTv;

    @Bind(R.id.actionbar_title)
    TextView actionbarTitle;

    private SettingsAdapter adapter;
    private List<FriendUser> friends;
    private NetApi netAPI;

    /**
     * Sequence id sent with every request from this screen; onError shows every error that carries
     * this sequence and filters errors from other sequences.
     */
    private int MUSIC_ACTIVITY_SEQ = 1024;
    /**
     * Selects the media kind and, through onCreate, which command codes the task paths send.
     */
    private int mType = 0; //0：music 1：movie 2：dance

    /**
     * Set in onCreate from mType. They stay 0 when the intent has no extras bundle.
     */
    private int CurrentGet = 0;
    private int CurrentSet = 0;
    private int CurrentStop = 0;
    private int CurrentPause = 0;
    /**
     * While true, onUpdatePos stops advancing the position and onShowPos leaves the seek bar where
     * it is. Touching the seek bar sets it; the transport buttons set it and post CHANGE_FREEZING
     * 2 s later to clear it.
     */
    private boolean isFreezing = false;  //是否锁住进度条
    private int currentPos = 0;  //当前位置,毫秒为单位
    String titleText = "";
    private int currentUid = 0; //当前robot_id
    /**
     * Guards scroll paging: the scroll listener sets it false when it asks for a page, and
     * onLoadData sets it back once a list reply is parsed. The refresh button also forces it true.
     */
    private boolean lastRequestFinish = true; //上一次请求是否完成
    private int page = 1; //请求页数
    private int pageCount = 20;//每页请求文件数量
    private int totalCount = 0; //总数
    /**
     * Time of the last position poll. Setting it to 0 makes the next timer tick poll at once,
     * because any current time minus 0 is at least 5000.
     */
    private long lastAccessTime = 0; //上次访问时间


    /**
     * Id of the file the next SET_PARAMS task asks the robot to play, chosen by item clicks,
     * previous, next or the default play path.
     */
    private int mFileIndex = 0; //当前文件索引
    /**
     * Id of the file the robot reports as current; -1 means nothing is playing. onShowPos
     * overwrites it from every position reply, and SET_PARAMS sets it before the robot confirms.
     */
    private int index = -1;   //当前播放文件索引
    /**
     * File name the robot reports; null while nothing is playing. A null name is what makes a
     * selected row turn blue in the selection paths.
     */
    private String Name = null;
    private int mVolume = 0;
    /**
     * Stays 0 until the robot reports max_volume; while it is 0 every poll also asks for volume
     * and the volume keys do not show the panel.
     */
    private int mMaxVolume = 0;


    private boolean isPlaying = false; //是否正在播放
    private boolean isStop = false;


    /**
     * Task codes carried by TaskParams through addTask into handTask. CHANGE_MODE is used both as
     * a task code and as a handler message code.
     */
    private final int GET_PARAMS = 0;
    private final int SET_PARAMS = 1;
    private final int STOP_CMD = 2;
    private final int PAUSE_CMD = 3;
    private final int CHANGE_FREEZING = 4;
    private final int REGET_PARAMS = 5;
    private final int CHANGE_MODE = 7; //修改模式（0 -> 1 -> 2 -> 0）-> (顺序、循环、随机)
    private final int RESET_SEEK = 1001; //重置播放器状态

    private int mode = -1;
    /**
     * Robot-reported duration in milliseconds; 0 when the robot sends 0 or -1, in which case the
     * row's own time is shown instead and the mode button refuses to act.
     */
    private int mtotalTime = 0; //当前文件总时长，以毫秒为单位

    private boolean isCanHide = true;

    /**
     * Cleared while a poll or a task is sending and set again afterwards, so the timer skips a
     * tick while a task sends and handTask does nothing while a poll sends.
     */
    private boolean isFinished = true;
    /**
     * False between onPause and onResume so the timer stops polling while the screen is not in
     * front.
     */
    private boolean isWorking = true;

    /**
     * Scheduled in onCreate. onReturn and onDestroy cancel it and set it to null; onItemClick
     * builds a new one when it finds null.
     */
    private Timer timer = new Timer();
    /**
     * Duration of the most recently clicked row, used as the total time when the robot reports no
     * duration.
     */
    private int currItemTotalTime = 0;
    /**
     * Runs on the timer thread once a second. Example: with lastAccessTime at 0, the first run 1.5
     * s after onCreate polls at once; later runs poll only when at least 5000 ms have passed since
     * the last poll, so roughly every fifth tick.
     */
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            if (!isWorking || !isFinished) {  //当listActivity正在跳转或者数据还未加载完成时暂停查询数据
                return;
            }
            // An empty list means no polling and no local position ticks at all.
            List<SettingItem> items = adapter.getDataList();
            if (items.size() > 0) {
                // Between polls the shown position advances locally by one second per tick through
                // UPDATE_SIN_POS on the handler.
                if (isPlaying) {
                    Message msg = new Message();
                    msg.what = UPDATE_SIN_POS;
                    handler.sendMessage(msg);
                }
                if (System.currentTimeMillis() - lastAccessTime >= 5000) {
                    lastAccessTime = System.currentTimeMillis();
                    // VIDEO_GET_POS stays the code if mType is outside 0 to 2.
                    int cmd = VIDEO_GET_POS;
                    switch (mType) {
                        case 0:
                            cmd = MUSIC_GET_POS;
                            break;
                        case 1:
                            cmd = VIDEO_GET_POS;
                            break;
                        case 2:
                            cmd = DANCE_GET_POS;
                            break;
                    }

                    // Marks a send in progress so handTask skips work queued during this poll.
                    isFinished = false;

                    // The volume request is repeated on each poll only until a reply gives a
                    // nonzero max_volume.
                    if (mMaxVolume == 0) {
                        Settings settings = new Settings();
                        settings.setType(SANBOT_VOLUME_GET_REQUEST_CMD);
                        settings.setUid(currentUid);
                        settings.setParams("{}");
                        QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings, MUSIC_ACTIVITY_SEQ);
                    }
                    Settings settings = new Settings();
                    settings.setType(cmd);
                    settings.setUid(currentUid);
                    settings.setParams("{}");
                    QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings, MUSIC_ACTIVITY_SEQ);

                    isFinished = true;
                }
            }
        }
    };

    public MusicActivity() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(-1, -1);  // 取消本级Activity的过渡动画
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_page);
        ButterKnife.bind(this);
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        AndroidUtil.setImageViewSource(this, R.id.right_imbt, R.drawable.refresh);

        progress.setOnSeekBarChangeListener(this);

        // 15 is the slider range until onUpdateVolume replaces it with the robot's max_volume.
        mVolumeProgress.setMax(15);
        // Each change cancels the pending send and schedules a new one 1 s later, so only the last
        // value of a burst is sent. Example: changes at 0, 300 and 600 ms send just the 600 ms
        // value, at about 1600 ms. fromUser is not checked, so setProgress from onUpdateVolume and
        // onKeyDown also schedules a send.
        mVolumeProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            Timer mVolumeTimer;

            @Override
            public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
                isCanUpdateVoluem = false;

                if (mVolumeTimer != null) {
                    mVolumeTimer.cancel();
                    mVolumeTimer = null;
                }

                if (mVolumeTimer == null) {
                    final Timer volumeTimer = new Timer();
                    mVolumeTimer = volumeTimer;
                    mVolumeTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            msg.what = HIDE_VOLUME_DIALOG;
                            handler.sendMessage(msg);
                            onUpdateVolumeValue(progress);
                            // Cancelling its own timer after the single run ends that timer's
                            // thread.
                            volumeTimer.cancel();

                        }
                    }, 1000);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Without extras mType stays 0 while the Current codes stay 0 and the title stays empty.
        Bundle bundle = getIntent().getExtras();
        Log.d("type", "aaa" + (bundle == null));
        if (bundle != null) {
            // Bundle.getInt returns 0 for a missing key, which selects music.
            mType = bundle.getInt("type");
            Log.d("type", "" + mType);
            switch (mType) {
                case 0:
                    CurrentGet = MUSIC_GET;
                    CurrentSet = MUSIC_PLAY;
                    CurrentStop = MUSIC_STOP;
                    CurrentPause = MUSIC_PAUSE;
                    titleText = getString(R.string.keeper_music);
                    break;
                case 1:
                    CurrentGet = VIDEO_GET;
                    CurrentSet = VIDEO_PLAY;
                    CurrentStop = VIDEO_STOP;
                    CurrentPause = VIDEO_PAUSE;
                    titleText = getString(R.string.keeper_movie);
                    break;
                case 2:
                    CurrentGet = DANCE_GET;
                    CurrentSet = DANCE_CHOOSE;
                    CurrentStop = DANCE_STOP;
                    CurrentPause = DANCE_PAUSE;
                    titleText = getString(R.string.keeper_dance);
                    break;
            }
        }
        AndroidUtil.setWindowTitle(this, titleText);

        // The mode button is made visible only for music and video, matching the CHANGE_MODE task,
        // which sends MUSIC_SET_POS or VIDEO_SET_POS only.
        if (mType == 0 || mType == 1) {
            modeBtn.setVisibility(View.VISIBLE);
        }

        adapter = new SettingsAdapter(this);
        musicList.setAdapter(adapter);
        musicList.setOnItemClickListener(this);
        // Requests the next page when scrolling stops with the last row in view and no page
        // request is pending.
        musicList.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int visibleItemCount, totalItemCount;
            private int firstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (lastRequestFinish && visibleItemCount + firstVisibleItem == totalItemCount) {
                        lastRequestFinish = false;
                        page++;

                        // Example: totalCount 45 and pageCount 20 give 3 pages; a scroll to the
                        // bottom on page 3 moves page to 4, which is clamped back to 3 and sends
                        // nothing. With totalCount 0 there are 0 pages, the clamp is skipped and a
                        // request goes out.
                        int totalPage = (int) Math.ceil((double) totalCount * 1.00 / pageCount);
                        if (page > totalPage && totalPage > 0) {
                            page = totalPage;
                            lastRequestFinish = true;
                            return;
                        }

                        OnRegetParams();
                    }
                    Log.e("onScrollStateChanged", visibleItemCount + "  " + totalItemCount + " " + firstVisibleItem);
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.visibleItemCount = visibleItemCount;
                this.totalItemCount = totalItemCount;
                this.firstVisibleItem = firstVisibleItem;
            }
        });

        netAPI = QLinkApp.getApplication().getNetAPI();
        // Robot id used by every request; onLoadFriends reloads it in onStart and handTask reloads
        // it when it is 0.
        currentUid = QLinkApp.getApplication().getDbManager().getFriendUserManager().getCurrentRobot();

        // First run after 1500 ms, then every 1000 ms.
        timer.schedule(task, 1500, 1000);


    }


    /**
     * Runs on the base class handler's thread and does all view work for replies and timer ticks.
     * Messages queued from inside a case are handled only after the current case returns.
     */
    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
            // Posted 2 s after a transport button press to let position updates move the seek bar
            // again.
            case CHANGE_FREEZING: {
                isFreezing = false;
            }
            break;
            // Mode values follow the cycle noted on CHANGE_MODE: 2 shows random, 1 shows loop,
            // anything else shows sequential. Posted from each successful position reply, so it
            // also closes the info dialog on every poll.
            case CHANGE_MODE: {
                if (modeBtn != null) {
                    if (mode == 2) {
                        modeBtn.setBackgroundResource(R.drawable.music_suiji);
                    } else if (mode == 1) {
                        modeBtn.setBackgroundResource(R.drawable.music_loop);
                    } else {
                        modeBtn.setBackgroundResource(R.drawable.player_repeat_normal);
                    }
                }
                hideInfoDialog();
            }
            break;
            // With arg1 equal to SHOW_DIALOG the dialog becomes non-cancelable and isCanHide is
            // cleared, so a plain HIDE_DIALOG will not close it later; the list requests post it
            // this way.
            case SHOW_DIALOG: {
                if (msg.arg1 == SHOW_DIALOG) {
                    isCanHide = false;
                    super.setCanCancel(false);
                }
                super.showInfoDialog();
            }
            break;
            // arg1 equal to HIDE_DIALOG closes the dialog at once and allows hiding again; in
            // either form, if hiding is allowed, a second hide follows 2.5 s later.
            case HIDE_DIALOG: {
                if (msg.arg1 == HIDE_DIALOG) {
                    isCanHide = true;
                    super.setCanCancel(false);
                    BaseActivity.hideInfoDialog();
                }

                if (isCanHide) {
                    new android.os.Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BaseActivity.hideInfoDialog();
                        }
                    }, 2500);
                }
            }
            break;
            // onSuccess posts this 1 s after each position reply, so the dialog closes about 3.5 s
            // after the reply arrives.
            case HIDE_DIALOG2: {
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BaseActivity.hideInfoDialog();
                    }
                }, 2500);
            }
            break;
            // Text in obj is shown as is; otherwise arg1 is an error code, with -5 shown as not
            // supported and anything else passed to showError.
            case SHOW_INFO: { //提示信息
                if (msg.obj != null) {
                    String text = msg.obj.toString();
                    showBottomToast(text);
                } else {
                    if (msg.arg1 == -5) {
                        showBottomToast(getString(R.string.NC_ERROR_NOSUPPORTED));
                        hideInfoDialog();
                    } else {
                        showError(msg.arg1);
                    }
                }

            }
            break;
            case RESET_SEEK:
                onResetSeek();
                break;
            // The reply is parsed on this thread, so adapter changes happen on the handler's
            // thread.
            case UPDATE_LIST: {
                hideInfoDialog();
                SettingParams param = (SettingParams) msg.obj;
                onLoadData(param);
            }
            break;
            case UPDATE_POS: {
                SettingParams posParams = (SettingParams) msg.obj;
                onShowPos(posParams);
            }
            break;
            case UPDATE_SIN_POS: {
                //更新进度条位置
                onUpdatePos();
            }
            break;
            // Queued from inside onShowPos, so it runs after onShowPos has stored the new index,
            // and scrolls to the row whose id matches it.
            case UPDATE_ITEM_POS: {
                List<SettingItem> items = adapter.getDataList();
                for (int i = 0; i < items.size(); i++) {
                    SettingItem item = items.get(i);
                    if (item != null && item.getId() == index) {
                        musicList.setSelection(i);
                    }
                }
            }
            break;
            case SANBOT_VOLUME_GET_RESPONSE_CMD:
                onUpdateVolume(msg);
                break;
            case HIDE_VOLUME_DIALOG:
                onHideVolumeDialog();
                break;

            case CHECK_RESULT: {
                SettingParams params = (SettingParams) msg.obj;
                onCheckResult(params);

            }
            break;
            // Clears the playback views at once and closes the dialog 1.5 s later.
            case STOP_PLAY: {
                onResetSeek();

                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BaseActivity.hideInfoDialog();
                    }
                }, 1500);
            }
            break;
        }
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }


    /**
     * Executes tasks queued through addTask. If a poll is sending, isFinished is false and the
     * task does nothing here.
     */
    @Override
    protected void handTask(TaskParams task) {
        if (isFinished) {
            isFinished = false;
            Map<String, Object> temp = new HashMap<>();
            String param;
            int ret = -1;
            // A 0 id means no robot was found earlier, so it is looked up again before sending.
            if (currentUid == 0)
                currentUid = QLinkApp.getApplication().getDbManager().getFriendUserManager().getCurrentRobot();
            switch (task.getCmd()) {
                // Sends {"page":page,"page_size":pageCount}, for example
                // {"page":1,"page_size":20}, then resets the playback views because the list is
                // being reloaded.
                case GET_PARAMS: //获取文件列表
                    Message msg = new Message();
                    msg.what = SHOW_DIALOG;
                    msg.arg1 = SHOW_DIALOG;
                    handler.sendMessage(msg);

                    temp.put("page", page);
                    temp.put("page_size", pageCount);
                    param = new JSONObject(temp).toString();

                    Settings settings1 = new Settings();
                    settings1.setParams(param);
                    settings1.setType(CurrentGet);
                    settings1.setUid(currentUid);
                    ret = QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings1, MUSIC_ACTIVITY_SEQ);
                    if (ret != 0)
                        showError(ret);
                    Message msg1 = new Message();
                    msg1.what = RESET_SEEK;
                    handler.sendMessage(msg1);

                    break;
                // index is set to the requested file before the robot confirms; the next position
                // reply replaces it with what the robot actually plays.
                case SET_PARAMS: { //设置播放文件
                    openDialog();
                    temp.put("index", mFileIndex);
                    param = new JSONObject(temp).toString();

                    Settings settings2 = new Settings();
                    settings2.setParams(param);
                    settings2.setType(CurrentSet);
                    settings2.setUid(currentUid);
                    ret = QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings2, MUSIC_ACTIVITY_SEQ);
                    if (ret != 0)
                        showError(ret);

                    index = mFileIndex;
                }
                break;
                // Same request as GET_PARAMS but keeps the playback views as they are; used for
                // paging and refresh.
                case REGET_PARAMS: { //重新拉取列表
                    Message msg2 = new Message();
                    msg2.what = SHOW_DIALOG;
                    msg2.arg1 = SHOW_DIALOG;
                    handler.sendMessage(msg2);

                    temp.put("page", page);
                    temp.put("page_size", pageCount);
                    param = new JSONObject(temp).toString();

                    Settings settings3 = new Settings();
                    settings3.setParams(param);
                    settings3.setType(CurrentGet);
                    settings3.setUid(currentUid);
                    ret = QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings3, MUSIC_ACTIVITY_SEQ);
                    if (ret != 0)
                        showError(ret);
                }
                break;
                // Example: mode 0 sends 1, 1 sends 2, 2 sends 0. If no reply has set mode yet it
                // is -1 and the request carries mode -1.
                case CHANGE_MODE: { //修改模式（0 -> 1 -> 2 -> 0）-> (顺序、循环、随机)
                    openDialog();

                    int mMode = -1;
                    if (mode == 0) {
                        mMode = 1;
                    } else if (mode == 1) {
                        mMode = 2;
                    } else if (mode == 2) {
                        mMode = 0;
                    }
                    temp.put("index", index);
                    temp.put("mode", mMode);
                    param = new JSONObject(temp).toString();
                    Settings settings4 = new Settings();
                    settings4.setParams(param);
                    int type = MUSIC_SET_POS;
                    if (mType == 1)
                        type = VIDEO_SET_POS;
                    settings4.setType(type);
                    settings4.setUid(currentUid);
                    ret = QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings4, MUSIC_ACTIVITY_SEQ);

                    isFreezing = false;
                    if (ret != 0)
                        showError(ret);

                }
                break;
                // index is cleared only when the send call returns 0, so a failed send keeps the
                // current file.
                case STOP_CMD: { //停止播放
                    openDialog();

                    Settings settings5 = new Settings();
                    settings5.setParams("{}");
                    settings5.setType(CurrentStop);
                    settings5.setUid(currentUid);
                    ret = QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings5, MUSIC_ACTIVITY_SEQ);
                    if (ret != 0)
                        showError(ret);

                    if (ret == 0) {
                        index = -1;
                    }
                }
                break;
                // "pause" carries isPlaying, so the same task pauses while playing and resumes
                // while paused.
                case PAUSE_CMD: { //暂停播放
                    openDialog();

                    temp.put("pause", isPlaying);
                    param = new JSONObject(temp).toString();
                    Settings settings6 = new Settings();
                    settings6.setParams(param);
                    settings6.setType(CurrentPause);
                    settings6.setUid(currentUid);
                    ret = QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings6, MUSIC_ACTIVITY_SEQ);
                    if (ret != 0)
                        showError(ret);
                }
                break;
            }
            // ret is -1 when no case matched, otherwise the send result; in every case it is
            // posted as SHOW_INFO with that code, which goes to showError.
            onProcessFailed(ret);
            isFinished = true;
        }
    }

    /**
     * Reads result and error_code, each defaulting to 1. A result other than 1 is replaced by
     * error_code when that is not 1, and -1 is never shown. Example: {"result":0,"error_code":5}
     * shows 5; {"result":-1} shows nothing.
     */
    public void onProcessFailed(SettingParams params) {
        try {
            if (params != null) {
                JSONObject object = new JSONObject(params.getParams());
                if (object != null) {
                    int result = object.optInt("result", 1);
                    int error_code = object.optInt("error_code", 1);
                    if (result != 1) {

                        if (error_code != 1) {
                            result = error_code;
                        }
                        if (-1 != result)
                            showError(result);
                    }
                }
            }

        } catch (Exception e) {

        }
    }


    /**
     * Only replies with cmd 26 are handled. For every accepted reply a message is sent; a type
     * without a case leaves its what at 0, which handler(Message) ignores.
     */
    @Override
    public void onSuccess(int cmd, Object obj, long seq) {
        if (cmd != 26) //CMD是否正确
            return;
        closeDialog();
        Message msg = new Message();
        Message message1 = new Message();
        SettingParams params = (SettingParams) obj;
        if (params != null) {
            onProcessFailed(params);
            switch (params.getType()) {
                default:

                    break;
                case MUSIC_GET_POS: //音乐播放同步
                case VIDEO_GET_POS: //视频播放同步
                case DANCE_GET_POS:
                    msg.what = UPDATE_POS;
                    msg.obj = params;
                    // Delayed by 1 s so the dialog opened for this request stays briefly before
                    // HIDE_DIALOG2 schedules its close.
                    message1.what = HIDE_DIALOG2;
                    handler.sendMessageDelayed(message1, 1000);
                    break;
                case MUSIC_GET:
                case VIDEO_GET:
                case DANCE_GET:
                    msg.what = UPDATE_LIST;
                    msg.obj = params;
                    break;
                case MUSIC_STOP:
                case VIDEO_STOP:
                case DANCE_STOP:
                    Message message = new Message();
                    message.what = STOP_PLAY;
                    handler.sendMessage(message);
                    break;
                // Both volume codes feed onUpdateVolume; arg1 is set but onUpdateVolume does not
                // read it.
                case SANBOT_VOLUME_GET_REQUEST_CMD:
                case SANBOT_VOLUME_GET_RESPONSE_CMD:
                    msg.what = SANBOT_VOLUME_GET_RESPONSE_CMD;
                    msg.arg1 = HIDE_DIALOG;
                    msg.obj = params;
                    break;
            }
        }
        handler.sendMessage(msg);
    }

    /**
     * Errors for this screen's sequence are always shown. For any other sequence, only 105016 and
     * 105012 are shown.
     */
    @Override
    public void onError(int cmd, int error_code, long seq) {
        // The dialog is closed for every error, including ones the filter below does not show.
        hideInfoDialog();
        if (seq == MUSIC_ACTIVITY_SEQ) {
            showError(error_code);
        } else {
            if (105016 == error_code || 105012 == error_code) {
                showError(error_code);
            }
        }
    }

    /**
     * All clicks need a network; offline, every button, back included, only shows a toast.
     */
    @OnClick({R.id.left_imbt, R.id.repeatBtn, R.id.previousBtn, R.id.playBtn, R.id.stopBtn, R.id.nextBtn, R.id.right_imbt})
    @Override
    public void onClick(View v) {
        boolean networkStatus = AndroidUtil.isNetworkAvailable(this);//检测网络状况
        if (!networkStatus)
            showBottomToast(getString(R.string.system_network_error));
        else {
            switch (v.getId()) {
                case R.id.left_imbt:
                    if (mType == 0) {
                        AndroidUtil.recordAppEvent(22, 5641, AndroidUtil.getCurrTime());
                    }
                    if (mType == 1) {
                        AndroidUtil.recordAppEvent(23, 5897, AndroidUtil.getCurrTime());
                    }
                    if (mType == 2) {
                        AndroidUtil.recordAppEvent(24, 6153, AndroidUtil.getCurrTime());
                    }
                    onReturn();
                    break;
                case R.id.right_imbt:
                    if (mType == 0) {
                        AndroidUtil.recordAppEvent(22, 5633, AndroidUtil.getCurrTime());
                    }
                    if (mType == 1) {
                        AndroidUtil.recordAppEvent(23, 5889, AndroidUtil.getCurrTime());
                    }
                    if (mType == 2) {
                        AndroidUtil.recordAppEvent(24, 6145, AndroidUtil.getCurrTime());
                    }


                    lastRequestFinish = true;
                    OnRegetParams();
                    break;
                case R.id.item_name:
                case R.id.item_text: {

                    if (mType == 0) {
                        AndroidUtil.recordAppEvent(22, 5639, AndroidUtil.getCurrTime());
                    }
                    if (mType == 1) {
                        AndroidUtil.recordAppEvent(23, 5895, AndroidUtil.getCurrTime());
                    }
                    if (mType == 2) {
                        AndroidUtil.recordAppEvent(24, 6151, AndroidUtil.getCurrTime());
                    }
                }
                break;
                case R.id.repeatBtn:
                    // A duration of 0 means the robot gave none for the current file, and mode
                    // changes are refused.
                    if (mtotalTime == 0) {
                        showBottomToast(getString(R.string.NC_ERROR_NOSUPPORTED));
                        return;
                    } else {
                        TaskParams params = new TaskParams();
                        params.setCmd(CHANGE_MODE);
                        addTask(params);
                    }
                    break;
                case R.id.previousBtn:
                    if (mType == 0) {
                        AndroidUtil.recordAppEvent(22, 5635, AndroidUtil.getCurrTime());
                    }
                    if (mType == 1) {
                        AndroidUtil.recordAppEvent(23, 5891, AndroidUtil.getCurrTime());
                    }
                    if (mType == 2) {
                        AndroidUtil.recordAppEvent(24, 6147, AndroidUtil.getCurrTime());
                    }


                    // Previous, stop and next do nothing on an empty list; play closes its dialog
                    // in that case.
                    if (adapter != null && adapter.getCount() <= 0)
                        break;
                    // Freezes the seek bar for 2 s and forces a poll on the next tick so the view
                    // resyncs with the robot about a second after the change.
                    isFreezing = true;
                    onSelectItem(true);
                    lastAccessTime = 0;
                    currentPos = 0;
                    Message msg = new Message();
                    msg.what = CHANGE_FREEZING;
                    handler.sendMessageDelayed(msg, 2000);
                    break;
                case R.id.playBtn:
                    showInfoDialog();

                    if (mType == 0) {
                        AndroidUtil.recordAppEvent(22, 5634, AndroidUtil.getCurrTime());
                    }
                    if (mType == 1) {
                        AndroidUtil.recordAppEvent(23, 5890, AndroidUtil.getCurrTime());
                    }
                    if (mType == 2) {
                        AndroidUtil.recordAppEvent(24, 6146, AndroidUtil.getCurrTime());
                    }

                    if (adapter != null && adapter.getCount() <= 0) {
                        hideInfoDialog();
                        break;
                    }
                    // When nothing is playing, play starts a file through onDefaultPlay instead of
                    // toggling pause.
                    if (onDefaultPlay())
                        return;
                    isFreezing = true;

                    TaskParams mparams = new TaskParams();
                    mparams.setCmd(PAUSE_CMD);
                    addTask(mparams);
                    lastAccessTime = 0;
                    currentPos = 0;
                    Message msg1 = new Message();
                    msg1.what = CHANGE_FREEZING;
                    handler.sendMessageDelayed(msg1, 2000);
                    break;
                case R.id.stopBtn:
                    if (mType == 0) {
                        AndroidUtil.recordAppEvent(22, 5637, AndroidUtil.getCurrTime());
                    }
                    if (mType == 1) {
                        AndroidUtil.recordAppEvent(23, 5893, AndroidUtil.getCurrTime());
                    }
                    if (mType == 2) {
                        AndroidUtil.recordAppEvent(24, 6149, AndroidUtil.getCurrTime());
                    }
                    if (adapter != null && adapter.getCount() <= 0)
                        break;
                    isFreezing = true;
                    TaskParams params = new TaskParams();
                    params.setCmd(STOP_CMD);
                    addTask(params);
                    lastAccessTime = 0;
                    currentPos = 0;
                    Message msg2 = new Message();
                    msg2.what = CHANGE_FREEZING;
                    // The seek bar is zeroed at once rather than waiting for the next position
                    // reply.
                    progress.setProgress(0);
                    handler.sendMessageDelayed(msg2, 2000);
                    break;
                case R.id.nextBtn:
                    if (mType == 0) {
                        AndroidUtil.recordAppEvent(22, 5636, AndroidUtil.getCurrTime());
                    }
                    if (mType == 1) {
                        AndroidUtil.recordAppEvent(23, 5892, AndroidUtil.getCurrTime());
                    }
                    if (mType == 2) {
                        AndroidUtil.recordAppEvent(24, 6148, AndroidUtil.getCurrTime());
                    }
                    if (adapter != null && adapter.getCount() <= 0)
                        break;
                    isFreezing = true;
                    onSelectItem(false);
                    lastAccessTime = 0;
                    currentPos = 0;
                    Message msg3 = new Message();
                    msg3.what = CHANGE_FREEZING;
                    handler.sendMessageDelayed(msg3, 2000);
                    break;
            }
        }
    }


    /**
     * The three request helpers check the network and queue one task each; handTask builds and
     * sends the request.
     */
    private void onGetParams() { //获取列表
        boolean networkStatus = AndroidUtil.isNetworkAvailable(this);//检测网络状况
        if (networkStatus) {
            TaskParams params = new TaskParams();
            params.setCmd(GET_PARAMS);
            addTask(params);
        } else
            showBottomToast(getString(R.string.system_network_error));
    }

    private void OnRegetParams() {
        boolean networkStatus = AndroidUtil.isNetworkAvailable(this);//检测网络状况
        if (networkStatus) {
            TaskParams params = new TaskParams();
            params.setCmd(REGET_PARAMS);
            addTask(params);
        } else
            showBottomToast(getString(R.string.system_network_error));
    }

    private void onSetParams() {//设置播放
        boolean networkStatus = AndroidUtil.isNetworkAvailable(this);//检测网络状况
        if (networkStatus) {
            TaskParams params = new TaskParams();
            params.setCmd(SET_PARAMS);
            addTask(params);
        } else
            showBottomToast(getString(R.string.system_network_error));
    }

    /**
     * Sends on a new thread per call, reading the robot id from the database instead of the
     * currentUid field; the local variable shadows that field.
     */
    private void onUpdateVolumeValue(final int progress) {
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> temp = new HashMap<>();
                temp.put("volume", progress);

                String param = new JSONObject(temp).toString();
                int currentUid = QLinkApp.getApplication().getDbManager().getFriendUserManager().getCurrentRobot();
                Settings settings4 = new Settings();
                settings4.setType(SANBOT_VOLUME_SET_REQUEST_CMD);
                settings4.setUid(currentUid);
                settings4.setParams(param);
                QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings4, MUSIC_ACTIVITY_SEQ);
            }
        });
        thread.start();
    }

    /**
     * Returns true and queues SET_PARAMS for the first row's id when index is -1 or -2, otherwise
     * returns false and sends nothing. The row highlighted is the one matching tempIndex
     * (mFileIndex, or index when mFileIndex is 0), not necessarily the first row. The list must
     * not be empty, because the first row is read unconditionally; onClick checks this first.
     */
    private boolean onDefaultPlay() {
        boolean result = false;
        int tempIndex = mFileIndex;
        if (mFileIndex == 0) {
            tempIndex = index;
        }

        if (index == -1 || index == -2) {//播放默认文件
            List<SettingItem> items = adapter.getDataList();
            mFileIndex = items.get(0).getId();
            for (SettingItem item : items) {
                if (item.getId() == tempIndex) {
                    if (Name == null) {//未播放的音乐名为null
                        item.setColor(Color.BLUE);
                    } else {
                        item.setColor(Color.BLACK);
                    }
                } else {
                    item.setColor(Color.BLACK);
                }
            }
            adapter.notifyDataSetChanged();
            onSetParams();
            isStop = false;
            return true;
        }
        return false;
    }

    /**
     * Moves to the neighbor of the current file with wraparound and queues SET_PARAMS for it.
     * Example: ids 3, 4, 5 with index 5: next picks 3, previous from 3 picks 5. An index of 0 or
     * below is first set to the first row's id, so next then picks the second row. If index
     * matches no row, the else branch leaves mFileIndex at the first row's id.
     */
    private void onSelectItem(boolean isPrevious) {
        List<SettingItem> items = adapter.getDataList();
        int selectIndex = -1;
        if (items == null)
            return;


        for (int i = 0; i < items.size(); i++) {
            SettingItem item = items.get(i);
            if (index <= 0) {
                index = item.getId();
            }
            if (item.getId() == index) {
                if (mType == 0) {
                    AndroidUtil.recordAppEvent(22, 5640, AndroidUtil.getCurrTime());
                }
                if (mType == 1) {
                    AndroidUtil.recordAppEvent(23, 5896, AndroidUtil.getCurrTime());
                }
                if (mType == 2) {
                    AndroidUtil.recordAppEvent(24, 6152, AndroidUtil.getCurrTime());
                }

                if (isPrevious) { //上一首
                    selectIndex = i - 1;
                    if (i <= 0) {
                        selectIndex = items.size() - 1;
                    }
                    item.setColor(Color.BLACK);
                    mFileIndex = items.get(selectIndex).getId();
                    if (Name == null)
                        items.get(selectIndex).setColor(Color.BLUE);
                } else { //下一首
                    selectIndex = i + 1;
                    if (i >= items.size() - 1) {
                        selectIndex = 0;
                    }
                    item.setColor(Color.BLACK);
                    mFileIndex = items.get(selectIndex).getId();
                    if (Name == null)
                        items.get(selectIndex).setColor(Color.BLUE);
                }
                break;
            } else {
                mFileIndex = items.get(0).getId();
                if (Name == null)
                    items.get(0).setColor(Color.BLUE);
            }
        }
        adapter.notifyDataSetChanged();
        onSetParams();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        Log.i("0321", "onItemClick: xuanze");
        boolean networkStatus = AndroidUtil.isNetworkAvailable(this);//检测网络状况
        if (!networkStatus)
            showBottomToast(getString(R.string.system_network_error));
        else {
            onResetSeek();
            openDialog();
            // A null timer means it was cancelled, so a new daemon timer and an identical poll
            // task are created, and index is reset.
            if (timer == null) {
                timer = new Timer(true);
                task = new TimerTask() {
                    @Override
                    public void run() {
                        if (!isWorking || !isFinished) {  //当listActivity正在跳转或者数据还未加载完成时暂停查询数据
                            return;
                        }
                        List<SettingItem> items = adapter.getDataList();
                        if (items.size() > 0) {
                            if (isPlaying) {
                                Message msg = new Message();
                                msg.what = UPDATE_SIN_POS;
                                handler.sendMessage(msg);
                            }
                            if (System.currentTimeMillis() - lastAccessTime >= 5000) {
                                lastAccessTime = System.currentTimeMillis();
                                int cmd = VIDEO_GET_POS;
                                switch (mType) {
                                    case 0:
                                        cmd = MUSIC_GET_POS;
                                        break;
                                    case 1:
                                        cmd = VIDEO_GET_POS;
                                        break;
                                    case 2:
                                        cmd = DANCE_GET_POS;
                                        break;
                                }

                                isFinished = false;

                                if (mMaxVolume == 0) {
                                    Settings settings = new Settings();
                                    settings.setParams("{}");
                                    settings.setUid(currentUid);
                                    settings.setType(SANBOT_VOLUME_GET_REQUEST_CMD);
                                    QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings, MUSIC_ACTIVITY_SEQ);
                                }
                                Settings setting = new Settings();
                                setting.setParams("{}");
                                setting.setUid(currentUid);
                                setting.setType(cmd);
                                QLinkApp.getApplication().getNetAPI().onSendSettingCMD(setting, MUSIC_ACTIVITY_SEQ);
                                isFinished = true;
                            }
                        }
                    }
                };
                timer.schedule(task, 1500, 1000);
                index = -1;
            }
            // A row whose view id is 0 reloads the list from page 1; performClick on the refresh
            // button also queues a REGET_PARAMS, so two list requests go out.
            if (view.getId() == 0) {
                if (adapter != null) {
                    page = 1;
                    adapter.onClear();
                    adapter.notifyDataSetChanged();
                }
                onGetParams();
                mRightImbt.performClick();
                onResetSeek();
            } else {

                lastAccessTime = 0;
                // The clicked view's id is used as the file id to play.
                mFileIndex = view.getId();

                List<SettingItem> items = adapter.getDataList();
                for (SettingItem item : items) {
                    if (item.getId() == mFileIndex) {
                        if (Name == null) {//未播放的音乐名为null
                            item.setColor(Color.BLUE);
                        } else {
                            item.setColor(Color.BLACK);
                        }
                    } else {
                        item.setColor(Color.BLACK);
                    }
                }
                adapter.notifyDataSetChanged();
                onSetParams();
                onResetSeek();
                SettingItem mSettingItem = adapter.getItem(position);
                // The row's time becomes the fallback total time until the robot reports a
                // duration.
                currItemTotalTime = mSettingItem.getTime();
                mTotalTime.setText(MusicActivity.formatSecond(mSettingItem.getTime()));
            }
        }
    }


    /**
     * Stops polling before finishing so no timer run starts on a closing screen.
     */
    public void onReturn() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        setResult(RESULT_OK);
        finish();
    }

    /**
     * A result of -2 shows the no-authority message; any other value besides 1 shows the generic
     * failure.
     */
    private void onCheckResult(SettingParams params) {
        try {
            if (params == null) {
                showBottomToast(getString(R.string.NC_FAILED));
            } else {
                String data = params.getParams();
                JSONObject object = new JSONObject(data);
                if (object != null) {
                    int result = object.optInt("result");
                    if (result != 1) {
                        showBottomToast(getString(result == -2 ? R.string.NC_ERROR_NONE_AUTHORITY : R.string.NC_FAILED));
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * The new range and value come from the reply. The slider moves only while the volume panel is
     * hidden, so a value the user is adjusting is not overwritten. Missing keys give 0, which
     * leaves mMaxVolume 0 and keeps the poll asking.
     */
    private void onUpdateVolume(Message msg) {

        SettingParams params = (SettingParams) msg.obj;
        if (params != null) {
            try {
                JSONObject object = new JSONObject(params.getParams());
                mVolume = object.optInt("volume");
                mMaxVolume = object.optInt("max_volume");
                mVolumeProgress.setMax(mMaxVolume);
                if (mVolumeLayout != null && mVolumeLayout.getVisibility() != View.VISIBLE)
                    mVolumeProgress.setProgress(mVolume);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void onHideVolumeDialog() {
        if (mVolumeLayout != null) {
            mVolumeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        isWorking = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Remarks, when present, take precedence over the robot's name for the title.
        FriendUser user = QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUser(currentUid);
        String name = null;
        if (user != null) {
            if (user.getRemarks() != null) {
                name = user.getRemarks();
            } else {
                name = user.getName();
            }
        }
        mRobotNameTv.setText(name);

        isWorking = true;
    }


    /**
     * Adds one second per tick and clamps to the current row's time. Example: row time 185000 with
     * currentPos 184500 gives 185500, clamped to 185000.
     */
    private void onUpdatePos() {
        if (!isFreezing) {
            currentPos += 1000;
            List<SettingItem> items = adapter.getDataList();
            for (int i = 0; i < items.size(); i++) {
                SettingItem item = items.get(i);
                if (item.getId() == index) {
                    if (currentPos > item.getTime())
                        currentPos = item.getTime();
                }
            }
            mCurrentTime.setText(String.format("%s", formatSecond(currentPos)));
            progress.setProgress(currentPos);
        }
    }

    /**
     * Applies a position reply: with result 1 it reads mode, pos, duration, playing, index and
     * name and syncs the views; any other result resets the playback views and clears all
     * highlights.
     */
    private void onShowPos(SettingParams posParams) {
        try {
            if (posParams != null) {
                String data = posParams.getParams();

                if (data != null) {
                    JSONObject object = new JSONObject(data);
                    if (object != null) {

                        if (object.optInt("result") == 1) {
                            mode = object.optInt("mode");

                            Message message = new Message();
                            message.what = CHANGE_MODE;
                            handler.sendMessage(message);

                            currentPos = object.optInt("pos");

                            // 0 and -1 both mean no duration; mtotalTime 0 then makes the views
                            // fall back to the row's time.
                            if (object.optInt("duration") == -1 || object.optInt("duration") == 0) {
                                mtotalTime = 0;
                            } else {
                                mtotalTime = object.optInt("duration");
                            }

                            //是否正在播放

                            boolean playing = object.optBoolean("playing");
                            int temp = object.optInt("index");
                            if (temp != index) {
                                Message msg = new Message();
                                msg.what = UPDATE_ITEM_POS;
                                handler.sendMessage(msg);
                            }

                            index = temp;
                            isStop = temp == -1 ? true : false;
                            // optString returns an empty string for a missing key, so in practice
                            // Name is cleared by a negative index.
                            if (object.optString("name") == null || index < 0) { //播放名为null时，置空当前播放项
                                Name = null;
                            } else {
                                Name = object.optString("name");
                            }

                            List<SettingItem> items = adapter.getDataList();

                            if (items != null) {
                                mCurrentTime.setText(String.format("%s", formatSecond(currentPos)));
                                if (Name != null)
                                    mName.setText(Name);
                                else
                                    mName.setText("");

                                if (mtotalTime != 0)
                                    mTotalTime.setText(formatSecond(mtotalTime));
                                else {
                                    mTotalTime.setText(formatSecond(currItemTotalTime));
                                }

                                // The playing row sets the seek bar maximum to its own time and
                                // turns blue only when no duration was reported; other rows set
                                // the maximum only while it is still 0.
                                for (int i = 0; i < items.size(); i++) {
                                    SettingItem item = items.get(i);
                                    if (item.getId() == index) {
                                        if (mtotalTime != 0) {
                                            mTotalTime.setText(formatSecond(mtotalTime));
                                            item.setColor(Color.BLACK);
                                            progress.setMax(item.getTime());
                                        } else {
                                            mTotalTime.setText(formatSecond(item.getTime()));
                                            item.setColor(Color.BLUE);
                                            progress.setMax(item.getTime());
                                        }
                                    } else {
                                        if (progress.getMax() == 0)
                                            progress.setMax(item.getTime());
                                        item.setColor(Color.BLACK);
                                    }
                                }
                                // No current file means position 0.
                                if (index == -1) {
                                    currentPos = 0;
                                }
                                // With no duration and a total still showing "00:00", the views
                                // are set to idle and isPlaying is not updated.
                                if (mtotalTime == 0 && mTotalTime.getText().toString().equals("00:00")) {
                                    mCurrentTime.setText("00:00");
                                    progress.setProgress(0);
                                    mName.setText("");
                                    mPlayBtn.setBackgroundResource(R.drawable.player_btn_play_style);
                                } else {
                                    if (!isFreezing)
                                        progress.setProgress(currentPos);
                                    adapter.notifyDataSetChanged();
                                    // isPlaying changes only from these replies or from
                                    // onResetSeek; the pause task reads it to decide whether to
                                    // pause or resume.
                                    isPlaying = playing;

                                    mPlayBtn.setBackgroundResource(playing ? R.drawable.player_btn_pause_style : R.drawable.player_btn_play_style);
                                }

                            }
                        } else {
                            //手动修改状态
                            index = -1;
                            isPlaying = false;
                            mName.setText("");
                            mCurrentTime.setText("00:00");
                            mTotalTime.setText("00:00");
                            progress.setProgress(0);
                            mPlayBtn.setBackgroundResource(R.drawable.player_btn_play_style);
                            List<SettingItem> items = adapter.getDataList();
                            for (int i = 0; i < items.size(); i++) {
                                items.get(i).setColor(Color.BLACK);
                            }
                            adapter.notifyDataSetChanged();

                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loads the robot and requests the list on every start, so returning to this screen
        // reloads page data.
        onLoadFriends();
    }

    private void onLoadFriends() {
        friends = QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUsersByType("qlink", false);
        currentUid = QLinkApp.getApplication().getDbManager().getFriendUserManager().getCurrentRobot();
        // A robot id of 0 means none is selected, and no list is requested.
        if (currentUid == 0) { //未设置默认机器人
            showBottomToast(getString(R.string.eye_sanbot_empty));
        } else {
            onGetParams();
        }
    }

    /**
     * Appends one page of rows, clearing first when page is 1. An error reply returns early and
     * leaves lastRequestFinish false, so scroll paging stays blocked until refresh sets it again.
     */
    private void onLoadData(SettingParams params) { //解析列表数据
        if (params != null) {
            String data = params.getParams();

            if (data != null) {
                try {
                    JSONObject object = new JSONObject(data);
                    // totalCount is read before the result check, so an error reply also resets
                    // it, usually to 0.
                    totalCount = object.optInt("total_count");
                    int result = object.optInt("result", 0);
                    if (result != 1) {
                        Message msg = new Message();
                        msg.what = SHOW_INFO;
                        msg.arg1 = result;
                        handler.sendMessage(msg);
                        return;
                    } else {
                        JSONArray list = object.optJSONArray("list");

                        if (page == 1) {
                            adapter.onClear();
                        }
                        if (list != null && list.length() > 0) {
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject jsonItem = list.getJSONObject(i);
                                if (jsonItem != null) {
                                    String file = jsonItem.optString("file");
                                    String time = jsonItem.optString("time");
                                    int index = jsonItem.optInt("index");
                                    SettingItem item = new SettingItem();
                                    // An empty time becomes 0. Times are milliseconds: "185000" is
                                    // shown as 03:05.
                                    if (time.equals("") || "".equals(time))
                                        time = "0";
                                    item.setTime(Integer.parseInt(time));
                                    item.setTitle(file);
                                    item.setText(formatSecond(time));
                                    item.setLayoutId(R.layout.file_item);
                                    item.setId(index);
                                    item.setNeedIndexNumber(true);
                                    adapter.setData(item);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        lastRequestFinish = true;
    }


    /**
     * Volume keys step the slider by one and send the new value at once; the slider listener then
     * schedules the same value again 1 s later. The panel appears only after the robot has
     * reported a maximum.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (mVolumeLayout != null && mMaxVolume != 0)
                mVolumeLayout.setVisibility(View.VISIBLE);
            int i = mVolumeProgress.getProgress();
            // At 0 the value stays and the panel is hidden after 1 s.
            if (i > 0) {
                mVolumeProgress.setProgress(--i);
                onUpdateVolumeValue(i);
            } else {
                Message msg = new Message();
                msg.what = HIDE_VOLUME_DIALOG;
                handler.sendMessageDelayed(msg, 1000);
            }

            if (mType == 0) {
                AndroidUtil.recordAppEvent(22, 5638, AndroidUtil.getCurrTime());
            }
            if (mType == 1) {
                AndroidUtil.recordAppEvent(23, 5894, AndroidUtil.getCurrTime());
            }
            if (mType == 2) {
                AndroidUtil.recordAppEvent(24, 6150, AndroidUtil.getCurrTime());
            }

            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (mVolumeLayout != null && mMaxVolume != 0)
                mVolumeLayout.setVisibility(View.VISIBLE);
            int i = mVolumeProgress.getProgress();
            // At the maximum the value stays and the panel is hidden after 1 s.
            if (i < mVolumeProgress.getMax()) {
                mVolumeProgress.setProgress(++i);
                onUpdateVolumeValue(i);
            } else {
                Message msg = new Message();
                msg.what = HIDE_VOLUME_DIALOG;
                handler.sendMessageDelayed(msg, 1000);
            }
            if (mType == 0) {
                AndroidUtil.recordAppEvent(22, 5638, AndroidUtil.getCurrTime());
            }
            if (mType == 1) {
                AndroidUtil.recordAppEvent(23, 5894, AndroidUtil.getCurrTime());
            }
            if (mType == 2) {
                AndroidUtil.recordAppEvent(24, 6150, AndroidUtil.getCurrTime());
            }

            return true;
        }

        // Only the first back event is handled, so a held key does not call onReturn repeatedly.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {//捕获手机按键
            onReturn();
            return true;
        }

        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    /**
     * Freezing stops timer ticks and position replies from moving the bar under the user's finger.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isFreezing = true;
    }

    /**
     * Sends a seek with the current index and the bar position in milliseconds, then unfreezes.
     * With an empty list nothing is sent.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        List<SettingItem> items = adapter.getDataList();
        if (items.size() > 0) {
            int cmd = VIDEO_SET_POS;
            switch (mType) {
                case 0:
                    cmd = MUSIC_SET_POS;
                    break;
                case 1:
                    cmd = VIDEO_SET_POS;
                    break;
                case 2:
                    cmd = DANCE_SET_POS;
                    break;
            }
            Map<String, Object> temp = new HashMap<>();
            currentPos = seekBar.getProgress();
            temp.put("index", index);
            temp.put("pos", currentPos);
            String param = new JSONObject(temp).toString();

            Settings settings66 = new Settings();
            settings66.setType(cmd);
            settings66.setUid(currentUid);
            settings66.setParams(param);
            QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings66, MUSIC_ACTIVITY_SEQ);
        }
        isFreezing = false;
    }

    /**
     * Posted through the handler so the error shows on the handler's thread.
     */
    public void onProcessFailed(int result) {
        Message msg = new Message();
        msg.what = SHOW_INFO;
        msg.arg1 = result;
        handler.sendMessage(msg);
    }

    /**
     * Clears index and isPlaying along with the views, so the next play press goes through
     * onDefaultPlay.
     */
    public void onResetSeek() {
        index = -1;
        isPlaying = false;
        mCurrentTime.setText("00:00");
        mTotalTime.setText("00:00");
        progress.setProgress(0);
        mName.setText("");
        mPlayBtn.setBackgroundResource(R.drawable.player_btn_play_style);
    }

    /**
     * Takes milliseconds as any value whose string parses as a number. Example: 3725000 gives 3725
     * s, hours 1, minutes 2, seconds 5, so "01:02:05"; 65000 gives "01:05"; 5000 gives "00:05".
     * Null or more than 86400 s gives "00:00".
     */
    public static String formatSecond(Object second) {
        String html = "00:00";
        if (second == null) {
            return html;
        }
        Double s = Double.parseDouble(second.toString()) / 1000;
        if (s > 86400) {
            return html;
        }

        Integer hours = (int) (s / 3600);
        Integer minutes = (int) ((s / 60) - (hours * 60));
        Integer seconds = (int) (s - (minutes * 60) - (hours * 60 * 60));
        if (hours > 0) {
            html = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        } else if (minutes > 0) {
            html = String.format(Locale.US, "%02d:%02d", minutes, seconds);
        } else {
            html = String.format(Locale.US, "00:%02d", seconds);
        }
        return html;
    }


}
