/*
 * Shows the MPS robot list for the signed-in account. onCreate reads a stored token and a
 * background thread fetches the robot groups; the handler then selects the first group and
 * requests its first page of robots. Each network call runs on its own thread and posts its result
 * list to the handler, which fills the DeviceAdapter, appends later pages when scrolling reaches
 * the footer, and updates an online/total counter. Pull-to-refresh reloads page one of the current
 * group, a bottom dialog switches groups, and tapping a row opens a device detail screen. A static
 * counter of live instances decides when the stored token is cleared.
 */
package com.selrilia.home.activity.me.mps;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.selrilia.home.activity.me.mps.adapter.DeviceAdapter;
import com.selrilia.home.activity.me.mps.bean.Device;
import com.selrilia.home.activity.me.mps.constant.MPSConstant;
import com.selrilia.home.activity.me.mps.push.MPSPushRecordActivity;
import com.selrilia.home.activity.me.mps.upload.FileUploadPageActivity;
import com.selrilia.home.activity.me.mps.upload.MpsMaterialActivity;
import com.selrilia.home.activity.me.mps.util.MPSUtils;
import com.selrilia.home.activity.me.mps.view.MyDialog;
import com.selrilia.home.utils.AndroidUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 描    述：MPS模块主页面
 */

public class MpsMainActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = MpsMainActivity.class.getSimpleName();
    @Bind(R.id.left_imbt)
    ImageButton mLeftImbt;
    @Bind(R.id.actionbar_title)
    TextView mActionbarTitle;
    @Bind(R.id.right_imbt)
    ImageButton mRightImbt;
    @Bind(R.id.actionbar)
    RelativeLayout mActionbar;
    @Bind(R.id.iv_mps_sucai)
    ImageView mIvMpsSucai;
    @Bind(R.id.iv_mps_record)
    ImageView mIvMpsRecord;
    @Bind(R.id.tv_robot_sort)
    TextView mTvRobotSort;
    @Bind(R.id.lv_robot_list)
    ListView mLvRobotList;
    @Bind(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mMSwipeRefreshLayout;
    @Bind(R.id.tv_robot_count)
    TextView mRobotListTotalCount;
    /**
     * Group names and group ids are parallel arrays filled from the same group response, so
     * PLANETS[i] names the group GROUPID[i]. Both stay null until a non-empty response arrives.
     */
    private String[] PLANETS;
    private int[] GROUPID;
    /**
     * Stays -2 until the group response sets it to the first group's id, so a pull-to-refresh
     * before then requests gid -2.
     */
    private int currGroupID = -2;
    private Map<String, Object> mParams = new HashMap<String, Object>();
    /**
     * Paging state is overwritten from the first element of each list response. The scroll
     * listener also advances currPage before it asks for the next page.
     */
    private int totalPage = 1;
    private int currPage = 1;
    private int pageSize = 20;
    /**
     * Set when a next-page request starts and cleared by finishRequest, so the scroll listener
     * cannot queue a second page while one is loading.
     */
    private boolean isLoadingMore = false;
    private View loadMoreView;
    private DeviceAdapter adapter = null;
    /**
     * Compared with the sequence number in onSuccess and onError to decide whether a response
     * should close the dialog.
     */
    private int messageId = -1;
    private List<Map<String, Object>> mRobotGroupData = new ArrayList<Map<String, Object>>();
    private List<Map<String, Object>> mRobotGroupListData = new ArrayList<Map<String, Object>>();
    private List<Device> robotListData = new ArrayList<Device>();
    private boolean REQUEST_ERROR = false;
    private String TOKEN = "";
    /**
     * Static count of live instances in the process: onCreate increments it and onDestroy
     * decrements it.
     */
    private static int open;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        open++;
        setContentView(R.layout.activity_mps_main);
        // Binding must come before onElementInit and onDataInit, because both use the bound list
        // and refresh layout.
        ButterKnife.bind(this);
        onElementInit();
        onDataInit();
        //获取令牌信息
        TOKEN = QLinkApp.getApplication().getLocalStorage().getString("token");
        // Without a stored token no group request is made, and the list stays empty.
        if (TOKEN != null && !TextUtils.isEmpty(TOKEN)) {
            try {
                getRobotGroupData(TOKEN);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Resets the loading indicators at once; the handler runs finishRequest again when the
        // group result or a failure comes back.
        finishRequest();
    }

    /**
     * 进行所有视图控件的初始化
     */
    private void onElementInit() {
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        AndroidUtil.setWindowTitle(this, getString(R.string.center_mps_string));
        loadMoreView = getLayoutInflater().inflate(R.layout.load_more_1, null);
        loadMoreView.setVisibility(View.GONE);
        mLvRobotList.addFooterView(loadMoreView);
        mLvRobotList.setFooterDividersEnabled(false);
    }

    /**
     * Common exit for results and failures: clears the more-pages flag, stops the refresh spinner,
     * hides the footer and closes the progress dialog. The dialog is closed only while the refresh
     * layout is still bound.
     */
    private void finishRequest() {
        isLoadingMore = false;
        if (mMSwipeRefreshLayout != null) {
            mMSwipeRefreshLayout.setRefreshing(false);
            closeDialog();
        }
        if (loadMoreView != null) {
            loadMoreView.setVisibility(View.GONE);
        }
    }

    /**
     * 数据初始化
     */
    private void onDataInit() {
        // Opens the progress dialog that stays up until results arrive or a request fails.
        openDialog();
        adapter = new DeviceAdapter(this);
        mLvRobotList.setAdapter(adapter);
        mLvRobotList.setOnItemClickListener(this);
        // Pull-to-refresh always asks for page one of the current group, and the handler treats
        // page one as a replacement of the whole list.
        mMSwipeRefreshLayout.setOnRefreshListener(() -> {
            getRobotListData(TOKEN, currGroupID, 1);
        });
        mLvRobotList.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Index of the last visible row. It is updated on every scroll callback and read when
            // scrolling stops.
            int visibleLastIndex = 0;
            int visibleItemCount = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // The footer sits after the adapter's rows, so its position equals
                        // adapter.getCount(). With 20 rows the footer is index 20; first visible
                        // 12 with 9 visible gives visibleLastIndex 20, which matches and starts a
                        // load.
                        int itemsLastIndex = adapter.getCount() - 1;
                        int lastIndex = itemsLastIndex + 1;
                        if (visibleLastIndex == lastIndex && !isLoadingMore) {
                            // Loads more only while the server reported further pages and the list
                            // is non-empty. With totalPage 3 and currPage 1, the requested page
                            // becomes 2.
                            if (currPage < totalPage && adapter.getCount() > 0) {
                                isLoadingMore = true;
                                loadMoreView.setVisibility(View.VISIBLE);
                                currPage++;
                                Message msg = new Message();
                                msg.what = 20;
                                msg.arg1 = currPage;
                                // Removing any pending message 20 first keeps at most one
                                // next-page request queued. Case 20 reads the currPage field, not
                                // arg1.
                                handler.removeMessages(20);
                                handler.sendMessage(msg);
                            }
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

    /**
     * Runs on the main thread and dispatches on what: group results, robot-page results, and the
     * internal codes 19 to 21.
     */
    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
            case MPSConstant.HANDLE_ROBOT_GROUP_DATA:  //获取MPS所属群组
                try {
                    // The cast assumes getJsonData returned a list of maps. A different shape, or
                    // a null list, throws; the catch then skips the rest and keeps the previous
                    // state.
                    mRobotGroupData = (List<Map<String, Object>>) msg.obj;
                    int size = mRobotGroupData.size();

                    if (size > 0) {

                        PLANETS = new String[size];
                        GROUPID = new int[size];

                        for (int i = 0; i < size; i++) {
                            PLANETS[i] = (String) mRobotGroupData.get(i).get("robot_group_name");
                            // The int cast assumes robot_group_id arrives as an Integer; a missing
                            // id throws and is caught below.
                            GROUPID[i] = (int) mRobotGroupData.get(i).get("robot_group_id");
                        }
                        if (GROUPID != null && GROUPID.length > 0) {
                            // The first group in the server's order becomes the selected group.
                            currGroupID = GROUPID[0];
                            // In Chinese locales the server's name is shown as is. Otherwise only
                            // the name "未分组" is replaced with the localized string; other names
                            // are shown as is.
                            if (AndroidUtil.isChinese(this)) {
                                mTvRobotSort.setText(PLANETS[0]);
                            } else if (PLANETS[0].equals("未分组")) {
                                // The name is also replaced inside PLANETS so the picker and the
                                // label agree, because a later selection is matched by name
                                // against PLANETS.
                                PLANETS[0] = getString(R.string.mps_robot_not_classfied);
                                mTvRobotSort.setText(getString(R.string.mps_robot_not_classfied));
                            } else {
                                mTvRobotSort.setText(PLANETS[0]);
                            }
                            mTvRobotSort.setEnabled(true);
                        }
                        // This request sits inside the size check, so an empty group list never
                        // triggers a robot request.
                        getRobotListData(TOKEN, currGroupID, 1);
                    } else {
                        // An empty group list disables the label, so the group picker cannot be
                        // opened.
                        mTvRobotSort.setText(getString(R.string.permissions_group_from_sanbot_is_null));
                        mTvRobotSort.setEnabled(false);
                        showBottomToast(getString(R.string.mps_get_robot_group_error));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                finishRequest();
                break;
            case MPSConstant.HANDLE_ROBOT_GROUP_LIST:   //获取MPS列表
                try {
                    mRobotGroupListData = (List<Map<String, Object>>) msg.obj;

                    if (mRobotGroupListData.size() > 0) {
                        // Element 0 carries the paging fields page_index, page_size and
                        // total_page, and the robots start at index 1, hence the loop from 1. A
                        // response holding only the paging element gives an empty page.
                        Map<String, Object> pageMap = mRobotGroupListData.get(0);
                        currPage = (Integer) pageMap.get("page_index");
                        pageSize = (Integer) pageMap.get("page_size");
                        totalPage = (Integer) pageMap.get("total_page");

                        List<Device> list = new ArrayList<Device>();
                        for (int i = 1; i < mRobotGroupListData.size(); i++) {
                            Map<String, Object> map = mRobotGroupListData.get(i);
                            Device device = new Device();
                            device.setName((String) map.get("robot_name"));
                            // A missing online value defaults to 1, and a missing did defaults to
                            // 0.
                            device.setOnline((map.get("robot_online") != null) ? ((int) map.get("robot_online")) : 1);
                            device.setDevId((String) map.get("robot_devid"));
                            device.setDid((map.get("robot_did") != null) ? ((int) map.get("robot_did")) : 0);
                            device.setOwner((String) map.get("robot_owner"));
                            device.setRemark((String) map.get("robot_remark"));
                            device.setRole((String) map.get("robot_role"));
                            device.setPushStatus(0);
                            list.add(device);
                        }
                        // Page 1 replaces the list, as on refresh or a group change; later pages
                        // append. For example, 20 rows plus a page 2 of 15 robots gives 35 rows.
                        if (currPage == 1) {
                            robotListData = list;
                            adapter.setDevices(robotListData);
                            // Message 21 is handled after this case returns, so
                            // notifyDataSetChanged and the counter update run in a later main-loop
                            // pass.
                            handler.sendEmptyMessage(21);
                        } else {
                            robotListData.addAll(list);
                            adapter.setDevices(robotListData);
                            handler.sendEmptyMessage(21);
                        }
                    } else {
                        // An empty response keeps the rows already shown and only shows a toast.
                        showBottomToast(getString(R.string.mps_get_robot_list_info1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finishRequest();
                break;
            // Only stops the refresh spinner and leaves the list, dialog and footer as they are.
            case 19:
                if (mMSwipeRefreshLayout != null) {
                    mMSwipeRefreshLayout.setRefreshing(false);
                }
                break;
            case 20:   //加载下一页
                // Reads the token from storage again and uses the currPage value the scroll
                // listener has already advanced.
                getRobotListData(QLinkApp.getApplication().getLocalStorage().getString("token"), currGroupID, currPage);
                break;
            case 21:   //刷新列表显示
                closeDialog();
                if (adapter != null && mRobotListTotalCount != null) { // null once the screen is closed
                    adapter.notifyDataSetChanged();
                    // The total shown is the adapter count, while the online count comes from
                    // robotListData.
                    setOnlineAndTotalDevicesData(adapter.getCount());
                }
                if (loadMoreView != null) {
                    loadMoreView.setVisibility(View.GONE);
                }
                if (mMSwipeRefreshLayout != null) {
                    mMSwipeRefreshLayout.setRefreshing(false);
                }
                break;
        }
    }

    /**
     * 动态添加在线数与机器人总数
     *
     * @param totalDeviceCount 机器人总数
     */
    private void setOnlineAndTotalDevicesData(int totalDeviceCount) {
        // Counts the devices whose online value equals 3 and shows that count over the total. For
        // example, 4 such devices among 20 rows prints "4/20".
        int onLineDeviceCount = 0;
        for (int i = 0; i < robotListData.size(); i++) {
            Device device = robotListData.get(i);
            if (device.getOnline() == 3) {
                onLineDeviceCount++;
            }
        }
        mRobotListTotalCount.setText(onLineDeviceCount + "" + "/" + totalDeviceCount);
    }

    /**
     * 获取机器人所属的分组组名
     *
     * @param token 全局令牌
     */
    private void getRobotGroupData(String token) {
        // getJsonData returns its list only after the server replies, so the call runs on a new
        // thread and the result goes back through the handler.
        Thread getRobotGroupDataThread = new Thread(() -> {
            Map<String, Object> params = new HashMap<String, Object>();
            //执行http请求
            params.put("access_token", token);
            params.put("qlink_id", QLinkApp.getApplication().getLocalStorage().getAccountUid());
            if (params != null && !params.isEmpty()) {
                String strJson = new JSONObject(params).toString();
                // A copy without access_token is logged, so the token is not written to the log.
                Map<String, Object> logParams = new HashMap<String, Object>(params);
                logParams.remove("access_token");
                Log.i(TAG, "获取机器人分组组名数据时传递参数:" + new JSONObject(logParams).toString());
                try {
                    List<Map<String, Object>> list = MPSUtils.getJsonData(QLinkApp.getApplication().getMPSServerIP() + "/api/v1/qlink/robot/group", strJson, MPSConstant.HANDLE_ROBOT_GROUP_DATA);
                    Log.i(TAG, "获取机器人分组组名数据时返回总数:" + list.size());
                    Message msg2 = new Message();
                    msg2.what = MPSConstant.HANDLE_ROBOT_GROUP_DATA;
                    msg2.obj = list;
                    // Dropping a pending group message first means that, when two requests
                    // overlap, only the later result still in the queue is handled.
                    handler.removeMessages(MPSConstant.HANDLE_ROBOT_GROUP_DATA);
                    handler.sendMessage(msg2);
                } catch (Exception e) {
                    // Any failure, including a null list, resets the loading indicators on the
                    // main thread.
                    runOnUiThread(this::finishRequest);
                    e.printStackTrace();
                }
            }
        });
        getRobotGroupDataThread.start();
    }

    /**
     * 获取某个分组机器人列表
     *
     * @param token       全局令牌
     * @param gid         组ID
     * @param currentPage 当前页
     */
    private void getRobotListData(String token, int gid, int currentPage) {
        // The lambda reads pageSize when the thread runs, so the request carries the size from the
        // latest response, or 20 before any response. gid and qlink_id are sent as strings.
        Thread getRobotListData = new Thread(() -> {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("access_token", token);
            params.put("gid", "" + gid);
            params.put("page_size", pageSize);
            params.put("page_index", currentPage);
            params.put("qlink_id", "" + QLinkApp.getApplication().getLocalStorage().getAccountUid());
            if (params != null && !params.isEmpty()) {
                String strJson = new JSONObject(params).toString();
                Map<String, Object> logParams = new HashMap<String, Object>(params);
                logParams.remove("access_token");
                Log.i(TAG, "获取某个分组内机器人数据时传参:" + new JSONObject(logParams).toString());
                try {
                    List<Map<String, Object>> list = MPSUtils.getJsonData(QLinkApp.getApplication().getMPSServerIP() + "/api/v1/qlink/robot/page", strJson, MPSConstant.HANDLE_ROBOT_GROUP_LIST);
                    Log.i(TAG, "获取某个分组内机器人数据时返回总数:" + list.size() + ",分组gid:" + gid);
                    Message msg2 = new Message();
                    msg2.what = MPSConstant.HANDLE_ROBOT_GROUP_LIST;
                    msg2.obj = list;
                    // Works like the group request: a newer page result replaces an older one
                    // still waiting in the queue.
                    handler.removeMessages(MPSConstant.HANDLE_ROBOT_GROUP_LIST);
                    handler.sendMessage(msg2);
                } catch (Exception e) {
                    runOnUiThread(this::finishRequest);
                    e.printStackTrace();
                }
            }
        });
        getRobotListData.start();
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    @Override
    protected void handTask(TaskParams task) {

    }

    /**
     * Closes the dialog only for the response whose sequence equals messageId; all other responses
     * are ignored.
     */
    @Override
    public void onSuccess(int cmd, Object obj, long seq) {
        if (messageId == seq) {
            closeDialog();
        }
    }

    @Override
    public void onError(int cmd, int error_code, long seq) {
        if (messageId == seq) {
            closeDialog();
        }
    }

    /**
     * 组名选择对话框
     *
     * @param text 当前显示的组名
     */
    private void showRobotGroupBy(String text) {

        // When no groups are loaded, no dialog opens and only a toast is shown.
        if (PLANETS != null && PLANETS.length > 0) {
            // Dims the window behind the dialog; each button branch below sets the alpha back to
            // 1.
            AndroidUtil.backgroundAlpha(this, 0.5f);
            MyDialog dialog = new MyDialog(this, Arrays.asList(PLANETS), R.style.Theme_AppCompat, text, (mList, selectedItem, buttonType) -> {
                switch (buttonType) {
                    case MPSConstant.okButton:   //确定
                        // Without a network connection, the current list and selected group are
                        // kept.
                        if (AndroidUtil.checkNet()) {
                            openDialog();
                            robotListData.clear();//当分组切换时,隐藏已显示的机器人列表
                            adapter.setDevices(robotListData);
                            adapter.notifyDataSetChanged();

                            AndroidUtil.backgroundAlpha(MpsMainActivity.this, 1f);
                            mTvRobotSort.setText(selectedItem);
                            mTvRobotSort.setEnabled(true);
                            int groupId = -1;
                            // The group is matched by its displayed name. With duplicate names the
                            // last match wins; with no match, groupId stays -1 and currGroupID
                            // keeps its old value.
                            for (int i = 0; i < PLANETS.length; i++) {
                                if (selectedItem.equals(PLANETS[i])) {
                                    groupId = GROUPID[i];
                                    currGroupID = groupId;
                                }
                            }
                            // Resetting to page 1 makes the handler replace the list instead of
                            // appending to it.
                            currPage = 1;
                            getRobotListData(QLinkApp.getApplication().getLocalStorage().getString("token"), groupId, currPage);
                        } else {
                            AndroidUtil.backgroundAlpha(MpsMainActivity.this, 1f);
                            showBottomToast(getString(R.string.network_error));
                        }
                        break;
                    case MPSConstant.cancelButton:   //取消
                        AndroidUtil.backgroundAlpha(MpsMainActivity.this, 1f);
                        break;
                }
            });
            dialog.show();
            AndroidUtil.setDialogLocationAtBottom(dialog);
        } else {
            showBottomToast(getString(R.string.mps_get_robot_group_error));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the view fields, which is why the handler checks them for null before
        // use.
        ButterKnife.unbind(this);
        // The stored token is cleared when the last copy of the page closes.
        if (--open == 0) {
            QLinkApp.getApplication().getLocalStorage().saveString("token", "");
        }
    }

    @Override
    @OnClick({R.id.left_imbt, R.id.iv_mps_sucai, R.id.iv_mps_record, R.id.tv_robot_sort, R.id.right_imbt})
    public void onClick(View view) {
        // All five bound controls share this method and are routed by view id.
        switch (view.getId()) {
            case R.id.left_imbt:
                finish();
                break;
            case R.id.right_imbt:
                Intent intent2 = new Intent(MpsMainActivity.this, FileUploadPageActivity.class);
                intent2.putExtra("from", "MpsMainActivity");
                startActivity(intent2);
                break;
            case R.id.tv_robot_sort:
                // Passes the label's current text to the dialog as the currently shown group name.
                showRobotGroupBy(mTvRobotSort.getText().toString());
                break;
            case R.id.iv_mps_sucai:
                AndroidUtil.StartActivity(this, MpsMaterialActivity.class);
                break;
            case R.id.iv_mps_record:
                Intent intent = new Intent(this, MPSPushRecordActivity.class);
                intent.putExtra("businessType", 1);//进入素材发布记录页面
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Acts only when the clicked row view has the id mps_robot_list; rows with any other id
        // are ignored.
        switch (view.getId()) {
            case R.id.mps_robot_list:
                if (adapter != null) {
                    Device device = adapter.getItem(position);
                    if (device != null) {
                        Log.i(TAG, "device:" + device.toString());
                        Intent intent = new Intent(this, MpsDeviceDetailActivity.class);
                        // The detail screen receives the numeric did under the key device, plus
                        // the name, remark, owner and role as separate extras.
                        intent.putExtra("device", device.getDid());
                        intent.putExtra("name", device.getName());
                        intent.putExtra("remark", device.getRemark());
                        intent.putExtra("owner", device.getOwner());
                        intent.putExtra("role", device.getRole());
                        startActivity(intent);
                    }
                }
                break;
        }
    }
}
