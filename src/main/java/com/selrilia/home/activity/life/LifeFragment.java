/*
 * Drives the life tab. It shows a login prompt, or for a signed-in user a pager of robot cards,
 * two grids of basic and life apps whose icons reflect what the selected robot reports as
 * installed, a strip of third-party apps on the robot, and a strip of market recommendations.
 * Requests go through the base class: setCmd queues a TaskParams, handTask sends it to
 * currRobotUid under a fresh sequence number, onSuccess forwards only the reply with that number,
 * and handler dispatches on message codes. A refresh chains the init-parameter request, the
 * robot's local app list, then the third-party list. The icon and index arrays, mParams and
 * currRobotUid are shared state rewritten at each step.
 */
package com.selrilia.home.activity.life;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.client.android.CaptureActivity;
import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.account.LoginNewActivity;
import com.selrilia.home.activity.base.BaseFragment;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.circle.RobotFriendsActivity;
import com.selrilia.home.activity.life.adapter.MyGridViewAdapter;
import com.selrilia.home.activity.life.adapter.SanbotAdapter;
import com.selrilia.home.activity.life.bean.RecentItemBean;
import com.selrilia.home.activity.life.installedapp.InstalledAppListActivity;
import com.selrilia.home.activity.life.market.AppDetailActivity;
import com.selrilia.home.activity.life.market.AppMarketMainActivity;
import com.selrilia.home.activity.life.market.DataAdapter;
import com.selrilia.home.activity.life.market.HotAppFragment;
import com.selrilia.home.activity.life.market.ImageData;
import com.selrilia.home.activity.life.util.DealJsonUtil;
import com.selrilia.home.activity.life.view.MyGridView;
import com.selrilia.home.activity.life.view.PTRScrollView;
import com.selrilia.home.activity.life.view.ScaleYViewPager;
import com.selrilia.home.activity.life.ximalaya.XimalayaActivity;
import com.selrilia.home.common.CommonCallBack;
import com.selrilia.home.common.CommonConstant;
import com.selrilia.home.common.CommonOperationUtil;
import com.selrilia.home.database.FriendUser;
import com.selrilia.home.dialog.CustomDialogUtil;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.ScreenUtil;
import com.selrilia.home.utils.SelectPicPopupWindow;
import com.selrilia.home.utils.ToastUtils;
import com.selrilia.net.SettingParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for pager page changes, pull gestures on the scroll view, grid item taps
 * and taps in the HotAppFragment strips (onClicks). All of them feed the same currRobotUid and
 * request chain.
 */
public class LifeFragment extends BaseFragment implements View.OnClickListener,
        ViewPager.OnPageChangeListener, PTRScrollView.OnPullListener,
        AdapterView.OnItemClickListener,DataAdapter.OnClickListener<ImageData> {

    private static final String TAG = "LifeFragment";
    /**
     * Both grids send taps to onItemClick, which tells them apart by the tapped item view's id.
     */
    @Bind(R.id.basic_app)
    GridView mGridView;
    @Bind(R.id.mypager)
    ScaleYViewPager mRobotViewPager;
    @Bind(R.id.login_page)
    LinearLayout mNotLoginLayout;
    /**
     * 无设备时提示
     */
    @Bind(R.id.robot_status_bar)
    LinearLayout mLNoRobot;
    /**
     * 切换机器人时刷新
     */
    private static final int EXCHANGE = 0x12;
    /**
     * 初始化机器人数据
     */
    private static final int INIT = 0x11;

    /**
     * Holds one card drawable per device in mDevList and is rebuilt on each message 3, so its
     * length always follows the device count.
     */
    private List<Integer> mCardList = new ArrayList<>();

    @Bind(R.id.robot_name)
    TextView mRobotName;
    @Bind(R.id.fl_bottom)
    FrameLayout mFLBottom;
    @Bind(R.id.item_logo)
    ImageView mChoseRobotLogo;
    @Bind(R.id.choose_device)
    LinearLayout mChoseRobotLayout;
    @Bind(R.id.ll_add_device)
    LinearLayout mLAddDevice;
    @Bind(R.id.mPTRScrollView)
    PTRScrollView mPTRScrollView;
    @Bind(R.id.ll_life_apps)
    LinearLayout mLLifeApps;
    @Bind(R.id.life_app)
    MyGridView mGridViewLifeApps;
    @Bind(R.id.tv_login_btn)
    Button mBtnLogin;
    @Bind(R.id.fragment_life_header)
    LinearLayout mLinearHeader;
    @Bind(R.id.installed_findmore)
    TextView mTvInstalledMoreApps;
    @Bind(R.id.ll_robot_slider)
    LinearLayout mRobotSlider;

    HotAppFragment installedFragment,recommandFragment;
    @Bind(R.id.ll_already_installed)
    LinearLayout mInstalledLayout;

    @Bind(R.id.hotAPP)
    LinearLayout hotAPP;
    @Bind(R.id.recommand)
    TextView mTVRecomandTitle;
    @Bind(R.id.tv_app_market_btn)
    Button mTvAppMarketBtn;
    @Bind(R.id.btn_add_device1)
    Button mAddRobot;

    @Bind(R.id.ll_basic_app_show_1)
    LinearLayout mLBasicApps;

    private MyGridViewAdapter basicAppAdapter;
    private MyGridViewAdapter smartLifeAppAdapter;

    /**
     * All requests target this uid. A value of -1 means none is chosen yet, and initRobotData then
     * adopts the first device; onSetRobotTitleBarName treats 0 the same way.
     */
    private int currRobotUid = -1;
    /**
     * The robots read from the database. Its size gates every request method, and its positions
     * double as pager pages and robot-popup rows.
     */
    private List<FriendUser> mDevList = new ArrayList<FriendUser>();
    /**
     * isFull is true while the pull has reached progress 100. While it is set, message 3 leaves
     * the title alone, and on action 1 the title shows the choose-robot prompt.
     */
    private boolean isFull = false;
    private boolean isLoading = false;
    /**
     * needLoad is set once when the pull first reaches full, and consumed on the next collapse to
     * trigger reloadData.
     */
    private boolean needLoad = false;
    private boolean isVisible = false;
    private List<Map<String, Object>> basicDataList = new ArrayList<Map<String, Object>>();
    private List<Map<String, Object>> mLifeAppsList = new ArrayList<Map<String, Object>>();
    //基础应用图标
    private int[] icon;
    /** 基础应用图标未选中状态**/
    private int[] icon_unoper;
    //生活应用图标
    private int[] lifeAppsIcon;
    //生活应用图标未选中状态
    private int[] lifeAppsIconUnOperate;
    /**
     * Holds string resource ids parallel to icon, and lifeAppsIconName is parallel to
     * lifeAppsIcon. The list builders index the name arrays by the icon arrays' positions, so they
     * must be at least as long.
     */
    private int[] iconName;
    private int[] lifeAppsIconName;

    //基础应用遍历索引
    private int[] basicAppIndex;
    //生活应用遍历索引
    private int[] lifeAppIndex;

    //基础应用、生活应用对应的启动项
    private ArrayList<RecentItemBean> data1;
    private ArrayList<RecentItemBean> data2;

    /**
     * The sequence number of the newest request sent. onSuccess and onError ignore replies with
     * any other number, so only the most recent outstanding request is acted on.
     */
    private int mGetDeviceStatusSeq;
    View view = null;

    /**
     * A single parameter map shared by every command. Each request method clears it and refills it
     * before setCmd, and handTask sends whatever it holds.
     */
    Map<String, Object> mParams = new HashMap<>();
    private SelectPicPopupWindow mSelectPicPopupWindow;
    /**
     * list is reused for each parsed reply. mRankList is written by the worker thread in
     * getRecommandApps and read on the handler in message 1001.
     */
    private List<Map<String, String>> list,mRankList;

    //点击打开的应用的包名
    private String clickAppPackageName;
    //点击打开的应用的应用名称
    private String clickAppName;
    /**
     * Records the return code of the last sendCmd in handTask.
     */
    private int mGetDataStauts = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stores the screen density under "density" in local storage before the layout is
        // inflated.
        QLinkApp.getApplication().getLocalStorage().saveInteger("density", ScreenUtil.getScreenDensity2(getActivity()));
        view = inflater.inflate(R.layout.fragment_life, container, false);
        // onElementInit binds the views itself before reading mGridView. The bind on the next line
        // repeats that binding onto the same fields.
        onElementInit(view);
        ButterKnife.bind(this,view);
        // The user-update broadcast is handled in handBroadcastReceiver, which schedules message 2
        // to refresh the login state and data.
        registerReceiver("com.selrilia.user.update");
        return view;
    }

    private void onElementInit(View view) {
        ButterKnife.bind(this,view);
        /**基础应用图标，名称**/
        icon = CommonConstant.SmartLife.icon;
        // icon and the arrays below are the CommonConstant arrays themselves, not copies. The
        // status handling writes into icon, lifeAppsIcon, basicAppIndex and lifeAppIndex, which
        // changes those shared arrays for every other reader.
        icon_unoper = CommonConstant.SmartLife.icon_unoper;

        /* 基础应用名称 */
        iconName = CommonConstant.SmartLife.iconName;
        lifeAppsIcon = CommonConstant.SmartLife.lifeAppsIcon;
        lifeAppsIconUnOperate = CommonConstant.SmartLife.lifeAppsIconUnOperate;
        lifeAppsIconName = CommonConstant.SmartLife.lifeAppsIconName;

        basicAppIndex = CommonConstant.SmartLife.basicAppIndex;
        lifeAppIndex = CommonConstant.SmartLife.lifeAppIndex;
        if (mGridView != null){
            mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            // data1 is read by grid position in onItemClick, so its order must match the basic-app
            // icon order.
            basicAppAdapter = new MyGridViewAdapter(getActivity(), 1);
            mGridView.setAdapter(basicAppAdapter);
            data1 = QLinkApp.getApplication().getLifeFragmentDataManager().initRecentData1(getActivity());
            mGridView.setOnItemClickListener(this);
        }
        if (mGridViewLifeApps != null){
            mGridViewLifeApps.setSelector(new ColorDrawable(Color.TRANSPARENT));
            smartLifeAppAdapter = new MyGridViewAdapter(getActivity(), 2);
            mGridViewLifeApps.setAdapter(smartLifeAppAdapter);
            data2 = QLinkApp.getApplication().getLifeFragmentDataManager().initRecentData2(getActivity());
            mGridViewLifeApps.setOnItemClickListener(this);
        }
        // The recommendation fetch starts as soon as the view is built, whether or not anyone is
        // logged in, and runs off the main thread.
        getRecommandApps();
    }

    private void pageLogin() {
        if (mNotLoginLayout != null){
            // The two panels are exact complements: exactly one is visible for a given login
            // state.
            mNotLoginLayout.setVisibility(checkLogin() ? View.GONE : View.VISIBLE);
        }
        if (mLoginLayout != null){
            mLoginLayout.setVisibility(checkLogin() ? View.VISIBLE : View.GONE);
        }
    }
    @Bind(R.id.ll_login_layout)
    LinearLayout mLoginLayout;
    /**
     * 添加机器人，进入扫码界面
     */
    @OnClick(R.id.btn_add_robot)
    public void onAddRobot() {
        // Nothing happens for a logged-out user. Otherwise an app event is recorded and the QR
        // scanner starts with request code 4.
        if (checkLogin()){
            AndroidUtil.recordAppEvent(7, 1793, AndroidUtil.getCurrTime());
            Intent openCameraIntent = new Intent(getContext(), CaptureActivity.class);
            startActivityForResult(openCameraIntent, 4);
        }
    }



    private void onDataInit() {
        // For a logged-out user the method changes nothing, including hotAPP.
        if (checkLogin()){
            // Both the current robot and the device list are re-read from the database on every
            // call, so edits made elsewhere show up here.
            currRobotUid = QLinkApp.getApplication().getDbManager().getFriendUserManager().getCurrentRobot();
            mDevList = QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUsersByType("qlink", false);
            Log.i(TAG, "获取设备列表:mDevList->"+mDevList.size());
            int len = mDevList.size();
            // With at least one robot, both grids are rebuilt from the current icon arrays, the
            // pager is positioned on the current robot, and the robot sections are shown. The else
            // branch hides them and shows the no-robot bar instead.
            if (len >= 1) {
                getBasicDataList();
                getLifeAppDataList();
                initRobotData(mDevList);
                if (mRobotSlider != null){
                    mRobotSlider.setVisibility(View.VISIBLE);
                }
                if (mLBasicApps != null){
                    mLBasicApps.setVisibility(View.VISIBLE);

                }

                if (mLLifeApps != null){
                    mLLifeApps.setVisibility(View.VISIBLE);
                }
                if (mChoseRobotLayout != null){
                    mChoseRobotLayout.setVisibility(View.VISIBLE);
                }

                if (mLinearHeader != null){
                    mLinearHeader.setVisibility(View.VISIBLE);
                }

                if (mLNoRobot != null){
                    mLNoRobot.setVisibility(View.GONE);
                }

                if (mChoseRobotLogo != null ){
                    mChoseRobotLogo.setVisibility(View.VISIBLE);
                }

                // The pull listener is attached only on this branch, so pulling has no effect
                // until a robot list has been loaded.
                mPTRScrollView.setSmoothScrollingEnabled(true);
                mPTRScrollView.reSize(mFLBottom);
                mPTRScrollView.setOnPullListener(this);

            } else {
                if (mLNoRobot != null){
                    mLNoRobot.setVisibility(View.VISIBLE);
                }

                if (mLBasicApps != null){
                    mLBasicApps.setVisibility(View.GONE);
                }

                if (mLLifeApps != null){
                    mLLifeApps.setVisibility(View.GONE);
                }

                if (mChoseRobotLayout != null){
                    mChoseRobotLayout.setVisibility(View.GONE);
                }

                if (mInstalledLayout != null){
                    mInstalledLayout.setVisibility(View.GONE);
                }
                if (mRobotSlider != null){
                    mRobotSlider.setVisibility(View.GONE);
                }
                if (mLinearHeader != null){
                    mLinearHeader.setVisibility(View.GONE);
                }
                if (mChoseRobotLogo != null ){
                    mChoseRobotLogo.setVisibility(View.GONE);
                }
            }
            // hotAPP is shown only for a Chinese locale, whatever the robot count.
            if (hotAPP != null){
                if (AndroidUtil.isChinese(getActivity())){
                    hotAPP.setVisibility(View.VISIBLE);
                }else {
                    hotAPP.setVisibility(View.GONE);

                }

            }
        }

    }

    /**
     * 获取当前机器人的位置
     * @param list
     */
    private void initRobotData(List<FriendUser> list) {
        int len = list.size();
        for (int i = 0; i < len; i++){
            final FriendUser user = list.get(i);

            // When no robot is chosen (-1), the first device in the list becomes current, so the
            // match check below succeeds at index 0.
            if (currRobotUid == -1) {
                Log.i(TAG, "初始化robot选择卡片:currRobotUid->"+currRobotUid);
                currRobotUid = user.getUserId();
            }

            // The pager update is posted as message 3 with the match's list index in arg1.
            // Removing pending 3s and delaying by 100 ms means repeated calls leave only the
            // latest one.
            if (user.getUserId() == currRobotUid) {
                Message msg = handler.obtainMessage();
                msg.what = 3;
                msg.arg1 = i;
                msg.arg2 = INIT;
                msg.obj = list;
                handler.removeMessages(3);
                handler.sendMessageDelayed(msg, 100);
            }
        }
        // Removing the listener before adding it keeps the pager from holding this fragment twice
        // when this method runs more than once.
        mRobotViewPager.removeOnPageChangeListener(this);
        mRobotViewPager.addOnPageChangeListener(this);
    }
    @Override
    public void onSuccess(int cmd, Object obj, long seq) {
       Log.i(TAG, "cmd:" + cmd + ",seq:" + seq);
        if (obj != null) {
           Log.i(TAG, "obj:" + obj.toString());
        }
        // The progress dialog closes on any reply, even one from an older sequence.
        closeDialog();
        // Only the newest request's reply with command 26 is forwarded. Removing pending 26s
        // before the 100 ms delayed send means a newer reply replaces one not yet handled.
        if (seq == mGetDeviceStatusSeq ) {
            switch (cmd) {
                case 26: { //查询设备状态
                    Message msg = handler.obtainMessage();
                    msg.what = cmd;
                    msg.obj = obj;
                    handler.removeMessages(cmd);
                    handler.sendMessageDelayed(msg, 100);
                }
                break;
            }
        }
    }

    @Override
    public void onError(int cmd, int error_code, long seq) {

        // Errors count only for command 26 at the current sequence, the same filter onSuccess
        // uses.
        if ( cmd == 26 &&seq == mGetDeviceStatusSeq) {

            // For either of these codes every life-app slot is marked disabled with a fresh
            // seven-slot array. That array replaces the shared reference, so later writes no
            // longer reach the constant. Message 9502722 then resets the icons.
            if (error_code == 105012 || error_code == 105008) {
                lifeAppIndex = new int[]{-1, -1, -1, -1, -1, -1, -1};
                handler.sendEmptyMessage(9502722);
            }
            closeDialog();
            // With no robots, code 105008 is dropped silently; any other case shows the error.
            if( mDevList.size() == 0 && error_code == 105008){
                return;
            }

            showError(error_code);
        }
    }

    private void onResetStatus() {
        // Returns early before the first tab setup has loaded the arrays.
        if (lifeAppsIconUnOperate == null || icon_unoper == null){
            return;
        }

        // The live icon arrays get the unoperable drawables, and onDataInit below rebuilds both
        // grids from them. lifeAppsIcon and icon must be at least as long as their unoperable
        // counterparts.
        for (int i = 0; i < lifeAppsIconUnOperate.length; i++){
            lifeAppsIcon[i] = lifeAppsIconUnOperate[i];
        }
        for (int i = 0; i < icon_unoper.length; i++){
            icon[i] = icon_unoper[i];
        }
        if (mInstalledLayout != null){
            mInstalledLayout.setVisibility(View.GONE);
        }

        onDataInit();
    }

    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
            // Scheduled on login-state change, on resume and on the user-update broadcast: updates
            // the login panels, then reloads robots and grids.
            case 2:
                pageLogin();
                onDataInit();
                break;
            case 3:
                // arg1 is the current robot's position in the list carried in obj.
                int index = msg.arg1;
                int arg2 = msg.arg2;
                String currRobotName, remarks;
                int len = 0;
                if (msg.obj instanceof List) {
                    List<FriendUser> data = (List<FriendUser>) msg.obj;
                    if (data != null && data.size() > 0) {
                        len = data.size();
                    }
                    FriendUser user = data.get(index);
                    if (user != null) {
                        currRobotName = user.getName();
                        remarks = user.getRemarks();
                        // A non-empty remark is shown instead of the robot's name.
                        if (!TextUtils.isEmpty(remarks)) {
                            currRobotName = remarks;
                        }
                        // While pulled full, the title keeps the choose-robot prompt set in
                        // onPull.
                        if (!isFull) {
                            mRobotName.setText(currRobotName);
                        }
                    }
                }
                // One card per device is created; the pager then gets mDevList and scrolls to the
                // index from arg1.
                mCardList.clear();
                for (int i = 0; i < len; i++) {
                    mCardList.add(R.drawable.card_one);
                }
                if (mCardList.size() > 0 && mCardList.size() == len) {
                    mRobotViewPager.setImgResList(mCardList, mDevList, getActivity());
                    mRobotViewPager.setCurrentItem(index);
                }
                break;
            case 26: {
                SettingParams settingParams = (SettingParams) msg.obj;
                // The SettingParams type selects which request this reply answers; an unknown or
                // missing type falls to default.
                int type = settingParams != null ? settingParams.getType() : -1;
                switch (type) {
                    case 1050694://获取机器人本地已安装并有权限控制的app列表
                        if (settingParams != null) {
                            String params = settingParams.getParams();
                            Log.i("xzy", "本地已经安装并有权限控制APP列表：" + params);
                            // A two-character body, such as {}, carries no list and is treated
                            // like the default reply: every slot is enabled with its own index and
                            // operable icon.
                            if (params.length() == 2) {
                                for (int k = 0; k < icon.length; k++) {
                                    basicAppIndex[k] = k;
                                    icon[k] = CommonConstant.SmartLife.SMARTLIFE_BASIC_APP_ICON1[k];
                                }
                                for (int l = 0; l < lifeAppsIcon.length; l++) {
                                    lifeAppIndex[l] = l;
                                    lifeAppsIcon[l] = CommonConstant.SmartLife.SMARTLIFE_BASIC_APP_ICON2[l];
                                }
                            } else {
                                try {
                                    JSONObject object = new JSONObject(params);
                                    int ret = object.optInt("result");
                                    // For result 1, a slot is enabled only if its package from
                                    // basicAppList_1 or basicAppList_2 appears in the returned
                                    // list. For example, if only basicAppList_1[0] is listed,
                                    // basicAppIndex becomes {0, -1, -1, …} and only icon[0] gets
                                    // its operable drawable.
                                    if (ret == 1) {
                                        list = AndroidUtil.getJSONObject(object.toString(), "list", "getBasicApps");
                                        for (int j = 0; j < iconName.length; j++) {
                                            icon[j] = icon_unoper[j];
                                            basicAppIndex[j] = -1;
                                            for (int i = 0; i < list.size(); i++) {
                                                if (list.get(i).get("package").equals(CommonConstant.SmartLife.basicAppList_1[j])) {
                                                    basicAppIndex[j] = j;
                                                    icon[j] = CommonConstant.SmartLife.SMARTLIFE_BASIC_APP_ICON1[j];
                                                    break;
                                                }
                                            }
                                        }
                                        for (int m = 0; m < lifeAppsIconUnOperate.length; m++) {
                                            lifeAppIndex[m] = -1;
                                            lifeAppsIcon[m] = lifeAppsIconUnOperate[m];
                                            for (int n = 0; n < list.size(); n++) {
                                                if (list.get(n).get("package").equals(CommonConstant.SmartLife.basicAppList_2[m])) {
                                                    lifeAppIndex[m] = m;
                                                    lifeAppsIcon[m] = CommonConstant.SmartLife.SMARTLIFE_BASIC_APP_ICON2[m];
                                                    break;
                                                }
                                            }
                                        }
                                    } else if (ret == -2) {
                                        for (int k = 0; k < icon.length; k++) {
                                            basicAppIndex[k] = -1;
                                            icon[k] = icon_unoper[k];
                                        }
                                        for (int l = 0; l < lifeAppsIcon.length; l++) {
                                            lifeAppIndex[l] = -1;
                                            lifeAppsIcon[l] = lifeAppsIconUnOperate[l];
                                        }
                                    } else if (ret == -1) { //表明默认列表
                                        for (int k = 0; k < icon.length; k++) {
                                            basicAppIndex[k] = k;
                                            icon[k] = CommonConstant.SmartLife.SMARTLIFE_BASIC_APP_ICON1[k];
                                        }
                                        for (int l = 0; l < lifeAppsIcon.length; l++) {
                                            lifeAppIndex[l] = l;
                                            lifeAppsIcon[l] = CommonConstant.SmartLife.SMARTLIFE_BASIC_APP_ICON2[l];
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            for (int k = 0; k < icon.length; k++) {
                                basicAppIndex[k] = k;
                                icon[k] = CommonConstant.SmartLife.SMARTLIFE_BASIC_APP_ICON1[k];
                            }
                            for (int l = 0; l < lifeAppsIcon.length; l++) {
                                lifeAppIndex[l] = l;
                                lifeAppsIcon[l] = CommonConstant.SmartLife.SMARTLIFE_BASIC_APP_ICON2[l];
                            }
                        }
                        // The grids are rebuilt from the updated arrays, then the third-party list
                        // and the market recommendations are requested.
                        getData();
                        onGetThirdPartApps();
                        getRecommandApps();
                        break;

                    case 1050695://获取第三方APP信息列表事件
                        if (settingParams != null) {
                            String params = settingParams.getParams();
                            Log.i("xzy", "第三方已经安装并有权限控制APP列表：" + params);
                            try {
                                JSONObject object = new JSONObject(params);
                                int ret = object.optInt("result");
                                // Each listed app becomes an ImageData of type 1003, which
                                // onClicks treats as an app on the robot.
                                if (ret == 1){
                                    list = AndroidUtil.getJSONObject(object.toString(), "list", "getThirdPartAppDatas");
                                    if (list.size()>0){
                                        Log.i("xzy", "第三方已经安装并有权限控制APP列表list.size："+list.size());
                                        ArrayList<ImageData> thirdPartApps = new ArrayList<>();
                                        for (int j=0; j<list.size();j++){
                                            thirdPartApps.add(new ImageData(list.get(j).get("package"),
                                                    list.get(j).get("appName"),
                                                    list.get(j).get("appImgUrl"),
                                                    1003));
                                        }
                                        // The previous strip is removed before the new one is
                                        // added, so the container holds one fragment.
                                        // commitAllowingStateLoss lets the commit proceed even
                                        // after the activity has saved its state.
                                        if (installedFragment != null){
                                            getActivity().getFragmentManager().beginTransaction().remove(installedFragment).commitAllowingStateLoss();
                                        }

                                        DataAdapter<ImageData> adapter = new DataAdapter<>(
                                                getActivity(),
                                                thirdPartApps,
                                                R.layout.hot_app_item,
                                                R.id.imageView,
                                                R.id.textView,
                                                R.drawable.smartlife_bg_1,
                                                getActivity().getResources()
                                        );
                                        installedFragment = new HotAppFragment().newInstance(thirdPartApps);
                                        installedFragment.setAdapter(adapter);
                                        installedFragment.setOnClickListener(this);
                                        getActivity().getFragmentManager().beginTransaction().add(R.id.fl_installed,installedFragment).commitAllowingStateLoss();
                                        // The installed section is shown only when the robot
                                        // returned at least one app. getData uses that visibility
                                        // to decide whether to ask again.
                                        if(mInstalledLayout != null){
                                            mInstalledLayout.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The progress dialog closes whether or not the reply parsed.
                        closeDialog();
                        break;
                    case 1050696://打开指定app
                        SettingParams openCmd = (SettingParams) msg.obj;
                        if (openCmd != null) {
                            String params = openCmd.getParams();
                            Log.i(TAG, "打开机器人端app-->" +params);
                            try {
                                JSONObject object = new JSONObject(params);
                                int ret = object.optInt("result", -1);
                                // The toast names the app from clickAppName, which onClicks set
                                // before the request.
                                if (ret == 1){
                                    showBottomToast(QLinkApp.getApplication().getString(R.string.smartlife_open_app_success)+clickAppName);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 1050697://关闭指定app
                        SettingParams closeCmd = (SettingParams) msg.obj;
                        if (closeCmd != null) {
                            String params = closeCmd.getParams();
                            Log.i(TAG, "关闭机器人端app-->" +params);
                            try {
                                JSONObject object = new JSONObject(params);
                                int ret = object.optInt("result", -1);

                                if (ret == 1){
                                    showBottomToast(QLinkApp.getApplication().getString(R.string.smartlife_close_app_success)+clickAppName);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 1050698://从机器人端获取当前打开的app列表
                        SettingParams currOpenAppData = (SettingParams) msg.obj;
                        if (currOpenAppData != null) {
                            String params = currOpenAppData.getParams();
                            Log.i(TAG, "获取当前机器人打开的app-->" +params);
                            try {
                                JSONObject object = new JSONObject(params);
                                int ret = object.optInt("result", -1);
                                if (ret == 1){
                                    list = AndroidUtil.getJSONObject(object.toString(), "list", "getCurrentOpenApps");
                                    if (list != null && list.size()>0){
                                        // Only the first entry is compared. If it is the app the
                                        // user tapped, a close confirmation is offered; otherwise
                                        // an open confirmation is offered. Confirming sends
                                        // 1050697 or 1050696 through closeCmd or openCmd.
                                        String aPackage = list.get(0).get("appPackage");
                                        if (aPackage != null){
                                            if (aPackage.equals(clickAppPackageName)){
                                                Log.i(TAG, "已经打开则关闭");
                                                String[] menu = {getString(R.string.OK)};
                                                CustomDialogUtil.showAlertView(getContext(), 0, getString(R.string.Hint),getString(R.string.smartlife_close_app), getString(R.string.Cancel),menu, new CustomDialogUtil.OnAlertViewClickListener() {
                                                    @Override
                                                    public void confirm(String result) {
                                                        closeCmd();
                                                    }
                                                    @Override
                                                    public void cancel() {
                                                    }
                                                });
                                            }else {
                                                Log.i("TAG", "还未打开则执行打开操作");
                                                String[] menu = {getString(R.string.OK)};
                                                CustomDialogUtil.showAlertView(getContext(), 0, getString(R.string.Hint),getString(R.string.smartlife_open_app), getString(R.string.Cancel), menu, new CustomDialogUtil.OnAlertViewClickListener() {
                                                    @Override
                                                    public void confirm(String result) {
                                                        openCmd();
                                                    }
                                                    @Override
                                                    public void cancel() {
                                                    }
                                                });
                                            }
                                        }

                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 1050699://获取APP初始化参数
                        if (settingParams != null) {
                            String params = settingParams.getParams();
                            Log.i("xzy", "获取APP初始化参数：" + params);
                            try {
                                JSONObject object = new JSONObject(params);
                                int ret = object.optInt("result");

                                // On result 1, each init field is stored under its own
                                // local-storage key for later screens to read.
                                if (ret == 1){
                                    String app_init_param_did = object.optString("did");
                                    String app_init_param_account = object.optString("account");
                                    String app_init_param_type = object.optString("type");
                                    String app_init_param_token = object.optString("token");
                                    String app_init_param_device_type = object.optString("dev_type");
                                    String app_init_param_subtype = object.optString("subtype");

                                    QLinkApp.getApplication().getLocalStorage().saveString("app_init_param_did", app_init_param_did);
                                    QLinkApp.getApplication().getLocalStorage().saveString("app_init_param_account", app_init_param_account);
                                    QLinkApp.getApplication().getLocalStorage().saveString("app_init_param_type", app_init_param_type);
                                    QLinkApp.getApplication().getLocalStorage().saveString("app_init_param_token", app_init_param_token);
                                    QLinkApp.getApplication().getLocalStorage().saveString("app_init_param_device_type", app_init_param_device_type);
                                    QLinkApp.getApplication().getLocalStorage().saveString("app_init_param_subtype", app_init_param_subtype);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The app list is asked for only now: a reply to an earlier seq is dropped.
                        onGetLocalApps();
                        break;
                    default:
                        break;
                }
                break;
            }
                // Reset after a failed send or the two error codes in onError: unoperable icons,
                // installed section hidden, data reloaded.
                case 9502722:
                onResetStatus();
                break;

            case 1001:{
                // The title is shown only once recommendations exist, since getRecommandApps posts
                // 1001 only for a non-empty list.
                if (mTVRecomandTitle != null)
                    mTVRecomandTitle.setVisibility(View.VISIBLE);
                ArrayList<ImageData> result = new ArrayList<>();
                for (int i = 0; i< mRankList.size(); i++){
                    Map<String, String> map =mRankList.get(i);
                    // Each ranked app becomes an ImageData of type 1004, which onClicks treats as
                    // a market app and opens in the detail screen.
                    result.add(new ImageData(map.get("appPackage"),
                            map.get("appName"),
                            map.get("appLogoUrl"),
                            map.get("appSize"),
                            map.get("appName"),
                            map.get("appVersion"),
                            map.get("appBrief"),
                            map.get("downloadCount"),
                            map.get("appAverage"),
                            1004));

                }
                // The old recommendation strip is removed before the new one is added, so repeated
                // fetches do not stack fragments in fl_recommand.
                if (recommandFragment != null){
                    getActivity().getFragmentManager().beginTransaction().remove(recommandFragment).commitAllowingStateLoss();
                }

                final DataAdapter adapter = new DataAdapter<>(
                        getActivity(),
                        result,
                        R.layout.hot_app_item,
                        R.id.imageView,
                        R.id.textView,
                        R.drawable.smartlife_bg_1,
                        QLinkApp.getApplication().getResources()
                );
                recommandFragment = new HotAppFragment().newInstance(result);
                recommandFragment.setAdapter(adapter);
                recommandFragment.setOnClickListener(this);
                getActivity().getFragmentManager().beginTransaction().add(R.id.fl_recommand, recommandFragment).commitAllowingStateLoss();

                break;
            }


        }
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {
        String action = intent.getAction();
        // Removing pending 2s before the 100 ms delayed send merges a burst of broadcasts into one
        // refresh.
        if ("com.selrilia.user.update".equalsIgnoreCase(action)) {
            Message msg = handler.obtainMessage();
            msg.what = 2;
            handler.removeMessages(2);
            handler.sendMessageDelayed(msg, 100);
        }
    }

    @Override
    protected void handTask(TaskParams task) {
        switch (task.getCmd()) {
            case 1050694://获取机器人本地app列表
            case 1050695://获取第三方APP信息
            case 1050696://打开指定app
            case 1050697://关闭指定app
            case 1050698://从机器人端获取当前打开的app列表
            case 1050699://获取APP初始化参数
                // Each send takes a new sequence number, which also makes replies to any earlier
                // request be ignored.
                mGetDeviceStatusSeq = AndroidUtil.getSEQ();
                // The request goes to currRobotUid with whatever mParams holds at this moment.
                int ret = AndroidUtil.sendCmd(task, currRobotUid, mGetDeviceStatusSeq, mParams);
                // A non-zero return means the command was not sent. The error is shown and the
                // icons are reset, except for 105008 when there are no robots.
                if (ret != 0) {
                    if (mDevList.size() ==0 && ret == 105008){
                        //没有设备时不提示错误
                    }else {
                        showError(ret);
                        handler.sendEmptyMessage(9502722);
                    }

                }
                mGetDataStauts = ret;
                break;
        }
    }

    @OnClick({R.id.item_logo,R.id.installed_findmore,R.id.tv_app_market_btn,R.id.ll_add_device,R.id.btn_add_device1,R.id.tv_login_btn})
    @Override
    public void onClick(View v) {
       // Logged-out users can only use the login button; every other tap is ignored.
       if ( checkLogin() || v.getId() == R.id.tv_login_btn) {
            int keyEvent = -1;
           switch (v.getId()){
               case R.id.item_logo: {
                   keyEvent = 3329; //选择机器人切换
                   CommonOperationUtil.showChooseRobotDialog(getActivity(), new CommonCallBack() {
                       @Override
                       public void callBack(Object object) {
                           // The chooser passes back the chosen robot's uid, which is saved as
                           // "robot_uid" and then matched to its mDevList index for message 3.
                           currRobotUid = (int) object;
                           QLinkApp.getApplication().getLocalStorage().saveInteger("robot_uid",currRobotUid);
                           for (int i  = 0 ; i < mDevList.size() ; i++){ //通过mDevList中的索引和currRobotUid绑定起来
                               if (mDevList.get(i).getUserId() == currRobotUid) {
                                   Message msg = new Message();
                                   msg.what = 3;
                                   msg.arg1 = i;
                                   msg.arg2 = EXCHANGE;
                                   msg.obj = mDevList;
                                   handler.sendMessage(msg);
                               }
                           }
                           // After switching, the request chain is restarted for the new robot.
                           showInfoDialog();
                           sendCmd();

                       }
                   });
                   break;
               }
               case R.id.installed_findmore:
                   keyEvent = 16385; //更多安装应用点击事件
                   AndroidUtil.StartActivity(getActivity(), InstalledAppListActivity.class);
                   break;
               case R.id.tv_app_market_btn:
                   keyEvent = 12301; //应用市场点击事件
                   if (AndroidUtil.isChinese(getActivity())){
                       AndroidUtil.StartActivity(getActivity(), AppMarketMainActivity.class);
                   }else {
                       showBottomToast(getString(R.string.market_info1));
                   }
                   break;

               case R.id.ll_add_device:
               case R.id.btn_add_device1:
                   // Both add-device views go to the scanner. For these ids keyEvent stays -1 when
                   // the event is recorded below.
                   onAddRobot();
                   break;

               case R.id.tv_login_btn:
                   keyEvent = 257; //跳转登录或注册界面点击事件
                   AndroidUtil.StartActivity(getActivity(), LoginNewActivity.class);
                   break;

           }
            // Every accepted tap records an event with the id chosen in its case.
            AndroidUtil.recordAppEvent(3, keyEvent, AndroidUtil.getCurrTime());
        }

    }

    private void getData() {
        getLifeAppDataList();
        getBasicDataList();
        // The third-party list is requested here only while the installed section is still hidden.
        if (mInstalledLayout.getVisibility() == View.GONE){
            onGetThirdPartApps();
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        // Each resume refreshes the login panels and, when logged in, schedules a data reload.
        initCheckUpdateLayout();
    }

    private void initCheckUpdateLayout() {
        pageLogin();
        if (checkLogin()) {
            Message msg = handler.obtainMessage();
            // Removing pending 2s before the delayed send merges this with a broadcast-triggered
            // refresh.
            msg.what = 2;
            handler.removeMessages(2);
            handler.sendMessageDelayed(msg, 100);
        }
        if (mPTRScrollView != null && checkLogin()) {
            // Collapses any open pull so a returning user sees the normal layout.
            mPTRScrollView.quickHide();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible refreshes the layout and, when logged in, restarts the request chain
        // for the current robot.
        if (getUserVisibleHint()) {
            initCheckUpdateLayout();
            if(checkLogin())
            sendCmd();
            isVisible = true;
        } else {
            isVisible = false;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Pager positions match mDevList indexes. A new position persists the new uid and reloads,
        // while reselecting the same robot does nothing.
        if (mDevList != null && mDevList.size() > position) { //Robot 位置选中

            int RobotUid = mDevList.get(position).getUserId();
            if (currRobotUid != RobotUid) {
                currRobotUid = RobotUid;
                //更新的 currRobotUid 保存到本地
                QLinkApp.getApplication().getLocalStorage().saveInteger("robot_uid",currRobotUid);
                reloadData();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPull(int progress, int action) {
        // Example: progress 100 sets isFull and needLoad; action 1 then shows the choose-robot
        // prompt. A later progress of 50 clears isFull; action 1 then restores the title and calls
        // reloadData once, because needLoad is cleared afterwards.
        if (!isLoading) {
            if (progress == 100) {
                if (!isFull) {
                    isFull = true;
                    needLoad = true;
                }
            } else {
                isFull = false;
            }

            if (1 == action) {
                // A logged-out user cannot keep the list pulled open; it snaps shut and the title
                // is restored.
                if (!checkLogin()){
                    mPTRScrollView.quickHide();
                    isFull = false;
                    onSetRobotTitleBarName(mDevList);

                }else {
                    if (isFull) {
                        if (mRobotName != null) mRobotName.setText(getString(R.string.choose_one_robot));
                        if (mChoseRobotLogo != null )mChoseRobotLogo.setVisibility(View.GONE);
                        if (mLAddDevice != null)mLAddDevice.setVisibility(View.VISIBLE);
                    } else {
                        //刷新
                        if (mChoseRobotLogo != null )mChoseRobotLogo.setVisibility(View.VISIBLE);
                        onSetRobotTitleBarName(mDevList);
                        if (needLoad) {
                            //重新更新数据
                            reloadData();
                        }
                        needLoad = false;
                    }
                }

            }
        }

    }

    private void reloadData() {
        // A reload needs both a network connection and at least one robot; with no network a toast
        // appears if the fragment is still attached.
        boolean network = AndroidUtil.getNetworkStatus(getActivity());
        if (network) {
            if (mDevList.size() >=1 )
                sendCmd();
        } else {
            if (isAdded()) {
                showBottomToast(getString(R.string.refresh_error));
            }
        }
    }

    /**
     * 发送请求
     */
    private void sendCmd() {
        // With no robots, nothing is sent and no dialog opens.
        int len = mDevList.size();
        if (len != 0) {
            openDialog();
        }else {
            return;
        }
        if (mDevList.size() > 0) {

            mParams.clear();
            // The init-parameter request starts the chain. Its reply triggers the local app list,
            // whose reply triggers the third-party list and the recommendations.
            setCmd(1050699);//获取APP初始化参数接口
        }



    }

    private List<Map<String, Object>> getBasicDataList() {
        if (basicDataList != null) basicDataList.clear();
        // Each slot becomes a map with the icon drawable under "image" and the localized name
        // under "text". onItemClick later reads "image" back to decide what a tap does.
        for (int i = 0; i < icon.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", icon[i]);
            map.put("text", getActivity().getString(iconName[i]));
            basicDataList.add(map);
        }
        basicAppAdapter.setData(basicDataList);

        basicAppAdapter.notifyDataSetChanged();
        return basicDataList;
    }

    public List<Map<String, Object>> getLifeAppDataList() {
        if (mLifeAppsList != null) mLifeAppsList.clear();
        // Builds the same image/text maps as getBasicDataList, here for the life-app grid.
        for (int i = 0; i < lifeAppsIcon.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", lifeAppsIcon[i]);
            map.put("text", getActivity().getString(lifeAppsIconName[i]));
            mLifeAppsList.add(map);
        }
        smartLifeAppAdapter.setData(mLifeAppsList);

        smartLifeAppAdapter.notifyDataSetChanged();
        return mLifeAppsList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position,
                            long id) {
        if (!checkLogin()) {
            return;
        }
        // Taps are dropped without a network, with a toast if the fragment is attached.
        if (!AndroidUtil.checkNet()) {
            if (isAdded()) {
                showBottomToast(getString(R.string.no_network));
            }
            return;
        }
        // An item view with id 0 is treated as a robot row: its position indexes mDevList, the uid
        // is saved, the pager is updated through message 3, and the request chain restarts.
        if (view.getId() == 0) {
            AndroidUtil.backgroundAlpha(getActivity(), 1f);
            if (mSelectPicPopupWindow != null) {
                mSelectPicPopupWindow.dismiss();
            }
            if (mDevList != null && mDevList.size() > position) {
                currRobotUid = mDevList.get(position).getUserId();
                QLinkApp.getApplication().getLocalStorage().saveInteger("robot_uid",currRobotUid);
                for (int i  = 0 ; i < mDevList.size() ; i++){
                    if (mDevList.get(i).getUserId() == currRobotUid) {
                        Message msg = new Message();
                        msg.what = 3;
                        msg.arg1 = i;
                        msg.arg2 = EXCHANGE;
                        msg.obj = mDevList;
                        handler.sendMessage(msg);
                    }
                }
                showInfoDialog();
                sendCmd();
            }
        } else if (view.getId() == R.id.basic_app_adapter) {
            mPTRScrollView.quickHide();
            // The guard returns when the position equals the size of data1.
            if (data1 == null || data1.size() == position) {
                return;
            }
            RecentItemBean recentItemBean = data1.get(position);
            Intent intent = recentItemBean.getIntent();
            Map<String, Object> map  = basicAppAdapter.getItem(position);
            if (map != null){
                Object obj = map.get("image");
                if (obj !=null){
                    int resId = (int)obj;
                    // The icon drawable doubles as the enabled flag: only operable drawables
                    // launch their intent, and a disabled slot's unoperable drawable matches no
                    // case.
                    switch (resId){
                        case R.drawable.laba_icon:
                            startActivity(intent);
                            break;
                        case R.drawable.save_icon:
                            startActivity(intent);
                            break;
                        case R.drawable.schedule_icon:
                            startActivity(intent);
                            break;
                    }
                }
            }else {
                Log.i("0420", "map is null ");
            }
        } else if (view.getId() == R.id.smart_life_app_adapter){
            if (data2 == null || data2.size() == position ) {
                return;
            }
            RecentItemBean recentItemBean = data2.get(position);
            Intent intent = recentItemBean.getIntent();
            Map<String, Object> map  = smartLifeAppAdapter.getItem(position);
            if (map != null){
                Object obj = map.get("image");
                if (obj !=null){
                    int resId = (int)obj;
                    switch (resId){
                        case R.drawable.projector_icon:
                            getActivity().startActivity(intent);
                            break;
                        case R.drawable.film_icon:
                            getActivity().startActivity(intent);
                            break;
                        case R.drawable.duck_icon:
                            getActivity().startActivity(intent);
                            break;
                        case R.drawable.music_icon:
                            getActivity().startActivity(intent);
                            break;
                        case R.drawable.dance_icon:
                            getActivity().startActivity(intent);
                            break;
                        // A disabled contacts slot only records the event; the enabled one below
                        // also opens the robot's friends screen with its uid.
                        case R.drawable.contact_unoperate_icon:
                            AndroidUtil.recordAppEvent(3, 769, AndroidUtil.getCurrTime());
                            break;
                        case R.drawable.cruise_icon: // 巡逻
                            getActivity().startActivity(intent);
                            break;
                        case R.drawable.contact_icon:
                            AndroidUtil.recordAppEvent(3, 769, AndroidUtil.getCurrTime());
                            Intent friendIntent = new Intent(getContext(), RobotFriendsActivity.class);
                            friendIntent.putExtra("UID",currRobotUid);
                            startActivity(friendIntent);
                            break;
                    }
                }
            }

        }

    }

    private void onSetRobotTitleBarName(List<FriendUser> mDevList) {
        if (mDevList != null) {
            boolean invalid = true;
            for (FriendUser info : mDevList) {
                // currRobotUid 0 takes the first robot in the list and saves it; otherwise the
                // robot with the matching uid names the title.
                if (info.getUserId() == currRobotUid || currRobotUid == 0) {
                    String remarks = info.getRemarks();
                    mRobotName.setText(TextUtils.isEmpty(remarks) ? info.getName() : remarks);
                    if (currRobotUid == 0) {
                        currRobotUid = info.getUserId();
                        QLinkApp.getApplication().getLocalStorage().saveInteger("robot_uid", currRobotUid);
                    }
                    invalid = false;
                    break;
                }
            }
            // If no robot matched, the first robot becomes current (without saving), and an empty
            // list sets the uid to 0.
            if (invalid) {
                if (mDevList != null && mDevList.size() > 0) {
                    currRobotUid = mDevList.get(0).getUserId();
                    String remarks = mDevList.get(0).getRemarks();
                    mRobotName.setText(TextUtils.isEmpty(remarks) ? mDevList.get(0).getName() : remarks);
                } else {
                    currRobotUid = 0;
                }
            }
        } else {
            currRobotUid = 0;
        }
    }

    private void onGetLocalApps() {
        if (mDevList.size() > 0) {
            mParams.clear();
            // The first page of at most 10 apps is requested; onGetThirdPartApps asks with the
            // same paging.
            mParams.put("page", 1);
            mParams.put("page_size", 10);
            setCmd(1050694);
        }
    }
    private void onGetThirdPartApps() {
        int len = mDevList.size();
        if (len > 0) {
            mParams.clear();
            mParams.put("page", 1);
            mParams.put("page_size", 10);
            setCmd(1050695);
        }
    }
    private void getRecommandApps(){
        // The market list is fetched on a worker thread. The UI changes are sent back through the
        // handler (message 1001) and through hotAPP.post, so they run on the view's thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.i("0512", "热门推荐url:"+QLinkApp.getApplication().getMarketPath() + CommonConstant.SmartLife.APP_MARKET_INDEX_URL);
                    mRankList = DealJsonUtil.getTopAppList(QLinkApp.getApplication().getMarketPath() + CommonConstant.SmartLife.APP_MARKET_INDEX_URL);
                    // An empty or missing list hides hotAPP. A thrown exception is only printed,
                    // which leaves hotAPP as it was.
                    if (mRankList != null && mRankList.size()>0){

                        Message msg = new Message();
                        msg.what = 1001;
                        handler.sendMessage(msg);

                        if (AndroidUtil.isChinese(getActivity())){
                            hotAPP.post(() -> hotAPP.setVisibility(View.VISIBLE));
                        }else {
                            hotAPP.post(() -> hotAPP.setVisibility(View.GONE));
                        }
                    }else{
                        hotAPP.post(() -> hotAPP.setVisibility(View.GONE));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, and code that may run later, such as handler
        // messages, meets them that way.
        ButterKnife.unbind(this);

    }


    @Override
    public void onClicks(ImageData mImageData) {

        if ( checkLogin()){
            if (!AndroidUtil.checkNet()) {//无网络情况
                if (isAdded()) {
                    showBottomToast(getString(R.string.no_network));
                }
                return;
            }
            if (mImageData != null){
                int type = mImageData.getType();
                clickAppPackageName = mImageData.getPackageName();//获取点击模块包名
                clickAppName = mImageData.getAppName();
                // Type 1003 comes from the installed strip. One package opens a local screen; any
                // other asks the robot which app is open (1050698), and the reply offers open or
                // close.
                if (type == 1003){
                    if (mImageData != null && mImageData.getPackageName().equals("com.qihancloud.fm")){
                        AndroidUtil.StartActivity(getActivity(), XimalayaActivity.class);
                    }else {
                        openDialog();
                        mParams.clear();
                        setCmd(1050698);
                    }
                }
                // Type 1004 comes from the recommendation strip. The detail screen opens only when
                // the locally stored device list is non-empty; otherwise a bottom toast is shown.
                if (type == 1004){
                    List<Map<String, Object>> devList =CommonOperationUtil.getAllDataFromLocal();
                    if (checkLogin()){
                        if (devList!= null && devList.size()>0){
                            Bundle bundle = new Bundle();
                            bundle.putString("package", mImageData.getPackageName());
                            bundle.putString("name", mImageData.getAppName());
                            bundle.putString("appLogoUrl",mImageData.getThumbnailUrl());
                            bundle.putString("size",mImageData.getSize());
                            bundle.putString("type",""+mImageData.getType());
                            bundle.putString("version",mImageData.getVersion());
                            bundle.putString("brief", mImageData.getBrief());
                            bundle.putString("downloadCount",mImageData.getDownloadCount());
                            bundle.putString("average",mImageData.getAverage());
                            Intent intent = new Intent(getActivity(), AppDetailActivity.class);
                            intent.putExtra("mydata", bundle);
                            startActivity(intent);
                        }else {

                            ToastUtils.setGravity(Gravity.BOTTOM);
                            ToastUtils.showShortToast(getString(R.string.smartlife_robot_num_status));
                        }
                    }else {
                        Bundle bundle = new Bundle();
                        bundle.putString("package", mImageData.getPackageName());
                        Intent intent = new Intent(getActivity(), AppDetailActivity.class);
                        intent.putExtra("mydata", bundle);
                        startActivity(intent);
                    }
                }

            }

        }
    }

    private void onGetSanbots() {
        // This fragment is passed as the popup's listener and mDevList as its rows; the popup is
        // shown at the bottom centre of the root view.
        mSelectPicPopupWindow = new SelectPicPopupWindow(getActivity(),
                this, new SanbotAdapter(getActivity()),mDevList);
        mSelectPicPopupWindow.showAtLocation(view,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void openCmd() {
        mParams.clear();
        // Needs the package set in onClicks; a dialog opens while the open request is pending.
        if (clickAppPackageName != null){
            openDialog();
            mParams.clear();
            mParams.put("package",clickAppPackageName);
            setCmd(1050696);
        }else {
            showBottomToast(getString(R.string.open_packagename_exception));
        }
    }

    private void closeCmd() {
        mParams.clear();
        // Sends the close request for the tapped package without opening a dialog.
        if (clickAppPackageName != null){
            mParams.clear();
            mParams.put("package",clickAppPackageName);
            setCmd(1050697);
        }else {
            showBottomToast(getString(R.string.close_packagename_exception));
        }

    }


    private void setCmd(int command) {
        // Wraps the command in a TaskParams for the base class's addTask; it comes back through
        // handTask, which sends it with the current mParams.
        TaskParams taskParams = new TaskParams();
        taskParams.setCmd(command);
        addTask(taskParams);
    }
}
