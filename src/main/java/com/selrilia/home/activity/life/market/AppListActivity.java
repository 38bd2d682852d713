/*
 * Shows one app category's paged list with a load-more footer and pull-to-refresh. onCreate binds
 * the views, reads the category from the intent and requests page 1; an idle scroll that reaches
 * the footer requests the next page. Each request runs on its own thread, appends its rows to the
 * shared list and, after 1500 ms, posts message 1001 with that list, or UPDATE_UI when the list is
 * empty. isLoading, noMoreData and currPageSize are the paging state shared by the scroll listener
 * and the worker threads.
 */
package com.selrilia.home.activity.life.market;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.selrilia.home.R;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.life.util.DealJsonUtil;
import com.selrilia.home.utils.AndroidUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    private MyAdapter mAppListAdpater;
    /**
     * Holds every row fetched so far across pages; the adapter is handed this same list, and item
     * clicks index into it.
     */
    private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    @Bind(R.id.actionbar_title)
    TextView mActionbarTitle;
    @Bind(R.id.right_imbt)
    ImageButton mRightImbt;
    @Bind(R.id.actionbar)
    RelativeLayout mActionbar;
    @Bind(R.id.appList)
    ListView    mAppList;
    @Bind(R.id.activity_installed_app_list)
    LinearLayout mActivityInstalledAppList;
    @Bind(R.id.id_swipe_ly)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.left_imbt)
    ImageButton mLeftImbt;
    
    private String appTypeName;
    private View loadMoreView;// 加载更多布局
    private static final int UPDATE_UI = 5;
    /**
     * Starts at 1 because onCreate fetches page 1 directly; the scroll listener pre-increments it
     * before each later request.
     */
    private int currPageSize = 1;// 当前页码
    /**
     * Volatile because worker threads write these flags and the scroll listener reads them on the
     * UI thread.
     */
    private volatile boolean isLoading = false;
    private volatile boolean noMoreData = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_list);
        // Binding comes before initView, which configures mAppList and mSwipeRefreshLayout.
        ButterKnife.bind(this);
        initView();
        openDialog();
        getAppData(appTypeName,1);
    }
    
    private void initView(){
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        // Set by AppMarketMainActivity's item click under the same key; it supplies both the
        // window title and the URL category.
        appTypeName = getIntent().getStringExtra("appTypeName");
        AndroidUtil.setWindowTitle(this,appTypeName);
        loadMoreView = getLayoutInflater().inflate(R.layout.load_more_1, null);
        loadMoreView.setVisibility(View.GONE);
        if (mAppList != null) {
            mAppListAdpater = new MyAdapter(this);
            mAppList.setAdapter(mAppListAdpater);
            // The footer counts as one extra ListView position after the adapter's rows, which
            // both the scroll check and onItemClick rely on.
            mAppList.addFooterView(loadMoreView);
            mAppList.setFooterDividersEnabled(false); // 取消分割线
        }
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(this);
            mSwipeRefreshLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                    android.R.color.holo_orange_light, android.R.color.holo_red_light);
        }
        
        mAppList.setOnScrollListener(new AbsListView.OnScrollListener() {
            int visibleLastIndex = 0; // 最后的可视项索引
            int visibleItemCount = 0; // 当前窗口可见项总数

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        int itemsLastIndex = mAppListAdpater.getCount() - 1;
                        // 数据集最后一项的索引
                        int lastIndex = itemsLastIndex + 1;// 加上底部的loadMoreView项
                        // Example: 10 rows put the footer at position 10; with first visible 4 and
                        // 7 items visible, visibleLastIndex is 4 + 7 - 1 = 10 and the next page is
                        // requested.
                        if (visibleLastIndex == lastIndex && !isLoading && !noMoreData) {
                            loadMoreView.setVisibility(View.VISIBLE);
                            // The page advances on an idle stop with the footer in view, unless a
                            // request is pending or the last page has been reached.
                            currPageSize ++;
                            getAppData(appTypeName,currPageSize);
                        }
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.visibleItemCount = visibleItemCount;
                // Position of the lowest item on screen, footer included, read by
                // onScrollStateChanged when scrolling stops.
                visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }
    
    /**
     * 获取某个市场的应用
     *
     * @param urlName    应用市场主页中应用类型名称
     * @param currPageSize 当前页
     */
    private void getAppData(String urlName, final int currPageSize) {
        // The currPageSize parameter shadows the field, so the field is reached below through
        // AppListActivity.this.
        final String appTypeUrl = AppMarketUtil.getUrlByAppTypeName(urlName, currPageSize);
        // Set on the UI thread before the worker starts, so another idle stop cannot start a
        // second request while this one is fetching.
        isLoading = true;

        Thread appListThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Map<String, String>> dataList = DealJsonUtil.getAppList(appTypeUrl);
                    // An empty page marks the end, so the scroll listener stops requesting further
                    // pages.
                    if (dataList.isEmpty()) {
                        noMoreData = true;
                    }
                    // Rows are appended, not replaced, so msg.obj below carries all pages fetched
                    // so far.
                    list.addAll(dataList);
                    if (list != null && list.size() > 0) {
                        Message msg = new Message();
                        msg.what = 1001;
                        msg.obj = list;
                        handler.sendMessageDelayed(msg, 1500);
                    } else {
                        handler.sendEmptyMessageDelayed(UPDATE_UI, 1500);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Rolls the page number back so the next scroll retries the same page: a
                    // failed page 3 leaves the field at 2, and the next idle stop asks for 3
                    // again.
                    AppListActivity.this.currPageSize = currPageSize - 1;
                    handler.sendEmptyMessage(UPDATE_UI);
                } finally {
                    // Cleared as soon as the worker ends, not when the delayed message is handled.
                    isLoading = false;
                }
            }
        });
        appListThread.start();
        // Closes the loading dialog after 5 s whatever the outcome, including the failure path
        // that posts no 1001.
        hideDialog(5000L);
    }
    
    private void hideDialog(long time) {
        // Runs closeDialog on the handler after the given delay in milliseconds.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeDialog();
            }
        }, time);
    }

    @Override
    protected void handler(Message msg) {
        // 1001 carries the accumulated row list. UPDATE_UI stops the refresh spinner and hides the
        // footer, and any other code only stops the spinner.
        switch (msg.what) {
        case 1001:
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            loadMoreView.setVisibility(View.GONE);
            List<Map<String,String>> dataList = (List<Map<String, String>>) msg.obj;
            // The adapter receives the full accumulated list each time, not only the newest page.
            mAppListAdpater.setData(dataList);
            mAppListAdpater.notifyDataSetChanged();
            hideDialog(1000);

            break;
        case UPDATE_UI:
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            loadMoreView.setVisibility(View.GONE);
            break;
        default:
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            break;
        }

    }

    /**
     * Left empty: this screen uses no broadcasts, tasks or command callbacks of BaseActivity.
     */
    @Override
    protected void handBroadcastReceiver(Intent mIntent) {

    }

    @Override
    protected void handTask(TaskParams task) {

    }

    @Override
    public void onSuccess(int cmd, Object obj, long seq) {

    }

    @Override
    public void onError(int cmd, int error_code, long seq) {

    }

    @OnClick(R.id.left_imbt)
    @Override
    public void onClick(View v) {
        // Only the back button is handled, and it closes this screen.
        switch (v.getId()) {
        case R.id.left_imbt:
            finish();
            break;
        }

    }

    @OnItemClick(R.id.appList)
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 点击底部的loadMoreView项时不处理
        if (position < 0 || position >= list.size()) {
            return;
        }
        // Copies the clicked row's fields under new key names, for example appPackage becomes
        // package, and sends them as the mydata extra.
        Bundle bundle = new Bundle();
        bundle.putString("package", list.get(position).get("appPackage"));
        bundle.putString("size", list.get(position).get("appSize"));
        bundle.putString("name", list.get(position).get("appName"));
        bundle.putString("type", list.get(position).get("appType"));
        bundle.putString("version", list.get(position).get("appVersion"));
        bundle.putString("brief", list.get(position).get("appBrief"));
        bundle.putString("downloadCount", list.get(position).get("downloadCount"));
        bundle.putString("average", list.get(position).get("appAverage"));
        bundle.putString("appLogoUrl", list.get(position).get("appLogoUrl"));
        Intent intent = new Intent(this,AppDetailActivity.class);
        intent.putExtra("mydata",bundle);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Refresh only stops the spinner after 1500 ms; no data is refetched and list is left as
        // it is.
        handler.sendEmptyMessageDelayed(UPDATE_UI, 1500);
    }
    
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields once the activity is torn down.
        ButterKnife.unbind(this);
    }
}
