/*
 * Shows a paged, searchable list of business push records fetched as JSON from the MPS server,
 * with each page sorted newest first. onGetPushRecord runs the request on a worker thread and
 * posts the result, and handler(Message) dispatches it: a record list goes to
 * handlerBusinessPushList, which replaces or extends pushDataList and the adapter; code 20 fetches
 * the page held in currPage; code 22 reports an empty or failed request. The scroll listener,
 * pull-to-refresh, the search box and the handler share currPage, totalPage, keyword and
 * isLoadingMore. finishRequest resets the dialog, the refresh spinner and the load-more footer
 * after each response.
 */
package com.selrilia.home.activity.me.mps.push;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.me.mps.adapter.MPSRecordAdapter;
import com.selrilia.home.activity.me.mps.bean.BusinessPushRecordBean;
import com.selrilia.home.activity.me.mps.constant.MPSConstant;
import com.selrilia.home.activity.me.mps.upload.FileUploadPageActivity;
import com.selrilia.home.activity.me.mps.util.MPSUtils;
import com.selrilia.home.utils.AndroidUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Pages the user's business push records from the MPS server. The network call runs on a worker
 * thread, and results come back through the handler by message code: 14 is a list, 20 loads the
 * next page, 21 means done and 22 means empty or failed.
 */
public class MPSPushRecordActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final String TAG = "MPSPushRecordActivity";
    @Bind(R.id.left_imbt)
    ImageButton mLeftImbt;
    @Bind(R.id.actionbar_title)
    TextView mActionbarTitle;
    @Bind(R.id.right_imbt)
    ImageButton mRightImbt;
    @Bind(R.id.actionbar)
    RelativeLayout mActionbar;
    @Bind(R.id.et_mps_record_search)
    EditText mEtMpsRecordSearch;
    @Bind(R.id.et_mps_record_search_header)
    FrameLayout mEtMpsRecordSearchHeader;
    @Bind(R.id.lv_mps_record)
    ListView mLvMpsRecord;
    @Bind(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mMSwipeRefreshLayout;
    private View loadMoreView;
    /**
     * Stays -1 until initData reads the "businessType" intent extra, which defaults to 1.
     */
    private int businessType = -1;
    private MPSRecordAdapter mMPSRecordAdapter;         //mps商业推送记录适配器
    /**
     * Recomputed from every list response; onRefresh sets it to 0 so no load-more can start until
     * page 1 returns.
     */
    private int totalPage = 1;
    /**
     * Incremented by the scroll listener before a load-more, then overwritten by the page_index
     * the server returns.
     */
    private int currPage = 1;
    private int pageSize = 20;
    /**
     * Set when a load-more starts and cleared only in finishRequest, so one scroll cannot trigger
     * a second request while one is pending.
     */
    private boolean isLoadingMore = false;

    private List<BusinessPushRecordBean> pushDataList = new ArrayList<>();
    private String token;
    /**
     * Sent with every request, including load-more, so later pages stay within the current search.
     */
    private String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mpspush_record);
        ButterKnife.bind(this);
        initView();
        // The dialog is opened before the first request and closed by finishRequest once a
        // response arrives.
        openDialog();
        initData();
    }

    /*初始化视图*/
    private void initView() {
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        AndroidUtil.setWindowTitle(this, getString(R.string.mps_record));
        mMPSRecordAdapter = new MPSRecordAdapter(this);
        mLvMpsRecord.setAdapter(mMPSRecordAdapter);
        mLvMpsRecord.setOnItemClickListener(this);
        // 加载更多
        loadMoreView = getLayoutInflater().inflate(R.layout.load_more_1, null);
        loadMoreView.setVisibility(View.GONE);
        mLvMpsRecord.addFooterView(loadMoreView);
        mLvMpsRecord.setFooterDividersEnabled(false);

        mMSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                currPage = 1;
                // With totalPage at 0, the check currPage < totalPage fails, so scrolling cannot
                // request page 2 while the refresh is pending.
                totalPage = 0;
                keyword = "";
                mEtMpsRecordSearch.setText("");
                onGetPushRecord(token, businessType, pageSize, 1, keyword);
            }

        });

        mLvMpsRecord.setOnScrollListener(new AbsListView.OnScrollListener() {
            int visibleLastIndex = 0;
            int visibleItemCount = 0;

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // lastIndex is the footer's position. For example, with 20 records, first
                        // visible 12 and 9 visible, visibleLastIndex is 20, which matches the
                        // footer, so the next page is requested.
                        int itemsLastIndex = mMPSRecordAdapter.getCount() - 1;
                        int lastIndex = itemsLastIndex + 1;
                        if (visibleLastIndex == lastIndex &&
                                currPage < totalPage && mMPSRecordAdapter.getCount() > 0 && !isLoadingMore) {
                            isLoadingMore = true;
                            loadMoreView.setVisibility(View.VISIBLE);
                            // The handler's case 20 reads the field, not msg.arg1, so the
                            // increment must happen before the message is sent.
                            currPage++;
                            Message msg = new Message();
                            msg.what = 20;
                            msg.arg1 = currPage;
                            // Drops any undelivered code-20 message, so only the latest load-more
                            // request is handled.
                            handler.removeMessages(20);
                            handler.sendMessage(msg);
                        }
                        Log.i(TAG, "currPage:" + currPage + ",totalPage:" + totalPage);
                        break;
                    default:
                        break;
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.visibleItemCount = visibleItemCount;
                // The index of the last row on screen, counting the footer.
                visibleLastIndex = firstVisibleItem + visibleItemCount - 1;

            }

        });

    }

    /*初始化数据*/
    private void initData() {
        businessType = getIntent().getIntExtra("businessType", 1);
        token = QLinkApp.getApplication().getLocalStorage().getString("token");
        // Without a token no request is made, so finishRequest closes the dialog opened in
        // onCreate.
        if (!TextUtils.isEmpty(token)) {
            if (AndroidUtil.checkNet()) {
                onGetPushRecord(token, businessType, pageSize, 1, keyword);
            } else {
                showBottomToast(getString(R.string.network_error));
            }
        } else {
            finishRequest();
            showCenterToast(getString(R.string.mps_get_business_push_reocrd_error));
        }

        mEtMpsRecordSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a new search from page 1. Other actions
                // return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AndroidUtil.hideKeyBoard(MPSPushRecordActivity.this);
                    openDialog();
                    keyword = v.getText().toString();
                    onGetPushRecord(token, businessType, pageSize, 1, keyword);
                    return true;
                }
                return false;
            }

        });
    }

    /*获取商业推送记录*/
    private void onGetPushRecord(final String token, final int businessType, final int pageSize,
                                 final int currPage, final String keyword) {

        // The parameters shadow the fields, so the thread uses the values given at call time even
        // if the fields change while it runs.
        Thread ongetPushRecordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("access_token", token);                      //登录令牌
                params.put("qlink_id", QLinkApp.getApplication().getLocalStorage().getAccountUid());
                params.put("page_size", pageSize);                      //每页最多显示数量
                params.put("page_index", currPage);                     //当前页
                params.put("keyword", keyword);                         //关键字
                if (!params.isEmpty()) {
                    String strJson = new JSONObject(params).toString();
                    Log.i(TAG, "获取推送记录数据时传递参数:page_size=" + pageSize + ", page_index=" + currPage + ", keyword=" + keyword);
                    try {
                        // The returned list's first element carries the page metadata and the rest
                        // are records, which is the layout handlerBusinessPushList reads.
                        List<Map<String, Object>> list = MPSUtils.getJsonData(QLinkApp.getApplication().getMPSServerIP() +
                                "/api/v1/qlink/feature/push/log/page", strJson, MPSConstant.HANDLE_MSP_BUSINESS_PUSH_RECORD_LIST);
                        // A null or empty result becomes code 22 with arg1 1, and arg2 records
                        // which page was asked for.
                        if (list != null && list.size() > 0) {
                            Log.i(TAG, "获取推送记录数据时返回总数:" + list.size());
                            Message listMsg = new Message();
                            listMsg.what = MPSConstant.HANDLE_MSP_BUSINESS_PUSH_RECORD_LIST;
                            listMsg.obj = list;
                            handler.removeMessages(MPSConstant.HANDLE_MSP_BUSINESS_PUSH_RECORD_LIST);
                            handler.sendMessage(listMsg);
                        } else {
                            Log.i(TAG, "获取推送记录数据时返回总数:" + (list == null ? 0 : list.size()));
                            Message msg = new Message();
                            msg.arg1 = 1;
                            msg.arg2 = currPage;
                            msg.what = 22;
                            handler.removeMessages(22);
                            handler.sendMessage(msg);
                        }

                    } catch (Exception e) {
                        // An exception becomes code 22 with arg1 2, which lets the handler roll
                        // back a failed load-more page.
                        e.printStackTrace();
                        Message errMsg = new Message();
                        errMsg.what = 22;
                        errMsg.arg1 = 2;
                        errMsg.arg2 = currPage;
                        handler.sendMessage(errMsg);
                    }
                }
            }

        });
        ongetPushRecordThread.start();
    }

    /*请求结束*/
    private void finishRequest() {
        // The null checks cover messages handled after onDestroy, since ButterKnife.unbind has set
        // these fields to null by then.
        isLoadingMore = false;
        closeDialog();
        if (mMSwipeRefreshLayout != null) {
            mMSwipeRefreshLayout.setRefreshing(false);
        }
        if (loadMoreView != null) {
            loadMoreView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
            case MPSConstant.HANDLE_MSP_BUSINESS_PUSH_RECORD_LIST:
                try {
                    // Any exception while parsing is caught here. In either case control then
                    // falls through into the 19/21 case, so finishRequest runs;
                    // handlerBusinessPushList also sends 21 on success, which runs it again.
                    handlerBusinessPushList((List<Map<String, Object>>) msg.obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 19:
            case 21:
                finishRequest();
                break;
            case 20:
                if (!TextUtils.isEmpty(token)) {
                    // Uses the field currPage, which the scroll listener has already advanced to
                    // the page to load.
                    onGetPushRecord(token, businessType, pageSize, currPage, keyword);
                } else {
                    finishRequest();
                }
                break;
            case 22:
                // An empty answer for page 1, such as a search with no matches, clears the list so
                // rows from an earlier query are not left on screen.
                if (msg.arg1 == 1 && msg.arg2 == 1) {
                    pushDataList = new ArrayList<>();
                    mMPSRecordAdapter.setList(pushDataList);
                    mMPSRecordAdapter.notifyDataSetChanged();
                } else if (msg.arg1 == 2 && msg.arg2 > 1 && currPage == msg.arg2) {
                    currPage--;
                }
                showText(msg.arg1);
                finishRequest();
                break;

        }
    }

    /**
     * Type 1 shows the empty-result text and type 2 the error text; any other value shows nothing.
     */
    private void showText(int type) {
        switch (type) {
            case 1:
                showCenterToast(getString(R.string.mps_get_business_push_reocrd_error2));
                break;
            case 2:
                showCenterToast(getString(R.string.mps_get_business_push_reocrd_error));
                break;
        }
    }

    /*处理商业推送列表数据*/
    private void handlerBusinessPushList(List<Map<String, Object>> businessPushList) throws Exception {
        // Element 0 is the page metadata. The worker only posts non-empty lists, so this element
        // exists.
        Map<String, Object> pageMap = businessPushList.get(0);
        currPage = (int) pageMap.get("page_index");                     //获取当前页
        pageSize = (int) pageMap.get("page_size");                      //获取每页数量
        totalPage = 0;
        // The total_page value is used as a record count and divided, rounding up. With 45 and
        // pageSize 20, 45 % 20 = 5, giving 2 + 1 = 3 pages; with 40 the result is 2. A pageSize of
        // 0 throws ArithmeticException, which the handler's catch absorbs.
        int totalCount = (int) pageMap.get("total_page");
        int temp = totalCount % pageSize;
        if (temp != 0) {
            totalPage += totalCount / pageSize + 1;
        } else {
            totalPage += totalCount / pageSize;
        }

        List<BusinessPushRecordBean> list = new ArrayList<>();
        // Starts at 1 to skip the metadata element.
        for (int i = 1; i < businessPushList.size(); i++) {
            Map<String, Object> map = businessPushList.get(i);
            BusinessPushRecordBean businessPushRecord = new BusinessPushRecordBean();
            businessPushRecord.setName((String) map.get("business_name"));
            // These casts unbox the map values. A value of another type throws ClassCastException,
            // which reaches the handler's catch and leaves the shown list unchanged.
            businessPushRecord.setType((int) map.get("business_type"));
            businessPushRecord.setDids((String) map.get("business_dids"));
            businessPushRecord.setPushTime((long) map.get("business_push_time"));
            businessPushRecord.setStatus((int) map.get("business_push_status"));
            businessPushRecord.setTaskId((String) map.get("business_task_id"));         //集团返回任务编号
            businessPushRecord.setSource((int) map.get("business_push_source"));
            businessPushRecord.setId((int) map.get("business_id"));
            list.add(businessPushRecord);
        }
        // Orders the page by push time, newest first; times 100 and 200 come out as 200, 100.
        // Sorting covers only this page, so the combined list stays grouped by page.
        Collections.sort(list, new Comparator<BusinessPushRecordBean>() {
            @Override
            public int compare(BusinessPushRecordBean o1, BusinessPushRecordBean o2) {
                return o1.getPushTime() < o2.getPushTime() ? 1 : (o1.getPushTime() > o2.getPushTime() ? -1 : 0);
            }
        });
        // Page 1 replaces the list, as after a refresh or a new search, and any later page is
        // appended.
        if (currPage == 1) {
            pushDataList = list;
            mMPSRecordAdapter.setList(pushDataList);
            mMPSRecordAdapter.notifyDataSetChanged();
            // Code 21 makes the handler call finishRequest.
            handler.sendEmptyMessage(21);
        } else {
            pushDataList.addAll(list);
            mMPSRecordAdapter.setList(pushDataList);
            mMPSRecordAdapter.notifyDataSetChanged();
            handler.sendEmptyMessage(21);
        }
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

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

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.left_imbt, R.id.right_imbt, R.id.et_mps_record_search, R.id.et_mps_record_search_header})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_imbt:
                finish();
                break;
            case R.id.right_imbt:
                Intent intent = new Intent(this, FileUploadPageActivity.class);
                intent.putExtra("from", "MPSPushRecordActivity");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the adapter count belong to the load-more footer, which has no
        // record behind it.
        if (position >= mMPSRecordAdapter.getCount()) {
            return;
        }
        BusinessPushRecordBean mpsRecordBean = mMPSRecordAdapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putLong("mpsPushTime", mpsRecordBean.getPushTime());
        bundle.putString("mpsPushTitle", mpsRecordBean.getName());
        bundle.putInt("mpsPushType", mpsRecordBean.getType());
        bundle.putInt("mpsPushStatus", mpsRecordBean.getStatus());
        bundle.putInt("mpsPushId", mpsRecordBean.getId());
        bundle.putString("mpsPushDids", mpsRecordBean.getDids());
        bundle.putString("mpsPushTaskId", mpsRecordBean.getTaskId());
        // The detail screen is started with the record's fields in a bundle, then this activity
        // finishes, so going back does not return to this list.
        AndroidUtil.StartActivity(this, PushRecordDetailActivity.class, bundle);
        finish();
    }
}
