/*
 * Shows a paged, checkable list of horn-type businesses from the MPS server, with pull-to-refresh
 * and loading more on scroll. Each fetch runs getBusinessDetail on a new thread, which posts the
 * raw rows as a message. handler(Message) passes the rows to handleBusinessDetail, which updates
 * the paging fields and mList and then posts a second message that gives mList to the adapter.
 * currPage, totalPage, pageSize and isLoadingMore are shared by the scroll listener, the refresh
 * paths and the result handling, and finishRequest resets the loading UI after each outcome. Check
 * changes go to the host activity through CallBack.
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
import com.selrilia.home.activity.me.mps.constant.MPSConstant;
import com.selrilia.home.activity.me.mps.util.MPSUtils;
import com.selrilia.home.utils.AndroidUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FirstFragment extends BaseFragment {

    @Bind(R.id.lv_hornList)
    ListView mLvHornList;
    @Bind(R.id.mSwipeRefreshLayout1)
    SwipeRefreshLayout mMSwipeRefreshLayout1;
    /**
     * Message code for the second stage, where the parsed list reaches the adapter; codes 3, 19,
     * 20 and 21 appear below as bare literals.
     */
    private static final int GET_MPS_BUSINESS_DETAIL_RESULT = 33;
    private static final String TAG = "FirstFragment";
    private View view = null;
    private View loadMoreView;
    private Context mContext;
    private PushListAdapter mPushListAdapter;
    /**
     * Starts at 20 but is overwritten with the server's page_size after each response, and it is
     * also the divisor for totalPage.
     */
    private int pageSize = 20;
    /**
     * 1-based page index: set to 1 by refresh and on becoming visible, advanced by the scroll
     * listener, and overwritten with each response's page_index.
     */
    private int currPage = 1;
    private int totalPage = 0;
    /**
     * Read from the response's total_page key and treated as an item count: it is divided by
     * pageSize for totalPage and compared with the adapter's count.
     */
    private int totalCount = 0;
    CallBack mCallBack;
    private List<Business> mList = new ArrayList<Business>();
    /**
     * Set when the footer triggers a load and cleared only in finishRequest, so the scroll
     * listener starts no second load until the current one ends.
     */
    private boolean isLoadingMore = false;

    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
            case MPSConstant.HANDLE_MPS_BUSINESS_DETAIL: // 从服务器获取业务详情的结果
                closeDialog();
                // A ClassCastException from this cast or from the casts inside
                // handleBusinessDetail lands in the catch, and finishRequest still runs
                // afterwards.
                try {
                    List<Map<String, Object>> mPushBusinessData = (List<Map<String, Object>>) msg.obj;
                    if (mPushBusinessData != null && mPushBusinessData.size() > 0) {
                        // 更新业务列表
                        handleBusinessDetail((List<Map<String, Object>>) msg.obj);
                    } else {
                        // A null or empty result leaves the list as it was and only shows the
                        // toast.
                        showCenterToast(getString(R.string.mps_get_business_info));
                        finishRequest();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finishRequest();
                break;
            case 19: // 结束下拉刷新
                if (mMSwipeRefreshLayout1 != null)
                    mMSwipeRefreshLayout1.setRefreshing(false);
                break;
            case 20: // 上拉加载更多
                // Requests the field currPage, which the scroll listener has already advanced; the
                // arg1 copy in the message is not read.
                if (AndroidUtil.checkNet())
                    onGetMpsBusinessDataByType(MPSConstant.BUSINESS_TYPE_HORN, pageSize, currPage);
                else {
                    showBottomToast(getString(R.string.network_error));
                    finishRequest();
                }
                break;
            case 21: // 获取数据失败
                // Failure ends the request. The list keeps its current contents.
                finishRequest();
                break;
            case GET_MPS_BUSINESS_DETAIL_RESULT: // 业务详情展示结果
                // arg1 carries mList.size() from handleBusinessDetail, so the adapter is rebound
                // only when there is at least one item.
                int count1 = msg.arg1;
                if (mPushListAdapter != null && count1 > 0) {
                    mPushListAdapter.setList((List<Business>) msg.obj);
                    mPushListAdapter.notifyDataSetChanged();
                }
                if (count1 == 0) {
                    showCenterToast(getString(R.string.mps_get_business_info));
                }
                finishRequest();
                break;
            case 3: // 刷新
                // Rebinds the adapter to mList after an item click has toggled a check state.
                if (mPushListAdapter != null) {
                    mPushListAdapter.setList(mList);
                    mPushListAdapter.notifyDataSetChanged();
                }
            default:
                break;
        }
    }

    /**
     * Left empty: broadcasts, tasks and command callbacks are not handled by this fragment.
     */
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_first, container, false);
        // Must run before initView, which dereferences the bound mLvHornList and
        // mMSwipeRefreshLayout1.
        ButterKnife.bind(this, view);// 绑定
        initView();
        return view;
    }

    /**
     * @Desc: 初始化ListView
     */
    private void initView() {
        // 上拉加载更多
        loadMoreView = getActivity().getLayoutInflater().inflate(R.layout.load_more_1, null);
        // The footer stays hidden until the scroll listener shows it for a load, and finishRequest
        // hides it again.
        loadMoreView.setVisibility(View.GONE);
        mLvHornList.addFooterView(loadMoreView);

        // 去掉底部分割线
        mLvHornList.setFooterDividersEnabled(false);
        mPushListAdapter = new PushListAdapter(getActivity());
        mPushListAdapter.setCallback(new PushListAdapter.Callback() {
            @Override
            public void onClickCheckBox(View v) {
                // The checkbox tag must hold an Integer list position, or this unboxing cast
                // throws.
                int pos = (Integer) v.getTag();
                mPushListAdapter.getItem(pos);
                mPushListAdapter.notifyDataSetChanged();
                // 更新Btn状态
                updatePushButtonStatus();
            }
        });
        mLvHornList.setAdapter(mPushListAdapter);
        mLvHornList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past mList.size() are ignored, which covers a click on the
                // load-more footer.
                if (position < mList.size()) {
                    Business business = mList.get(position);
                    business.setChecked(!business.isChecked());
                    if (business != null) {
                        // Removing and reinserting at the same index keeps the item in its place
                        // in the list.
                        mList.remove(position);
                        mList.add(position, business);
                        handler.sendEmptyMessage(3); // 刷新
                        updatePushButtonStatus(); // 更新Btn状态
                    }
                }
            }
        });
        mMSwipeRefreshLayout1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (AndroidUtil.checkNet()) {
                    // 调用下拉请求
                    currPage = 1;
                    onGetMpsBusinessDataByType(MPSConstant.BUSINESS_TYPE_HORN, pageSize, currPage);
                } else
                    showBottomToast(getString(R.string.network_error));
            }
        });

        // 滑动监听
        mLvHornList.setOnScrollListener(new AbsListView.OnScrollListener() {
            int visibleLastIndex = 0;   //最后的可视项索引
            int visibleItemCount;       // 当前窗口可见项总数

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // 当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // 判断滚动到底部
                        if (visibleLastIndex == mPushListAdapter.getCount() && !isLoadingMore) {
                            isLoadingMore = true;
                            // Advances the page while below totalPage. Otherwise it pins currPage
                            // to totalPage.
                            if (currPage < totalPage) {
                                loadMoreView.setVisibility(View.VISIBLE);
                                ++currPage;
                            } else {
                                currPage = totalPage; // 当总页数小于上一页数时，恢复到只能调用上一页
                                loadMoreView.setVisibility(View.VISIBLE);
                            }
                            // The page is requested even when pinned, so reaching the end of the
                            // last page fetches that page again.
                            Message msg = new Message();
                            msg.what = 20;
                            msg.arg1 = currPage;
                            // A load message still waiting in the queue is replaced rather than
                            // doubled.
                            handler.removeMessages(20);
                            handler.sendMessage(msg);
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int pVisibleItemCount, int totalItemCount) {
                visibleItemCount = pVisibleItemCount;
                // Index of the last visible row, with the footer counted as a row.
                visibleLastIndex = firstVisibleItem + pVisibleItemCount - 1;
            }
        });
    }

    /**
     * 页面对用户可见时请求业务数据
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.i(TAG, "FirstFragment");
            if (AndroidUtil.checkNet()) {
                // Requests page 1 again, so returning to this tab replaces the list.
                openDialog();
                currPage = 1;
                // 从服务器请求业务详情数据
                onGetMpsBusinessDataByType(
                        MPSConstant.BUSINESS_TYPE_HORN,
                        pageSize,
                        currPage
                );
            } else
                showBottomToast(getString(R.string.network_error));
        }
    }

    /**
     * 把选中的业务及其数量通知给宿主Activity
     */
    private void updatePushButtonStatus() {
        // The count comes from the adapter while the list is filtered from mList, and both go to
        // the host's updatePushButton.
        int mCount = mPushListAdapter.getCheckedCount(mList);
        List<Business> temp = new ArrayList<Business>();
        for (Business info : mList) {
            if (info.isChecked())
                temp.add(info);
        }
        mCallBack.updatePushButton(mCount, temp);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement CallBack;
        // updatePushButtonStatus depends on mCallBack being set here.
        mCallBack = (CallBack) getActivity();
    }

    /**
     * 根据业务类型获取业务详情
     *
     * @param type     业务类型
     * @param pageSize 当前页大小
     * @param page     当前显示第几页
     */
    private void onGetMpsBusinessDataByType(int type, int pageSize, int page) {
        // Each call starts its own thread and returns at once; the result arrives later as a
        // message.
        Thread onGetBusinessDatailThread = new Thread(
                () -> getBusinessDetail(type, pageSize, page)
        );
        onGetBusinessDatailThread.start();
    }

    /**
     * 业务详情请求
     */
    final void getBusinessDetail(int type, int pageSize, int page) {
        // Token and account id come from the app's local storage, and type, page_size and
        // page_index select the page.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("access_token", QLinkApp.getApplication().getLocalStorage().getString("token"));
        params.put("qlink_id", QLinkApp.getApplication().getLocalStorage().getAccountUid());
        params.put("type", type); // int 业务类型
        params.put("page_size", pageSize); // int 当前页大小
        params.put("page_index", page); // int 当前页数

        if (!params.isEmpty()) {
            JSONObject getBusinessDetail = new JSONObject(params);
            String strJson = getBusinessDetail.toString();
            Log.i("FirstFragment", "获取业务详情时传递参数:type=" + type + ", page_size=" + pageSize + ", page_index=" + page);
            try {
                List<Map<String, Object>> list = MPSUtils.getJsonData(
                        QLinkApp.getApplication().getMPSServerIP() + "/api/v1/qlink/feature/type/page",
                        strJson,
                        MPSConstant.HANDLE_MPS_BUSINESS_DETAIL);
                // A null list throws here and, like any exception from the request, is reported as
                // failure code 21.
                Log.i("FirstFragment", "获取业务详情时返回总数:" + list.size());
                Message msg2 = new Message();
                msg2.what = MPSConstant.HANDLE_MPS_BUSINESS_DETAIL;
                msg2.obj = list;
                msg2.arg1 = list.size();
                // Dropping a queued result with the same code means that only the newest response
                // is handled if two arrive before the handler runs.
                handler.removeMessages(MPSConstant.HANDLE_MPS_BUSINESS_DETAIL);
                handler.sendMessage(msg2);
            } catch (Exception e) {
                // Failure ends the request without a toast.
                handler.sendEmptyMessage(21); // 失败
                e.printStackTrace();
            }
        }
    }

    /**
     * 处理服务器返回的业务详情
     *
     * @param businessDetailData
     * @throws Exception
     */
    private void handleBusinessDetail(List<Map<String, Object>> businessDetailData) throws Exception {
        if (businessDetailData != null && businessDetailData.size() > 0) {
            totalPage = 0;
            // Paging metadata is read from the first row only; these casts throw if the values are
            // not Integer, and handler(Message) catches that.
            Map<String, Object> pageMap = businessDetailData.get(0);
            currPage = (int) pageMap.get("page_index");
            totalCount = (int) pageMap.get("total_page");// 总数量
            // Uses pageSize before it is replaced below. With 45 items at 20 per page the
            // remainder is 5, so totalPage = 45 / 20 + 1 = 3; with 40 items it is exactly 2.
            int temp = totalCount % pageSize; // 总条数取余分页
            if (temp != 0) {
                totalPage += (totalCount / pageSize) + 1; // 总页数
            } else totalPage += totalCount / pageSize;
            // Set after totalPage, so the next request asks for the server's page size while this
            // page count still used the previous one.
            pageSize = (int) pageMap.get("page_size"); // 每页期望大小
            int len = businessDetailData.size();
            List<Business> data = new ArrayList<Business>();
            Business business;
            for (int i = 0; i < len; i++) {
                business = new Business();
                // Rows missing a name, id or type are skipped, so a page can add fewer entries
                // than the server returned.
                if (AndroidUtil.isNotNull(businessDetailData.get(i).get("business_name")) &&
                    AndroidUtil.isNotNull(businessDetailData.get(i).get("business_id")) &&
                    AndroidUtil.isNotNull(businessDetailData.get(i).get("business_type"))) {
                    business.setName((String) businessDetailData.get(i).get("business_name"));
                    business.setId((int) businessDetailData.get(i).get("business_id"));
                    business.setType((int) businessDetailData.get(i).get("business_type"));
                    // The create time must be a Long; a null or another type throws here and stops
                    // the whole page.
                    business.setTime(AndroidUtil.getNormalTime2((long) businessDetailData.get(i).get("business_create_time")));
                    data.add(business);
                }
            }
            //第一页时替换列表，后续页追加
            if (currPage == 1) {
                mList = data;
            } else if (currPage <= totalPage && mPushListAdapter.getCount() < totalCount) {
                mList.addAll(data);
            } else {
                currPage = totalPage; // 上拉多次超出总页数时，恢复到只能调用上一页
            }
            // 发送结果
            Message msg = new Message();
            msg.what = GET_MPS_BUSINESS_DETAIL_RESULT;
            msg.arg1 = mList.size();
            // msg.obj is mList itself, the same instance that later pages append to.
            msg.obj = mList;
            handler.removeMessages(GET_MPS_BUSINESS_DETAIL_RESULT);
            handler.sendMessage(msg);
        }
    }

    /**
     * 请求结束时
     */
    private void finishRequest() {
        // Repeated calls add nothing: each step only resets a flag or a view state.
        isLoadingMore = false;
        //下拉刷新恢复初始状态
        if (mMSwipeRefreshLayout1 != null)
            mMSwipeRefreshLayout1.setRefreshing(false);
        //上拉加载更多恢复初始状态
        if (loadMoreView != null)
            loadMoreView.setVisibility(View.GONE);
        closeDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, which is why case 19 and finishRequest check
        // mMSwipeRefreshLayout1 for null before a late message uses it.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
