/*
 * Shows a paged list of MPS material entries for one business type and lets the user switch type,
 * pull to refresh, load further pages by scrolling, or open the upload and push screens. onCreate
 * binds the views, wires the list, the footer, the refresh control and the scroll listener, and
 * then fetches the business types. Network calls run on new threads and report back only through
 * handler messages. The handler parses the type list, selects the first type and requests its page
 * 1. Later detail responses either replace the list or append to it. The fields currPage,
 * totalPage, pageSize and isLoadingMore are shared by the scroll listener, the refresh listener
 * and the handler, and finishRequest resets the loading state after each response.
 */
package com.selrilia.home.activity.me.mps.upload;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.selrilia.home.activity.me.mps.adapter.MaterialAdapter;
import com.selrilia.home.activity.me.mps.bean.Business;
import com.selrilia.home.activity.me.mps.constant.MPSConstant;
import com.selrilia.home.activity.me.mps.push.MPSPushActivity;
import com.selrilia.home.activity.me.mps.util.MPSUtils;
import com.selrilia.home.activity.me.mps.view.MyDialog;
import com.selrilia.home.utils.AndroidUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MpsMaterialActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Tag used for every Log call in this class.
     */
    private static final String TAG = MpsMaterialActivity.class.getSimpleName();
    @Bind(R.id.left_imbt)
    ImageButton mLeftImbt;
    @Bind(R.id.actionbar_title)
    TextView mActionbarTitle;
    @Bind(R.id.right_imbt)
    ImageButton mRightImbt;
    @Bind(R.id.actionbar)
    RelativeLayout mActionbar;
    @Bind(R.id.tv_material_sort)
    TextView mTvMaterialSort;
    @Bind(R.id.tv_material_count)
    TextView mTvMaterialCount;
    @Bind(R.id.lv_material_list)
    ListView mLvMaterialList;
    @Bind(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mMSwipeRefreshLayout;
    @Bind(R.id.tv_material_upload)
    TextView mTvMaterialUpload;
    @Bind(R.id.tv_material_push)
    TextView mTvMaterialPush;
    /**
     * Footer row at the end of the list. It is shown while a further page is being fetched and
     * hidden again by finishRequest.
     */
    private View loadMoreView;
    private MaterialAdapter mMaterialAdapter;
    /**
     * Parallel to businessType: index i of each array comes from the same server row, and
     * showMaterialGroupBy relies on this to map a chosen name back to its type.
     */
    private String[] businessName;
    private int[] businessType;
    /**
     * Holds 1 only until handleBusinessType replaces it with the first type from the server.
     */
    private int currBusinessType = 1;
    private String currBusinessTypeName;
    private List<Business> mList = new ArrayList<Business>();
    private int totalPage = 1;//总页数
    private int totalCount=0;//总条目数
    private int currPage = 1;//当前页
    private int pageSize = 20;//每次请求条数
    /**
     * Set by the scroll listener so a second scroll to the bottom does not queue another load. It
     * is cleared by finishRequest.
     */
    private boolean isLoadingMore = false;
    /**
     * Message codes for responses that returned no rows. Their handler cases show the count and a
     * toast instead of parsing data.
     */
    private static final int GET_MPS_BUSINESS_TYPE_RESULT = 32;
    private static final int GET_MPS_BUSINESS_DETAIL_RESULT = 33;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mps_material);
        // Must follow setContentView, because every bound view is required to exist in the layout.
        ButterKnife.bind(this);
        // Element setup runs first, because the data requests end in handler cases that use the
        // adapter and views created here.
        onElementInit();
        onDataInit();
    }

    private void onElementInit() {
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        AndroidUtil.setWindowTitle(this, getString(R.string.mps_sucai));
        mTvMaterialSort.setText(getString(R.string.recent_use_horn));
        // The footer is added before setAdapter, which older ListView versions require for
        // footers.
        loadMoreView = getLayoutInflater().inflate(R.layout.load_more_1, null);
        loadMoreView.setVisibility(View.GONE);
        mLvMaterialList.addFooterView(loadMoreView);
        mLvMaterialList.setFooterDividersEnabled(false);
        mMaterialAdapter = new MaterialAdapter(this);
        mLvMaterialList.setAdapter(mMaterialAdapter);
        mLvMaterialList.setOnItemClickListener(this);
        mMSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (AndroidUtil.checkNet()) {
                    currPage = 1;
                    // totalPage is zeroed before page 1 is reloaded; handleBusinessDetail sets it
                    // again from the response.
                    totalPage = 0;
                    // The refresh reloads page 1 of the currently selected type.
                    onGetMpsBusinessDataByType(currBusinessTypeName, currBusinessType, pageSize, 1);
                } else {
                    showBottomToast(getString(R.string.network_error));
                    // Without a network, message 19 stops the refresh spinner after 1.5 seconds.
                    handler.sendEmptyMessageDelayed(19, 1500);
                }
            }
        });
        mLvMaterialList.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Updated in onScroll and read when scrolling stops.
            int visibleLastIndex = 0;   //最后的可视项索引
            int visibleItemCount;       // 当前窗口可见项总数
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // The footer occupies the list position just after the last adapter item.
                        // With 20 items, lastIndex is 20, and a view showing positions 12 to 20
                        // (first 12, 9 visible) gives visibleLastIndex 12+9-1 = 20, which triggers
                        // a load.
                        int itemsLastIndex = mMaterialAdapter.getCount() - 1;
                        int lastIndex = itemsLastIndex + 1;
                        if (visibleLastIndex == lastIndex && !isLoadingMore) {
                            isLoadingMore = true;
                            // Advances to the next page while below totalPage; otherwise stays on
                            // totalPage, so that page is asked for again.
                            if (currPage < totalPage) {
                                loadMoreView.setVisibility(View.VISIBLE);
                                currPage++;
                            }else{
                                currPage=totalPage;
                                loadMoreView.setVisibility(View.VISIBLE);
                            }
                            // The load goes through message 20, and removeMessages drops any
                            // undelivered one, so at most one load is queued. Case 20 reads
                            // currPage from the field, not from arg1.
                            Message msg = new Message();
                            msg.what = 20;
                            msg.arg1 = currPage;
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

    private void onDataInit() {
        // The progress dialog opened here is closed by finishRequest or by the no-network branch
        // below.
        openDialog();
        if (AndroidUtil.checkNet()) {
            onGetBusinessType(QLinkApp.getApplication().getLocalStorage().getString("token"));
        } else {
            closeDialog();
            showBottomToast(getString(R.string.network_error));
        }
    }

    private void onGetBusinessType(String token) {
        // Runs on a new thread. The result goes back through handler messages instead of touching
        // views here.
        Thread onGetBusinessTypeThread = new Thread(() -> {
            Map<String, String> params = new HashMap<String, String>();
            params.put("access_token", token);
            // The uid is concatenated into a String because this map only holds strings.
            params.put("qlink_id", "" + QLinkApp.getApplication().getLocalStorage().getAccountUid());
            params.put("lang", AndroidUtil.isChinese(MpsMaterialActivity.this) ? "zh" : "en");
            if (!params.isEmpty()) {
                String strJson = new JSONObject(params).toString();
                // 日志中不输出 token
                Map<String, String> logParams = new HashMap<String, String>(params);
                logParams.remove("access_token");
                Log.i(TAG, "获取业务类型时传递参数:" + new JSONObject(logParams).toString());
                try {
                    // getJsonData posts the JSON body to the type endpoint and returns the rows as
                    // a list of maps.
                    List<Map<String, Object>> list = MPSUtils.getJsonData(QLinkApp.getApplication().getMPSServerIP() + "/api/v1/qlink/feature/type", strJson, MPSConstant.HANDLE_MPS_BUSINESS_TYPE);
                    if (list != null && list.size() > 0) {
                        Log.i(TAG, "获取业务类型时返回总数:" + list.size());
                        Message msg = new Message();
                        msg.what = MPSConstant.HANDLE_MPS_BUSINESS_TYPE;
                        msg.obj = list;
                        // Any undelivered earlier type result is removed, so only this latest one
                        // is handled.
                        handler.removeMessages(MPSConstant.HANDLE_MPS_BUSINESS_TYPE);
                        handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = GET_MPS_BUSINESS_TYPE_RESULT;
                        msg.arg1 = list.size();
                        handler.removeMessages(GET_MPS_BUSINESS_TYPE_RESULT);
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    //网络异常
                    handler.sendEmptyMessage(21);
                    e.printStackTrace();
                }
            }
        });
        onGetBusinessTypeThread.start();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bound view fields become null after this, which is why several handler cases check
        // fields for null first.
        ButterKnife.unbind(this);
    }

    @Override
    protected void handler(Message msg) {
        // Parsing errors in the two data cases are caught, so finishRequest still runs and the
        // loading state is reset.
        switch (msg.what) {
            case MPSConstant.HANDLE_MPS_BUSINESS_TYPE://获取业务类型返回
                try {
                    handleBusinessType((List<Map<String, Object>>) msg.obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finishRequest();
                break;
            case MPSConstant.HANDLE_MPS_BUSINESS_DETAIL://获取业务详情返回
                try {
                    handleBusinessDetail((List<Map<String, Object>>) msg.obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finishRequest();
                break;
            case 21:
                if (mMaterialAdapter != null) {
                    mMaterialAdapter.notifyDataSetChanged();
                }
                finishRequest();
                break;
            // Case 19 only stops the refresh spinner. It is posted by the no-network refresh path.
            case 19:
                mMSwipeRefreshLayout.setRefreshing(false);
                break;
            case 20:
                // Uses the values of the fields at the moment the message is handled.
                onGetMpsBusinessDataByType(currBusinessTypeName, currBusinessType, pageSize, currPage);
                break;
            case GET_MPS_BUSINESS_TYPE_RESULT:
                closeDialog();
                if(mMaterialAdapter!=null){
                    mMaterialAdapter.notifyDataSetChanged();
                }
                // The row count carried in arg1 is shown in the count view, and a count of zero
                // also shows a toast.
                int count = msg.arg1;
                if (mTvMaterialCount != null)
                    mTvMaterialCount.setText("" + count);
                if (count == 0)
                    showCenterToast(getString(R.string.mps_get_business_type_info));
                finishRequest();
                break;
            case GET_MPS_BUSINESS_DETAIL_RESULT:
                closeDialog();
                if(mMaterialAdapter!=null){
                    mMaterialAdapter.notifyDataSetChanged();
                }
                int count2 = msg.arg1;
                if (mTvMaterialCount != null)
                    mTvMaterialCount.setText("" + count2);
                if (count2 == 0)
                    showCenterToast(getString(R.string.mps_get_business_info));
                finishRequest();
                break;
        }
    }

    /**
     * Resets every loading indicator at once: the scroll guard, the refresh spinner, the footer
     * and the dialog.
     */
    private void finishRequest() {
        isLoadingMore = false;
        if (mMSwipeRefreshLayout != null) {
            mMSwipeRefreshLayout.setRefreshing(false);
        }
        if (loadMoreView != null)
            loadMoreView.setVisibility(View.GONE);
        closeDialog();
    }

    /**
     * Fills the name and type arrays from the response, selects the first type and requests page 1
     * of it. An entry missing either its name or its type leaves null and 0 at that index.
     */
    private void handleBusinessType(final List<Map<String, Object>> businessTypeData) throws Exception {
        if (businessTypeData != null && businessTypeData.size() > 0) {
            int len = businessTypeData.size();
            businessName = new String[len];
            businessType = new int[len];
            for (int i = 0; i < len; i++) {
                if (AndroidUtil.isNotNull(businessTypeData.get(i).get("business_name")) && AndroidUtil.isNotNull(businessTypeData.get(i).get("business_type"))) {
                    businessName[i] = (String) businessTypeData.get(i).get("business_name");
                    // The (int) cast unboxes an Integer. A value of any other type throws, and the
                    // handler catches and prints the exception.
                    businessType[i] = (int) businessTypeData.get(i).get("business_type");
                    Log.i(TAG, "businessName[i]:" + businessName[i] + "----businessType[i]" + businessType[i]);
                }
            }
            if (AndroidUtil.checkNet()) {
                if (businessName != null && businessName.length > 0 && businessType != null && businessType.length > 0) {
                    currBusinessType = businessType[0];
                    currBusinessTypeName = businessName[0];
                    onGetMpsBusinessDataByType(currBusinessTypeName, currBusinessType, pageSize, 1);
                }
            } else {
                showBottomToast(getString(R.string.network_error));
            }
        }
    }

    /**
     * Rows that pass the null checks become Business items. The paging values are read from the
     * first row. Page 1 replaces the list, and a later page is appended only while it is within
     * totalPage and the adapter holds fewer than totalCount items.
     */
    private void handleBusinessDetail(final List<Map<String, Object>> businessDetailData) throws Exception {
        if (businessDetailData != null && businessDetailData.size() > 0) {
            Map<String, Object> pageMap = businessDetailData.get(0);
            currPage = (int) pageMap.get("page_index");
            totalCount = (int) pageMap.get("total_page");
            // totalPage is totalCount divided by pageSize, rounded up. For example, 45 with a page
            // size of 20 gives 45 % 20 = 5, so the result is 2 + 1 = 3, while 40 gives exactly 2.
            int temp=totalCount%pageSize;
            if(temp!=0){
                totalPage=((totalCount / pageSize) + 1);
            }else{
                totalPage=totalCount / pageSize;
            }
            // pageSize is updated after totalPage is computed, so that calculation uses the
            // previous page size.
            pageSize = (int) pageMap.get("page_size");
            int len = businessDetailData.size();
            List<Business> data = new ArrayList<>();
            for (int i = 0; i < len; i++) {
                Business business = new Business();
                // A row missing its name, id or type is skipped. The create time is cast to long
                // before it is formatted.
                if (AndroidUtil.isNotNull(businessDetailData.get(i).get("business_name")) && AndroidUtil.isNotNull(businessDetailData.get(i).get("business_id")) && AndroidUtil.isNotNull(businessDetailData.get(i).get("business_type"))) {
                    business.setName((String) businessDetailData.get(i).get("business_name"));
                    business.setId((int) businessDetailData.get(i).get("business_id"));
                    business.setType((int) businessDetailData.get(i).get("business_type"));
                    business.setTime(AndroidUtil.getNormalTime((long) businessDetailData.get(i).get("business_create_time")));
                    data.add(business);
                }
            }
            if (currPage == 1) {
                // Page 1 replaces mList with a new list object, and the adapter is handed that
                // list.
                mList = data;
                mMaterialAdapter.setMaterials(mList);
                Message msg = new Message();
                msg.what = GET_MPS_BUSINESS_DETAIL_RESULT;
                msg.arg1 = mList.size();
                handler.removeMessages(GET_MPS_BUSINESS_DETAIL_RESULT);
                handler.sendMessage(msg);
            } else if (currPage <= totalPage && mMaterialAdapter.getCount()<totalCount) {
                mList.addAll(data);
                mMaterialAdapter.setMaterials(mList);
                Message msg = new Message();
                msg.what = GET_MPS_BUSINESS_DETAIL_RESULT;
                msg.arg1 = mList.size();
                handler.removeMessages(GET_MPS_BUSINESS_DETAIL_RESULT);
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * currPageSize is sent as page_index. The map is typed with Object, so the numbers go into the
     * JSON as numbers.
     */
    private void onGetMpsBusinessDataByType(String businessTypeName, int businessType, int pageSize, int currPageSize) {
        Thread onGetBusinessDatailThread = new Thread(() -> {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("access_token", QLinkApp.getApplication().getLocalStorage().getString("token"));
            params.put("qlink_id", QLinkApp.getApplication().getLocalStorage().getAccountUid());
            params.put("type", businessType);
            params.put("page_size", pageSize);
            params.put("page_index", currPageSize);
            if (!params.isEmpty()) {
                String strJson = new JSONObject(params).toString();
                // 日志中不输出 token
                Map<String, Object> logParams = new HashMap<String, Object>(params);
                logParams.remove("access_token");
                Log.i(TAG, "获取业务详情时传递参数:" + new JSONObject(logParams).toString());
                try {
                    // Same pattern as the type request, but against the paged endpoint. Rows
                    // arrive as HANDLE_MPS_BUSINESS_DETAIL, and an empty list arrives as
                    // GET_MPS_BUSINESS_DETAIL_RESULT.
                    List<Map<String, Object>> list = MPSUtils.getJsonData(QLinkApp.getApplication().getMPSServerIP() + "/api/v1/qlink/feature/type/page", strJson, MPSConstant.HANDLE_MPS_BUSINESS_DETAIL);
                    if (list != null && list.size() > 0) {
                        Log.i(TAG, "获取业务详情时返回总数:" + list.size());
                        Message msg = new Message();
                        msg.what = MPSConstant.HANDLE_MPS_BUSINESS_DETAIL;
                        msg.obj = list;
                        handler.removeMessages(MPSConstant.HANDLE_MPS_BUSINESS_DETAIL);
                        handler.sendMessage(msg);
                    } else {
                        Log.i(TAG, "获取业务详情时返回总数:" + list.size());
                        Message msg = new Message();
                        msg.what = GET_MPS_BUSINESS_DETAIL_RESULT;
                        msg.arg1 = list.size();
                        handler.removeMessages(GET_MPS_BUSINESS_DETAIL_RESULT);
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    //网络异常
                    handler.sendEmptyMessage(21);
                    e.printStackTrace();
                }
            }
        });
        onGetBusinessDatailThread.start();
    }

    @Override
    protected void handBroadcastReceiver(Intent a_intent) {

    }


    @Override
    protected void handTask(TaskParams a_taskParams) {

    }

    @Override
    public void onSuccess(int a_cmd, Object a_data, long a_waitTaskID) {

    }

    @Override
    public void onError(int a_cmd, int a_error, long a_waitTaskID) {

    }

    /**
     * Receives the clicks forwarded by the view binder for these five ids.
     */
    @OnClick({R.id.left_imbt, R.id.tv_material_sort, R.id.tv_material_upload, R.id.tv_material_push,R.id.right_imbt})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_imbt:
                finish();
                break;
            case R.id.tv_material_sort:
                // The current label is passed to the picker as the already selected item.
                showMaterialGroupBy(mTvMaterialSort.getText().toString());
                break;
            case R.id.right_imbt:
                Intent intent = new Intent(this, FileUploadPageActivity.class);
                // The "from" extra tells the upload page which screen opened it.
                intent.putExtra("from", "MpsMaterialActivity");
                startActivity(intent);
                break;
            case R.id.tv_material_upload:
                AndroidUtil.StartActivity(this, UploadMaterialActivity.class);
                break;
            case R.id.tv_material_push:
                AndroidUtil.StartActivity(this, MPSPushActivity.class);
                break;
        }
    }

    /**
     * Opens a bottom dialog listing the business names. While the dialog is open, the window is
     * dimmed to 0.5 alpha, and the OK and Cancel paths restore it to 1. It needs the type names
     * loaded, and shows an error toast otherwise.
     */
    private void showMaterialGroupBy(String text) {
        if (businessName != null && businessName.length > 0) {
            AndroidUtil.backgroundAlpha(this, 0.5f);
            final MyDialog dialog = new MyDialog(this, Arrays.asList(businessName), R.style.Theme_AppCompat, text, (list1, selectedItem, buttonType) -> {
                switch (buttonType) {
                    case MPSConstant.okButton:
                        if (AndroidUtil.checkNet()) {
                            openDialog();
                            // The old type's rows are cleared from the list before the new
                            // request, so they do not stay visible while it loads.
                            mList.clear();
                            mMaterialAdapter.setMaterials(mList);
                            mMaterialAdapter.notifyDataSetChanged();
                            AndroidUtil.backgroundAlpha(this, 1f);
                            mTvMaterialSort.setText(selectedItem);
                            int type = -1;
                            // The loop keeps the type of the last matching name, and type remains
                            // -1 when nothing matches.
                            for (int i = 0; i < businessName.length; i++) {
                                if (selectedItem.equals(businessName[i])) {
                                    type = businessType[i];
                                }
                            }
                            currBusinessType = type;
                            currBusinessTypeName = selectedItem;
                            // Only currPage is reset here. totalPage is set again when the page-1
                            // response arrives.
                            currPage = 1;
                            onGetMpsBusinessDataByType(currBusinessTypeName, currBusinessType, pageSize, currPage);
                        } else {
                            AndroidUtil.backgroundAlpha(this, 1f);
                            showBottomToast(getString(R.string.network_error));
                        }
                        break;
                    case MPSConstant.cancelButton:
                        AndroidUtil.backgroundAlpha(this, 1f);
                        break;
                }
            });
            dialog.show();
            AndroidUtil.setDialogLocationAtBottom(dialog);
        } else {
            showBottomToast(getString(R.string.mps_get_business_type_error));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
