/*
 * Screen for the emergency settings of the uid returned by getCurrentRobot: it fetches one
 * EmergencyBasicBean on each resume, draws it, and writes back every change the user makes. Every
 * edit follows the same order. The current bean is copied into mTempEmergencyBasicBean, one field
 * of mEmergencyBasicBean is changed, then setStatue sends both. Replies come in through onSuccess,
 * are matched by sequence number and queued to handler(Message). There they replace the bean
 * (fetch) or, after a failed write, restore it from the copy, and setView then redraws everything.
 * The nested adapter shows the bean's device list plus a trailing add tile.
 */
package com.selrilia.home.activity.circle.safetyhome;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.circle.DeviceBean;
import com.selrilia.home.activity.circle.safetyhome.bean.EmergencyBasicBean;
import com.selrilia.home.activity.circle.safetyhome.bean.FamilyMemberBean;
import com.selrilia.home.common.CommonOperationUtil;
import com.selrilia.home.ui.AutoSpreadGridView;
import com.selrilia.home.ui.SlideSwitch;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.ScreenUtil;
import com.selrilia.net.SettingParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 应急事件activity
 */
public class EmergencyActivity extends BaseActivity implements SlideSwitch.SlideListener {

    @Bind(R.id.left_imbt)
    ImageButton mLeftImbt;
    @Bind(R.id.actionbar_title)
    TextView mActionbarTitle;
    @Bind(R.id.right_imbt)
    ImageButton mRightImbt;
    @Bind(R.id.actionbar)
    RelativeLayout mActionbar;
    @Bind(R.id.slideSwitchCall)
    SlideSwitch mSlideSwitchCall;
    @Bind(R.id.btn_pic_store_server)
    Button mBtnPicStoreServer;
    @Bind(R.id.btn_pic_store_local)
    Button mBtnPicStoreLocal;
    @Bind(R.id.btn_rec_store_local)
    Button mBtnRecStoreLocal;
    @Bind(R.id.btn_rec_store_server)
    Button mBtnRecStoreServer;
    @Bind(R.id.slideSwitchAlarm)
    SlideSwitch mSlideSwitchAlarm;
    @Bind(R.id.alarm_viewsub)
    LinearLayout mAlarmViewsub;
    @Bind(R.id.iv_alarm1)
    ImageView mIvAlarm1;
    @Bind(R.id.iv_alarm2)
    ImageView mIvAlarm2;
    @Bind(R.id.iv_alarm3)
    ImageView mIvAlarm3;
    @Bind(R.id.tv_added_family_member_list)
    TextView mTvAddedFamilyMemberList;
    @Bind(R.id.familymember_viewsub)
    LinearLayout mFamilymemberViewsub;
    @Bind(R.id.gv_device_item)
    AutoSpreadGridView mGridView;

    /**
     * Message codes read by handler(Message). SHOW_INFO carries a fetch result, UPDATE_STATUS a
     * write result, and CLOSE_DEFENCE is handled the same way as UPDATE_STATUS.
     */
    private static final int SHOW_INFO = 1;
    private static final int UPDATE_STATUS = 2;
    private static final int CLOSE_DEFENCE = 3;
    private Context mContext;
    /**
     * Settings on screen. Edits change this bean in place before the write is confirmed.
     */
    private EmergencyBasicBean mEmergencyBasicBean;
    /**
     * Copy taken right before each request that changes settings, so it holds the state before the
     * latest edit and lets a rejected write be rolled back.
     */
    private EmergencyBasicBean mTempEmergencyBasicBean;

    /**
     * Read once in onCreate and sent with every request, and passed to the family-member screen.
     */
    int currentUid;

    //存储方式选项
    enum STORE_OPTION {
        LOCAL, SERVER
    }

    /**
     * Starting highlights drawn by initView before data arrives. setView later chooses from the
     * bean and does not update these fields.
     */
    private STORE_OPTION mPicOption = STORE_OPTION.LOCAL;
    private STORE_OPTION mRecOption = STORE_OPTION.LOCAL;

    /**
     * Replaced by the intent's DEVICE_LIST extra when present. The grid itself is filled from the
     * bean's device list, not from this one.
     */
    ArrayList<DeviceBean> mDeviceBeanList = new ArrayList<>();//设备列表
    MyGridViewAdapter mMyGridViewAdapter = new MyGridViewAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency);

        mContext = this;
        currentUid = QLinkApp.getApplication().getDbManager().getFriendUserManager().getCurrentRobot();
        // Must run before initView, which dereferences the bound fields. A missing id throws here.
        ButterKnife.bind(this);
        AndroidUtil.setWindowTitle(this, getString(R.string.emergency_strategy));
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);

        // Starts empty so edits and setView have a bean until the first fetch reply replaces it.
        mEmergencyBasicBean = new EmergencyBasicBean();
        if (getIntent().hasExtra("DEVICE_LIST")) {
            mDeviceBeanList = getIntent().getParcelableArrayListExtra("DEVICE_LIST");
        }

        initView();
    }

    /**
     * Draws both storage rows as LOCAL and routes both switches to open/close below. The grid
     * shows no cells yet because setData has not run.
     */
    private void initView() {
        setPicStoreLocation(mPicOption);
        setRecStoreLocation(mRecOption);
        mSlideSwitchAlarm.setSlideListener(this);
        mSlideSwitchCall.setSlideListener(this);
        mGridView.setAdapter(mMyGridViewAdapter);
    }

    /**
     * Fetches on every resume, so anything changed while another screen was on top is reloaded.
     */
    @Override
    public void onResume() {
        super.onResume();
        getStatue();
    }

    /**
     * Replies are routed by seq, not cmd: 17013 becomes SHOW_INFO, 17014 becomes UPDATE_STATUS,
     * and any other seq is ignored. obj is passed on unchanged and cast to SettingParams in
     * handler(Message).
     */
    @Override
    public void onSuccess(int cmd, Object obj, long seq) {
        if (seq == 17013L) {
            Message msg = new Message();
            msg.what = SHOW_INFO;
            msg.obj = obj;
            handler.sendMessage(msg);
        }
        if (seq == 17014L) {
            Message msg = new Message();
            msg.what = UPDATE_STATUS;
            msg.obj = obj;
            handler.sendMessage(msg);
        }
    }

    /**
     * Only showError runs for a failed request. The bean keeps any unconfirmed edit until the next
     * fetch replaces it.
     */
    @Override
    public void onError(int cmd, int error_code, long seq) {
        showError(error_code);
    }

    @Override
    protected void handTask(TaskParams task) {

    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    /**
     * SlideSwitch callback for switching on. The switch id picks which flag becomes 1, and the
     * change is written at once.
     */
    @Override
    public void open(View v) {
        switch (v.getId()) {
            case R.id.slideSwitchCall:
                mTempEmergencyBasicBean = new EmergencyBasicBean(mEmergencyBasicBean);
                mEmergencyBasicBean.setVideo_talk_enabled(1);
                setStatue();
                break;
            case R.id.slideSwitchAlarm:
                mTempEmergencyBasicBean = new EmergencyBasicBean(mEmergencyBasicBean);
                mEmergencyBasicBean.setAlarm_enabled(1);
                setStatue();
                break;
        }
    }

    /**
     * Mirror of open that writes 0, so every switch move is a direct write of its field.
     */
    @Override
    public void close(View v) {
        switch (v.getId()) {
            case R.id.slideSwitchCall:
                mTempEmergencyBasicBean = new EmergencyBasicBean(mEmergencyBasicBean);
                mEmergencyBasicBean.setVideo_talk_enabled(0);
                setStatue();
                break;
            case R.id.slideSwitchAlarm:
                mTempEmergencyBasicBean = new EmergencyBasicBean(mEmergencyBasicBean);
                mEmergencyBasicBean.setAlarm_enabled(0);
                setStatue();
                break;
        }
    }

    /**
     * The dialog opened here is hidden by the SHOW_INFO branch of handler(Message).
     */
    private void getStatue() {
        openDialog();
        SafeHouseCommonOperationUtil.getEmergencyBasicParam(currentUid);
    }

    /**
     * Sends the edited bean with the pre-edit copy. Callers must refresh mTempEmergencyBasicBean
     * first, because a failed UPDATE_STATUS restores from it.
     */
    private void setStatue() {
        openDialog();
        SafeHouseCommonOperationUtil.setEmergencyBasicParam(currentUid, mEmergencyBasicBean, mTempEmergencyBasicBean);
    }

    /**
     * The generated binder forwards all nine ids here. The storage buttons write 0 for local and 1
     * for server. The three alarm rows write alarm_audio 0, 1 and 2, which setAlarmType maps back
     * to the first, second and third check mark.
     */
    @OnClick({R.id.left_imbt, R.id.tv_added_family_member_list, R.id.btn_pic_store_server, R.id.btn_pic_store_local, R.id.btn_rec_store_local, R.id.btn_rec_store_server, R.id.rl_default_alarm_item, R.id.rl_wave_alarm_item, R.id.rl_mountain_water_wave_alarm_item})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_imbt:
                finish();
                break;
            case R.id.tv_added_family_member_list:
                Intent intent = new Intent(this, AddFamilyMemberActivity.class);
                intent.putExtra("UID", currentUid);
                intent.putExtra("TYPE", 2);
                // The raw cast requires getFamily_member to return an ArrayList at runtime. UID
                // and TYPE 2 go along for AddFamilyMemberActivity.
                intent.putParcelableArrayListExtra("ADDED_FAMILY_MEMBER", (ArrayList) mEmergencyBasicBean.getFamily_member());
                startActivity(intent);
                break;
            case R.id.btn_pic_store_server:
                mTempEmergencyBasicBean = new EmergencyBasicBean(mEmergencyBasicBean);
                mEmergencyBasicBean.setPicture_storage(1);
                setStatue();
                break;
            case R.id.btn_pic_store_local:
                mTempEmergencyBasicBean = new EmergencyBasicBean(mEmergencyBasicBean);
                mEmergencyBasicBean.setPicture_storage(0);
                setStatue();
                break;
            case R.id.btn_rec_store_local:
                mTempEmergencyBasicBean = new EmergencyBasicBean(mEmergencyBasicBean);
                mEmergencyBasicBean.setVideo_storage(0);
                setStatue();
                break;
            case R.id.btn_rec_store_server:
                mTempEmergencyBasicBean = new EmergencyBasicBean(mEmergencyBasicBean);
                mEmergencyBasicBean.setVideo_storage(1);
                setStatue();
                break;
            case R.id.rl_default_alarm_item:
                mTempEmergencyBasicBean = new EmergencyBasicBean(mEmergencyBasicBean);
                mEmergencyBasicBean.setAlarm_audio(0);
                setStatue();
                break;
            case R.id.rl_wave_alarm_item:
                mTempEmergencyBasicBean = new EmergencyBasicBean(mEmergencyBasicBean);
                mEmergencyBasicBean.setAlarm_audio(1);
                setStatue();
                break;
            case R.id.rl_mountain_water_wave_alarm_item:
                mTempEmergencyBasicBean = new EmergencyBasicBean(mEmergencyBasicBean);
                mEmergencyBasicBean.setAlarm_audio(2);
                setStatue();
                break;
            default:
                break;
        }
    }

    /**
     * Called only from the grid's add tile. It passes the bean's full device list, including the
     * enable type 3 entries the grid hides, and the raw cast needs that list to be an ArrayList.
     */
    private void openDeviceAddActivity() {
        Intent intent = new Intent(this, AddEmergencyDeviceActivity.class);
        intent.putParcelableArrayListExtra("DEVICE_ARRAY", (ArrayList) mEmergencyBasicBean.getDevice_list());
        startActivity(intent);
    }

    /**
     * Each of the three cases hides the dialog first and ends in setView, so the whole screen is
     * redrawn from mEmergencyBasicBean after every handled reply.
     */
    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
            case SHOW_INFO:
                hideInfoDialog();
                mEmergencyBasicBean = SafeHouseCommonOperationUtil.parseEmergencyBasicParam((SettingParams) msg.obj);
                setView();
                break;
            case UPDATE_STATUS:
                hideInfoDialog();
                // On failure the bean is rebuilt from the copy. For example, with
                // video_talk_enabled 0 the switch turned on sets it to 1. If the write is
                // rejected, the copy restores 0 and setView turns the switch back off.
                boolean isSuccess = CommonOperationUtil.parseBoolResult((SettingParams) msg.obj);
                if (!isSuccess) {
                    mEmergencyBasicBean = new EmergencyBasicBean(mTempEmergencyBasicBean);
                    showBottomToast(getString(R.string.NC_FAILED));
                } else {
                    showBottomToast(getString(R.string.NC_SUCCESS));
                }
                setView();
                break;
            case CLOSE_DEFENCE:
                hideInfoDialog();
                SettingParams settingParams = (SettingParams) msg.obj;
                boolean success = CommonOperationUtil.parseBoolResult(settingParams);
                if (!success) {
                    mEmergencyBasicBean = new EmergencyBasicBean(mTempEmergencyBasicBean);
                    showBottomToast(getString(R.string.NC_FAILED));
                } else {
                    showBottomToast(getString(R.string.NC_SUCCESS));
                }
                setView();
                break;

            default:
                break;
        }
    }

    /**
     * Values are compared to exact codes. The two on/off flags count as on only when equal to 1. A
     * storage value of 0 means LOCAL and any other value means SERVER. Each flag also shows or
     * hides its sub-panel, so the family-member row and the alarm choices vanish while their
     * feature is off.
     */
    private void setView() {
        mMyGridViewAdapter.setData(mEmergencyBasicBean.getDevice_list());

        mSlideSwitchCall.setState((mEmergencyBasicBean.getVideo_talk_enabled() == 1));//视频通话
        mFamilymemberViewsub.setVisibility((mEmergencyBasicBean.getVideo_talk_enabled() == 1) ? View.VISIBLE : View.GONE);//视频通话子项
        mTvAddedFamilyMemberList.setText(getAddedFamilyMemberList());

        setPicStoreLocation((mEmergencyBasicBean.getPicture_storage() == 0) ? STORE_OPTION.LOCAL : STORE_OPTION.SERVER);//图片存储方式
        setRecStoreLocation((mEmergencyBasicBean.getVideo_storage() == 0) ? STORE_OPTION.LOCAL : STORE_OPTION.SERVER);//录像存储方式

        mSlideSwitchAlarm.setState(mEmergencyBasicBean.getAlarm_enabled() == 1);//报警
        mAlarmViewsub.setVisibility((mEmergencyBasicBean.getAlarm_enabled() == 1) ? View.VISIBLE : View.GONE);//报警子项
        setAlarmType(mEmergencyBasicBean.getAlarm_audio());//报警类型
    }

    private String getAddedFamilyMemberList() {
        // Starts with three spaces and names are joined by ", ": members A and B give "   A, B". A
        // null bean or null list gives " ".
        StringBuilder stringBuilder = new StringBuilder("   ");
        if (mEmergencyBasicBean != null && mEmergencyBasicBean.getFamily_member() != null) {
            for (FamilyMemberBean familyMemberBean : mEmergencyBasicBean.getFamily_member()) {
                stringBuilder.append(familyMemberBean.getUsername()).append(", ");
            }
        }
        // Dropping the last two characters removes the trailing ", ". An empty list also leaves a
        // single space, because two of the three leading spaces are cut.
        return stringBuilder.toString().substring(0, stringBuilder.length() - 2);
    }

    //图片存储方式
    private void setPicStoreLocation(STORE_OPTION storeLocation) {
        // The backgrounds are cast to GradientDrawable, so both buttons need shape backgrounds.
        // Both are reset to grey with normal text before the chosen one is tinted, which leaves
        // exactly one highlighted for a non-null option.
        GradientDrawable bgShapeLocal = (GradientDrawable) mBtnPicStoreLocal.getBackground();
        GradientDrawable bgShapeServer = (GradientDrawable) mBtnPicStoreServer.getBackground();

        bgShapeLocal.setColor(ContextCompat.getColor(this, R.color.lightgrey));
        bgShapeServer.setColor(ContextCompat.getColor(this, R.color.lightgrey));

        mBtnPicStoreLocal.setTextColor(ContextCompat.getColor(this, R.color.main_text_color));
        mBtnPicStoreServer.setTextColor(ContextCompat.getColor(this, R.color.main_text_color));

        switch (storeLocation) {
            case SERVER:
                bgShapeServer.setColor(ContextCompat.getColor(this, R.color.safe_house_selected_color));
                mBtnPicStoreServer.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
            case LOCAL:
                bgShapeLocal.setColor(ContextCompat.getColor(this, R.color.safe_house_selected_color));
                mBtnPicStoreLocal.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
            default:

                break;
        }
    }

    //录像保存方式
    private void setRecStoreLocation(STORE_OPTION storeLocation) {
        // Same reset-then-highlight order as the picture row, applied to the two recording
        // buttons.
        GradientDrawable bgShapeLocal = (GradientDrawable) mBtnRecStoreLocal.getBackground();
        GradientDrawable bgShapeServer = (GradientDrawable) mBtnRecStoreServer.getBackground();

        bgShapeLocal.setColor(ContextCompat.getColor(this, R.color.lightgrey));
        bgShapeServer.setColor(ContextCompat.getColor(this, R.color.lightgrey));

        mBtnRecStoreLocal.setTextColor(ContextCompat.getColor(this, R.color.main_text_color));
        mBtnRecStoreServer.setTextColor(ContextCompat.getColor(this, R.color.main_text_color));

        switch (storeLocation) {
            case SERVER:
                bgShapeServer.setColor(ContextCompat.getColor(this, R.color.safe_house_selected_color));
                mBtnRecStoreServer.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
            case LOCAL:
                bgShapeLocal.setColor(ContextCompat.getColor(this, R.color.safe_house_selected_color));
                mBtnRecStoreLocal.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
            default:
                break;
        }
    }

    //报警铃声选中标记
    private void setAlarmType(int rank) {
        // All three marks are hidden first. A rank of 0, 1 or 2 shows one of them, and any other
        // rank leaves none visible.
        mIvAlarm1.setVisibility(View.GONE);
        mIvAlarm2.setVisibility(View.GONE);
        mIvAlarm3.setVisibility(View.GONE);
        switch (rank) {
            case 0:
                mIvAlarm1.setVisibility(View.VISIBLE);
                break;
            case 1:
                mIvAlarm2.setVisibility(View.VISIBLE);
                break;
            case 2:
                mIvAlarm3.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Views of one grid cell, filled by EmergencyActivity$ViewHolder$$ViewBinder when the
     * constructor calls ButterKnife.bind.
     */
    static class ViewHolder {
        @Bind(R.id.icon)
        ImageView mIcon;
        @Bind(R.id.device_name)
        TextView mDeviceName;
        @Bind(R.id.device_switcher)
        Button mDeviceSwitcher;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    //设备列表
    class MyGridViewAdapter extends BaseAdapter {
        /**
         * Cells actually drawn: the bean's devices except enable type 3, followed by the add tile.
         */
        List<EmergencyBasicBean.DeviceListBean> mDeviceListBeanList = new ArrayList<>();
        /**
         * Unfiltered list from the last non-null setData, passed to toJson when a device switch is
         * tapped.
         */
        List<EmergencyBasicBean.DeviceListBean> mOriginDeviceListBeanList = new ArrayList<>();

        public MyGridViewAdapter() {
        }

        public MyGridViewAdapter(List<EmergencyBasicBean.DeviceListBean> deviceListBeen) {
            this.mDeviceListBeanList = deviceListBeen;
        }

        /**
         * Rebuilds the visible list on each call. For example, devices with enable types 1, 3 and
         * 0 give three cells: the type 1 device, the type 0 device, then the add tile. A null
         * argument keeps the previous origin list but shows only the add tile.
         */
        public void setData(List<EmergencyBasicBean.DeviceListBean> mTmpDeviceListBeen) {
            mDeviceListBeanList.clear();
            if (mTmpDeviceListBeen != null) {
                mOriginDeviceListBeanList = mTmpDeviceListBeen;
                for (EmergencyBasicBean.DeviceListBean deviceListBean : mTmpDeviceListBeen) {
                    if (deviceListBean.getDevice_enable_type() != 3)
                        mDeviceListBeanList.add(deviceListBean);
                }
            }
            // Appended after filtering so it is always the last cell. getView draws any cell whose
            // enable type is -1 as the add button.
            mDeviceListBeanList.add(new EmergencyBasicBean.DeviceListBean(0, -1, "", ""));
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mDeviceListBeanList.size();
        }

        @Override
        public Object getItem(int position) {

            return mDeviceListBeanList.get(position).hashCode();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * A fresh cell is inflated and bound on each call. The enable type decides the look: -1 is
         * the add tile, 1 is an on device, and any other value is an off device.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            EmergencyBasicBean.DeviceListBean deviceListBean = mDeviceListBeanList.get(position);
            int enableType = deviceListBean.getDevice_enable_type();

            LinearLayout itemView = (LinearLayout) getLayoutInflater().inflate(R.layout.item_grideview_emergency_device, parent, false);
            ViewHolder viewHolder = new ViewHolder(itemView);
            if (enableType != -1) {
                //设备
                viewHolder.mDeviceName.setText(deviceListBean.getDevice_name());
                final boolean isOpen = (enableType == 1);
                // The button names the action it performs: an on device shows close on the
                // selected tint, and an off device shows open in grey.
                viewHolder.mDeviceSwitcher.setText(isOpen ? getString(R.string.close) : getString(R.string.open));
                GradientDrawable gradientDrawable = (GradientDrawable) viewHolder.mDeviceSwitcher.getBackground();
                gradientDrawable.setColor(ContextCompat.getColor(mContext, (isOpen) ? R.color.safe_house_selected_color : R.color.lightgrey));
                viewHolder.mDeviceSwitcher.setTextColor(ContextCompat.getColor(mContext, (isOpen) ? R.color.white : R.color.main_text_color));

                // Snapshots the bean as the other edits do, then passes the origin list, !isOpen
                // and this cell's mac address to toJson and sends the result. The bean itself
                // changes only when a later fetch replaces it.
                viewHolder.mDeviceSwitcher.setOnClickListener(view -> {
                    mTempEmergencyBasicBean = new EmergencyBasicBean(mEmergencyBasicBean);
                    String controlJson = EmergencyBasicBean.DeviceListBean.toJson(mOriginDeviceListBeanList, !isOpen, mDeviceListBeanList.get(position).getMac_addr());
                    SafeHouseCommonOperationUtil.setEmergencyBasicDeviceParam(currentUid, controlJson);
                });
            } else {
                //添加按钮
                viewHolder.mDeviceName.setVisibility(View.GONE);
                viewHolder.mDeviceSwitcher.setVisibility(View.GONE);
                viewHolder.mIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.device_add));
                // Widens the icon's touch area by 15 dp; the icon is the add tile's only visible
                // part once the name and button are hidden.
                ScreenUtil.expandTouchAreaInDp(viewHolder.mIcon, 15);
                viewHolder.mIcon.setOnClickListener(view -> openDeviceAddActivity());
            }
            return itemView;
        }
    }
}
