/*
 * Drives a robot's horn library and its horn task schedule on one screen, toggled between a horn
 * list page and a three-day task pager. Every device request goes through sendCmd, which queues a
 * TaskParams through addTask; handTask then sends it with a fresh sequence number kept in
 * mGetDeviceStatusSeq. onSuccess turns a matching cmd 26 reply into a handler message that is
 * dispatched on the reply's type, and it routes the task-list replies (matched by seq) to the
 * fragments on the main thread. Timers poll playback status and volume. The handler keeps
 * showList, the play* fields and the play bar in step, gated by currentPage.
 */
package com.selrilia.home.activity.life.horn;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.selrilia.home.activity.life.adapter.SanbotAdapter;
import com.selrilia.home.activity.life.horn.bean.HornTaskListBean;
import com.selrilia.home.activity.life.horn.bean.HornTaskPlayBean;
import com.selrilia.home.common.CommonOperationUtil;
import com.selrilia.home.database.FriendUser;
import com.selrilia.home.database.FriendUserManager;
import com.selrilia.home.ui.ActionItem;
import com.selrilia.home.ui.TitlePopup;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.LocalStorage;
import com.selrilia.home.utils.ScreenUtil;
import com.selrilia.home.utils.SelectPicPopupWindow;
import com.selrilia.home.utils.T;
import com.selrilia.net.SettingParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Acts as its own listener for clicks, list items, touches, text changes, the title popup and
 * fragment callbacks, so several unrelated callbacks share the fields below. Results of device
 * commands arrive through onSuccess and onError and are applied to views in handler(Message).
 */
public class SmallHornActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener, TextWatcher, TitlePopup.OnItemOnClickListener, OnFragmentInteractionListener {

    private static final String TAG = "SmallHornActivity";

    /**
     * Local message codes for handler(Message). All five differ from 26, the what value that
     * onSuccess uses to forward command replies, so they never clash in the switch.
     */
    private static final int REFRESH_HORN_LIST = 50;
    private static final int HIDE_VOLUME_DIALOG = 17;
    private static final int UPDATE_UI = 3;
    private static final int UPDATE_CURR_PLAYER_HORN_NAME = 0X1001;
    private static final int UPATE_LIST = 0X3E9;
    /**
     * Held only so the delete confirmation dialog in the adapter can be built against this
     * activity.
     */
    Activity mContent;
    @Bind(R.id.mHornSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.lv_hornList)
    ListView hornListView;

    private HornListAdapter adapter;
    /**
     * Sequence number of the most recently sent command. handTask overwrites it on every send, so
     * only the reply to the latest command passes the seq checks in onSuccess and onError.
     */
    private int mGetDeviceStatusSeq = 0;
    /**
     * Robot user id that commands are addressed to. 0 means no robot is selected; initData then
     * skips the list request, and handTask and the volume poll try to reload it before sending.
     */
    private int currentUid = 0;
    /**
     * Rows parsed from the most recent list reply only. handler clears it at the start of every
     * message, which does not affect showList because addAll copies the entries across.
     */
    private List<Map<String, String>> list = new ArrayList<>();
    /**
     * Rows accumulated across pages and shown in the list. It is the same object handed to the
     * adapter through setList, so changes to it (for example in updateHornList) appear after
     * notifyDataSetChanged.
     */
    private List<Map<String, String>> showList = new ArrayList<>();
    private LocalStorage mConfigPreferences;
    private List<FriendUser> friends;
    @Bind(R.id.tv_title_robot)
    TextView mRobotNameTv;
    @Bind(R.id.play_mode)
    ImageView mPlayMode;
    @Bind(R.id.play_pre)
    ImageView mPlayPre;
    @Bind(R.id.play_next)
    ImageView mPlayNext;
    @Bind(R.id.curr_play_detail)
    ImageView mCurrPlayDetail;
    /**
     * Fields for the currently playing horn, filled from the status reply with command 1050662 or
     * set by the row play button. A value of -1 means nothing has been received yet. playType
     * stays -1 until a row's play button is pressed.
     */
    private int playId = -1;
    private String playName = "";
    private int playType = -1;
    private int playStatus = -1;
    private int playMode = -1;
    @Bind(R.id.tv_content_null_info)
    TextView nullContentInfo;
    @Bind(R.id.add_new_horn)
    Button addNewHorn;
    @Bind(R.id.ll_button)
    LinearLayout llButton;
    /**
     * Footer row added in initView. While it is visible, a page load is in progress, so
     * pull-to-refresh ignores the gesture.
     */
    private View loadMoreView;
    /**
     * Page count derived from total_count in the list reply; 0 until the first reply arrives.
     */
    private int totalPage = 0;
    /**
     * Despite the name, this is the page number last requested, starting at 1; it is not a page
     * size.
     */
    private int currPageSize = 1;
    /**
     * Id of the horn whose deletion was last confirmed in the adapter's dialog.
     */
    private int delId = 0;
    /**
     * Rows requested per page. It also feeds the totalPage calculation, so changing it changes the
     * paging on both sides.
     */
    private int pageSize = 20;
    private QLinkApp mQLinkApp = null;

    @Bind(R.id.ll_volume)
    LinearLayout mLlVolume;
    @Bind(R.id.horn_volume_seek)
    SeekBar mVolumeProgress;
    @Bind(R.id.horn_volume_dialog)
    LinearLayout mVolumeLayout;
    public static final int SANBOT_VOLUME_GET_REQUEST_CMD = 1050640;
    public static final int SANBOT_VOLUME_GET_RESPONSE_CMD = 1050641;
    /**
     * Timer for the play-state query in initUpdatePlayStatueTimer. Its task cancels it and sets it
     * to null on the first run.
     */
    private Timer mUpdateVolumeTimer = new Timer();
    private TimerTask mUpdateVolumeTask;
    /**
     * Which top-bar page is showing: PAGE_HORN (1) or PAGE_TASK (2). Status replies 1050662 and
     * 1050708 are applied only when their own page is current.
     */
    int currentPage = 1;
    /**
     * Volume values from the volume reply. While mMaxVolume stays 0, mTask keeps asking for the
     * volume.
     */
    private int mVolume = 0;
    private int mMaxVolume = 0;
    /**
     * Periodic volume poll started in onCreate and cancelled in onDestroy.
     */
    private Timer mTimer = null;
    TimerTask mTask = new TimerTask() {

        @Override
        public void run() {
            // Polls only until a reply sets a non-zero max_volume. If the robot reports max_volume
            // 0, polling continues every 5 s.
            if (mMaxVolume == 0) {
                if (currentUid == 0) {
                    currentUid = QLinkApp.getApplication().getLocalStorage().getInteger("robot_uid", 0);
                }
                Map<String, Object> mParams = new HashMap<>();
                mParams.clear();
                sendCmd(SANBOT_VOLUME_GET_REQUEST_CMD, mParams);
            }
        }
    };

    /*************小喇叭与任务相关*****************/
    @Bind(R.id.page_horn)
    View mHornPage;
    @Bind(R.id.page_task)
    View mHornTask;
    @Bind(R.id.action_btn_left)
    Button mActionBarBtnLeftBtn;//左侧按钮
    @Bind(R.id.action_btn_right)
    Button mActionBarBtnRightBtn;//右侧按钮
    @Bind(R.id.left_imbt)
    ImageButton mLeftBtn;//左上角返回按钮
    @Bind(R.id.right_imbt)
    ImageButton mRightBtn;//右上角加号添加按钮
    @Bind(R.id.iv_horn_task_play)
    ImageView mImageViewHornTaskPlay;
    @Bind(R.id.tv_horn_task_name)
    TextView mTextViewHornPlayName;
    @Bind(R.id.horn_task_swipeLayout)
    SwipeRefreshLayout mHornTaskSwipeLayout;
    @Bind(R.id.ll_task_play)
    LinearLayout mLinearLayoutTaskPlay;
    /**
     * Three pages of the task pager, at positions 0, 1 and 2. onQueryHornTask, onSuccess and the
     * change receiver reach them through these fields.
     */
    HornTaskFragment yesterdayTaskFragment;
    HornTaskFragment todayTaskFragment;
    HornTaskFragment tomorrowTaskFragment;
    SelectPicPopupWindow mSelectPicPopupWindow;
    BroadcastReceiver mTaskListChangeListener;
    /**
     * Latest task play state from the seq 19007 reply. The task play button does nothing while it
     * is null.
     */
    HornTaskPlayBean mHornTaskPlayBean;

    private TitlePopup titlePopup;

    private ImageView cursor;

    private TextView tv_first, tv_second, tv_third;

    private ViewPager myViewPager;

    /**
     * Tab widths, captured once on the first page selection, when the tabs have been laid out.
     * cursorAnim positions the cursor from the screen width, not from these values.
     */
    private int[] widthArgs;

    /**
     * Ids of the rows in showList order, rebuilt by playPre and playNext before they look for the
     * neighbour of playId.
     */
    private int[] playIds;

    /**
     * The order matters here. Binding must come before initView and the listeners touch views.
     * switchPage runs before the adapter exists, so its adapter check is false and no status query
     * is sent from it. initTaskPage builds the fragments that the broadcast receiver and
     * onQueryHornTask later use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_horn);
        ButterKnife.bind(this);
        mQLinkApp = QLinkApp.getApplication();
        FriendUserManager friendUserManager = QLinkApp.getApplication().getDbManager().getFriendUserManager();
        if (friendUserManager != null) {
            currentUid = friendUserManager.getCurrentRobot();
            mQLinkApp.getLocalStorage().saveInteger("robot_uid", currentUid);
        }
        mContent = this;
        initView();
        mTimer = new Timer();
        // The first volume request goes out 1 s after creation, then every 5 s while mMaxVolume is
        // 0.
        mTimer.schedule(mTask, 1000, 5000);
        switchPage(mActionBarBtnLeftBtn);
        mActionBarBtnLeftBtn.setText(R.string.horn_library);
        mActionBarBtnRightBtn.setText(R.string.today_task);
        // The title popup offers two actions. onItemClick(ActionItem, int) maps position 0 to
        // creating a horn and position 1 to creating a task, so the order of the addAction calls
        // must match.
        titlePopup = new TitlePopup(this, ScreenUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        titlePopup.setItemOnClickListener(this);
        titlePopup.setParams();

        titlePopup.addAction(new ActionItem(this, getString(R.string.add_horn), R.drawable.horn_add_horn));
        titlePopup.addAction(new ActionItem(this, getString(R.string.add_task), R.drawable.horn_add_task));
        initTaskPage();
        adapter = new HornListAdapter(this);
        hornListView.setAdapter(adapter);
        mSwipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.CYAN);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_orange_dark, android.R.color.holo_blue_dark, android.R.color.holo_red_dark, android.R.color.widget_edittext_dark);
        // Pull-to-refresh restarts paging at page 1 only when no page load is showing in the
        // footer. UPDATE_UI is posted 5 s later so the spinner stops even if no reply arrives.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            if (loadMoreView.getVisibility() == View.GONE) {
                currPageSize = 1;
                Map<String, Object> mParams = new HashMap<>();
                mParams.put("page", 1);
                mParams.put("page_size", pageSize);
                sendCmd(1050655, mParams);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(3);
                    }
                }, 5000);
            }
        });

        // Loads the next page when scrolling stops on the footer row. visibleLastIndex is kept
        // current by onScroll.
        hornListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            int visibleLastIndex = 0;
            int visibleItemCount = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Paging is suppressed during a pull-to-refresh. Any scroll state change while
                // refreshing instead ends the refresh through onFinishRequest.
                if (!mSwipeRefreshLayout.isRefreshing()) {
                    switch (scrollState) {
                        case SCROLL_STATE_IDLE:
                            // With 20 rows the footer sits at index 20, so a load is triggered
                            // once onScroll reports the last visible index as 20.
                            int itemsLastIndex = adapter.getCount() - 1;    //数据集最后一项的索引
                            int lastIndex = itemsLastIndex + 1;             //加上底部的loadMoreView项
                            //没有处于刷新状态且滚到底部时加载下一页
                            if (!mSwipeRefreshLayout.isRefreshing() && visibleLastIndex == lastIndex) {
                                // Stepping past the last page is not allowed. At the last page the
                                // same page is requested again, and the reply handler then shows
                                // the already-at-bottom toast when every row is loaded.
                                if (currPageSize < totalPage) {
                                    loadMoreView.setVisibility(View.VISIBLE);
                                    currPageSize = currPageSize + 1;
                                } else {
                                    currPageSize = totalPage;
                                    loadMoreView.setVisibility(View.VISIBLE);
                                }
                                Map<String, Object> mParams = new HashMap<>();
                                mParams.put("page", currPageSize);
                                mParams.put("page_size", pageSize);
                                sendCmd(1050655, mParams);
                            }
                            Log.i("currPageSize:", "currPageSize:" + currPageSize + ",totalPage:" + totalPage);
                            break;
                        default:
                            break;
                    }
                } else {
                    onFinishRequest();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.visibleItemCount = visibleItemCount;
                // Last visible position, footer included. For example, first 12 plus 9 visible
                // gives index 20.
                visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
        // Any horn_task_change local broadcast reloads all three day pages, not only the one
        // showing.
        mTaskListChangeListener = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                T.s(getString(R.string.modify_success));
                yesterdayTaskFragment.fetchData();
                todayTaskFragment.fetchData();
                tomorrowTaskFragment.fetchData();
            }
        };
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(mTaskListChangeListener, new IntentFilter("horn_task_change"));
        // Asks once for the task play state when the activity is created.
        initUpdatePlayStatueTimer();

        mHornTaskSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Pulling the task list refreshes only the day page currently showing, through
        // onQueryHornTask.
        mHornTaskSwipeLayout.setDistanceToTriggerSync(ScreenUtil.dp2px(20));
        mHornTaskSwipeLayout.setOnRefreshListener(this::onQueryHornTask);
        //选择音量
        mVolumeProgress.setProgress(7);
        //拖动滚动条，改变播放音量
        mVolumeProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Debounce timer. Each progress change cancels the pending send and starts a new 4 s
            // wait, so only the value settled on for 4 s reaches the robot.
            Timer mVolumeTimer;

            // This also fires for programmatic setProgress calls (fromUser false), such as the key
            // handler and the volume reply, so those changes also start a delayed send.
            @Override
            public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
                if (mVolumeTimer != null) {
                    mVolumeTimer.cancel();
                    mVolumeTimer = null;
                }
                // Always true after the cancel above, so every change schedules a fresh task.
                if (mVolumeTimer == null) {
                    final Timer volumeTimer = new Timer();
                    mVolumeTimer = volumeTimer;
                    // Runs on the Timer thread. It hides the volume panel through the handler and
                    // sends the volume. The local volumeTimer is cancelled, rather than
                    // mVolumeTimer, which may already point to a newer timer.
                    mVolumeTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(HIDE_VOLUME_DIALOG);
                            onUpdateVolumeValue(progress);
                            volumeTimer.cancel();
                        }
                    }, 4000);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Disables the player controls and the play bar until the 1050662 status reply re-enables
     * them, which stops presses against a stale state.
     */
    private void queryPlayStatus() {
        setPlayerElementEnable(false);
        mLinearLayoutTaskPlay.setEnabled(false);
        Map<String, Object> mParams = new HashMap<>();
        sendCmd(1050662, mParams);
    }

    /**
     * Every resume discards the loaded rows and paging state and reloads page 1, restarts the
     * status poll and refreshes the task page. A list changed in another screen therefore shows up
     * on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        //显示当前连接的机器人名称
        mRobotNameTv.setText(QLinkApp.getApplication().getDbManager().getFriendUserManager().getCurrentRobotName());
        currPageSize = 1;
        totalPage = 0;
        if (adapter != null) {
            adapter.setList(null);
            adapter.notifyDataSetChanged();
        }
        initData();
        startTimer();
        Log.i(TAG, "onResume()");
        onQueryHornTask();
    }

    /**
     * Fetches data for the day page shown in the pager. The REFRESH_HORN_LIST message posted 5 s
     * later stops the task spinner if no reply does it first; each task-list reply removes that
     * pending message.
     */
    final void onQueryHornTask() {
        if (myViewPager != null) {
            int pageIndex = myViewPager.getCurrentItem();
            switch (pageIndex) {
                case 0:
                    yesterdayTaskFragment.fetchData();
                    break;
                case 1:
                    todayTaskFragment.fetchData();
                    break;
                case 2:
                    tomorrowTaskFragment.fetchData();
                    break;
            }
            onSendUIMessageDelayed(CommonOperationUtil.getMessage(REFRESH_HORN_LIST), 5000);
        }
    }

    /**
     * 定时查询小喇叭当前播放状态
     */
    private Timer timer;

    /**
     * Polls the horn playback status (1050662) every 10 s, starting after 3 s. It is restarted in
     * onResume and stopped in onPause, so it runs only while the screen is in the foreground.
     */
    private void startTimer() {
        //先停止上次的定时器
        if (timer != null) {
            stopTimer();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Map<String, Object> mParams = new HashMap<>();
                sendCmd(1050662, mParams);
            }
        }, 3000, 10000);
    }

    /**
     * 获取本账号下机器人列表
     */
    private void onLoadFriends() {
        friends = QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUsersByType("QLink", false);
    }

    /**
     * 请求小喇叭列表
     */
    private void initData() {
        // Reloads the robot list and the current robot on each call. With no robot selected (uid
        // 0) the user is told and no request is made; otherwise a progress dialog opens and page 1
        // is requested.
        mConfigPreferences = mQLinkApp.getLocalStorage();
        onLoadFriends();
        currentUid = QLinkApp.getApplication().getDbManager().getFriendUserManager().getCurrentRobot();
        if (currentUid == 0) {
            T.s(getString(R.string.null_device));
        } else {
            openDialog();
            Map<String, Object> mParams = new HashMap<>();
            mParams.put("page", 1);
            mParams.put("page_size", pageSize);
            sendCmd(1050655, mParams);
        }
    }

    /**
     * @param mParams 要发送的参数
     */
    private void sendCmd(int cmd, Map<String, Object> mParams) {
        // Wraps the command and its parameters in a TaskParams and queues it with addTask. The
        // actual send happens in handTask.
        TaskParams mTaskParams = new TaskParams();
        mTaskParams.setCmd(cmd);
        mTaskParams.setObject(mParams);
        addTask(mTaskParams);
    }

    /**
     * Although scheduled every 2 s, the task cancels its own timer on the first run, so the
     * play-state query runs once, about 100 ms after onCreate.
     */
    private void initUpdatePlayStatueTimer() {
        mUpdateVolumeTask = new TimerTask() {
            @Override
            public void run() {
                SmallHornOperationUtil.getPlayStateHornTask(currentUid);
                mUpdateVolumeTimer.cancel();
                mUpdateVolumeTimer = null;
            }
        };
        if (mUpdateVolumeTimer == null) {
            mUpdateVolumeTimer = new Timer();
        }
        // mUpdateVolumeTimer is null only after an earlier run; in that case a new Timer is made
        // first so schedule has a live timer.
        mUpdateVolumeTimer.schedule(mUpdateVolumeTask, 100, 2000);
    }

    /**
     * Stops both the status poll and the pending play-state query while the screen is hidden.
     * onResume restarts only the status poll.
     */
    @Override
    public void onPause() {
        super.onPause();
        //页面停止刷新
        stopTimer();
        cancelUpdatePlayStatueTimer();
    }

    /**
     * Cancels the volume poll and unregisters the task-change receiver before unbinding views, so
     * no later callback reaches an unbound view.
     */
    @Override
    public void onDestroy() {
        cancelUpdatePlayStatueTimer();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mTaskListChangeListener);
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /**
     * Guarded because the one-shot task may already have set mUpdateVolumeTimer to null.
     */
    private void cancelUpdatePlayStatueTimer() {
        if (mUpdateVolumeTask != null && mUpdateVolumeTimer != null) {
            mUpdateVolumeTask.cancel();
            mUpdateVolumeTimer.cancel();
        }
    }


    /**
     * 初始化任务列表页面
     */
    private void initTaskPage() {
        // Builds the three-page task pager, its tab labels and the sliding cursor under them.
        myViewPager = (ViewPager) findViewById(R.id.myviewpager);
        tv_first = (TextView) findViewById(R.id.tv_first);
        tv_second = (TextView) findViewById(R.id.tv_second);
        tv_third = (TextView) findViewById(R.id.tv_third);
        cursor = (ImageView) findViewById(R.id.cursor_img);
        cursor.setImageResource(R.drawable.guide_round_selector_blue);
        myViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (widthArgs == null) {
                    widthArgs = new int[]{tv_first.getWidth(), tv_second.getWidth(), tv_third.getWidth()};
                }
                cursorAnim(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Tapping a tab hides the task play bar until the next task-list or play-state reply shows
        // it again. It then selects the page, moves the cursor and fetches that day's tasks.
        tv_first.setOnClickListener(v -> {
            mLinearLayoutTaskPlay.setVisibility(View.GONE);
            myViewPager.setCurrentItem(0);
            cursorAnim(0);
            onQueryHornTask();
        });
        tv_second.setOnClickListener(v -> {
            mLinearLayoutTaskPlay.setVisibility(View.GONE);
            myViewPager.setCurrentItem(1);
            cursorAnim(1);
            onQueryHornTask();
            // Only the middle tab re-queries the task play status (1050708).
            Map<String, Object> mParams = new HashMap<>();
            sendCmd(1050708, mParams);
        });
        tv_third.setOnClickListener(v -> {
            mLinearLayoutTaskPlay.setVisibility(View.GONE);
            myViewPager.setCurrentItem(2);
            cursorAnim(2);
            onQueryHornTask();
        });
        // The three fragments are created with the second argument -1, 0 and 1 and added in that
        // order, so pager positions 0, 1 and 2 match the switch cases in onQueryHornTask and
        // onSuccess.
        yesterdayTaskFragment = HornTaskFragment.newInstance(currentUid, -1);
        todayTaskFragment = HornTaskFragment.newInstance(currentUid, 0);
        tomorrowTaskFragment = HornTaskFragment.newInstance(currentUid, 1);
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(yesterdayTaskFragment);
        fragments.add(todayTaskFragment);
        fragments.add(tomorrowTaskFragment);
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        myViewPager.setAdapter(adapter);
    }

    /**
     * Values for currentPage. The field starts at 1, the same as PAGE_HORN.
     */
    static final int PAGE_HORN = 1;
    static final int PAGE_TASK = 2;

    /**
     * Switches between the horn page and the task page by the id of the tapped bar button, and
     * swaps the buttons' fill, text colour and rounded side so the selected one looks filled.
     */
    public void switchPage(View page) {
        /**
         * 处理两种不同状态下的顶部栏的切换
         * */
        int padding = ScreenUtil.dp2px(3);
        // setCornerRadii takes x/y pairs for top-left, top-right, bottom-right and bottom-left.
        // tmpArray1 rounds only the left corners (left button) and tmpArray2 only the right
        // corners (right button).
        float[] tmpArray1 = {padding, padding, 0, 0, 0, 0, padding, padding};
        float[] tmpArray2 = {0, 0, padding, padding, padding, padding, 0, 0};
        // This cast and the ones below assume the shape drawables load as GradientDrawable.
        // Setting radii on the fetched background changes only this button.
        if (page.getId() == R.id.action_btn_left) {
            currentPage = PAGE_HORN;
            mHornPage.setVisibility(View.VISIBLE);
            mHornTask.setVisibility(View.GONE);
            mActionBarBtnLeftBtn.setBackground(ContextCompat.getDrawable(QLinkApp.application, R.drawable.button_shape_fill_white));
            GradientDrawable drawable = (GradientDrawable) mActionBarBtnLeftBtn.getBackground();
            drawable.setCornerRadii(tmpArray1);
            mActionBarBtnLeftBtn.setTextColor(ContextCompat.getColor(QLinkApp.application, R.color.blue_actionbar));
            mActionBarBtnRightBtn.setBackground(ContextCompat.getDrawable(QLinkApp.application, R.drawable.button_shape_stroke_white_fill_blue));
            GradientDrawable drawable2 = (GradientDrawable) mActionBarBtnRightBtn.getBackground();
            drawable2.setCornerRadii(tmpArray2);
            mActionBarBtnRightBtn.setTextColor(ContextCompat.getColor(QLinkApp.application, R.color.white));
            // The horn play bar is shown, and the status queried, only when the list already has
            // rows. An empty library keeps it hidden.
            if (adapter != null && adapter.getCount() > 0) {
                mLinearLayoutTaskPlay.setVisibility(View.VISIBLE);
                Map<String, Object> mParams = new HashMap<>();
                sendCmd(1050662, mParams);
            }
        } else if (page.getId() == R.id.action_btn_right) {
            // Opening the task page resets the play icon, disables the controls until the 1050708
            // reply, and always lands on the middle page.
            currentPage = PAGE_TASK;
            mHornPage.setVisibility(View.GONE);
            mHornTask.setVisibility(View.VISIBLE);
            mActionBarBtnRightBtn.setBackground(ContextCompat.getDrawable(QLinkApp.application, R.drawable.button_shape_fill_white));
            GradientDrawable drawable = (GradientDrawable) mActionBarBtnRightBtn.getBackground();
            drawable.setCornerRadii(tmpArray2);
            mActionBarBtnRightBtn.setTextColor(ContextCompat.getColor(QLinkApp.application, R.color.blue_actionbar));
            mActionBarBtnLeftBtn.setBackground(ContextCompat.getDrawable(QLinkApp.application, R.drawable.button_shape_stroke_white_fill_blue));
            GradientDrawable drawable2 = (GradientDrawable) mActionBarBtnLeftBtn.getBackground();
            drawable2.setCornerRadii(tmpArray1);
            mActionBarBtnLeftBtn.setTextColor(ContextCompat.getColor(QLinkApp.application, R.color.white));
            mImageViewHornTaskPlay.setImageResource(R.drawable.horn_play_pause);
            mLinearLayoutTaskPlay.setEnabled(false);
            setPlayerElementEnable(false);
            Map<String, Object> mParams = new HashMap<>();
            sendCmd(1050708, mParams);
            myViewPager.setCurrentItem(1);
            cursorAnim(1);
        }
    }

    /**
     * ViewPager切换时，对应的指示图标的移动
     *
     * @param curItem
     */
    public void cursorAnim(int curItem) {
        // Sizes the cursor to one third of the screen less a margin on each side, then moves it
        // under the given tab. For example, with a 1080 px screen and a 30 px margin: width 1080/3
        // − 60 = 300, and item 1 sits at x = 360 + 30 = 390.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cursor.getLayoutParams();
        int screenWidth = ScreenUtil.getScreenWidth();
        int padding = ScreenUtil.dp2px(10);
        lp.width = screenWidth / 3 - padding * 2;
        cursor.setLayoutParams(lp);
        int cursorXStart = curItem * screenWidth / 3;
        cursor.setX(cursorXStart + padding);
    }

    @OnClick({R.id.action_btn_left, R.id.action_btn_right})
    public void OnClickActionBar(View v) {
        switchPage(v);
    }

    /**
     * 初始化基础View
     */
    private void initView() {
        // Sets the title and the back and add icons, hides the add-horn button and the add icon
        // until the first list reply decides, and attaches the load-more footer.
        AndroidUtil.setWindowTitle(this, getString(R.string.recent_use_horn));
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        AndroidUtil.setImageViewSource(this, R.id.right_imbt, R.drawable.actionbar_add);
        //去掉边缘水波效果
        hornListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //默认隐藏添加新小喇叭按钮
        llButton.setVisibility(View.GONE);
        mRightBtn.setVisibility(View.INVISIBLE);
        hornListView.setOnTouchListener(this);
        mImageViewHornTaskPlay.setOnClickListener(this);
        //初始化加载更多的底部View
        loadMoreView = this.getLayoutInflater().inflate(R.layout.load_more_1, null);
        // The footer starts hidden. Its visibility is the signal used by pull-to-refresh and the
        // paging code.
        loadMoreView.setVisibility(View.GONE);
        hornListView.addFooterView(loadMoreView);//设置列表底部视图
        hornListView.setFooterDividersEnabled(false);//禁用Footer分隔线
    }


    /**
     * Ends every kind of pending request: the progress dialog, the horn list spinner, the
     * load-more footer and each task fragment's own loading state. The null checks let it run
     * before the views exist.
     */
    private void onFinishRequest() {
        closeDialog();
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (loadMoreView != null) {
            loadMoreView.setVisibility(View.GONE);
        }

        if (todayTaskFragment != null) {
            todayTaskFragment.onFinishRequest();
        }
        if (yesterdayTaskFragment != null) {
            yesterdayTaskFragment.onFinishRequest();
        }
        if (tomorrowTaskFragment != null) {
            tomorrowTaskFragment.onFinishRequest();
        }
    }

    private void onHideVolumeDialog() {
        if (mVolumeLayout != null) {
            mVolumeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs each message delivered to the activity's handler. Code 26 carries a SettingParams reply
     * forwarded from onSuccess and is dispatched on its type; the other codes are local UI steps.
     */
    @Override
    protected void handler(Message msg) {
        // Clears the last parsed page before any message is handled; showList keeps its own copy
        // of the rows.
        if (list != null) {
            list.clear();
        }
        switch (msg.what) {
            case UPDATE_UI:
                onFinishRequest();
                break;
            case HIDE_VOLUME_DIALOG:
                onHideVolumeDialog();
                break;
            // Device reply forwarded by onSuccess. type is the command the reply belongs to, and
            // params is its JSON body.
            case 26: {
                SettingParams settingParams = (SettingParams) msg.obj;
                int type = settingParams.getType();
                String params = settingParams.getParams();
                switch (type) {
                    // Both volume commands update the slider from the reply.
                    case SANBOT_VOLUME_GET_REQUEST_CMD:
                    case SANBOT_VOLUME_GET_RESPONSE_CMD:
                        onUpdateVolume(msg);
                        break;
                    // List page reply. It ends loading, rejects robots reporting a version below
                    // 2, then merges the page into showList according to currPageSize.
                    case 1050655: {
                        onFinishRequest();
                        Log.i(TAG, "GET_HORN_RECORD:" + params);

                        // A version below 2 shows a text and closes the screen after 500 ms. The
                        // break skips parsing, so the list is left untouched.
                        int version = CommonOperationUtil.getVersion(params);
                        if (version < 2) {
                            Single.just(1)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(integer -> {
                                        //提示机器人版本过低
                                        showInfoText(getString(R.string.update_robot_version));
                                        new Handler().postDelayed(() -> finish(), 500);
                                    });
                            break;
                        }
                        try {
                            JSONObject object = new JSONObject(params);
                            int result = object.optInt("result", -1);
                            if (result == 1) {
                                // Rows are read from the "list" array of the reply.
                                list = AndroidUtil.getJSONObject(object.toString(), "list", "fromHornIndex");
                                // Rounds up. For example, total_count 45 with pageSize 20 gives 45
                                // % 20 = 5, so 45/20 + 1 = 3 pages; 40 gives exactly 2; 0 gives 0.
                                totalPage = 0;
                                int totalCount = object.optInt("total_count");
                                int temp = (totalCount % pageSize);
                                if (temp != 0) {
                                    totalPage += (totalCount / pageSize + 1);
                                } else {
                                    totalPage += (totalCount / pageSize);
                                }
                                // Page 1 replaces the rows. A later page is appended only while
                                // fewer rows than total_count are shown, so a repeated request for
                                // the last page adds nothing. A page past the end clamps
                                // currPageSize back to totalPage.
                                if (currPageSize == 1) {
                                    showList.clear();
                                    showList.addAll(list);
                                } else if (currPageSize <= totalPage) {
                                    if (adapter.getCount() < totalCount) {
                                        showList.addAll(list);
                                    } else {
                                        showBottomToast(getString(R.string.already_at_the_bottom));
                                    }
                                } else {
                                    currPageSize = totalPage;
                                    if (adapter.getCount() == totalCount) {
                                        showBottomToast(getString(R.string.already_at_the_bottom));
                                    }
                                }
                                // A non-empty list shows the add icon in the corner; an empty one
                                // shows the add-horn button and a toast instead.
                                if (showList != null && showList.size() > 0) {
                                    mRightBtn.setVisibility(View.VISIBLE);
                                    llButton.setVisibility(View.GONE);
                                } else {
                                    llButton.setVisibility(View.VISIBLE);
                                    showBottomToast(getString(R.string.no_horn_record));
                                }
                                Message msg1 = new Message();
                                msg1.what = UPATE_LIST;
                                // Any pending list refresh is dropped first, so the adapter is
                                // re-bound once with the newest showList.
                                handler.removeMessages(UPATE_LIST);
                                handler.sendMessage(msg1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The play bar appears only when there are rows, and then the playback
                        // status is queried so its controls match the robot.
                        if (showList != null && showList.size() == 0) {
                            mLinearLayoutTaskPlay.setVisibility(View.GONE);
                        } else {
                            mLinearLayoutTaskPlay.setVisibility(View.VISIBLE);
                            queryPlayStatus();
                        }
                        break;
                    }
                    // Delete reply. On success the list restarts at page 1 and both the playback
                    // status and page 1 are requested again. On failure error codes -2 and -3 get
                    // their own messages; any other code shows nothing.
                    case 1050658:
                        closeDialog();
                        try {
                            JSONObject object = new JSONObject(params);
                            int result = object.optInt("result", -1);
                            if (result == 1) {
                                if (showList != null) {
                                    showList.clear();
                                    currPageSize = 1;
                                }
                                openDialog();
                                Map<String, Object> mParams = new HashMap<>();
                                sendCmd(1050662, mParams);
                                Map<String, Object> mParams2 = new HashMap<>();
                                mParams2.put("page", 1);
                                mParams2.put("page_size", pageSize);
                                sendCmd(1050655, mParams2);
                            } else {
                                int errorCode = object.optInt("error_code");
                                switch (errorCode) {
                                    case -2:
                                        showBottomToast(getString(R.string.del_horn_fail));
                                        break;
                                    case -3:
                                        showBottomToast(getString(R.string.del_horn_fail_2));
                                        break;
                                }
                                onFinishRequest();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Play reply. The dialog closes 2 s later rather than at once; the icon shows
                    // playing on success.
                    case 1050659:
                        Log.i(TAG, "PLAY_HORN:" + params);
                        try {
                            JSONObject object = new JSONObject(params);
                            int result = object.optInt("result", -1);
                            // queryPlayStatus below disables the controls until the status reply
                            // re-enables them.
                            handler.postDelayed(() -> closeDialog(), 2000);
                            if (result == 1) {
                                mImageViewHornTaskPlay.setImageResource(R.drawable.horn_player_playing);
                            } else {
                                showError(result);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        //查询播放状态
                        queryPlayStatus();
                        break;
                    case 1050660:
                        try {
                            JSONObject object = new JSONObject(params);
                            int result = object.optInt("result", -1);
                            handler.postDelayed(() -> closeDialog(), 2000);
                            if (result == 1) {
                                mImageViewHornTaskPlay.setImageResource(R.drawable.horn_play_pause);
                            } else {
                                showError(result);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        //查询播放状态
                        queryPlayStatus();
                        break;
                    // Playback status reply. It is ignored while the task page is showing, because
                    // the same play bar then shows the task state.
                    case 1050662:
                        if (currentPage == PAGE_HORN) {
                            Log.i(TAG, "PLAY_HORN_STATUS:" + params);
                            try {
                                JSONObject object = new JSONObject(params);
                                int result = object.optInt("result", -1);
                                if (result == 1) {
                                    // The reply's id, name, state and mode become the current
                                    // playback fields. playStatus is also saved to local storage
                                    // under "playStatus".
                                    playId = object.optInt("id");
                                    playName = object.optString("name");
                                    playStatus = object.optInt("state");
                                    playMode = object.optInt("play_mode");
                                    // updateHornList marks the row whose name equals playName with
                                    // the new state and resets the others to "0".
                                    mConfigPreferences.saveInteger("playStatus", playStatus);
                                    updateHornList();
                                    // Modes 1, 2 and 3 choose the random, single and recycle
                                    // icons; any other mode leaves the icon as it was.
                                    switch (playMode) {
                                        case 1:
                                            mPlayMode.setImageResource(R.drawable.horn_player_mode_random);
                                            break;
                                        case 2:
                                            mPlayMode.setImageResource(R.drawable.horn_play_mode_single);
                                            break;
                                        case 3:
                                            mPlayMode.setImageResource(R.drawable.horn_play_mode_recycle);
                                            break;
                                    }
                                    // State 1 is playing and 2 is paused; both enable the
                                    // controls. Any other state greys them out and shows the
                                    // no-play text. In each case the name label updates 5 s later
                                    // through UPDATE_CURR_PLAYER_HORN_NAME.
                                    if (playStatus == 1) {
                                        mLinearLayoutTaskPlay.setEnabled(true);
                                        if (currentPage == PAGE_HORN) {
                                        }
                                        setPlayerElementEnable(true);
                                        mCurrPlayDetail.setImageResource(R.drawable.horn_player_detail);
                                        mPlayPre.setImageResource(R.drawable.horn_player_pre);
                                        mPlayNext.setImageResource(R.drawable.horn_player_next);
                                        mImageViewHornTaskPlay.setImageResource(R.drawable.horn_player_playing);
                                        handler.sendEmptyMessageDelayed(UPDATE_CURR_PLAYER_HORN_NAME, 5000);
                                    } else if (playStatus == 2) {
                                        setPlayerElementEnable(true);
                                        mPlayMode.setImageResource(R.drawable.horn_play_mode_recycle);
                                        mCurrPlayDetail.setImageResource(R.drawable.horn_player_detail);
                                        mPlayPre.setImageResource(R.drawable.horn_player_pre);
                                        mPlayNext.setImageResource(R.drawable.horn_player_next);
                                        mImageViewHornTaskPlay.setImageResource(R.drawable.horn_play_pause);
                                        handler.sendEmptyMessageDelayed(UPDATE_CURR_PLAYER_HORN_NAME, 5000);
                                    } else {
                                        setPlayerElementEnable(false);
                                        mPlayMode.setImageResource(R.drawable.horn_play_mode_recycle_default);
                                        mCurrPlayDetail.setImageResource(R.drawable.horn_player_detail_default);
                                        mPlayPre.setImageResource(R.drawable.horn_player_pre_default);
                                        mPlayNext.setImageResource(R.drawable.horn_player_next_default);
                                        mImageViewHornTaskPlay.setImageResource(R.drawable.horn_play_pause);
                                        // The no-play text replaces the name, so the later label
                                        // update and updateHornList match no row, and every row
                                        // returns to state "0".
                                        playName = getString(R.string.horn_no_play);
                                        handler.sendEmptyMessageDelayed(UPDATE_CURR_PLAYER_HORN_NAME, 5000);
                                    }
                                } else
                                    showError(result);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    // Mode change reply. On success the status is queried again, so the mode icon
                    // comes from the robot's reply rather than the value that was sent.
                    case 1050663:
                        try {
                            JSONObject object = new JSONObject(params);
                            int result = object.optInt("result", -1);
                            if (result == 1) {
                                Map<String, Object> mParams = new HashMap<>();
                                sendCmd(1050662, mParams);
                            } else {
                                showError(result);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Task play and task pause replies. Both close the dialog after 2 s and then
                    // re-query the task play state (1050708) so the bar reflects the outcome.
                    case 1050706: {
                        Log.i(TAG, "PLAY_HORN:" + params);
                        try {
                            JSONObject object = new JSONObject(params);
                            int result = object.optInt("result", -1);
                            handler.postDelayed(() -> closeDialog(), 2000);
                            if (result == 1) {
                                mImageViewHornTaskPlay.setImageResource(R.drawable.horn_player_playing);
                            } else {
                                showError(result);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        //查询任务播放状态
                        Map<String, Object> mParams = new HashMap<>();
                        sendCmd(1050708, mParams);
                        break;
                    }
                    case 1050707: {
                        try {
                            JSONObject object = new JSONObject(params);
                            int result = object.optInt("result", -1);
                            handler.postDelayed(() -> closeDialog(), 2000);
                            if (result == 1) {
                                mImageViewHornTaskPlay.setImageResource(R.drawable.horn_play_pause);
                            } else {
                                showError(result);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        //查询任务播放状态
                        Map<String, Object> mParams2 = new HashMap<>();
                        sendCmd(1050708, mParams2);
                        break;
                    }
                    // Task play state reply, applied only on the task page. It stores the state in
                    // playStatus, which the task play button then reads to choose between play and
                    // pause.
                    case 1050708:
                        if (currentPage == PAGE_TASK) {
                            Log.i(TAG, "任务播放状态:" + params);
                            JSONObject mHornTaskPlayInfo = null;
                            try {
                                mHornTaskPlayInfo = new JSONObject(params);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // This read relies on the parse above having produced an object.
                            int result = mHornTaskPlayInfo.optInt("result", -1);
                            if (result == 1) {
                                int state = mHornTaskPlayInfo.optInt("state");//播放状态 0:非播放状态 1:播放中 2:暂停
                                playStatus = state;
                                String name = mHornTaskPlayInfo.optString("name");//小喇叭名字
                                switch (state) {
                                    case 0:
                                        mLinearLayoutTaskPlay.setEnabled(false);
                                        setPlayerElementEnable(false);
                                        mImageViewHornTaskPlay.setEnabled(true);
                                        mImageViewHornTaskPlay.setImageResource(R.drawable.horn_play_pause);
                                        mTextViewHornPlayName.setText(name);
                                        break;
                                    case 1:
                                        mLinearLayoutTaskPlay.setEnabled(true);
                                        setPlayerElementEnable(false);
                                        mImageViewHornTaskPlay.setEnabled(true);
                                        mImageViewHornTaskPlay.setImageResource(R.drawable.horn_player_playing);
                                        mTextViewHornPlayName.setText(name);
                                        break;
                                    case 2:
                                        mLinearLayoutTaskPlay.setEnabled(true);
                                        setPlayerElementEnable(false);
                                        mImageViewHornTaskPlay.setEnabled(true);
                                        mImageViewHornTaskPlay.setImageResource(R.drawable.horn_play_pause);
                                        mTextViewHornPlayName.setText(name);
                                        break;
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            }
            // Ends the task page spinner. It also serves as the 5 s fallback posted by
            // onQueryHornTask.
            case REFRESH_HORN_LIST:
                if (mHornTaskSwipeLayout != null) {
                    mHornTaskSwipeLayout.setRefreshing(false);
                }
                //无break，继续刷新列表
            case UPATE_LIST:
                // Hands the adapter the same showList object and redraws the rows.
                if (adapter != null) {
                    adapter.setList(showList);
                    adapter.notifyDataSetChanged();
                }
                break;
            // Delayed label update scheduled by the status reply. The label is written only on the
            // horn page, but the row states are refreshed on either page.
            case UPDATE_CURR_PLAYER_HORN_NAME:
                if (mTextViewHornPlayName != null && currentPage == PAGE_HORN) {
                    mTextViewHornPlayName.setText(playName);
                }
                //更新当前播放状态
                updateHornList();
                break;
            default:
                break;
        }
    }

    /**
     * Reads volume and max_volume from the reply and sets the slider range. The position is moved
     * only while the volume panel is hidden, so a reply cannot overwrite a value the user is
     * adjusting.
     */
    private void onUpdateVolume(Message msg) {
        SettingParams params = (SettingParams) msg.obj;
        if (params != null) {
            try {
                JSONObject object = new JSONObject(params.getParams());
                mVolume = object.optInt("volume");
                mMaxVolume = object.optInt("max_volume");
                mVolumeProgress.setMax(mMaxVolume);
                if (mVolumeLayout != null && mVolumeLayout.getVisibility() != View.VISIBLE) {
                    mVolumeProgress.setProgress(mVolume);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The volume keys move the slider by one step and send the new value at once. setProgress
     * keeps the value within 0 and the maximum, and it also schedules the slider's own delayed
     * send. Back closes the screen, and other keys are reported as not handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (mVolumeLayout != null) {
                mVolumeLayout.setVisibility(View.VISIBLE);
            }
            // Reading the progress back after setProgress gives the clamped value. For example, at
            // 0 a press of volume down sends 0, not -1.
            int progress = mVolumeProgress.getProgress();
            progress--;
            mVolumeProgress.setProgress(progress);
            onUpdateVolumeValue(mVolumeProgress.getProgress());
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            flag = false;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (mVolumeLayout != null) {
                mVolumeLayout.setVisibility(View.VISIBLE);
            }
            int progress = mVolumeProgress.getProgress();
            progress++;
            Log.i("4444", "progress:" + progress);
            mVolumeProgress.setProgress(progress);
            onUpdateVolumeValue(mVolumeProgress.getProgress());
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * Sends the volume command from a new short-lived thread. The value is captured as a final
     * parameter.
     */
    private void onUpdateVolumeValue(final int progress) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> mParams = new HashMap<>();
                mParams.put("volume", progress);
                sendCmd(1050642, mParams);
                Log.i("4444", "volume:" + progress);
            }
        });
        thread.start();
    }

    /**
     * 更改播放状态后刷新列表
     */
    public void updateHornList() {
        // Sets "state" to playStatus on each row whose name equals playName and to "0" on every
        // other row. For example, with playName "B" and playStatus 2, rows A, B, C end as 0, 2, 0.
        if (showList != null) {
            int size = showList.size();
            for (int i = 0; i < size; i++) {
                Map<String, String> map = showList.get(i);
                if (map.get("name").equals(playName)) {
                    // The row is removed and put back at the same index, so the order and size
                    // stay the same and the loop's index and bound stay valid.
                    showList.remove(map);
                    map.put("state", "" + playStatus);
                    Log.i(TAG, "更新按钮状态status:" + playStatus);
                    showList.add(i, map);
                } else {
                    map.put("state", "0");
                }
            }
            // showList is the adapter's own list, so setList keeps it that way and
            // notifyDataSetChanged redraws the play labels.
            adapter.setList(showList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取当前播放后，设置其他Player操作按钮的有效性
     *
     * @param status
     */
    private void setPlayerElementEnable(boolean status) {
        // Enables or disables only the mode, previous, next and detail buttons; the main play icon
        // is handled by its callers.
        mPlayMode.setEnabled(status);
        mPlayPre.setEnabled(status);
        mPlayNext.setEnabled(status);
        mCurrPlayDetail.setEnabled(status);
    }

    /**
     * 取消定时器
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {
    }

    /**
     * Sends each supported command to the current robot. The new sequence number is stored first,
     * so the reply can be matched in onSuccess and onError. A non-zero return from the send shows
     * an error and ends loading through UPDATE_UI.
     */
    @Override
    protected void handTask(TaskParams task) {
        Map<String, Object> params = (Map<String, Object>) task.getObject();
        switch (task.getCmd()) {
            case SANBOT_VOLUME_GET_REQUEST_CMD:
            case SANBOT_VOLUME_GET_RESPONSE_CMD:
            case 1050642:
            case 1050655:
            case 1050658:
            case 1050659:
            case 1050660:
            case 1050661:
            case 1050662:
            case 1050663:
            case 1050706:
            case 1050707:
            case 1050708:
                // Overwriting the sequence number here is what limits seq matching to the last
                // command sent.
                mGetDeviceStatusSeq = AndroidUtil.getSEQ();
                if (currentUid == 0) {
                    currentUid = QLinkApp.getApplication().getDbManager().getFriendUserManager().getCurrentRobot();
                }
                int ret = AndroidUtil.sendCmd(task, currentUid, mGetDeviceStatusSeq, params);
                if (ret != 0) {
                    showError(ret);
                    handler.sendEmptyMessage(UPDATE_UI);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Closes the dialog on every reply. A cmd 26 reply with the current seq is handed to the
     * handler. The second switch matches task replies by fixed seq values and moves their UI work
     * to the main thread through Single.observeOn.
     */
    @Override
    public void onSuccess(int cmd, Object obj, long seq) {
        closeDialog();
        if (seq == mGetDeviceStatusSeq) {
            switch (cmd) {
                case 26:
                    // Any queued message of the same code is removed and the new one posted after
                    // 100 ms, so a burst of replies collapses into the latest one.
                    Message msg = handler.obtainMessage();
                    msg.what = cmd;
                    msg.obj = obj;
                    handler.removeMessages(cmd);
                    handler.sendMessageDelayed(msg, 100);
                    break;
            }
        }
        // Seq values 2016, 2017 and 2018 carry the task lists for pager positions 0, 1 and 2.
        // 19004 carries a delete result and 19007 the task play state.
        switch ((int) seq) {
            case 2016:
                /*
                 *  获取昨日日程
                 * */
                HornTaskListBean mHornTaskListBean = SmallHornOperationUtil.parseGetHornTaskRecord((SettingParams) obj);
                Log.i("0512", "task1:" + mHornTaskListBean.getResult());
                // setData and the view calls happen on the main thread. Removing REFRESH_HORN_LIST
                // cancels the 5 s fallback now that data has arrived.
                Single.just(1)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(integer -> {
                            yesterdayTaskFragment.setData(mHornTaskListBean);
                            removeMessage(REFRESH_HORN_LIST);
                            mHornTaskSwipeLayout.setRefreshing(false);
                        });
                break;
            case 2017:
                HornTaskListBean mHornTaskListBean1 = SmallHornOperationUtil.parseGetHornTaskRecord((SettingParams) obj);
                // The task play bar shows when this reply has tasks, or when the middle fragment
                // already holds a non-empty list; otherwise it is hidden.
                if (mHornTaskListBean1 != null && mHornTaskListBean1.getList().size() > 0) {
                    mLinearLayoutTaskPlay.setVisibility(View.VISIBLE);
                } else {
                    HornTaskListBean mTaskListBean = todayTaskFragment.mTaskListBean;
                    if (mTaskListBean != null && mTaskListBean.getList().size() > 0) {
                        mLinearLayoutTaskPlay.setVisibility(View.VISIBLE);
                    } else {
                        mLinearLayoutTaskPlay.setVisibility(View.GONE);
                    }
                }
                Single.just(1)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(integer -> {
                            todayTaskFragment.setData(mHornTaskListBean1);
                            removeMessage(REFRESH_HORN_LIST);
                            mHornTaskSwipeLayout.setRefreshing(false);
                        });
                break;
            case 2018:
                HornTaskListBean mHornTaskListBean2 = SmallHornOperationUtil.parseGetHornTaskRecord((SettingParams) obj);
                Log.i("0512", "task3:" + mHornTaskListBean2.getResult());
                Single.just(1)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(integer -> {
                            tomorrowTaskFragment.setData(mHornTaskListBean2);
                            removeMessage(REFRESH_HORN_LIST);
                            mHornTaskSwipeLayout.setRefreshing(false);
                        });
                break;
            // A successful delete reloads only the day page now showing. A failure shows the error
            // code from the reply.
            case 19004:
                boolean result = CommonOperationUtil.parseBoolResult((SettingParams) obj);
                Single.just(1)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(integer -> {
                            if (result) {
                                T.s(getString(R.string.delete_success));
                                int pageIndex = myViewPager.getCurrentItem();
                                switch (pageIndex) {
                                    case 0:
                                        yesterdayTaskFragment.fetchData();
                                        break;
                                    case 1:
                                        todayTaskFragment.fetchData();
                                        break;
                                    case 2:
                                        tomorrowTaskFragment.fetchData();
                                        break;
                                }
                            } else {
                                CommonOperationUtil.showToastFromNoUIThread(CommonOperationUtil.getErrorCode((SettingParams) obj), 19004);
                            }
                        });
                break;

            // Stores the task play state for the task play button. For a non-zero state the bar is
            // shown on the task page, and the icon is chosen by state: 1 uses the task pause icon
            // and 2 the task play icon.
            case 19007:
                Single.just(1)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(integer -> {
                            if (obj != null) {
                                HornTaskPlayBean mHornTaskPlayBean = SmallHornOperationUtil.parsePlayStateHornTask((SettingParams) obj);
                                int mTaskState = mHornTaskPlayBean.getState();
                                this.mHornTaskPlayBean = mHornTaskPlayBean;
                                if (mTaskState != 0) {
                                    if (currentPage == PAGE_TASK) {
                                        mLinearLayoutTaskPlay.setVisibility(View.VISIBLE);
                                    }
                                    // States other than 1 and 2 leave drawable at 0, which is then
                                    // passed to getResDraw as is.
                                    int drawable = 0;
                                    if (mTaskState == 1) {
                                        drawable = R.drawable.horn_task_pause;
                                    } else if (mTaskState == 2) {
                                        drawable = R.drawable.horn_task_play;
                                    }
                                    mImageViewHornTaskPlay.setImageDrawable(AndroidUtil.getResDraw(drawable));
                                    mTextViewHornPlayName.setText(mHornTaskPlayBean.getName());
                                }
                            }
                        });
                break;
        }

    }

    /**
     * Only an error for the latest command is shown; it also ends every loading indicator through
     * UPDATE_UI.
     */
    @Override
    public void onError(int cmd, int error_code, long seq) {
        Log.i("0512", "cmd:" + cmd + ",error_code:" + error_code);
        if (seq == mGetDeviceStatusSeq) {
            closeDialog();
            showError(error_code);
            handler.sendEmptyMessage(UPDATE_UI);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    @OnClick({R.id.left_imbt, R.id.right_imbt, R.id.play_mode, R.id.add_new_horn, R.id.play_pre, R.id.play_next, R.id.curr_play_detail})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_imbt:
                finish();
                break;
            case R.id.right_imbt:
                titlePopup.show(v);
                break;
            case R.id.play_mode:
                changeMode();
                break;
            case R.id.add_new_horn:
                // Adding a horn needs a selected robot; with uid 0 a prompt is shown instead of
                // opening the create screen.
                AndroidUtil.recordAppEvent(30, 7681, AndroidUtil.getCurrTime());
                if (currentUid == 0) {
                    AndroidUtil.onShowLoginToast(this, getString(R.string.chose_one_robot));
                } else {
                    startActivity(new Intent(this, CreateNewHornNameActivity.class));
                }
                break;
            case R.id.choose_device:
                AndroidUtil.recordAppEvent(30, 3329, AndroidUtil.getCurrTime());
                AndroidUtil.backgroundAlpha(this, 0.5f);
                onGetRobots();
                break;
            case R.id.play_pre:
                playPre();
                break;
            // The same play icon controls horns on the horn page and tasks on the task page. In
            // both cases playStatus chooses the command: 0 or 2 sends play and 1 sends pause.
            // Other values send no command.
            case R.id.iv_horn_task_play:
                switch (currentPage) {
                    case PAGE_HORN:
                        openDialog();
                        Map<String, Object> mParams = new HashMap<>();
                        mParams.put("id", playId);
                        switch (playStatus) {
                            case 0://播放
                            case 2://暂停=》播放
                                sendCmd(1050659, mParams);
                                break;
                            case 1://播放=》暂停
                                sendCmd(1050660, mParams);
                                break;
                        }
                        Log.i(TAG, "currentPage:小喇叭");
                        break;
                    case PAGE_TASK:
                        Log.i(TAG, "currentPage:任务");
                        // With no task play state received yet, the press is ignored.
                        if (mHornTaskPlayBean == null) {
                            break;
                        }
                        openDialog();
                        Map<String, Object> mParams2 = new HashMap<>();
                        mParams2.put("id", mHornTaskPlayBean.getId());
                        switch (playStatus) {
                            case 0:
                            case 2:
                                sendCmd(1050706, mParams2);
                                break;
                            case 1:
                                sendCmd(1050707, mParams2);
                                break;
                        }
                        break;
                }
                AndroidUtil.recordAppEvent(30, 7683, AndroidUtil.getCurrTime());
                break;
            case R.id.play_next:
                playNext();
                break;
            case R.id.curr_play_detail:
                playToDetail();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the detail screen for the playing horn, only on the horn page. Type 5 opens the
     * content detail screen and any other type, including the initial -1, opens the file detail
     * screen.
     */
    private void playToDetail() {
        switch (currentPage) {
            case PAGE_HORN:
                Intent intent = new Intent();
                intent.putExtra("id", playId);
                intent.putExtra("hornName", playName);
                if (playType == 5) {
                    intent.setClass(this, HornContentDetailActivity.class);
                } else {
                    intent.setClass(this, HornFileDetailActivity.class);
                }
                startActivity(intent);
                AndroidUtil.recordAppEvent(30, 7684, AndroidUtil.getCurrTime());
                break;
        }
    }

    /**
     * Plays the row before the current one, wrapping from the first row to the last. For example,
     * with ids [4, 7, 9] and playId 4, preId is 9. If playId is not in the list, -1 is sent.
     */
    private void playPre() {
        switch (currentPage) {
            case PAGE_HORN:
                // The ids are rebuilt from showList on each press, so the order follows the rows
                // as currently displayed.
                int preId = -1;
                if (showList != null) {
                    //得到当前小喇叭列表数组
                    playIds = new int[showList.size()];
                    for (int i = 0; i < showList.size(); i++) {
                        playIds[i] = Integer.parseInt(showList.get(i).get("id"));
                    }
                }
                //获取当前播放的位置
                int length = playIds.length;
                for (int i = 0; i < length; i++) {
                    if (playIds[i] == playId) {
                        if (i == 0) {
                            preId = playIds[length - 1];
                        } else {
                            preId = playIds[i - 1];
                        }
                    }
                }
                // playId is updated before the reply arrives, and the label shows a switching text
                // until the status reply replaces it.
                playId = preId;
                openDialog();
                Map<String, Object> mParams = new HashMap<>();
                mParams.put("id", preId);
                playName = "切换中...";
                mTextViewHornPlayName.setText(playName);
                sendCmd(1050659, mParams);
                break;
        }
    }

    /**
     * Plays the row after the current one, wrapping from the last to the first. For example, with
     * ids [4, 7, 9] and playId 9, nextId is 4. If playId is absent, -1 is sent.
     */
    private void playNext() {
        switch (currentPage) {
            case PAGE_HORN:
                int nextId = -1;
                if (showList != null) {
                    //得到当前小喇叭列表数组
                    playIds = new int[showList.size()];
                    for (int i = 0; i < showList.size(); i++) {
                        playIds[i] = Integer.parseInt(showList.get(i).get("id"));
                    }
                }
                //获取当前播放的位置
                int lengths = playIds.length;
                for (int i = 0; i < lengths; i++) {
                    if (playIds[i] == playId) {
                        if (i == lengths - 1) {
                            nextId = playIds[0];
                        } else {
                            nextId = playIds[i + 1];
                        }
                    }
                }
                playId = nextId;
                openDialog();
                Map<String, Object> mParams = new HashMap<>();
                mParams.put("id", nextId);
                playName = "切换中...";
                mTextViewHornPlayName.setText(playName);
                sendCmd(1050659, mParams);
                break;
        }
    }

    /**
     * Asks the robot for the next play mode; the status reply then sets the icon.
     */
    private void changeMode() {
        openDialog();
        Map<String, Object> mParams = new HashMap<>();
        mParams.put("id", playId);
        // Cycles the mode 1→2→3→1. For example, 3 % 3 + 1 = 1. While playMode is still -1, -1 % 3
        // + 1 gives 0.
        mParams.put("play_mode", playMode % 3 + 1);
        sendCmd(1050663, mParams);
    }

    /**
     * 选择机器人
     */
    private void onGetRobots() {
        // Shows the robot picker built from the friends list loaded by onLoadFriends. Its item
        // clicks come back to onItemClick(AdapterView, …).
        mSelectPicPopupWindow = new SelectPicPopupWindow(this, this, new SanbotAdapter(this), friends);
        mSelectPicPopupWindow.showAtLocation(findViewById(R.id.ll_all), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        findViewById(R.id.ll_all).setOnTouchListener(this);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Handles a pick in the robot list. It selects the robot, stores its uid and name, updates the
     * title and requests page 1 of its horns. Only views whose id is 0 are acted on.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view.getId() == 0) {
            AndroidUtil.backgroundAlpha(this, 1.0f);
            //关闭菜单
            if (mSelectPicPopupWindow != null) {
                mSelectPicPopupWindow.dismiss();
            }
            // Guarded so that position is a valid index into friends. When no robot was selected
            // before, the uid is taken from the first entry, while the name shown still comes from
            // the picked position.
            if (friends != null && friends.size() > position) {
                if (currentUid == 0) {
                    currentUid = friends.get(0).getUserId();
                } else {
                    currentUid = friends.get(position).getUserId();
                }
                //保存当前连接的机器人
                mQLinkApp.getLocalStorage().saveInteger("robot_uid", currentUid);
                String name = friends.get(position).getName();
                //顶部显示当前连接的机器人名字
                mRobotNameTv.setText(name);
                mConfigPreferences.saveString("name", name);
                mConfigPreferences.saveInteger("currentUid", currentUid);
                openDialog();
                openDialog();
                Map<String, Object> mParams = new HashMap<>();
                mParams.put("page", 1);
                mParams.put("page_size", pageSize);
                sendCmd(1050655, mParams);
            }
        }
    }


    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Positions match the order of the addAction calls in onCreate: 0 creates a horn and 1 creates
     * a task.
     */
    @Override
    public void onItemClick(ActionItem item, int position) {
        switch (position) {
            case 0:
                startActivity(new Intent(this, CreateNewHornNameActivity.class));
                break;
            case 1:
                AndroidUtil.recordAppEvent(30, 7682, AndroidUtil.getCurrTime());
                AndroidUtil.StartActivity(this, CreateHornTaskActivity.class);
                break;
        }
    }

    /**
     * Adapter over the rows in showList. Each row is a map of strings with at least "name", "id",
     * "type" and "state". Buttons and long presses on a row act on the map it was bound with.
     */
    class HornListAdapter extends BaseAdapter {

        /**
         * Replaced by setList with the activity's showList, after which both names refer to the
         * same list.
         */
        List<Map<String, String>> list = new ArrayList<>();
        Activity context;

        private HornListAdapter(Activity context) {
            this.context = context;
        }

        /**
         * Keeps the reference, not a copy. A null list gives a count of 0.
         */
        public void setList(List<Map<String, String>> list) {
            this.list = list;
        }

        public List<Map<String, String>> getList() {
            return list;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Map<String, String> getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses row views through the Holder tag. Every bind reattaches the click listeners, so
         * they always refer to the row now shown rather than one from an earlier use of the view.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(QLinkApp.application).inflate(R.layout.horn_list_item, null);
                holder.name = (TextView) convertView.findViewById(R.id.tv_horn_title_info);
                holder.sub = (TextView) convertView.findViewById(R.id.tv_horn_title_sub);
                holder.play = (Button) convertView.findViewById(R.id.horn_play);
                holder.contentView = convertView;
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // The index check skips binding when the position is past the end of the list.
            if (position < list.size()) {
                Map<String, String> item = list.get(position);
                holder.name.setText(item.get("name"));
                // State -1 or 0 shows the play label, 1 the playing label, and any other value the
                // paused label.
                int status = Integer.parseInt(item.get("state"));
                if (status == 0 || status == -1) {
                    holder.play.setText(getString(R.string.play));
                } else if (status == 1) {
                    Log.i(TAG, "当前正在播放的小喇叭索引为:" + position);
                    holder.play.setText(getString(R.string.horn_play_status_playing));
                } else {
                    Log.i(TAG, "当前暂停播放的小喇叭索引为:" + position);
                    holder.play.setText(getString(R.string.horn_play_status_pause));
                }
                Log.i(TAG, "播放状态status:" + status);
                Log.i(TAG, "当前列表总数list:" + list.size());

                // The subtitle starts from the format string, and the type adds a suffix: 1 PPT, 2
                // MP4, 3 MP3, 4 TXT, and 5 the text-input label. Other types keep the bare prefix
                // and the text icon.
                String subText = getString(R.string.fomart);
                int drawable = 0;
                switch (Integer.valueOf(item.get("type"))) {
                    case 1:
                        drawable = R.drawable.horn_task_ppt_icon;
                        subText += " PPT";
                        break;
                    case 2:
                        drawable = R.drawable.horn_task_vidio_icon;
                        subText += " MP4";
                        break;
                    case 3:
                        drawable = R.drawable.horn_task_mp3_icon;
                        subText += " MP3";
                        break;
                    case 4:
                        drawable = R.drawable.horn_task_txt_icon;
                        subText += " TXT";
                        break;
                    case 5:
                        drawable = R.drawable.horn_task_txt_icon;
                        subText += getString(R.string.textInput);
                        break;
                    default:
                        drawable = R.drawable.horn_task_txt_icon;
                        break;
                }

                // Compound drawables set with setCompoundDrawables need bounds, so the icon's own
                // size is applied first.
                Drawable attriDraw = AndroidUtil.getResDraw(drawable);
                /** 这一步必须要做,否则不会显示. */
                attriDraw.setBounds(0, 0, attriDraw.getIntrinsicWidth(), attriDraw.getIntrinsicHeight());
                /** 设置DrawableLeft */
                holder.name.setCompoundDrawables(attriDraw, null, null, null);
                if (!TextUtils.isEmpty(subText)) {
                    holder.sub.setText(subText);
                }
                // Playing a row sets playId, playName and playType from that row. playType later
                // drives playToDetail. The label shows a buffering text until the status reply
                // names the horn.
                holder.play.setOnClickListener(v -> {
                    mTextViewHornPlayName.setText("正在缓冲...");
                    playId = Integer.parseInt(item.get("id"));
                    playName = item.get("name");
                    playType = Integer.parseInt(item.get("type"));
                    openDialog();
                    Map<String, Object> mParams = new HashMap<>();
                    mParams.put("id", playId);
                    sendCmd(1050659, mParams);
                });

                // A tap opens the detail screen for the row, chosen by type the same way as
                // playToDetail.
                holder.contentView.setOnClickListener(v -> {
                    Intent intent = new Intent();
                    String hornName = item.get("name");
                    int id = Integer.parseInt(item.get("id"));
                    int type = Integer.parseInt(item.get("type"));
                    intent.putExtra("id", id);
                    intent.putExtra("hornName", hornName);
                    if (type == 5) {
                        intent.setClass(context, HornContentDetailActivity.class);
                    } else {
                        intent.setClass(context, HornFileDetailActivity.class);
                    }
                    context.startActivity(intent);
                    AndroidUtil.recordAppEvent(30, 7684, AndroidUtil.getCurrTime());
                });
                // A long press asks for confirmation before deleting and returns true, so it is
                // not also treated as a tap.
                holder.contentView.setOnLongClickListener(v -> {
                    if (position < list.size()) {
                        //删除项目
                        deleteDialog(item);
                    }
                    AndroidUtil.recordAppEvent(30, 7685, AndroidUtil.getCurrTime());
                    return true;
                });
            }
            return convertView;
        }


        /**
         * 删除确认弹出框
         *
         * @param map
         */
        private void deleteDialog(Map<String, String> map) {
            // The confirmation title is the confirm text followed by the horn's name. The content
            // line is hidden.
            String title = map.get("name");
            LinearLayout popupWindowLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.ll_confirm_abort_task, null);
            TextView titleTv = (TextView) popupWindowLayout.findViewById(R.id.title);
            titleTv.setText(context.getString(R.string.horn_delete_confirm) + title);
            TextView contentTv = (TextView) popupWindowLayout.findViewById(R.id.content);
            contentTv.setVisibility(View.GONE);
            Button cancelBtn = (Button) popupWindowLayout.findViewById(R.id.cancel);
            Button okBtn = (Button) popupWindowLayout.findViewById(R.id.ok);
            cancelBtn.setText(getString(R.string.cancel));
            okBtn.setText(getString(R.string.OK));
            // The dialog can be cancelled with back or by tapping outside, as well as with the
            // cancel button.
            Dialog dialog = AndroidUtil.createDialog(mContent, popupWindowLayout);
            dialog.setCancelable(true);

            cancelBtn.setOnClickListener(v -> {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            });
            // Confirming closes the dialog first. Without a network connection only a message is
            // shown; otherwise the id is stored in delId and the delete command is sent, and its
            // reply reloads the list.
            okBtn.setOnClickListener(v -> {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                //删除小喇叭
                if (!AndroidUtil.checkNet()) {
                    T.s(QLinkApp.application.getString(R.string.network_error));
                } else {
                    openDialog();
                    Map<String, Object> mParams = new HashMap<>();
                    delId = Integer.parseInt(map.get("id"));
                    mParams.put("id", delId);
                    sendCmd(1050658, mParams);

                }
            });
            dialog.show();
        }

        /**
         * 列表项View缓存
         */
        class Holder {
            private TextView name;
            private TextView sub;
            private Button play;
            private View contentView;
        }
    }
}
