/*
 * Shows a paged, checkable list of video-type business entries fetched from the MPS server, with
 * pull-to-refresh and loading more when scrolled to the bottom. Each fetch runs
 * onGetMpsBusinessDataByType on a worker thread, which posts the raw maps to handler.
 * handleBusinessDetail then parses them there, updates the paging state and mList, and posts the
 * result back so the adapter redraws. finishRequest closes every path by clearing isLoadingMore,
 * the refresh spinner, the footer and the dialog. Checking an item reports the checked count and
 * entries to the host activity, which must implement CallBack.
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

public class FourthFragment extends BaseFragment {
    private static final String TAG = "FourthFragment";
    private Context mContext;
    private View view = null;

    @Bind(R.id.lv_hornList)
    ListView mLvHornList;
    @Bind(R.id.mSwipeRefreshLayout1)
    SwipeRefreshLayout mMSwipeRefreshLayout1;

    private PushListAdapter mPushListAdapter;
    /**
     * Page size sent with each request; starts at 20 and is replaced by the page_size value the
     * server returns.
     */
    private int pageSize = 20;
    /**
     * Page index starting at 1; reset to 1 on refresh or when the tab becomes visible, and
     * overwritten by the server's page_index.
     */
    private int currPage = 1;
    /**
     * Derived from totalCount and pageSize in handleBusinessDetail; stays 0 until the first
     * response is parsed.
     */
    private int totalPage = 0;
    /**
     * Total number of items, read from the response key total_page.
     */
    private int totalCount = 0;
    /**
     * Backing list handed to the adapter by message 3 and GET_MPS_BUSINESS_DETAIL_RESULT; the
     * worker thread never touches it.
     */
    private List<Business> mList = new ArrayList<>();
    private View loadMoreView;
    /**
     * Set when a load-more request starts and cleared in finishRequest, so further idle scroll
     * events at the bottom don't queue more requests meanwhile.
     */
    private boolean isLoadingMore = false;

    /**
     * Host activity, cast in onAttach; receives the checked entries.
     */
    CallBack mCallBack;

    /************************
     * 操作码
     ************************/
    private static final int GET_MPS_BUSINESS_DETAIL_RESULT = 0x21;


    /**
     * Message codes: 3 redraws from mList, 20 fetches currPage, 12 carries the raw network result,
     * GET_MPS_BUSINESS_DETAIL_RESULT carries the parsed list, 19 stops the refresh spinner and 21
     * clears the dialog, spinner and footer after a failed request.
     */
    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
            case 3:
                if (null != mPushListAdapter) {
                    mPushListAdapter.setList(mList);
                    mPushListAdapter.notifyDataSetChanged();
                }
                break;
            case 20:
                // Message 20 comes from the scroll listener; its arg1 is not read, the fetch uses
                // the currPage field.
                if (AndroidUtil.checkNet()) {
                    //请求首页通知业务详情信息
                    onGetMpsBusinessDataByType(MPSConstant.BUSINESS_TYPE_VIDEO, pageSize, currPage);
                } else {
                    showBottomToast(getString(R.string.network_error));
                    finishRequest();
                }
                break;
            case MPSConstant.HANDLE_MPS_BUSINESS_DETAIL:
                // finishRequest runs after the try on every outcome, so the spinner and footer are
                // cleared even when parsing throws.
                closeDialog();
                try {
                    @SuppressWarnings("unchecked")
                    List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
                    if (null != list && list.size() > 0) {
                        // Parsing happens on the handler side; the parsed list comes back as
                        // GET_MPS_BUSINESS_DETAIL_RESULT instead of updating the adapter directly.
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
            case GET_MPS_BUSINESS_DETAIL_RESULT:
                int count = msg.arg1;
                // arg1 holds mList.size(); with zero entries the adapter keeps its old list and
                // only a toast is shown.
                if (null != mPushListAdapter && count > 0) {
                    mPushListAdapter.setList((List<Business>) msg.obj);
                    mPushListAdapter.notifyDataSetChanged();
                }
                if (count == 0) {
                    showCenterToast(getString(R.string.mps_get_business_info));
                }
                finishRequest();
                break;
            case 19:
                mMSwipeRefreshLayout1.setRefreshing(false);
                break;
            case 21:
                finishRequest();
                break;
            default:
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_first, container, false);
        // Binding must come before initView, which reads mLvHornList and mMSwipeRefreshLayout1.
        ButterKnife.bind(this, view);

        /***init Views***/
        initView();
        return view;
    }

    private void initView() {
        //load more layout
        loadMoreView = getActivity().getLayoutInflater().inflate(R.layout.load_more_1, null);
        // The footer starts hidden and is shown only while a load-more request is in flight; it
        // occupies the position right after the last item, which the scroll listener uses to
        // detect the bottom.
        loadMoreView.setVisibility(View.GONE);
        // Adding the footer before setAdapter keeps it usable on older Android versions, where
        // footers must be added first.
        mLvHornList.addFooterView(loadMoreView);
        mLvHornList.setFooterDividersEnabled(false);

        //set listview adapter
        mPushListAdapter = new PushListAdapter(getActivity());
        mPushListAdapter.setCallback(new PushListAdapter.Callback() {

            @Override
            public void onClickCheckBox(View v) {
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
                // Checking against mList.size() keeps taps on the footer row, whose position
                // equals the item count, from indexing past the list.
                if (position < mList.size()) {
                    Business business = mList.get(position);
                    business.setChecked(!business.isChecked());
                    if (null != business) {
                        // Removing and re-inserting the same object at position leaves the order
                        // unchanged; message 3 then hands mList to the adapter and redraws.
                        mList.remove(position);
                        mList.add(position, business);
                        handler.sendEmptyMessage(3);
                        updatePushButtonStatus();
                    }
                }
            }
        });

        //set swipe refresh layout
        mMSwipeRefreshLayout1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1 without a dialog; the spinner is stopped by
                // finishRequest when the response is handled.
                if (AndroidUtil.checkNet()) {
                    //刷新首页通知界面
                    currPage = 1;
                    onGetMpsBusinessDataByType(MPSConstant.BUSINESS_TYPE_VIDEO, pageSize, currPage);
                } else {
                    showBottomToast(getString(R.string.network_error));
                }
            }
        });


        //listview onScorll 监听
        mLvHornList.setOnScrollListener(new AbsListView.OnScrollListener() {
            int visibleLastIndex = 0;   //最后的可视项索引
            int visibleItemCount = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // With 20 items the footer sits at position 20; if firstVisibleItem is 12
                        // and 9 rows are visible, onScroll stores 12 + 9 - 1 = 20, which equals
                        // lastIndex, so the scroll coming to rest there starts a load.
                        int itemsLastIndex = mPushListAdapter.getCount() - 1;   //数据集最后一项的索引
                        int lastIndex = itemsLastIndex + 1;             //加上底部的loadMoreView项
                        if (visibleLastIndex == lastIndex && !isLoadingMore) {
                            isLoadingMore = true;

                            // The page is advanced before the request. Once it reaches totalPage it
                            // is held at totalPage, so the last page is requested again.
                            if (currPage < totalPage) {
                                loadMoreView.setVisibility(View.VISIBLE);
                                currPage = currPage + 1;
                            } else {
                                currPage = totalPage;
                                loadMoreView.setVisibility(View.VISIBLE);
                            }
                            Message msg = new Message();
                            msg.what = 20;
                            msg.arg1 = currPage;
                            // Dropping any pending message 20 first means repeated triggers
                            // collapse into one fetch of the latest currPage.
                            handler.removeMessages(20);
                            handler.sendMessage(msg);
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.visibleItemCount = visibleItemCount;
                visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
            }

        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the tab becomes visible, the first page is fetched again behind a dialog.
        if (isVisibleToUser) {
            Log.i(TAG, "FourthFragment");
            if (AndroidUtil.checkNet()) {
                // The dialog opened here is closed in the HANDLE_MPS_BUSINESS_DETAIL case or by
                // finishRequest.
                openDialog();
                currPage = 1;
                //请求首页通知业务详情信息
                onGetMpsBusinessDataByType(MPSConstant.BUSINESS_TYPE_VIDEO, pageSize, currPage);
            } else {
                showBottomToast(getString(R.string.network_error));
            }
        }
    }

    private void updatePushButtonStatus() {
        // The count is taken from the adapter; the entries passed on are those in mList whose
        // checked flag is set, in list order.
        int count = mPushListAdapter.getCheckedCount(mList);
        List<Business> temp = new ArrayList<>();
        for (Business member : mList) {
            if (member.isChecked()) {
                temp.add(member);
            }
        }
        mCallBack.updatePushButton(count, temp);
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement CallBack.
        mCallBack = (CallBack) getActivity();
    }

    private void onGetMpsBusinessDataByType(final int businessType, final int pageSize, final int currPageSize) {
        // The network call runs off the main thread. If getJsonData throws or returns null, size()
        // throws here and message 21 ends the request.
        Thread onGetBusinessDatailThread = new Thread(() -> {
            // Parameters are serialized into one JSON body; the token and account id are read from
            // local storage on every call.
            Map<String, Object> params = new HashMap<>();
            params.put("access_token", QLinkApp.getApplication().getLocalStorage().getString("token"));
            params.put("qlink_id", QLinkApp.getApplication().getLocalStorage().getAccountUid());
            params.put("type", businessType);
            params.put("page_size", pageSize);
            params.put("page_index", currPageSize);
            List<Map<String, Object>> list = null;
            if (!params.isEmpty()) {
                String strJson = new JSONObject(params).toString();
                Log.i(TAG, "获取业务详情时传递参数: type=" + businessType + ", page_size=" + pageSize + ", page_index=" + currPageSize);
                try {
                    list = MPSUtils.getJsonData(QLinkApp.getApplication().getMPSServerIP() + "/api/v1/qlink/feature/type/page", strJson, MPSConstant.HANDLE_MPS_BUSINESS_DETAIL);
                    Log.i(TAG, "获取业务详情时返回总数:" + list.size());
                    Message msg2 = new Message();
                    msg2.what = MPSConstant.HANDLE_MPS_BUSINESS_DETAIL;
                    msg2.obj = list;
                    // arg1 carries the entry count while obj carries the list itself.
                    msg2.arg1 = list.size();
                    // Removing pending messages of this kind keeps only the newest response when
                    // several requests finish before the handler runs.
                    handler.removeMessages(MPSConstant.HANDLE_MPS_BUSINESS_DETAIL);
                    handler.sendMessage(msg2);
                } catch (Exception e) {
                    handler.sendEmptyMessage(21);
                    e.printStackTrace();
                }
            }
        });
        onGetBusinessDatailThread.start();
    }

    private void handleBusinessDetail(List<Map<String, Object>> businessDetailData) throws Exception {
        if (null != businessDetailData && businessDetailData.size() > 0) {
            totalPage = 0;
            // Paging fields are read from the first entry only, so every entry is assumed to carry
            // the same page_index, total_page and page_size.
            Map<String, Object> pageMap = businessDetailData.get(0);
            currPage = (Integer) pageMap.get("page_index");
            totalCount = (Integer) pageMap.get("total_page");
            // With total_page 45 and pageSize 20, 45 % 20 = 5, so totalPage = 45 / 20 + 1 = 3;
            // with 40 it is exactly 2. The pageSize used here is the one in effect before this
            // response's page_size replaces it.
            int temp = totalCount % pageSize;
            if (temp != 0) {
                totalPage = totalPage + (totalCount / pageSize) + 1;
            } else {
                totalPage = totalPage + (totalCount / pageSize);
            }

            pageSize = (Integer) pageMap.get("page_size");
            int len = businessDetailData.size();
            List<Business> data = new ArrayList<>();
            for (int i = 0; i < len; i++) {
                Business business = new Business();
                // Entries missing a name, id or type are skipped, so data can be shorter than the
                // response; business_create_time must be a Long for the cast.
                if (AndroidUtil.isNotNull(businessDetailData.get(i).get("business_name"))&&AndroidUtil.isNotNull(businessDetailData.get(i).get("business_id"))
                        &&AndroidUtil.isNotNull(businessDetailData.get(i).get("business_type"))) {
                    business.setName((String) businessDetailData.get(i).get("business_name"));
                    business.setId((Integer) businessDetailData.get(i).get("business_id"));
                    business.setType((Integer) businessDetailData.get(i).get("business_type"));
                    business.setTime(AndroidUtil.getNormalTime2((Long) businessDetailData.get(i).get("business_create_time")));
                    data.add(business);
                }
            }
            // Page 1 replaces mList with the new list; later pages are appended only while
            // currPage is within totalPage and the adapter holds fewer than totalCount rows,
            // otherwise the page is dropped and currPage is set to totalPage.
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
            msg.arg1 = mList.size();
            // obj is mList itself, so the adapter ends up holding the same list that later item
            // clicks modify.
            msg.obj = mList;
            handler.removeMessages(GET_MPS_BUSINESS_DETAIL_RESULT);
            handler.sendMessage(msg);
        }
    }

    /**
     * Called on the success, empty-result and failure paths; the null checks matter because
     * ButterKnife.unbind sets the bound views to null and a response can arrive after the view is
     * destroyed.
     */
    private void finishRequest() {
        isLoadingMore = false;
        if (null != mMSwipeRefreshLayout1) {
            mMSwipeRefreshLayout1.setRefreshing(false);
        }
        if (null != loadMoreView) {
            loadMoreView.setVisibility(View.GONE);
        }
        closeDialog();
    }


    /**
     * The base class's result, broadcast and task hooks are left empty; this fragment loads data
     * only through its own thread and handler messages.
     */
    @Override
    public void onSuccess(int cmd, Object obj, long seq) {

    }

    @Override
    public void onError(int cmd, int error_code, long seq) {

    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    @Override
    protected void handTask(TaskParams task) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears mLvHornList and mMSwipeRefreshLayout1, so code running after this point
        // must null-check them.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
