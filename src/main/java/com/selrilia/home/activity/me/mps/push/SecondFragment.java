/*
 * Shows a paged, checkable list of picture-type businesses fetched from the MPS server, with
 * pull-to-refresh and load-more when the list is scrolled to its footer. Each fetch runs on its
 * own thread and reports back through handler messages. The raw response maps go to
 * handleBusinessDetail, which converts them to Business objects, replaces or appends mList, and
 * posts the result that fills the adapter. Request paths end in finishRequest, which clears
 * isLoadingMore, the spinner, the footer and the dialog. Checking or unchecking an item reports
 * the checked count and the checked items to the host activity through CallBack.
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

public class SecondFragment extends BaseFragment {

    private static final String TAG = "SecondFragment";
    /**
     * What code for the message handleBusinessDetail posts once mList has been rebuilt; arg1
     * carries the list size.
     */
    private static final int GET_MPS_BUSINESS_DETAIL_RESULT = 33;
    private View view = null;
    @Bind(R.id.lv_hornList)
    ListView mLvHornList;
    @Bind(R.id.mSwipeRefreshLayout1)
    SwipeRefreshLayout mMSwipeRefreshLayout1;
    /**
     * Footer row of the list, visible only while a further page is being requested.
     */
    private View loadMoreView;
    private int pageSize = 20;
    /**
     * 1-based index of the page last requested or loaded; the scroll listener, the failure case
     * and handleBusinessDetail all adjust it.
     */
    private int currPage = 1;
    private int totalPage = 0;
    private int totalCount = 0;
    private Context mContext;
    private List<Business> mList = new ArrayList<>();
    /**
     * Set when a scroll-triggered load starts and cleared in finishRequest, so a second scroll
     * stop cannot queue another page request while one is in flight.
     */
    private boolean isLoadingMore = false;
    private PushListAdapter mPushListAdapter;
    /**
     * Host activity, set in onAttach.
     */
    CallBack mCallBack;

    public SecondFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs after bind because it uses the bound list and refresh layout.
        view = inflater.inflate(R.layout.fragment_first, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // The footer is added before setAdapter, which older ListView versions require for
        // footers.
        loadMoreView = getActivity().getLayoutInflater().inflate(R.layout.load_more_1, null);
        loadMoreView.setVisibility(View.GONE);
        mLvHornList.addFooterView(loadMoreView);
        mLvHornList.setFooterDividersEnabled(false);
        //设置适配器
        mPushListAdapter = new PushListAdapter(getActivity());
        mPushListAdapter.setCallback(new PushListAdapter.Callback() {
            @Override
            public void onClickCheckBox(View v) {
                // The checkbox view carries its row position as its tag; after redrawing, the new
                // checked state is reported to the host.
                int position = (Integer) v.getTag();
                mPushListAdapter.getItem(position);
                mPushListAdapter.notifyDataSetChanged();
                updatePushButtonStatus();
            }
        });
        mLvHornList.setAdapter(mPushListAdapter);

        mLvHornList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions from mList.size() on, such as the footer row, are ignored.
                if (position < mList.size()) {
                    Business business = mList.get(position);
                    business.setChecked(!business.isChecked());
                    if (business != null) {
                        mList.remove(position);
                        mList.add(position, business);
                        // Message 3 pushes the updated mList into the adapter and redraws it.
                        handler.sendEmptyMessage(3);
                        updatePushButtonStatus();
                    }
                }
            }
        });

        mMSwipeRefreshLayout1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts at page 1, so the response replaces mList.
                if (AndroidUtil.checkNet()) {
                    currPage = 1;
                    onGetMpsBusinessDataByType(MPSConstant.BUSINESS_TYPE_PICTURE, pageSize, currPage);
                } else {
                    showBottomToast(getString(R.string.network_error));
                }
            }
        });

        // listView滚动监听
        mLvHornList.setOnScrollListener(new AbsListView.OnScrollListener() {
            int visibleLastIndex = 0;
            int visibleItemCount;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int itemsLastIndex = 0;
                int lastIndex = 0;
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // The footer makes the list one row longer than the adapter, so lastIndex
                        // is the footer's position; with 20 items the footer sits at 20, and
                        // stopping with rows 12 to 20 on screen gives visibleLastIndex 12 + 9 - 1
                        // = 20 and starts a load.
                        itemsLastIndex = (int) mPushListAdapter.getCount() - 1;
                        lastIndex = itemsLastIndex + 1;
                        if (visibleLastIndex == lastIndex && !isLoadingMore) {
                            isLoadingMore = true;
                            // currPage advances while it is below totalPage, otherwise it is held
                            // at totalPage. The footer is shown either way, and finishRequest
                            // hides it again.
                            if (currPage < totalPage) {
                                loadMoreView.setVisibility(View.VISIBLE);
                                currPage++;
                            } else {
                                currPage = totalPage;
                                loadMoreView.setVisibility(View.VISIBLE);
                            }
                            // request the next page
                            Message msg = new Message();
                            msg.what = 20;
                            msg.arg1 = currPage;
                            // Removing any pending message 20 first keeps only one page request
                            // queued.
                            handler.removeMessages(20);
                            handler.sendMessage(msg);

                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.visibleItemCount = visibleItemCount;
                visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });

    }

    /**
     * 加载数据
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The list reloads every time the page becomes visible. It starts again from page 1, so
        // the list is replaced rather than appended to.
        if (isVisibleToUser) {
            Log.i(TAG, "SecondFragment");
            if (AndroidUtil.checkNet()) {
                // The dialog opened here is closed by closeDialog in the response handling or in
                // finishRequest.
                openDialog();
                currPage = 1;
                onGetMpsBusinessDataByType(MPSConstant.BUSINESS_TYPE_PICTURE, pageSize, currPage);
            } else {
                showBottomToast(getString(R.string.network_error));
            }
        }
    }

    /**
     * 更新按钮UI
     */
    private void updatePushButtonStatus() {
        // The host receives both the adapter's checked count and a fresh list of the checked items
        // in mList.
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
        // The host activity must implement CallBack, or this cast throws ClassCastException;
        // updatePushButtonStatus relies on this field being set.
        mCallBack = (CallBack) getActivity();
    }

    @Override
    protected void handler(final Message msg) {
        switch (msg.what) {
            // request failed
            case 21:
                // A failed later page steps currPage back so the next scroll asks for it again; a
                // failed page 3 returns currPage to 2, while a failed page 1 leaves it at 1. The
                // arg1 match skips the step if currPage has already moved on.
                if (msg.arg1 > 1 && currPage == msg.arg1) {
                    currPage = msg.arg1 - 1;
                }
                finishRequest();
                break;
            case GET_MPS_BUSINESS_DETAIL_RESULT:
                int result = msg.arg1;
                // arg1 is the size of mList; zero means nothing usable arrived, which is reported
                // with a toast rather than by clearing the list.
                if (mPushListAdapter != null && result > 0) {
                    mPushListAdapter.setList((List<Business>) msg.obj);
                    mPushListAdapter.notifyDataSetChanged();
                }
                if (result == 0) {
                    showCenterToast(getString(R.string.mps_get_business_info));
                }
                finishRequest();
                break;
            // server response with the business list
            case MPSConstant.HANDLE_MPS_BUSINESS_DETAIL:
                closeDialog();
                try {
                    // A null or empty response ends the request with a toast. Conversion errors
                    // thrown by handleBusinessDetail are caught and printed, and finishRequest
                    // still runs.
                    List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
                    if (list != null && list.size() > 0) {
                        handleBusinessDetail((List<Map<String, Object>>) msg.obj);
                    } else {
                        showCenterToast(getString(R.string.mps_get_business_info));
                        finishRequest();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finishRequest();
                break;
            // Only stops the refresh spinner.
            case 19:
                mMSwipeRefreshLayout1.setRefreshing(false);
                break;
            // load the next page
            case 20:
                // currPage was already advanced by the scroll listener before this message was
                // sent.
                if (AndroidUtil.checkNet()) {
                    onGetMpsBusinessDataByType(MPSConstant.BUSINESS_TYPE_PICTURE, pageSize, currPage);
                } else {
                    showBottomToast(getString(R.string.network_error));
                    finishRequest();
                }
                break;
            // refresh the list view
            case 3:
                if (mPushListAdapter != null) {
                    mPushListAdapter.setList(mList);
                    mPushListAdapter.notifyDataSetChanged();

                }
                break;
            default:
                break;
        }
    }

    /**
     * 查询业务列表
     *
     * @param businessType 业务类别
     * @param pageSize     每页条数
     * @param currPageSize 当前页
     */
    private void onGetMpsBusinessDataByType(final int businessType, final int pageSize, final int currPageSize) {
        // Network work runs on a new thread for each call, and the outcome comes back only as a
        // message: HANDLE_MPS_BUSINESS_DETAIL with the parsed list, or 21 with the page index on
        // failure.
        Thread onGetBusinessDatailThread = new Thread(() -> {
            Map<String, Object> params = new HashMap<>();
            params.put("access_token", QLinkApp.getApplication().getLocalStorage().getString("token"));
            params.put("qlink_id", QLinkApp.getApplication().getLocalStorage().getAccountUid());
            params.put("type", businessType);
            params.put("page_size", pageSize);
            params.put("page_index", currPageSize);
            if (params.isEmpty()) {
                return;
            }
            // The parameters are sent as one JSON object to the paged feature endpoint.
            String strJson = new JSONObject(params).toString();
            Log.i(TAG, "获取业务详情时传递参数:type=" + businessType + ", page_size=" + pageSize + ", page_index=" + currPageSize);
            try {
                String temp = QLinkApp.getApplication().getMPSServerIP();
                List<Map<String, Object>> list = MPSUtils.getJsonData(temp + "/api/v1/qlink/feature/type/page", strJson, MPSConstant.HANDLE_MPS_BUSINESS_DETAIL);
                Log.i(TAG, "获取业务详情时返回总数:" + list.size());
                Message msg2 = new Message();
                msg2.what = MPSConstant.HANDLE_MPS_BUSINESS_DETAIL;
                msg2.obj = list;
                msg2.arg1 = list.size();
                handler.removeMessages(MPSConstant.HANDLE_MPS_BUSINESS_DETAIL);
                handler.sendMessage(msg2);
            } catch (Exception e) {
                // Any failure, whether network or parsing, ends with message 21, which ends the
                // request and steps currPage back after a failed further page.
                Message failMsg = new Message();
                failMsg.what = 21;
                failMsg.arg1 = currPageSize;
                handler.sendMessage(failMsg);
                e.printStackTrace();
            }
        });
        onGetBusinessDatailThread.start();
    }

    // 处理业务详情
    private void handleBusinessDetail(List<Map<String, Object>> businessDetailData) throws Exception {
        if (businessDetailData != null && businessDetailData.size() > 0) {
            totalPage = 0;
            // Paging fields are read from the first entry only: page_index becomes currPage,
            // total_page becomes totalCount and page_size becomes pageSize.
            Map<String, Object> pageMap = businessDetailData.get(0);
            currPage = (int) pageMap.get("page_index");
            totalCount = (int) pageMap.get("total_page");
            pageSize = (int) pageMap.get("page_size");
            // totalPage is the ceiling of totalCount / pageSize: 45 and 20 give 45 % 20 = 5, so 2
            // + 1 = 3 pages, while 40 and 20 give exactly 2. A pageSize of 0 throws
            // ArithmeticException here, which the caller's catch absorbs.
            int temp = totalCount % pageSize;
            if (temp != 0) {
                totalPage += totalCount / pageSize + 1;
            } else {
                totalPage += totalCount / pageSize;
            }
            Log.i("0608", "totalCount:" + totalCount + ",totalPage:" + totalPage + ",pageSize:" + pageSize + ",currPage:" + currPage);
            int len = businessDetailData.size();
            List<Business> data = new ArrayList<>();
            for (int i = 0; i < len; i++) {
                Business business = new Business();
                // Entries lacking a name, id or type are skipped, so data may be shorter than the
                // response; entries that pass must carry business_create_time as a long.
                if (AndroidUtil.isNotNull(businessDetailData.get(i).get("business_name")) && AndroidUtil.isNotNull(businessDetailData.get(i).get("business_id")) && AndroidUtil.isNotNull(businessDetailData.get(i).get("business_type"))) {
                    business.setName((String) businessDetailData.get(i).get("business_name"));
                    business.setId((int) businessDetailData.get(i).get("business_id"));
                    business.setType((int) businessDetailData.get(i).get("business_type"));
                    business.setTime(AndroidUtil.getNormalTime2((long) businessDetailData.get(i).get("business_create_time")));
                    data.add(business);
                }
            }

            // Page 1 replaces mList. A later page is appended only while it is within totalPage
            // and the adapter still holds fewer than totalCount items; otherwise the data is
            // dropped and currPage is held at totalPage. This keeps a repeated last-page request,
            // as sent when scrolling past the end, from duplicating rows.
            if (currPage == 1) {
                mList = data;
            } else {
                if (currPage <= totalPage && mPushListAdapter.getCount() < totalCount) {
                    mList.addAll(data);
                } else {
                    currPage = totalPage;
                }
            }
            Message msg = new Message();
            msg.what = GET_MPS_BUSINESS_DETAIL_RESULT;
            // arg1 is the full list size after merging, not the size of this page.
            msg.arg1 = mList.size();
            msg.obj = mList;
            handler.removeMessages(GET_MPS_BUSINESS_DETAIL_RESULT);
            handler.sendMessage(msg);
        }
    }

    /**
     * Ends a load-more, stops the refresh spinner, hides the footer and closes the dialog. The view fields
     * are null-checked because they are cleared on unbind.
     */
    private void finishRequest() {
        isLoadingMore = false;
        if (mMSwipeRefreshLayout1 != null)
            mMSwipeRefreshLayout1.setRefreshing(false);
        if (loadMoreView != null) {
            loadMoreView.setVisibility(View.GONE);
        }
        closeDialog();
    }


    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    @Override
    protected void handTask(TaskParams task) {

    }

    @Override
    public void onSuccess(int cmd, Object obj, long mTag) {

    }

    @Override
    public void onError(int cmd, int error_code, long mTag) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
