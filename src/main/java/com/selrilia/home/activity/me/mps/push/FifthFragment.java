/*
 * Shows a paged list of BUSINESS_TYPE_DANCE businesses fetched from the MPS server and lets the
 * user check items for pushing. Becoming visible or a swipe refresh loads page 1, and scrolling to
 * the footer while idle loads the next page. Each request runs on a new thread that posts the raw
 * list of maps back through the fragment's handler; handleBusinessDetail turns them into Business
 * objects, replaces or extends mList, and posts the result again so the adapter can show it. These
 * steps share currPage, totalPage, totalCount and isLoadingMore, and finishRequest ends the
 * loading indicators. Checked items are reported to the host activity through CallBack.
 */
package com.selrilia.home.activity.me.mps.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseFragment;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.me.mps.adapter.PushListAdapter;
import com.selrilia.home.activity.me.mps.bean.Business;
import com.selrilia.home.activity.me.mps.util.MPSUtils;
import com.selrilia.home.utils.AndroidUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import static com.selrilia.home.activity.me.mps.constant.MPSConstant.BUSINESS_TYPE_DANCE;
import static com.selrilia.home.activity.me.mps.constant.MPSConstant.HANDLE_MPS_BUSINESS_DETAIL;
import static com.selrilia.home.activity.me.mps.constant.MPSConstant.LOADMORE;
import static com.selrilia.home.activity.me.mps.constant.MPSConstant.MPS_BUSINESS_DETAIL_URL;
import static com.selrilia.home.activity.me.mps.constant.MPSConstant.REFRESH;
import static com.selrilia.home.activity.me.mps.constant.MPSConstant.UPDATE_DATA;
import static com.selrilia.home.activity.me.mps.constant.MPSConstant.UPDATE_UI;

/**
 * 第五个界面
 */
public class FifthFragment extends BaseFragment {
    private View view = null;
    private Context mContext;

    @Bind(R.id.lv_hornList)
    ListView mLvHornList;
    @Bind(R.id.mSwipeRefreshLayout1)
    SwipeRefreshLayout mMSwipeRefreshLayout1;
    private View loadMoreView;//加载更多
    private PushListAdapter mPushListAdapter;

    private static final String TAG = "FifthFragment";

    /**
     * Page size and page index are overwritten from the paging data of each server response.
     */
    private int pageSize = 20;
    private int currPage = 1;
    /**
     * Page count worked out in handleBusinessDetail; it is 0 until the first response arrives.
     */
    private int totalPage = 0;
    private int totalCount = 0;
    private List<Business> mList = new ArrayList<Business>();
    /**
     * Set when the footer is reached and cleared by finishRequest, so one arrival at the footer
     * starts at most one load.
     */
    private boolean isLoadingMore = false;

    /**
     * 复选框接口
     */
    CallBack mCallBack;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_first, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        // The footer sits at adapter position getCount(). It stays hidden until a load-more starts
        // and is hidden again by finishRequest.
        loadMoreView = getActivity().getLayoutInflater().inflate(R.layout.load_more_1, null);
        loadMoreView.setVisibility(View.GONE);
        mLvHornList.addFooterView(loadMoreView);
        mLvHornList.setFooterDividersEnabled(false);
        mPushListAdapter = new PushListAdapter(getActivity());

        mPushListAdapter.setCallback(new PushListAdapter.Callback() {
            @Override
            public void onClickCheckBox(View v) {
                // The checkbox must carry its row position as an Integer tag, or the unboxing
                // throws.
                int position = (int) v.getTag();
                mPushListAdapter.getItem(position);

                mPushListAdapter.notifyDataSetChanged();

                // Rows are redrawn first, and then the checked set is reported to the activity.
                updatePushButtonStatus();
            }
        });

        mLvHornList.setAdapter(mPushListAdapter);

        mLvHornList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The footer's position equals mList.size(), so taps on it are ignored here.
                if (position < mList.size()) {
                    Business business = mList.get(position);
                    business.setChecked(!business.isChecked());
                    if (business != null) {
                        // Removing and re-adding at the same index keeps the order; UPDATE_DATA
                        // then hands mList to the adapter and redraws.
                        mList.remove(position);
                        mList.add(position, business);
                        handler.sendEmptyMessage(UPDATE_DATA);
                        updatePushButtonStatus();
                    }
                }
            }
        });

        mMSwipeRefreshLayout1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (AndroidUtil.checkNet()) {
                    // Restarting at page 1 makes handleBusinessDetail replace mList instead of
                    // appending to it.
                    currPage = 1;
                    onGetMpsBusinessDataByType(BUSINESS_TYPE_DANCE, pageSize, currPage);
                } else {
                    showBottomToast(getString(R.string.network_error));
                }
            }
        });

        mLvHornList.setOnScrollListener(new AbsListView.OnScrollListener() {
            int visibleLastIndex = 0;//最后一个可见子项索引
            int visibleItemCount;//当前可见的子项个数

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                switch (scrollState) {
                    case SCROLL_STATE_IDLE://空闲状态
                        int itemsLastIndex = mPushListAdapter.getCount() - 1;

                        // lastIndex is the footer's position. Example: 20 rows put the footer at
                        // 20, and with first visible item 12 and 9 items visible, onScroll yields
                        // 20, which matches and starts a load.
                        int lastIndex = itemsLastIndex + 1;

                        if (visibleLastIndex == lastIndex && !isLoadingMore) {
                            isLoadingMore = true;
                            // On the last page, currPage is clamped to totalPage and the request
                            // below still goes out for that page.
                            if (currPage < totalPage) {
                                loadMoreView.setVisibility(View.VISIBLE);
                                currPage += 1;
                            } else {
                                currPage = totalPage;
                                loadMoreView.setVisibility(View.VISIBLE);
                            }

                            Message msg = new Message();//加载更多
                            msg.what = LOADMORE;
                            msg.arg1 = currPage;
                            // Drops a LOADMORE that is still queued so only one request follows.
                            // The handler reads the currPage field rather than arg1.
                            handler.removeMessages(LOADMORE);
                            handler.sendMessage(msg);
                        }

                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.visibleItemCount = visibleItemCount;
                visibleLastIndex = firstVisibleItem + visibleItemCount - 1;//可见索引位置
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads every time the fragment becomes visible, starting again from page 1 so the list
        // is replaced.
        if (isVisibleToUser) {
            Log.i(TAG, "FifthFragment");
            if (AndroidUtil.checkNet()) {
                // The dialog is closed by the handler once the result or an error arrives.
                openDialog();
                currPage = 1;
                onGetMpsBusinessDataByType(BUSINESS_TYPE_DANCE, pageSize, currPage);
            } else {
                showBottomToast(getString(R.string.network_error));
            }
        }
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {
    }

    private void updatePushButtonStatus() {
        // The count and the list both come from mList: the adapter does the counting, and the loop
        // collects the checked items in list order.
        int checkedCount = mPushListAdapter.getCheckedCount(mList);
        List<Business> temp = new ArrayList<>();
        for (Business business : mList) {
            if (business.isChecked()) {
                temp.add(business);
            }
        }
        mCallBack.updatePushButton(checkedCount, temp);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement CallBack, or attaching throws ClassCastException.
        mCallBack = (CallBack) getActivity();
    }

    @Override
    public void onSuccess(int cmd, Object obj, long seq) {

    }

    @Override
    public void onError(int cmd, int error_code, long seq) {

    }

    /**
     * 获取通用服务业务详情
     */
    private static final int GET_MPS_BUSINESS_DETAIL_RESULT = 0x0021;

    /**
     * Each call starts its own thread and does not cancel earlier ones. The third argument is sent
     * as page_index. The outcome is posted as HANDLE_MPS_BUSINESS_DETAIL with the list of maps, or
     * as UPDATE_UI on any exception.
     */
    private void onGetMpsBusinessDataByType(final int businessType, final int pageSize, final int currPageSize) {
        Thread onGetBusinessDatailThread = new Thread(() -> {
            Map<String, Object> params = new HashMap<>();
            // The token and account id are read from local storage on the request thread for every
            // call.
            String access_token = QLinkApp.getApplication().getLocalStorage().getString("token");
            params.put("access_token", access_token);
            params.put("qlink_id", QLinkApp.getApplication().getLocalStorage().getAccountUid());
            params.put("type", businessType);
            params.put("page_size", pageSize);
            params.put("page_index", currPageSize);
            if (!params.isEmpty()) {
                JSONObject obj = new JSONObject(params);
                String strJson = obj.toString();
                // the access token is left out of the log
                Map<String, Object> logParams = new HashMap<>(params);
                logParams.remove("access_token");
                Log.i(TAG, "获取业务详情时传递参数:" + new JSONObject(logParams).toString());
                try {
                    // The returned maps begin with the paging entry that handleBusinessDetail
                    // reads at index 0.
                    List<Map<String, Object>> list = MPSUtils.getJsonData(QLinkApp.getApplication().getMPSServerIP()
                            + MPS_BUSINESS_DETAIL_URL, strJson, HANDLE_MPS_BUSINESS_DETAIL);
                    Log.i(TAG, "获取业务详情时返回总数:" + list.size());
                    Message msg2 = new Message();
                    msg2.what = HANDLE_MPS_BUSINESS_DETAIL;
                    msg2.obj = list;
                    msg2.arg1 = list.size();
                    // Any older response still queued is dropped, so only this one is handled.
                    handler.removeMessages(HANDLE_MPS_BUSINESS_DETAIL);
                    handler.sendMessage(msg2);
                } catch (Exception e) {
                    // Any exception while requesting ends the refresh and load-more and reports a
                    // network error. The list stays as it was.
                    handler.sendEmptyMessage(UPDATE_UI);
                    e.printStackTrace();
                }
            }
        });
        onGetBusinessDatailThread.start();
    }

    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
            case HANDLE_MPS_BUSINESS_DETAIL:
                //关闭进度框
                closeDialog();
                try {
                    List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
                    // A null or empty list shows the no-data toast and leaves mList as it was.
                    if (list != null && list.size() > 0) {
                        // A parse failure, such as a value of the wrong type, is caught below
                        // before mList is touched, so the list stays unchanged.
                        handleBusinessDetail((List<Map<String, Object>>)msg.obj);
                    } else {
                        showCenterToast(getString(R.string.mps_get_business_info));
                        finishRequest();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after success, an empty result and a failure alike, so the refresh
                // indicator, footer and dialog are ended in each case.
                finishRequest();
                break;
            case LOADMORE:
                if (AndroidUtil.checkNet()) {
                    // Requests currPage, which the scroll listener has already advanced or
                    // clamped.
                    onGetMpsBusinessDataByType(BUSINESS_TYPE_DANCE, pageSize, currPage);
                } else {
                    showBottomToast(getString(R.string.network_error));
                    finishRequest();
                }
                break;
            case UPDATE_DATA:
                if (mPushListAdapter != null) {
                    mPushListAdapter.setList(mList);
                    mPushListAdapter.notifyDataSetChanged();
                }
                break;
            case UPDATE_UI:
                //关闭进度框
                finishRequest();
                showBottomToast(getString(R.string.network_error));
                break;
            case GET_MPS_BUSINESS_DETAIL_RESULT:
                int count = msg.arg1;
                // count is the size of mList. A zero count keeps the adapter's old rows and shows
                // the no-data toast, e.g. when no entry had a name, id and type.
                if (mPushListAdapter != null && count > 0) {
                    mPushListAdapter.setList((List<Business>) msg.obj);
                    mPushListAdapter.notifyDataSetChanged();
                }
                if (count == 0) {
                    showCenterToast(getString(R.string.mps_get_business_info));
                }
                finishRequest();
                break;
            case REFRESH:
                mMSwipeRefreshLayout1.setRefreshing(false);
                break;
        }
    }

    /**
     * 处理通用服务业务详情
     *
     * @param businessDetailData
     */
    private void handleBusinessDetail(List<Map<String, Object>> businessDetailData) throws Exception {
        if (businessDetailData != null && businessDetailData.size() > 0) {
            // Reset here because the page count is added with += below.
            totalPage = 0;
            //处理第一条数据
            Map<String, Object> pageMap = businessDetailData.get(0);
            // The first map holds the paging data: page_index, page_size and total_page, the last
            // stored as totalCount. Each value must be an Integer, or the cast throws and the
            // handler's catch drops the page.
            currPage = ((int) pageMap.get("page_index"));
            pageSize = ((int) pageMap.get("page_size"));
            totalCount = ((int) pageMap.get("total_page"));

            // Ceiling division: 45 items at 20 per page give 45 % 20 = 5, so 2 + 1 = 3 pages,
            // while 40 items give exactly 2. A page size of 0 throws ArithmeticException.
            int temp = totalCount % pageSize;
            if (temp != 0) {
                totalPage += totalCount / pageSize + 1;
            } else {
                totalPage += totalCount / pageSize;
            }
            //数据条目数
            int len = businessDetailData.size();
            List<Business> data = new ArrayList<Business>();
            //处理数据
            for (int i = 0; i < len; i++) {
                Business business = new Business();
                if (AndroidUtil.isNotNull(businessDetailData.get(i).get("business_name"))
                        && AndroidUtil.isNotNull(businessDetailData.get(i).get("business_id"))
                        && AndroidUtil.isNotNull(businessDetailData.get(i).get("business_type"))) {
                    business.setName((String) businessDetailData.get(i).get("business_name"));
                    business.setId((int) businessDetailData.get(i).get("business_id"));
                    business.setType((int) businessDetailData.get(i).get("business_type"));
                    // business_create_time is not in the check above. It must be a Long, or the
                    // cast or unboxing throws and the whole page is dropped.
                    business.setTime(AndroidUtil.getNormalTime2((long) businessDetailData.get(i).get("business_create_time")));
                    data.add(business);
                }
            }
            // Page 1 swaps in a new list object, while later pages append to the current one.
            if (currPage == 1) {
                mList = data;
            } else {

                // Example with totalCount 45 and 3 pages: at 40 rows, page 3 adds 5. When the
                // clamped last page is requested again, 45 rows is not below 45, so nothing is
                // appended a second time.
                if (currPage <= totalPage && mPushListAdapter.getCount() < totalCount) {
                    mList.addAll(data);
                } else {
                    currPage = totalPage;
                }
            }

            //发送到主线程
            Message msg = new Message();
            msg.what = GET_MPS_BUSINESS_DETAIL_RESULT;
            msg.arg1 = mList.size();
            msg.obj = mList;
            // A result from an earlier response that is still queued is dropped, so the adapter
            // gets only the newest list.
            handler.removeMessages(GET_MPS_BUSINESS_DETAIL_RESULT);
            handler.sendMessage(msg);
        }
    }

    /**
     * 结束当前刷新，隐藏加载更多，关闭进度框
     */
    private void finishRequest() {
        // Clearing the flag lets the next scroll to the footer start another load.
        isLoadingMore = false;
        // The view fields are null after ButterKnife.unbind, and a request thread can still post a
        // result after that.
        if (mMSwipeRefreshLayout1 != null) {
            mMSwipeRefreshLayout1.setRefreshing(false);
        }
        if (loadMoreView != null) {
            loadMoreView.setVisibility(View.GONE);
        }

        closeDialog();
    }

    @Override
    protected void handTask(TaskParams task) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, so any later handler work that touches them has to check
        // for null, as finishRequest does.
        ButterKnife.unbind(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

}
