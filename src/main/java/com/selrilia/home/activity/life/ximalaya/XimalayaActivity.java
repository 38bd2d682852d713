/*
 * Shows a grid of audio albums grouped by category, plus a right-hand button that reopens the
 * album currently playing. onCreate binds the views and sets up the grid and pull-to-refresh
 * through loadData. It then has getAdapterData fetch four categories after 1.5 s, has getAllData
 * fill allListItem from eight categories, and starts a 3 s timer that queues command 1049602.
 * onSuccess queues cmd-26 replies on handler, and handler(Message) reads the 1049602 reply to show
 * or hide the right button and store the playing album id under "_currPlayAlbumId", which onClick
 * reads back. listItem holds what the grid shows, while pendingAlbumRequests and isLoading track
 * the asynchronous album requests so each batch is sorted and shown once all its replies are in.
 */
package com.selrilia.home.activity.life.ximalaya;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.LocalStorage;
import com.selrilia.net.SettingParams;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.category.HumanRecommendCategory;
import com.ximalaya.ting.android.opensdk.model.category.HumanRecommendCategoryList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 喜马拉雅界面
 */
public class XimalayaActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Visible only while the last poll reported an index other than -1, and clicking it opens the
     * detail screen of the matching album.
     */
    @Bind(R.id.right_imbt)
    ImageButton mRightImbt;     //播放提示按钮
    /**
     * Set when a load-more is scheduled and cleared when its album requests have all answered or
     * its category request fails. While it is set, scrolling starts no second load-more and a
     * pull-to-refresh only hides the spinner.
     */
    private boolean isLoading;
    /**
     * Number of getTracksData album requests still waiting for a reply. Both callbacks decrement
     * it, and sorting and the grid refresh happen only when it falls back to zero.
     */
    private int pendingAlbumRequests;
    /**
     * Overwritten with the name of the last category passed to getTracksData.
     */
    String categoryName = "";
    /**
     * Counts how often scrolling reached the last item at position 32 or beyond.
     */
    private int TOAST_COUNT = 0;
    //查询播放状态
    TimerTask mTask = new TimerTask() {
        @Override
        public void run() {
            Map<String, Object> mParams = new HashMap<>();
            mParams.clear();
            sendCmd(1049602, mParams);
        }
    };
    /**
     * Daemon timer created in onCreate and cancelled in onDestroy. A TimerTask can be scheduled
     * only once, so mTask cannot be put on a second Timer.
     */
    private Timer mTimer;
    /**
     * Re-read from local storage on every task, defaulting to 0.
     */
    private int uid;
    /**
     * Sequence number of the most recent poll. handTask compares it with the task's arg1 before
     * showing an error.
     */
    private long seq = -1;
    private LocalStorage mLocalStorage;


    /**
     * 发送命令
     */
    private void sendCmd(int cmd, Map<String, Object> params) {
        // Wraps the command number and parameter map into a TaskParams and queues it through
        // addTask. For 1049602 the params map is empty.
        TaskParams taskParams = new TaskParams();
        taskParams.setCmd(cmd);
        taskParams.setObject(params);
        addTask(taskParams);
    }

    /**
     * Created in loadData over listItem and categorys. It stays null until then, which is why the
     * album callbacks check it before refreshing.
     */
    private SmartLifeRecycleViewAdapter adapter;

    private LinearLayoutManager layoutManager;

    @Bind(R.id.rv_list)
    RecyclerView mRecyclerView;   //显示图片的竖向的GridView

    @Bind(R.id.actionbar)
    RelativeLayout mActionbar;   //定义ActionBar 布局

    @Bind(R.id.actionbar_title)
    TextView mActionbarTitle;    //定义ActionBar 标题

    @Bind(R.id.left_imbt)
    ImageButton mLeftBtn;

    @Bind(R.id.SwipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.tv_no_network)
    TextView network_info;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme and the no-title feature are set before super.onCreate and setContentView,
        // because window features must be requested before content is added.
        setTheme(android.R.style.Theme_Black_NoTitleBar);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ximalaya);
        // Must follow setContentView so the @Bind fields can be found. initView and loadData use
        // those fields right after.
        ButterKnife.bind(this);
        mLocalStorage = QLinkApp.getApplication().getLocalStorage();
        initView();
        // getData posts the first category load after 1.5 s, while getAllData starts at once.
        // Their album replies are independent and may arrive in any order.
        getData();
        getAllData();
        AndroidUtil.recordAppEvent(34, 12290, AndroidUtil.getCurrTime());
        // The true argument makes the timer thread a daemon. The first poll runs immediately and
        // the next ones every 3000 ms.
        mTimer = new Timer(true);
        mTimer.schedule(mTask, 0, 3000);
    }

    @Override
    public void onDestroy() {
        // Cancelling here keeps the timer from scheduling further polls after the activity is
        // gone.
        mTimer.cancel();
        super.onDestroy();
    }

    /**
     * Eight string ids passed to the adapter together with listItem.
     */
    private int[] categorys = {
            R.string.keeper_listen_novel, R.string.keeper_talkshow_1, R.string.keeper_amuesment, R.string.keeper_music_1,
            R.string.keeper_history_1, R.string.keeper_boardcast_1, R.string.keeper_kid_story_1, R.string.keeper_travel_1
    };


    /**
     * Runs once from onCreate after binding, and ends by calling loadData, which builds the grid
     * and its listeners.
     */
    private void initView() {
        AndroidUtil.onChangeSystemBarColor(this);
        AndroidUtil.setWindowTitle(this, getString(R.string.ablume_list));
        AndroidUtil.getCommonRequest(this, 4);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeResources(R.color.blueStatus);//设置刷新进度圆圈颜色
        }
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        if (mLeftBtn != null) {
            mLeftBtn.setOnClickListener(this);
        }
        if (mRightImbt != null) {
            mRightImbt.setOnClickListener(this);
        }
        // Called last so the back and right buttons already have their listeners when the grid is
        // built.
        loadData();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // The back button closes the screen. The right button opens AlbumsDetailListActivity with
        // the album's id, cover, title, intro and tag as extras.
        switch (v.getId()) {
            case R.id.left_imbt:
                finish();
                break;
            case R.id.right_imbt:
                // The album is looked up in allListItem first. The stored "album*" values are
                // used only when that list is empty.
                if (mRightImbt.getVisibility() == View.VISIBLE) {
                    Intent intent = new Intent(XimalayaActivity.this, AlbumsDetailListActivity.class);
                    Log.i("0612", "albumId222:" + QLinkApp.getApplication().getLocalStorage().getString("_currPlayAlbumId"));
                    // count tallies non-null entries whose albumId differs from the stored id.
                    // Example: three entries, none matching, gives count 3 equal to the size, so
                    // the button is hidden.
                    int count = 0;
                    if (allListItem != null && allListItem.size() > 0) {
                        for (int i = 0; i < allListItem.size(); i++) {
                            Map<String, Object> map = allListItem.get(i);
                            if (map != null) {
                                // Prefixing "" turns the boxed long id into a string for
                                // comparison with the stored string. A missing id becomes the text
                                // "null".
                                String albumId = "" + map.get("albumId");
                                //找到当前播放的专辑
                                if (albumId.equals(QLinkApp.getApplication().getLocalStorage().getString("_currPlayAlbumId"))) {
                                    intent.putExtra("albumId",QLinkApp.getApplication().getLocalStorage().getString("_currPlayAlbumId"));
                                    intent.putExtra("from", "fromRightButton");
                                    intent.putExtra("albumImg", (String) map.get("albumURL"));
                                    intent.putExtra("albumName", (String) map.get("albumTitle"));
                                    // Falls back to the title when the intro is null.
                                    intent.putExtra("albumInfo", map.get("albumIntro") == null ? String.valueOf(map.get("albumTitle")) : String.valueOf(map.get("albumIntro")));
                                    intent.putExtra("albumTag", (String) map.get("albumTag"));
                                    Log.i("0612", "我执行了1**************");
                                    startActivity(intent);
                                    return;
                                } else {
                                    count++;
                                }
                            }
                        }
                        // Reached only when the loop found no match.
                        if (count == allListItem.size()) {
                            mRightImbt.setVisibility(View.GONE);
                            return;
                        }
                    } else {
                        if (mLocalStorage != null) {
                            String currPlayAlbumId = mLocalStorage.getString("albumId");
                            String currPlayAlbumName = mLocalStorage.getString("albumName");
                            String currPlayAlbumInfo = mLocalStorage.getString("albumInfo");
                            String currPlayAlbumImg = mLocalStorage.getString("albumImg");
                            String currPlayAlbumTag = mLocalStorage.getString("albumTag");
                            // All five stored values must be non-empty. If any is empty the button
                            // is hidden instead of opening the detail screen with missing extras.
                            if (TextUtils.isEmpty(currPlayAlbumId) || TextUtils.isEmpty(currPlayAlbumName) || TextUtils.isEmpty(currPlayAlbumInfo) || TextUtils.isEmpty(currPlayAlbumImg) || TextUtils.isEmpty(currPlayAlbumTag)) {
                                mRightImbt.setVisibility(View.GONE);
                            } else {
                                intent.putExtra("albumId", currPlayAlbumId);
                                intent.putExtra("from", "fromRightButton");
                                intent.putExtra("albumImg", currPlayAlbumImg);
                                intent.putExtra("albumName", currPlayAlbumName);
                                intent.putExtra("albumInfo", currPlayAlbumInfo);
                                intent.putExtra("albumTag", currPlayAlbumTag);
                                Log.i("0612", "我执行了2**************");
                                startActivity(intent);
                                return;
                            }
                        } else {
                            mRightImbt.setVisibility(View.GONE);
                        }
                    }
                }
                break;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void handler(Message msg) {
        // Only what = 26 carrying type 1049602 is acted on; other messages fall through.
        switch (msg.what) {
            case 26:
                SettingParams settingParams = (SettingParams) msg.obj;
                int type = settingParams.getType();
                switch (type) {
                    case 1049602:
                        if (settingParams != null) {
                            String params = settingParams.getParams();
                            Log.i("0612", "获取进度1:" + params.toString());
                            try {
                                JSONObject object = new JSONObject(params);
                                if (object != null) {
                                    object.optBoolean("statue", false);
                                    // An index of -1, which is also the fallback when the key is
                                    // absent, hides the button; any other value shows it.
                                    int index = object.optInt("index", -1);
                                    // optInt returns 0 when albumId is absent or not a number, so
                                    // "0" is stored in that case.
                                    int currPlayAlbumId = object.optInt("albumId");
                                    if (index != -1) {
                                        mRightImbt.setVisibility(View.VISIBLE);
                                    } else {
                                        mRightImbt.setVisibility(View.GONE);
                                    }
                                    // Saved on every reply whatever the index was. onClick matches
                                    // allListItem entries against this string.
                                    QLinkApp.getApplication().getLocalStorage().saveString("_currPlayAlbumId", currPlayAlbumId + "");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    @Override
    protected void handTask(TaskParams task) {
        Map<String, Object> mParams = (Map<String, Object>) task.getObject();
        // Read before the switch, so every task uses the uid currently in storage.
        uid = QLinkApp.getApplication().getLocalStorage().getInteger("robot_uid", 0);
        switch (task.getCmd()) {
            case 1049602:
                // A fresh sequence number is taken for every poll and kept in the field.
                seq = AndroidUtil.getSEQ();
                int ret = AndroidUtil.sendCmd(task, uid, seq, mParams);
                // An error is shown only when sendCmd returned non-zero and the task's arg1 equals
                // the sequence just issued.
                if (ret != 0 && task.getArg1() == seq) {
                    showError(ret);
                }
                break;
        }
    }

    /**
     * 延时检查网络后加载分类专辑数据
     */
    private void getData() {
        // The network is checked when the runnable fires after 1.5 s, not when getData is called.
        // Offline, only a toast is shown and the list stays as it is.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 判断网络状态
                boolean isNetworkConnected = AndroidUtil.getNetworkStatus(XimalayaActivity.this);
                if (isNetworkConnected) {
                    getAdapterData();
                } else {
                    showBottomToast(XimalayaActivity.this.getString(R.string.no_network));
                }
            }
        }, 1500L);
    }

    /**
     * Filled by getTracksData and sorted in blocks of 16, and cleared in place on refresh.
     */
    private List<Map<String, Object>> listItem = new ArrayList<>();         //分类内专辑
    /**
     * Filled by getAllData from eight categories and read only by onClick to find the playing
     * album.
     */
    private List<Map<String, Object>> allListItem = new ArrayList<>();///所有分类下的专辑

    /**
     * 展示加载的结果
     */
    public void loadData() {
        // Called from initView and again on REFRESH. Each online call creates a new adapter and
        // grid manager and adds another scroll listener to mRecyclerView.
        boolean isNetworkConnected = AndroidUtil.getNetworkStatus(QLinkApp.getApplication());
        if (isNetworkConnected) {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            network_info.setVisibility(View.GONE);
            // Posted to the view's message queue, so it runs after loadData returns. The
            // isRefreshing check just below runs before it.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);//显示刷新动画
                }
            });
            boolean b = swipeRefreshLayout.isRefreshing();
            if (b) {
                swipeRefreshLayout.setRefreshing(false);
            }
            // 下拉刷新
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // After 2 s, data is fetched again when online and no load-more is pending;
                    // otherwise the spinner is just hidden.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isLoading && AndroidUtil.getNetworkStatus(XimalayaActivity.this)) {
                                // Clearing before getData leaves an empty grid until the new
                                // albums arrive 1.5 s later.
                                listItem.clear();
                                adapter.notifyDataSetChanged();
                                getData();
                            } else {
                                swipeRefreshLayout.setRefreshing(false);//隐藏刷新动画
                            }
                            // Checked apart from the branch above, so an offline refresh both
                            // hides the spinner and shows the failure toast.
                            if (!AndroidUtil.getNetworkStatus(XimalayaActivity.this)) {///网络失败时提示刷新失败
                                showBottomToast(XimalayaActivity.this.getString(R.string.net_error_refresh_failed));
                            }
                        }
                    }, 2000L);
                }
            });

            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(layoutManager);
            adapter = new SmartLifeRecycleViewAdapter(XimalayaActivity.this, listItem, categorys);
            // Three columns, with span sizes decided by the lookup below.
            final GridLayoutManager manager = new GridLayoutManager(XimalayaActivity.this, 3);
            mRecyclerView.setLayoutManager(manager);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Positions 0, 4, 8 and so on span all three columns, and the rest take one
                    // each. For example, position 0 fills a row and positions 1, 2 and 3 share the
                    // next.
                    return (position % 4 == 0 ? 3 : 1);
                }
            });
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            //RecycleView的滑动监听事件
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Runs on every scroll step, so while offline the toast is requested again on
                    // each step.
                    boolean isNetworkConnected = AndroidUtil.getNetworkStatus(QLinkApp.getApplication());
                    if (!isNetworkConnected) {///网络失败时提示加载更多失败
                        showBottomToast(XimalayaActivity.this.getString(R.string.load_more_error));
                        adapter.notifyItemRemoved(adapter.getItemCount());
                    } else {
                        int mLastVisibleItemPosition = manager.findLastVisibleItemPosition();
                        // True when the last adapter position is on screen.
                        if (mLastVisibleItemPosition + 1 == adapter.getItemCount()) {
                            // At position 32 or beyond no load is scheduled. Instead the ll_foot
                            // view is hidden and the ll_ximalaya_icon view shown.
                            if (mLastVisibleItemPosition >= 32) {

                                TOAST_COUNT++;
                                XimalayaActivity.this.findViewById(R.id.ll_ximalaya_icon).setVisibility(View.VISIBLE);
                                XimalayaActivity.this.findViewById(R.id.ll_foot).setVisibility(View.GONE);
                                if (TOAST_COUNT == 1) {
                                }
                            } else {
                                // While a pull-to-refresh is running, reaching the end starts no
                                // load-more.
                                if (swipeRefreshLayout.isRefreshing()) {
                                    adapter.notifyItemRemoved(adapter.getItemCount());
                                } else {
                                    // isLoading stays set from the 1000 ms delay until the
                                    // requested albums have arrived.
                                    if (!isLoading) {
                                        isLoading = true;
                                        // Waits 1 s before requesting the second group of
                                        // categories.
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                loadMoreData();
                                            }
                                        }, 1000L);
                                    }
                                }
                            }
                        }
                    }
                }
            });
        } else {
            // Offline, the grid is hidden and the tv_no_network text shown instead. No adapter is
            // created in this branch.
            swipeRefreshLayout.setVisibility(View.GONE);
            network_info.setVisibility(View.VISIBLE);
        }
        // Set in both branches, and tapping the text posts REFRESH, which runs loadData again.
        network_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Message message = new Message();
                message.what = REFRESH;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * 1：刷新
     * 2：检查网络状态
     * 3：加载数据超时*/
    private static final int REFRESH = 1;
    private static final int CHEKC_NETWORK_STATUS = 2;
    private static final int LOAD_DATA_TIMEOUT = 3;
    /**
     * Created with no Looper argument while the activity is constructed, so it handles messages on
     * the main thread's Looper.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 当前网络状态
            boolean isNetworkConnected = AndroidUtil.getNetworkStatus(QLinkApp.getApplication());
            switch (msg.what) {
                case REFRESH:
                    // Clears the list, schedules a new fetch and rebuilds the grid, and loadData
                    // checks the network again.
                    listItem.clear();
                    getData();
                    loadData();
                    break;

                // Sent by the category request errors in getAllData and getAdapterData, and by
                // failed album requests while the list is still empty. Errors in loadMoreData
                // send nothing.
                case LOAD_DATA_TIMEOUT:
                    // Shows the no-network text and hides the grid. The toast is added only when
                    // the device is offline.
                    network_info.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setRefreshing(false);//隐藏刷新动画
                    if (!isNetworkConnected && this != null) {
                        showBottomToast(XimalayaActivity.this.getString(R.string.no_network));
                    }
                    swipeRefreshLayout.setVisibility(View.GONE);
                    break;
            }
            super.handleMessage(msg);
        }
    };


    public void getAllData() {
        // Category list requested in ascending order. The same request is made by getAdapterData
        // and loadMoreData.
        Map<String, String> map = new HashMap<String, String>();
        map.put("sort", "asc");

        CommonRequest.getRecommendCategory(map, new IDataCallBack<HumanRecommendCategoryList>() {
            @Override
            public void onSuccess(HumanRecommendCategoryList categoryList) {
                List<HumanRecommendCategory> datas = categoryList.getCategories();
                for (int i = 0; i < datas.size(); i++) {
                    HumanRecommendCategory category = datas.get(i);
                    long id = category.getCategoryId();
                    // Only these eight ids are kept. Each one gets a four-album request whose
                    // results go to allListItem.
                    if (!(id == 2 || id == 3 || id == 4 || id == 12 || id == 6 || id == 9 || id == 15 || id == 22)) {
                        continue;
                    }
                    getAllTracksData(category);
                }
            }

            @Override
            public void onError(int i, String s) {

                // A failed category request hides the grid through LOAD_DATA_TIMEOUT, although
                // this data is not shown in the grid.
                Message msg = new Message();
                msg.what = LOAD_DATA_TIMEOUT;
                mHandler.sendMessage(msg);
            }
        });
    }


    public void getAdapterData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("sort", "asc");

        CommonRequest.getRecommendCategory(map, new IDataCallBack<HumanRecommendCategoryList>() {
            @Override
            public void onSuccess(HumanRecommendCategoryList categoryList) {
                List<HumanRecommendCategory> datas = categoryList.getCategories();
                for (int i = 0; i < datas.size(); i++) {
                    HumanRecommendCategory category = datas.get(i);
                    long id = category.getCategoryId();
                    // First batch: ids 2, 3, 4 and 12 go to getTracksData. With four albums each,
                    // this yields the 16 entries sorted in getTracksData.
                    if (!(id == 2 || id == 3 || id == 4 || id == 12)) {
                        continue;
                    }
                    getTracksData(category);
                }
            }

            @Override
            public void onError(int i, String s) {
                Message msg = new Message();
                msg.what = LOAD_DATA_TIMEOUT;
                mHandler.sendMessage(msg);
            }
        });
    }

    public void loadMoreData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("sort", "asc");

        CommonRequest.getRecommendCategory(map, new IDataCallBack<HumanRecommendCategoryList>() {
            @Override
            public void onSuccess(HumanRecommendCategoryList categoryList) {
                List<HumanRecommendCategory> datas = categoryList.getCategories();
                for (int i = 0; i < datas.size(); i++) {
                    HumanRecommendCategory category = datas.get(i);
                    long id = category.getCategoryId();
                    // Second batch: ids 6, 9, 15 and 22. Their albums are appended after the first
                    // batch, reaching 32 when each returns four.
                    if (!(id == 6 || id == 9 || id == 15 || id == 22)) {
                        continue;
                    }
                    getTracksData(category);
                }
                // When no album request is pending, for example because none of the four ids was
                // present, isLoading is cleared here. Otherwise the last album reply clears it.
                if (pendingAlbumRequests == 0) {
                    isLoading = false;
                }
            }

            @Override
            public void onError(int i, String s) {
                // A failed category request clears isLoading at once so that a later scroll can
                // try again.
                isLoading = false;
            }
        });
    }

    public void getTracksData(final HumanRecommendCategory ca) {
        categoryName = ca.getCategoryName();
        // Incremented before the request is sent, so the counter already includes it when any
        // reply arrives.
        pendingAlbumRequests++;
        Map<String, String> map = new HashMap<String, String>();
        map.put("category_id", ca.getCategoryId() + "");

        // count 4 and page 1 ask for at most four albums per category.
        final int count = 4;

        map.put("count", String.valueOf(count));
        map.put("page", "1");

        CommonRequest.getAlbums(map, new IDataCallBack<AlbumList>() {
            @Override
            public void onSuccess(AlbumList albumList) {
                List<Album> albums = albumList.getAlbums();
                for (Album album : albums) {
                    Map<String, Object> map = new HashMap();
                    map.put("albumId", album.getId());
                    map.put("albumIntro", album.getAlbumIntro());
                    map.put("albumTitle", album.getAlbumTitle());
                    map.put("categoryId", albumList.getCategoryId());
                    map.put("albumTag", album.getAlbumTags());
                    // The category's orderNum is stored with each album as the sort key used
                    // below.
                    map.put("orderNum", ca.getOrderNum());
                    map.put("categoryName", ca.getCategoryName());
                    map.put("albumURL", album.getCoverUrlLarge());
                    listItem.add(map);
                }

                // The list is refreshed once every pending album request has answered, even when
                // a category returns fewer than four albums.
                if (--pendingAlbumRequests == 0) {
                    isLoading = false;
                    int listItemCount = listItem.size();
                    // Lists longer than 32 entries are neither sorted nor refreshed here.
                    if (listItemCount <= 32) {
                        // With exactly 16 entries the whole list is sorted by orderNum.
                        // Collections.sort is stable, so albums of one category keep their arrival
                        // order. Example: categories with orders 3, 1, 2, 4 become 1, 2, 3, 4,
                        // four albums each.
                        if (listItemCount == 16) {    ///4个分类，每个分类取4个专辑
                            Collections.sort(listItem, new Comparator<Map<String, Object>>() {
                                @Override
                                public int compare(Map<String, Object> lhs, Map<String, Object> rhs) {
                                    // The casts unbox orderNum as an Integer, and the comparison
                                    // returns -1, 0 or 1.
                                    int lhs_id = (int) lhs.get("orderNum");
                                    int rhs_id = (int) rhs.get("orderNum");
                                    return lhs_id > rhs_id ? 1 : (lhs_id == rhs_id ? 0 : -1);
                                }
                            });
                        }
                        // With exactly 32 entries only positions 16 to 31 are copied out, sorted
                        // and written back, so the first 16 keep their earlier order.
                        if (listItemCount == 32) {
                            List<Map<String, Object>> tempList = new ArrayList();
                            for (int i = 16; i < 32; i++) {
                                Map<String, Object> temp = listItem.get(i);
                                tempList.add(temp);
                            }
                            if (tempList.size() == 16) {    ///只对后加载的16个专辑排序
                                Collections.sort(tempList, new Comparator<Map<String, Object>>() {
                                    @Override
                                    public int compare(Map<String, Object> lhs, Map<String, Object> rhs) {
                                        int lhs_id = (int) lhs.get("orderNum");
                                        int rhs_id = (int) rhs.get("orderNum");
                                        return lhs_id > rhs_id ? 1 : (lhs_id == rhs_id ? 0 : -1);
                                    }
                                });
                            }
                            for (int i = 0; i < 16; i++) {
                                Map<String, Object> map = tempList.get(i);
                                listItem.set((i + 16), map);
                            }
                        }
                        // Sorting happens even without an adapter; only the grid refresh is
                        // skipped.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                            if (swipeRefreshLayout != null) {
                                swipeRefreshLayout.setRefreshing(false);//隐藏刷新动画
                            }
                            adapter.notifyItemRemoved(adapter.getItemCount());
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                // A failure also decrements the counter, so a failed request does not leave its
                // batch pending. If nothing has loaded, LOAD_DATA_TIMEOUT hides the grid.
                // Otherwise the albums that arrived are shown without sorting.
                if (--pendingAlbumRequests == 0) {
                    isLoading = false;
                    if (listItem.isEmpty()) {
                        Message msg = new Message();
                        msg.what = LOAD_DATA_TIMEOUT;
                        mHandler.sendMessage(msg);
                    } else if (adapter != null) {
                        adapter.notifyDataSetChanged();
                        swipeRefreshLayout.setRefreshing(false);//隐藏刷新动画
                    }
                }
            }
        });
    }


    /**
     * 获取分类下的专辑，保存到allListItem
     *
     * @param ca 分类
     */
    public void getAllTracksData(final HumanRecommendCategory ca) {
        // Unlike getTracksData, it leaves pendingAlbumRequests and the adapter untouched. Its
        // entries have no categoryName, and failures are ignored.
        Map<String, String> map = new HashMap<String, String>();
        map.put("category_id", ca.getCategoryId() + "");

        final int count = 4;

        map.put("count", String.valueOf(count));
        map.put("page", "1");

        CommonRequest.getAlbums(map, new IDataCallBack<AlbumList>() {
            @Override
            public void onSuccess(AlbumList albumList) {
                List<Album> albums = albumList.getAlbums();
                for (Album album : albums) {
                    Map<String, Object> map = new HashMap();
                    map.put("albumId", album.getId());
                    map.put("albumIntro", album.getAlbumIntro());
                    map.put("albumTitle", album.getAlbumTitle());
                    map.put("categoryId", albumList.getCategoryId());
                    map.put("albumTag", album.getAlbumTags());
                    map.put("orderNum", ca.getOrderNum());
                    map.put("albumURL", album.getCoverUrlLarge());
                    // Appended without clearing, so each getAllData call adds more entries to
                    // allListItem.
                    allListItem.add(map);
                }
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }


    @Override
    public void onSuccess(int cmd, Object obj, long seq) {
        // Only cmd 26 is forwarded to handler. removeMessages drops an earlier reply still queued,
        // so only the latest one is handled, 100 ms later.
        switch (cmd) {
            case 26:
                Message msg = handler.obtainMessage();
                msg.what = cmd;
                msg.obj = obj;
                // seq is narrowed to int for arg1, and values above Integer.MAX_VALUE wrap around.
                msg.arg1 = (int) seq;
                handler.removeMessages(cmd);
                handler.sendMessageDelayed(msg, 100);
                break;
        }
    }

    /**
     * Command errors are ignored on this screen.
     */
    @Override
    public void onError(int cmd, int code, long seq) {
    }
}
