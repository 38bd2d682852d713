/*
 * Lets the user pick robots, group by group, and push the business items named in the launching
 * Intent to the ticked ones. Loading runs on worker threads that post their results through the
 * inherited handler. onDataInit fetches the group list, the HANDLE_ROBOT_GROUP_DATA case picks the
 * first group and fetches its first page, and handleRobotListData fills robotListData and passes
 * it to the adapter before posting UPDATE_UI to stop the spinners. Swipe-to-refresh, the group
 * picker and scrolling to the footer all re-enter the page fetch. A push starts one thread per
 * business id, and a delayed HIDE_MY_DIALOG then opens MPSPushActivity unless PUSH_FAILED cancels
 * it.
 */
package com.selrilia.home.activity.me.mps;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import com.selrilia.home.activity.me.mps.adapter.ChooseDeviceAdapter;
import com.selrilia.home.activity.me.mps.bean.Device;
import com.selrilia.home.activity.me.mps.constant.MPSConstant;
import com.selrilia.home.activity.me.mps.push.MPSPushActivity;
import com.selrilia.home.activity.me.mps.upload.FileUploadPageActivity;
import com.selrilia.home.activity.me.mps.util.MPSUtils;
import com.selrilia.home.activity.me.mps.view.MyDialog;
import com.selrilia.home.utils.AndroidUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MPSChooseDeviceActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Message code posted 3000 ms after a push starts; its case clears all ticks, opens
     * MPSPushActivity and finishes this screen.
     */
    private static final int HIDE_MY_DIALOG = 97;
    /**
     * Posted by a push thread on failure; handling it also cancels the pending HIDE_MY_DIALOG.
     */
    private static final int PUSH_FAILED = 21;
    private static final String TAG = "MPSChooseDeviceActivity";
    @Bind(R.id.left_imbt)
    ImageButton mLeftImbt;
    @Bind(R.id.actionbar_title)
    TextView mActionbarTitle;
    @Bind(R.id.right_imbt)
    ImageButton mRightImbt;
    @Bind(R.id.actionbar)
    RelativeLayout mActionbar;
    @Bind(R.id.ChooseDeviceBtn)
    LinearLayout mChooseDeviceBtn;
    @Bind(R.id.PushBtn)
    Button mPushBtn;
    @Bind(R.id.tv_choseAll)
    TextView mTvChoseAll;
    @Bind(R.id.lv_robot_list)
    ListView mLvRobotList;
    @Bind(R.id.tv_robot_sort)
    TextView tvRobotSort;
    /**
     * Footer shown while a further page loads. As a footer it sits at list position
     * adapter.getCount(), which both the scroll check and onItemClick rely on.
     */
    private View loadMoreView;
    @Bind(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mMSwipeRefreshLayout;
    private static final int REFRESH = 0x11;
    private static final int LOADMORE = 0x12;
    /**
     * Group whose robots are listed. It stays -2 until the group reply arrives, and the swipe
     * refresh sends whatever value it holds.
     */
    private int currGroupID = -2;
    private ChooseDeviceAdapter adapter = null;
    /**
     * Group names from the server, index-aligned with GROUPID, so a name picked in the dialog maps
     * to the id at the same index.
     */
    private String[] PLANETS;
    private int messageId = -1;
    private List<Map<String, Object>> mRobotGroupData = new ArrayList<>();
    private List<Map<String, Object>> mRobotGroupListData = new ArrayList<>();
    private List<Device> robotListData = new ArrayList<>();
    /**
     * pageSize and totalPage are overwritten by each page reply. currPage is bumped before a
     * load-more request and then replaced by the reply's page_index.
     */
    private int pageSize = 20;
    private int currPage = 1;
    private int totalPage = 1;
    /**
     * Set before a LOADMORE message and cleared in finishRequest, so reaching the end of the list
     * again does not queue a second page load.
     */
    private boolean isLoadingMore = false;
    private int[] GROUPID;
    /**
     * Device ids of the ticked robots, rebuilt on a push only when at least one robot is ticked.
     */
    private int[] dids;
    /**
     * Business ids parsed from the "ids" extra; each one gets its own push request.
     */
    private int[] businessIds;
    private static final int UPDATE_UI = 19;
    private int checkNum;
    /**
     * Item type from the "type" extra; a push is sent only when it is above 0.
     */
    private int businessType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mps_choose_device);
        // Binding must come before onElementInit, which adds the footer to mLvRobotList.
        ButterKnife.bind(this);
        onElementInit();
        onDataInit();
    }

    private void onElementInit() {
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        AndroidUtil.setWindowTitle(this, getString(R.string.chose_robots));
        // Inflated with no parent, then added as the list footer and kept hidden until a page
        // after the first is requested.
        loadMoreView = getLayoutInflater().inflate(R.layout.load_more_1,null);
        loadMoreView.setVisibility(View.GONE);
        mLvRobotList.addFooterView(loadMoreView);
        mLvRobotList.setFooterDividersEnabled(false);
    }

    private void onDataInit() {
        Intent intent = getIntent();
        if(intent != null) {
            String idsString = intent.getStringExtra("ids");
            if(idsString != null) {
                // The extra is a pipe-separated list, so "3|7" gives businessIds {3, 7}. The
                // escape is needed because split takes a regex, in which a bare | matches the
                // empty string. A piece that is not an integer makes parseInt throw, and nothing
                // here catches it.
                String[] str = idsString.split("\\|");
                if(str != null) {
                    int len = str.length;
                    businessIds = new int[len];
                    for(int i=0;i<len;i++) {
                        businessIds[i] = Integer.parseInt(str[i]);
                        Log.i(TAG, businessIds[i] + "");
                    }
                }
            }
            // Defaults to 1 when the extra is missing; with no Intent at all, businessType stays
            // -1 and the push never fires.
            businessType = intent.getIntExtra("type",1);
        }
        // finishRequest closes this dialog when the group reply or an UPDATE_UI message is
        // handled.
        openDialog();
        adapter = new ChooseDeviceAdapter(this, new ChooseDeviceAdapter.CallBack() {
            @Override
            public void onCheckBoxClick(View v) {
                // The checkbox tag is read as the row position and used to fetch that row's device
                // from the adapter.
                int position = (Integer)v.getTag();
                Device device = adapter.getItem(position);
                //获取点击CheckBox后Item的选中状态
                adapter.notifyDataSetChanged();
                updatePushButtonStatus(device);
            }
        });
        mLvRobotList.setAdapter(adapter);
        mLvRobotList.setOnItemClickListener(this);
        // Without a network nothing is requested, so the list stays empty until a refresh.
        if(AndroidUtil.checkNet()) {
            getRobotGroupData(QLinkApp.getApplication().getLocalStorage().getString("token"));
        } else {
            showBottomToast(getString(R.string.network_error));
        }
        // A refresh reloads page 1 of currGroupID. Because the reply's page_index is 1,
        // handleRobotListData replaces the list rather than appending to it.
        mMSwipeRefreshLayout.setOnRefreshListener(() -> {
            getRobotListData(QLinkApp.getApplication().getLocalStorage().getString("token"),currGroupID,1);
        });
        mLvRobotList.setOnScrollListener(new AbsListView.OnScrollListener() {
            int visibleLastIndex = 0;
            int visibleItemCount = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch(scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        int itemsLastIndex = adapter.getCount() - 1;
                        int lastIndex = itemsLastIndex + 1;
                        // ListView positions count the footer, so the last visible index equals
                        // adapter.getCount() only when the footer is on screen; with 20 robots the
                        // footer is position 20. A load starts only then, only if pages remain,
                        // and only if no load is in flight.
                        if (visibleLastIndex == lastIndex && currPage < totalPage && !isLoadingMore) {
                            isLoadingMore = true;
                            loadMoreView.setVisibility(View.VISIBLE);
                            // currPage is advanced before the message so the LOADMORE case asks
                            // for the next page; page 1 of 3 becomes 2.
                            currPage++;
                            Message msg = new Message();
                            msg.what = LOADMORE;
                            msg.arg1 = currPage;
                            // Removing any queued LOADMORE first keeps at most one pending.
                            handler.removeMessages(LOADMORE);
                            handler.sendMessage(msg);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
               this.visibleItemCount = visibleItemCount;
               // Index of the last visible row, footer included; a first visible item of 15 with 6
               // visible gives 20.
               visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    /**
     * Keeps the select-all label and the push button in step with the ticks after one device
     * changes. Unticking a device resets the label to check-all, and a ticked count equal to the
     * adapter's size switches it to cancel. The button is enabled with the count in its text, such
     * as "(3)", or disabled at 0.
     */
    private void updatePushButtonStatus(Device device) {
        if(!device.isChecked()) {
            mTvChoseAll.setText(getString(R.string.check_all));
        }
        int checkedCount = adapter.getCheckedCount(robotListData);
        if(checkedCount == adapter.getCount()) {
            mTvChoseAll.setText(getString(R.string.check_all_cancel));
        }
        if(checkedCount > 0) {
            mPushBtn.setEnabled(true);
            mPushBtn.setBackgroundResource(R.drawable.mps_material_push_btn);
            mPushBtn.setText(getString(R.string.material_push) + "(" + checkedCount + ")");
        } else {
            mPushBtn.setEnabled(false);
            mPushBtn.setBackgroundResource(R.drawable.btn_new_reg);
            mPushBtn.setText(getString(R.string.material_push) + "(0)");
        }
    }

    /**
     * Runs off the main thread and hands the result list to the handler as
     * HANDLE_ROBOT_GROUP_DATA. Any exception, a failed request included, posts UPDATE_UI so the
     * spinners still stop.
     */
    private void getRobotGroupData(final String token) {
        Thread getRobotGroupDataThread = new Thread(() -> {
            Map<String, Object> params = new HashMap<>();
            params.put("access_token", token);
            params.put("qlink_id", QLinkApp.getApplication().getLocalStorage().getAccountUid());
            if (!params.isEmpty()) {
                JSONObject jsonObject = new JSONObject(params);
                String strJson = jsonObject.toString();
                // Keep the access token out of the log
                Map<String, Object> logParams = new HashMap<>(params);
                logParams.remove("access_token");
                Log.i(TAG, "获取机器人分组组名数据时传递参数:" + new JSONObject(logParams).toString());
                try {
                    List<Map<String, Object>> list = MPSUtils.getJsonData(QLinkApp.getApplication().getMPSServerIP() + "/api/v1/qlink/robot/group", strJson, MPSConstant.HANDLE_ROBOT_GROUP_DATA);
                    Log.i(TAG, "获取机器人分组组名数据时返回总数:" + list.size());
                    Message msg2 = new Message();
                    msg2.what = MPSConstant.HANDLE_ROBOT_GROUP_DATA;
                    msg2.obj = list;
                    // Removing a queued message first leaves only the newest group reply.
                    handler.removeMessages(MPSConstant.HANDLE_ROBOT_GROUP_DATA);
                    handler.sendMessage(msg2);
                } catch (Exception e) {
                    handler.sendEmptyMessage(UPDATE_UI);
                    e.printStackTrace();
                }
            }
        });
        getRobotGroupDataThread.start();
    }

    /**
     * Follows the same pattern as getRobotGroupData for one page of a group. The currPage
     * parameter shadows the field, so the page sent is the argument. gid and qlink_id go out as
     * strings, while the page fields go out as numbers.
     */
    private void getRobotListData(final String token, final int gid, final int currPage) {
        Thread getRobotListData = new Thread(() -> {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("access_token", token);
            params.put("gid", "" + gid);
            params.put("page_size", pageSize);
            params.put("page_index", currPage);
            params.put("qlink_id", ""+QLinkApp.getApplication().getLocalStorage().getAccountUid());
            if (!params.isEmpty()) {
                JSONObject jsonObject = new JSONObject(params);
                String strJson = jsonObject.toString();
                // Keep the access token out of the log
                Map<String, Object> logParams = new HashMap<>(params);
                logParams.remove("access_token");
                Log.i(TAG, "获取某个分组内机器人数据时传参:" + new JSONObject(logParams).toString());
                try {
                    List<Map<String, Object>> list = MPSUtils.getJsonData(QLinkApp.getApplication().getMPSServerIP() + "/api/v1/qlink/robot/page", strJson, MPSConstant.HANDLE_ROBOT_GROUP_LIST);
                    Log.i(TAG, "获取某个分组内机器人数据时返回总数:" + list.size() + ",分组gid:" + gid);
                    Message msg2 = new Message();
                    msg2.what = MPSConstant.HANDLE_ROBOT_GROUP_LIST;
                    msg2.obj = list;
                    handler.removeMessages(MPSConstant.HANDLE_ROBOT_GROUP_LIST);
                    handler.sendMessage(msg2);
                } catch (Exception e) {
                    handler.sendEmptyMessage(UPDATE_UI);
                    e.printStackTrace();
                }
            }
        });
        getRobotListData.start();
    }

    /**
     * Ends all four loading states at once: it unblocks load-more, stops the swipe spinner, hides
     * the footer and closes the dialog. The swipe-layout check covers calls made after unbind has
     * cleared that field.
     */
    private void finishRequest() {
        isLoadingMore = false;
        if(mMSwipeRefreshLayout != null) {
            mMSwipeRefreshLayout.setRefreshing(false);
        }
        if(loadMoreView != null) {
            loadMoreView.setVisibility(View.GONE);
        }
        closeDialog();
    }

    private void showRobotGroupBy(String text) {
        // Dims the window to half opacity while the picker is up; both buttons and the empty case
        // restore 1.0.
        AndroidUtil.backgroundAlpha(this, 0.5f);//0.0-1.0
        if(PLANETS != null && PLANETS.length > 0) {
            MyDialog dialog = new MyDialog(this, Arrays.asList(PLANETS), R.style.Theme_AppCompat, text, (mList, selectedItem, buttonType) -> {
                switch (buttonType) {
                    case MPSConstant.okButton:
                        openDialog();
                        // Clearing the list first keeps the old group's robots off screen while
                        // the new group loads.
                        robotListData.clear();
                        adapter.setDevices(robotListData);
                        adapter.notifyDataSetChanged();
                        AndroidUtil.backgroundAlpha(MPSChooseDeviceActivity.this, 1.0f);//0.0-1.0
                        tvRobotSort.setText(selectedItem);
                        tvRobotSort.setEnabled(true);
                        int groupId = -1;
                        // Maps the picked name to its id by index. With no match groupId stays -1,
                        // and with duplicate names the last match wins because the loop runs to
                        // the end.
                        for(int i = 0; i < PLANETS.length; i++) {
                            if(selectedItem.equals(PLANETS[i])) {
                                groupId = GROUPID[i];
                                currGroupID = groupId;
                            }
                        }
                        // The page is reset to 1 so the reply replaces the list and paging starts
                        // over.
                        currPage = 1;
                        getRobotListData(QLinkApp.getApplication().getLocalStorage().getString("token"), groupId, currPage);
                        break;
                    case MPSConstant.cancelButton:
                        AndroidUtil.backgroundAlpha(MPSChooseDeviceActivity.this, 1.0f);//0.0-1.0
                        break;
                }
            });
            dialog.show();
            AndroidUtil.setDialogLocationAtBottom(dialog);
        } else {
            AndroidUtil.backgroundAlpha(this, 1.0f);//0.0-1.0
            showBottomToast(getString(R.string.mps_robot_sort_null));
        }
    }

    @Override
    @OnClick({R.id.left_imbt, R.id.tv_robot_sort, R.id.tv_choseAll, R.id.PushBtn, R.id.right_imbt})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_imbt:
                finish();
                break;
            case R.id.right_imbt:
                Intent intent2 = new Intent(MPSChooseDeviceActivity.this, FileUploadPageActivity.class);
                intent2.putExtra("from", TAG);
                startActivity(intent2);
                break;
            case R.id.tv_choseAll:
                // The label sets the direction: if it reads check-all, every device in the adapter
                // is ticked; otherwise every tick is cleared. The label then flips.
                String text = mTvChoseAll.getText().toString().trim();
                List<Device> temp = new ArrayList<>();
                for(int i = 0; i < adapter.getCount(); i++) {
                    Device device = adapter.getItem(i);
                    device.setChecked(text.equals(getString(R.string.check_all)) ? true : false);
                    temp.add(device);
                }
                // robotListData is set to the adapter's own device objects, so the push step reads
                // the same ticks the list shows.
                robotListData = temp;
                adapter.setDevices(robotListData);
                adapter.notifyDataSetChanged();
                mTvChoseAll.setText(text.equals(getString(R.string.check_all)) ? getString(R.string.check_all_cancel) : getString(R.string.check_all));
                int checkedCount = adapter.getCheckedCount(robotListData);
                if (checkedCount > 0) {
                    mPushBtn.setEnabled(true);
                    mPushBtn.setBackgroundResource(R.drawable.mps_material_push_btn);
                    mPushBtn.setText(getString(R.string.material_push) + "(" + checkedCount + ")");
                } else {
                    mPushBtn.setEnabled(false);
                    mPushBtn.setBackgroundResource(R.drawable.btn_new_reg);
                    mPushBtn.setText(getString(R.string.material_push) + "(0)");
                }
                break;
            case R.id.tv_robot_sort:
                showRobotGroupBy(tvRobotSort.getText().toString());
                break;
            case R.id.PushBtn:
                if(AndroidUtil.checkNet()) {
                    // isEnabled also blocks a second tap while a push is running, since the
                    // HANDLE_MSP_BUSINESS_PUSH case disables the button.
                    if(mPushBtn.isEnabled()) {
                        List<Device> checkedDeviceList = new ArrayList<>();
                        for(Device device : robotListData) {
                            if(device.isChecked()) {
                                checkedDeviceList.add(device);
                            }
                        }
                        int size = checkedDeviceList.size();
                        if(size > 0) {
                            dids = new int[size];
                            for(int i = 0; i < size; i++) {
                                dids[i] = checkedDeviceList.get(i).getDid();
                            }
                        }
                        // Nothing is sent unless there are ticked devices, business ids and a
                        // positive type. The toast and timer start once, then one request goes out
                        // per business id, each carrying the full dids array; 2 ids and 5 robots
                        // give 2 requests.
                        if(dids != null && dids.length > 0 && businessIds != null && businessIds.length > 0 && businessType > 0) {
                            int len = businessIds.length;
                            handler.sendEmptyMessage(MPSConstant.HANDLE_MSP_BUSINESS_PUSH);
                            for(int i = 0; i<len;i++) {
                                handlePushData(QLinkApp.getApplication().getLocalStorage().getString("token"), businessIds[i], dids, businessType);
                            }
                        }
                    }
                } else {
                    showBottomToast(getString(R.string.network_error));
                }
                break;
        }
    }

    /**
     * Only a failure (an errorCode reply or no reply) is reported back, as PUSH_FAILED.
     */
    private void handlePushData(final String token, final int businessId, final int[] dids, final int businessType) {
        // If the reply list is empty, get(0) throws into the catch, so that case also posts
        // PUSH_FAILED.
        Thread getRobotGroupDataThread = new Thread(() -> {
            Map<String, Object> params = new HashMap<>();
            params.put("access_token", token);
            params.put("qlink_id", QLinkApp.getApplication().getLocalStorage().getAccountUid());
            params.put("id", businessId);
            params.put("type", businessType);
            params.put("dids", dids);
            if (!params.isEmpty()) {
                JSONObject jsonObject = new JSONObject(params);
                String strJson = jsonObject.toString();
                try {
                    if (MPSUtils.getJsonData(QLinkApp.getApplication().getMPSServerIP() + "/api/v1/qlink/feature/push", strJson, MPSConstant.HANDLE_MSP_BUSINESS_PUSH).get(0).containsKey("errorCode")) {
                        handler.sendEmptyMessage(PUSH_FAILED);
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(PUSH_FAILED);
                    e.printStackTrace();
                }
            }
        });
        getRobotGroupDataThread.start();
    }

    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
            case MPSConstant.HANDLE_ROBOT_GROUP_DATA:
                try {
                    // A reply that is not a list of maps, or a group entry with values of the
                    // wrong type, throws into the catch; finishRequest below still runs.
                    mRobotGroupData = (List<Map<String, Object>>)msg.obj;
                    int size = mRobotGroupData.size();
                    if(size > 0) {
                        PLANETS = new String[size];
                        GROUPID = new int[size];
                        for(int i = 0; i < size; i++) {
                            PLANETS[i] = (String) mRobotGroupData.get(i).get("robot_group_name");
                            GROUPID[i] = (int) mRobotGroupData.get(i).get("robot_group_id");
                        }
                        if(GROUPID != null && GROUPID.length > 0) {
                            // The first group is preselected and its first page is loaded.
                            currGroupID = GROUPID[0];
                            if(AndroidUtil.isChinese(MPSChooseDeviceActivity.this)) {
                                tvRobotSort.setText(PLANETS[0]);
                            } else {
                                // Outside a Chinese locale, a first name equal to this literal is
                                // replaced in PLANETS as well as on screen. The picker then shows
                                // the localized text, and picking it still matches index 0.
                                if(PLANETS[0].equals("未分组")) {
                                    PLANETS[0] = getString(R.string.mps_robot_not_classfied);
                                    tvRobotSort.setText(getString(R.string.mps_robot_not_classfied));
                                } else {
                                    tvRobotSort.setText(PLANETS[0]);
                                }
                            }
                            tvRobotSort.setEnabled(true);
                            getRobotListData(QLinkApp.getApplication().getLocalStorage().getString("token"), currGroupID, 1);
                        }
                    } else {
                        // With no groups the sort control is disabled, so the picker cannot be
                        // opened.
                        tvRobotSort.setText(getString(R.string.permissions_group_from_sanbot_is_null));
                        tvRobotSort.setEnabled(false);
                        showBottomToast(getString(R.string.mps_get_robot_group_error));
                        handler.sendEmptyMessage(UPDATE_UI);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finishRequest();
                break;
            // This case does not close the loaders itself; handleRobotListData, or the empty branch,
            // posts UPDATE_UI for that.
            case MPSConstant.HANDLE_ROBOT_GROUP_LIST:
                mRobotGroupListData = (List<Map<String, Object>>)msg.obj;
                if(mRobotGroupListData != null && mRobotGroupListData.size() > 0) {
                    handleRobotListData(mRobotGroupListData);
                } else {
                    showBottomToast(getString(R.string.mps_get_robot_list_info1));
                    handler.sendEmptyMessage(UPDATE_UI);
                }
                break;
            case REFRESH:
                if(mMSwipeRefreshLayout != null)
                    mMSwipeRefreshLayout.setRefreshing(false);
                break;
            case UPDATE_UI:
                finishRequest();
                if(adapter!=null){
                    adapter.notifyDataSetChanged();
                }
                break;
            case LOADMORE:
                // currPage has already been advanced by the scroll listener.
                getRobotListData(QLinkApp.getApplication().getLocalStorage().getString("token"), currGroupID, currPage);
                break;
            case MPSConstant.HANDLE_MSP_BUSINESS_PUSH:
                showCenterToast2(getString(R.string.mps_pushing2),3000);
                if(mPushBtn != null) {
                    mPushBtn.setEnabled(false);
                }
                // Removing a pending HIDE_MY_DIALOG first restarts the 3000 ms wait.
                handler.removeMessages(HIDE_MY_DIALOG);
                handler.sendEmptyMessageDelayed(HIDE_MY_DIALOG, 3000);
                break;
            // The screen stays, with the robots still ticked, for another try.
            case PUSH_FAILED:
                // One failed business id is enough to cancel the delayed exit, even if the others
                // succeed.
                handler.removeMessages(HIDE_MY_DIALOG);
                showBottomToast(getString(R.string.mps_push_result_2));
                if(mPushBtn != null) {
                    mPushBtn.setEnabled(true);
                }
                break;
            case HIDE_MY_DIALOG:
                // Runs when no PUSH_FAILED arrived before the 3000 ms delay ran out. It clears
                // every tick and resets the button, then opens MPSPushActivity and closes this
                // screen.
                closeDialog();
                List<Device> list = new ArrayList<>();
                for(int i = 0; i < adapter.getCount(); i++) {
                    Device device = adapter.getItem(i);
                    device.setChecked(false);
                    list.add(device);
                }
                robotListData = list;
                adapter.setDevices(robotListData);
                adapter.notifyDataSetChanged();
                if(mPushBtn != null) {
                    mPushBtn.setEnabled(false);
                    mPushBtn.setBackgroundResource(R.drawable.btn_new_reg);
                    mPushBtn.setText(getString(R.string.material_push) + "(0)");
                }
                Intent intent = new Intent(this, MPSPushActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Parses one page reply: 21 maps yield the page map and 20 devices. A missing robot_online
     * defaults to 1 and a missing robot_did to 0. Page 1 replaces robotListData, and later pages
     * append to it. An exception before the end leaves robotListData unchanged, and UPDATE_UI is
     * posted afterwards either way to stop the loaders.
     */
    private void handleRobotListData(List<Map<String, Object>> mRobotGroupListData) {
        try {
            // The first entry carries the paging info, the rest are robots
            Map<String, Object> pageMap = mRobotGroupListData.get(0);
            currPage = (int) pageMap.get("page_index");
            pageSize = (int) pageMap.get("page_size");
            totalPage = (int) pageMap.get("total_page");
            List<Device> list = new ArrayList<>();
            for(int i = 1; i < mRobotGroupListData.size(); i++) {
                Map<String, Object> map = mRobotGroupListData.get(i);
                Device device = new Device();
                device.setName((String)map.get("robot_name"));
                device.setOnline(map.get("robot_online") != null ? (int)map.get("robot_online") : 1);
                device.setDevId((String)map.get("robot_devid"));//dev_id
                device.setDid(map.get("robot_did") != null ? (int)map.get("robot_did") : 0);
                device.setOwner((String)map.get("robot_owner"));
                device.setRemark((String)map.get("robot_remark"));
                device.setRole((String)map.get("robot_role"));
                list.add(device);
            }
            if(currPage == 1) {
                robotListData = list;
                adapter.setDevices(robotListData);
            } else {
                robotListData.addAll(list);
                adapter.setDevices(robotListData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Message msg = new Message();
        msg.what = UPDATE_UI;
        handler.sendMessage(msg);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer sits at position adapter.getCount(), for example 20 with 20 robots, so taps
        // on it are ignored.
        if (position >= adapter.getCount()) {
            return;
        }
        Device device = adapter.getItem(position);
        device.setChecked(!device.isChecked());
        // Removing the device and reinserting it at position keeps the toggled object in the same
        // place in robotListData.
        robotListData.remove(device);
        robotListData.add(position, device);
        adapter.setDevices(robotListData);
        adapter.notifyDataSetChanged();
        updatePushButtonStatus(device);
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {
    }

    @Override
    protected void handTask(TaskParams task) {
    }

    private void dataChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(int cmd, Object obj, long seq) {
        // Only a callback whose seq matches messageId closes the dialog.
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

    @Override
    public void onDestroy() {
        // Cancels a pending HIDE_MY_DIALOG so a destroyed screen does not open MPSPushActivity
        // 3000 ms later.
        handler.removeMessages(HIDE_MY_DIALOG);
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
