/*
 * Shows and edits a robot's defence settings, kept in one DefenceBasicBean. onResume requests the
 * settings, and replies arrive in onSuccess. There they are routed by seq to handler(Message),
 * parsed into the bean and drawn by setView. Each user change first builds mTempDefenceBasicBean
 * from the current bean, edits the bean, then sends it. A failed reply rebuilds the bean from that
 * snapshot and redraws. Taps reach onClick through the generated binder, switch slides reach open
 * and close, and currentUid is passed with every request.
 */
package com.selrilia.home.activity.circle.safetyhome;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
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
import com.selrilia.home.activity.circle.safetyhome.bean.DefenceBasicBean;
import com.selrilia.home.activity.circle.safetyhome.bean.DefenceCrossBoundaryBean;
import com.selrilia.home.activity.circle.safetyhome.bean.DefenceHideBean;
import com.selrilia.home.activity.circle.safetyhome.bean.DefenceIntrudeBean;
import com.selrilia.home.activity.circle.safetyhome.bean.FamilyMemberBean;
import com.selrilia.home.common.CommonOperationUtil;
import com.selrilia.home.ui.SlideSwitch;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.net.SettingParams;

import java.util.ArrayList;

/**
 * Implements SlideSwitch.SlideListener so that the call and alarm switches report on and off
 * through open and close.
 */
public class DefenceActivity extends BaseActivity implements SlideSwitch.SlideListener {

    /**
     * Message codes from onSuccess to handler. SHOW_INFO (seq 17005) replaces the bean with
     * fetched settings. UPDATE_STATUS (seq 17006) and CLOSE_DEFENCE (seq 17008, 17010 or 17012)
     * check a boolean result and may roll back.
     */
    private static final int SHOW_INFO = 1;
    private static final int UPDATE_STATUS = 2;
    private static final int CLOSE_DEFENCE = 3;

    /**
     * Fields are package-private because the generated binder assigns them directly.
     */
    @Bind(R.id.left_imbt)
    ImageButton mLeftImbt;
    @Bind(R.id.actionbar_title)
    TextView mActionbarTitle;
    @Bind(R.id.right_imbt)
    ImageButton mRightImbt;
    @Bind(R.id.actionbar)
    RelativeLayout mActionbar;
    @Bind(R.id.iv_intrude)
    ImageView mIvIntrude;
    @Bind(R.id.tv_intrude)
    TextView mTvIntrude;
    @Bind(R.id.btn_intrude_close)
    Button mBtnIntrude;
    @Bind(R.id.iv_cross_boundary)
    ImageView mIvCrossBoundary;
    @Bind(R.id.tv_cross_boundary)
    TextView mTvCrossBoundary;
    @Bind(R.id.btn_corss_boundary_close)
    Button mBtnCorssBoundary;
    @Bind(R.id.iv_hide_open)
    ImageView mIvHide;
    @Bind(R.id.tv_hide)
    TextView mTvHide;
    @Bind(R.id.btn_hide_close)
    Button mBtnHide;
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

    /**
     * This activity, kept for the ContextCompat drawable and colour lookups in the set* methods.
     */
    private Context mContext;
    /**
     * Settings currently drawn on screen. They are replaced wholesale on each fetch and edited in
     * place by each user change.
     */
    private DefenceBasicBean mDefenceBasicBean;
    /**
     * Built from mDefenceBasicBean just before a change; handler rebuilds mDefenceBasicBean from
     * it when a write fails. Null until the first change.
     */
    private DefenceBasicBean mTempDefenceBasicBean;
    /**
     * Give the storage rows a LOCAL highlight before any fetch. setView later derives the
     * highlight from the bean, and these fields are never updated.
     */
    private STORE_OPTION mRecOption = STORE_OPTION.LOCAL;
    private STORE_OPTION mPicOption = STORE_OPTION.LOCAL;
    /**
     * Read once in onCreate from getCurrentRobot() and sent with every get and set request.
     */
    int currentUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because every binding is required and
        // throws if its id is absent.
        setContentView(R.layout.activity_defence);
        mContext = this;
        currentUid = QLinkApp.getApplication().getDbManager().getFriendUserManager().getCurrentRobot();
        // Views are bound here, so initView, which reads the bound buttons and switches, has to
        // come after this line.
        ButterKnife.bind(this);
        AndroidUtil.setWindowTitle(this, getString(R.string.defence_strategy));
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        // A default bean, so taps made before the first fetch completes still have a bean to read
        // and copy.
        mDefenceBasicBean = new DefenceBasicBean();
        initView();

    }

    /**
     * Draws both storage rows as LOCAL until real values arrive, and registers this activity as
     * the listener on both switches.
     */
    private void initView() {
        setPicStoreLocation(mPicOption);
        setRecStoreLocation(mRecOption);
        mSlideSwitchAlarm.setSlideListener(this);
        mSlideSwitchCall.setSlideListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume also refreshes the screen after returning from the intrude,
        // boundary or family-member screens that onClick opens.
        getStatue();
    }

    /**
     * One handler for every bound click id. The binder forwards each click through a debouncing
     * listener.
     */
    @OnClick({R.id.left_imbt, R.id.iv_intrude, R.id.btn_intrude_close, R.id.iv_cross_boundary, R.id.btn_corss_boundary_close, R.id.iv_hide_open, R.id.btn_hide_close, R.id.tv_added_family_member_list
            , R.id.btn_pic_store_server, R.id.btn_pic_store_local, R.id.btn_rec_store_local, R.id.btn_rec_store_server, R.id.rl_default_alarm_item, R.id.rl_wave_alarm_item, R.id.rl_mountain_water_wave_alarm_item})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_imbt:
                finish();
                break;
            case R.id.iv_intrude:// 打开全天候防入侵
                AndroidUtil.recordAppEvent(44, 20483, AndroidUtil.getCurrTime());
                AndroidUtil.StartActivity(this, IntrudeActivity.class);
                break;
            case R.id.btn_intrude_close:// 关闭全天候防入侵
                AndroidUtil.recordAppEvent(44, 20485, AndroidUtil.getCurrTime());
                // A close is sent only when intrusion is on. The bean is changed before the
                // request and no return value is checked here, so only a later CLOSE_DEFENCE reply
                // can restore it from the snapshot.
                if (mDefenceBasicBean.getInvasion_enabled() != 0) {
                    mTempDefenceBasicBean = new DefenceBasicBean(mDefenceBasicBean);
                    mDefenceBasicBean.setInvasion_enabled(0);
                    SafeHouseCommonOperationUtil.setIntrudeParam(currentUid, DefenceIntrudeBean.getClosedBean());
                }
                break;
            case R.id.iv_cross_boundary:// 打开防越界
                AndroidUtil.recordAppEvent(44, 20484, AndroidUtil.getCurrTime());
                AndroidUtil.StartActivity(this, CrossBoundaryActivity.class);
                break;
            case R.id.btn_corss_boundary_close:// 关闭防越界
                AndroidUtil.recordAppEvent(44, 20486, AndroidUtil.getCurrTime());
                if (mDefenceBasicBean.getBroder_enabled() != 0) {
                    mTempDefenceBasicBean = new DefenceBasicBean(mDefenceBasicBean);
                    mDefenceBasicBean.setBroder_enabled(0);
                    SafeHouseCommonOperationUtil.setCrossBoundaryParam(currentUid, DefenceCrossBoundaryBean.getClosedBean());
                }
                break;
            case R.id.iv_hide_open:// 摄像头遮挡报警
                // Opening acts only when the cover alarm is off, so a repeat tap sends nothing. It
                // uses the call's synchronous return: a non-zero ret resets the flag to 0 and
                // shows the error.
                if (mDefenceBasicBean.getCover_enabled() == 0) {
                    AndroidUtil.recordAppEvent(44, 20487, AndroidUtil.getCurrTime());
                    mTempDefenceBasicBean = new DefenceBasicBean(mDefenceBasicBean);
                    mDefenceBasicBean.setCover_enabled(1);
                    int ret = SafeHouseCommonOperationUtil.setHideParam(currentUid, DefenceHideBean.getOpenedBean());
                    if (ret != 0) {
                        mDefenceBasicBean.setCover_enabled(0);
                        showError(ret);
                    }
                }
                break;
            case R.id.btn_hide_close:
                AndroidUtil.recordAppEvent(44, 20487, AndroidUtil.getCurrTime());
                // Closing mirrors the opening branch, but it records the event before checking
                // state, so a tap while already off is still recorded.
                if (mDefenceBasicBean.getCover_enabled() != 0) {
                    mTempDefenceBasicBean = new DefenceBasicBean(mDefenceBasicBean);
                    mDefenceBasicBean.setCover_enabled(0);
                    int ret = SafeHouseCommonOperationUtil.setHideParam(currentUid, DefenceHideBean.getClosedBean());
                    if (ret != 0) {
                        // Restores the value the flag had before this tap; for example, a flag of
                        // 1 that fails to close returns to 1.
                        mDefenceBasicBean.setCover_enabled(mTempDefenceBasicBean.getCover_enabled());
                        showError(ret);
                    }
                }
                break;
            case R.id.tv_added_family_member_list:
                AndroidUtil.recordAppEvent(44, 20488, AndroidUtil.getCurrTime());
                Intent intent = new Intent(this, AddFamilyMemberActivity.class);
                intent.putExtra("UID", currentUid);
                intent.putExtra("TYPE", 1);
                // Hands the bean's member list to the add screen. The raw ArrayList cast requires
                // getFamily_member() to return an ArrayList at runtime.
                intent.putParcelableArrayListExtra("ADDED_FAMILY_MEMBER", (ArrayList) mDefenceBasicBean.getFamily_member());
                startActivity(intent);
                break;
            case R.id.btn_pic_store_server:// 图片存储服务器
                AndroidUtil.recordAppEvent(44, 20489, AndroidUtil.getCurrTime());
                // Storage buttons write even when the value is unchanged. 1 here means server and
                // 0 local, which matches setView, where 0 maps to LOCAL and any other value to
                // SERVER.
                mTempDefenceBasicBean = new DefenceBasicBean(mDefenceBasicBean);
                mDefenceBasicBean.setPicture_storage(1);
                setStatue();
                break;
            case R.id.btn_pic_store_local:// 图片存储-本地
                AndroidUtil.recordAppEvent(44, 20489, AndroidUtil.getCurrTime());
                mTempDefenceBasicBean = new DefenceBasicBean(mDefenceBasicBean);
                mDefenceBasicBean.setPicture_storage(0);
                setStatue();
                break;
            case R.id.btn_rec_store_local:// 视频存储-本地
                AndroidUtil.recordAppEvent(44, 20490, AndroidUtil.getCurrTime());
                mTempDefenceBasicBean = new DefenceBasicBean(mDefenceBasicBean);
                mDefenceBasicBean.setVideo_storage(0);
                setStatue();
                break;
            case R.id.btn_rec_store_server:// 视频存储-服务器
                AndroidUtil.recordAppEvent(44, 20490, AndroidUtil.getCurrTime());
                mTempDefenceBasicBean = new DefenceBasicBean(mDefenceBasicBean);
                mDefenceBasicBean.setVideo_storage(1);
                setStatue();
                break;
            case R.id.rl_default_alarm_item:// 设置报警音 ---> 默认报警音
                // Alarm audio is 0, 1 or 2 for the three rows, matching setAlarmType's rank.
                // Tapping the row already selected sends nothing.
                if (mDefenceBasicBean.getAlarm_audio() != 0) {
                    AndroidUtil.recordAppEvent(44, 20491, AndroidUtil.getCurrTime());
                    mTempDefenceBasicBean = new DefenceBasicBean(mDefenceBasicBean);
                    mDefenceBasicBean.setAlarm_audio(0);
                    setStatue();
                }
                break;
            case R.id.rl_wave_alarm_item:// 设置报警音 ---> 来回波报警声
                if (mDefenceBasicBean.getAlarm_audio() != 1) {
                    AndroidUtil.recordAppEvent(44, 20491, AndroidUtil.getCurrTime());
                    mTempDefenceBasicBean = new DefenceBasicBean(mDefenceBasicBean);
                    mDefenceBasicBean.setAlarm_audio(1);
                    setStatue();
                }
                break;
            case R.id.rl_mountain_water_wave_alarm_item:// 设置报警音 ---> 山水涟漪声
                if (mDefenceBasicBean.getAlarm_audio() != 2) {
                    AndroidUtil.recordAppEvent(44, 20491, AndroidUtil.getCurrTime());
                    mTempDefenceBasicBean = new DefenceBasicBean(mDefenceBasicBean);
                    mDefenceBasicBean.setAlarm_audio(2);
                    setStatue();
                }
                break;
        }
    }

    /**
     * Shows the progress dialog, then requests the settings. handler hides the dialog when the
     * SHOW_INFO reply arrives.
     */
    private void getStatue() {
        openDialog();
        SafeHouseCommonOperationUtil.getDefenceBasicParam(currentUid);
    }

    /**
     * Sends the edited bean together with the snapshot. Callers must set mTempDefenceBasicBean
     * first, so that a failed reply can roll back to it.
     */
    private void setStatue() {
        openDialog();
        SafeHouseCommonOperationUtil.setDefenceBasicParam(currentUid, mDefenceBasicBean, mTempDefenceBasicBean);
    }

    /**
     * Matches on seq only and ignores cmd. Each branch wraps obj in a Message for handler, so
     * parsing and view updates happen there. Unmatched seq values are dropped.
     */
    @Override
    public void onSuccess(int cmd, Object obj, long seq) {
        if (seq == 17005L) {
            Message msg = new Message();
            msg.what = SHOW_INFO;
            msg.obj = obj;
            handler.sendMessage(msg);
        }
        if (seq == 17006L) {
            Message msg = new Message();
            msg.what = UPDATE_STATUS;
            msg.obj = obj;
            handler.sendMessage(msg);
        }
        if (seq == 17010L || seq == 17008L || seq == 17012L) {
            Message msg = new Message();
            msg.what = CLOSE_DEFENCE;
            msg.obj = obj;
            handler.sendMessage(msg);
        }

    }

    @Override
    public void onError(int cmd, int error_code, long seq) {
        // Only errors for cmd 26 are shown; any other cmd is ignored.
        if (cmd == 26) {
            showError(error_code);
        }
    }

    /**
     * Switch on: build the snapshot, set the flag to 1 and send the whole bean. If the write
     * fails, setView after the reply moves the switch back.
     */
    @Override
    public void open(View v) {
        switch (v.getId()) {
            case R.id.slideSwitchCall:
                mTempDefenceBasicBean = new DefenceBasicBean(mDefenceBasicBean);
                mDefenceBasicBean.setVideo_talk_enabled(1);
                setStatue();
                break;
            case R.id.slideSwitchAlarm:
                mTempDefenceBasicBean = new DefenceBasicBean(mDefenceBasicBean);
                mDefenceBasicBean.setAlarm_enabled(1);
                setStatue();
                break;
        }
    }

    /**
     * Switch off: the same as open, with the flag set to 0.
     */
    @Override
    public void close(View v) {
        switch (v.getId()) {
            case R.id.slideSwitchCall:
                mTempDefenceBasicBean = new DefenceBasicBean(mDefenceBasicBean);
                mDefenceBasicBean.setVideo_talk_enabled(0);
                setStatue();
                break;
            case R.id.slideSwitchAlarm:
                mTempDefenceBasicBean = new DefenceBasicBean(mDefenceBasicBean);
                mDefenceBasicBean.setAlarm_enabled(0);
                setStatue();
                break;
        }
    }

    /**
     * UI side of replies posted by onSuccess; every branch hides the dialog first.
     */
    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
            case SHOW_INFO:
                hideInfoDialog();
                SettingParams obj = (SettingParams) msg.obj;
                // The fetched bean replaces the current one outright, so an edit not yet confirmed
                // is lost. setView then redraws every control from it.
                mDefenceBasicBean = SafeHouseCommonOperationUtil.parseDefenceBasicParam(obj);
                setView();
                break;
            case UPDATE_STATUS: {
                hideInfoDialog();
                // parseBoolResult reports whether the write succeeded. On failure the bean is
                // rebuilt from the snapshot taken before the change.
                boolean isSuccess = CommonOperationUtil.parseBoolResult((SettingParams) msg.obj);
                if (!isSuccess) {
                    mDefenceBasicBean = new DefenceBasicBean(mTempDefenceBasicBean);
                    int error = CommonOperationUtil.getLastError();
                    // For -5 or -1 only the not-supported text is shown. The break leaves the
                    // switch, so setView is skipped and the controls keep their last drawn state
                    // while the bean holds the restored values.
                    if (error == -5 || error == -1) {// 设备不支持set命令
                        showInfoText(getString(R.string.NC_ERROR_NOSUPPORTED));
                        break;
                    } else {
                        showError(error);
                    }
                } else {// 修改成功
                    showBottomToast(getString(R.string.NC_SUCCESS));
                }
                setView();
                break;
            }
            case CLOSE_DEFENCE: {
                hideInfoDialog();
                boolean result = CommonOperationUtil.parseBoolResult((SettingParams) msg.obj);
                if (!result) {
                    // The bean is restored only when a snapshot exists. Otherwise the flag cleared
                    // in onClick stays cleared.
                    if (mTempDefenceBasicBean != null) {
                        mDefenceBasicBean = new DefenceBasicBean(mTempDefenceBasicBean);
                    }
                    int error = CommonOperationUtil.getLastError();
                    // Unlike UPDATE_STATUS, only -5 is treated as not supported here; -1 goes to
                    // showError.
                    if (error == -5) {// 设备不支持set命令
                        showInfoText(getString(R.string.NC_ERROR_NOSUPPORTED));
                        break;
                    } else {
                        showError(error);
                    }
                } else {// 修改成功
                    showBottomToast(getString(R.string.NC_SUCCESS));
                }
                setView();
                break;
            }
        }

    }

    @Override
    protected void handTask(TaskParams task) {

    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }


    /**
     * Which of the two storage buttons is highlighted.
     */
    enum STORE_OPTION {
        LOCAL, SERVER
    }

    /**
     * Redraws every control from mDefenceBasicBean. A feature flag counts as on only when it is
     * exactly 1, so any other value draws it as off.
     */
    private void setView() {
        setIntrude(mDefenceBasicBean.getInvasion_enabled() == 1);
        setCrossBoundary(mDefenceBasicBean.getBroder_enabled() == 1);
        setHide(mDefenceBasicBean.getCover_enabled() == 1);
        mSlideSwitchCall.setState(mDefenceBasicBean.getVideo_talk_enabled() == 1);
        // The family-member row shows only while video talk is on, and the alarm-sound row only
        // while the alarm is on.
        mFamilymemberViewsub.setVisibility(mDefenceBasicBean.getVideo_talk_enabled() == 1 ? View.VISIBLE : View.GONE);
        mTvAddedFamilyMemberList.setText(getAddedFamilyMemberList());
        setPicStoreLocation(mDefenceBasicBean.getPicture_storage() == 0 ? STORE_OPTION.LOCAL : STORE_OPTION.SERVER);
        setRecStoreLocation(mDefenceBasicBean.getVideo_storage() == 0 ? STORE_OPTION.LOCAL : STORE_OPTION.SERVER);
        mSlideSwitchAlarm.setState(mDefenceBasicBean.getAlarm_enabled() == 1);
        mAlarmViewsub.setVisibility(mDefenceBasicBean.getAlarm_enabled() == 1 ? View.VISIBLE : View.GONE);
        setAlarmType(mDefenceBasicBean.getAlarm_audio());
    }

    /**
     * Builds a comma list prefixed by three spaces, then cuts the last two characters. Members a
     * and b give "   a, b, " (9 chars), cut to "   a, b". No members give "   ", cut to a single
     * space.
     */
    private String getAddedFamilyMemberList() {
        StringBuilder stringBuilder = new StringBuilder("   ");
        if (mDefenceBasicBean != null && mDefenceBasicBean.getFamily_member() != null) {
            for (FamilyMemberBean familyMemberBean : mDefenceBasicBean.getFamily_member()) {
                stringBuilder.append(familyMemberBean.getUsername()).append(", ");
            }
        }
        return stringBuilder.toString().substring(0, stringBuilder.length() - 2);
    }

    /**
     * When on, shows the trigger icon, the selected text colour and a grey stroked close button.
     * When off, shows the default icon, grey text and a transparent button. setCrossBoundary and
     * setHide follow the same pattern.
     */
    private void setIntrude(boolean isOpen) {
        mIvIntrude.setImageDrawable((isOpen ?
                ContextCompat.getDrawable(mContext, R.drawable.ic_intrude_on) : ContextCompat.getDrawable(mContext, R.drawable.ic_intrude_off)));
        mTvIntrude.setTextColor(isOpen ? ContextCompat.getColor(mContext, R.color.safe_house_selected_color)
                : ContextCompat.getColor(mContext, R.color.grey));
        if (isOpen) {
            mBtnIntrude.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_corners_btn_stroke_grey));
        } else {
            mBtnIntrude.setBackground(ContextCompat.getDrawable(mContext, R.drawable.transparent));
        }
    }

    private void setCrossBoundary(boolean isOpen) {
        mIvCrossBoundary.setImageDrawable((isOpen ?
                ContextCompat.getDrawable(mContext, R.drawable.yuejie_tigger_icon) : ContextCompat.getDrawable(mContext, R.drawable.yuejie_default_icon)));
        mTvCrossBoundary.setTextColor(isOpen ? ContextCompat.getColor(mContext, R.color.safe_house_selected_color)
                : ContextCompat.getColor(mContext, R.color.grey));
        if (isOpen) {
            mBtnCorssBoundary.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_corners_btn_stroke_grey));
        } else {
            mBtnCorssBoundary.setBackground(ContextCompat.getDrawable(mContext, R.drawable.transparent));
        }
    }

    private void setHide(boolean isOpen) {
        mIvHide.setImageDrawable((isOpen ?
                ContextCompat.getDrawable(mContext, R.drawable.zhedang_tigger_icon) : ContextCompat.getDrawable(mContext, R.drawable.zhedang_default_icon)));
        mTvHide.setTextColor(isOpen ? ContextCompat.getColor(mContext, R.color.safe_house_selected_color)
                : ContextCompat.getColor(mContext, R.color.grey));
        if (isOpen) {
            mBtnHide.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_corners_btn_stroke_grey));
        } else {
            mBtnHide.setBackground(ContextCompat.getDrawable(mContext, R.drawable.transparent));
        }
    }

    /**
     * Both button backgrounds must be GradientDrawable or the casts throw. Both are reset to grey
     * with normal text, then only the chosen one is recoloured, so exactly one is highlighted.
     */
    private void setPicStoreLocation(STORE_OPTION storeLocation) {
        GradientDrawable bgShapeLocal = (GradientDrawable) mBtnPicStoreLocal.getBackground();
        GradientDrawable bgShapeServer = (GradientDrawable) mBtnPicStoreServer.getBackground();

        bgShapeLocal.setColor(ContextCompat.getColor(this, R.color.lightgrey));
        bgShapeServer.setColor(ContextCompat.getColor(this, R.color.lightgrey));
        mBtnPicStoreLocal.setTextColor(ContextCompat.getColor(this, R.color.main_text_color));
        mBtnPicStoreServer.setTextColor(ContextCompat.getColor(this, R.color.main_text_color));
        switch (storeLocation) {
            case LOCAL:
                bgShapeLocal.setColor(ContextCompat.getColor(this, R.color.safe_house_selected_color));
                mBtnPicStoreLocal.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
            case SERVER:
                bgShapeServer.setColor(ContextCompat.getColor(this, R.color.safe_house_selected_color));
                mBtnPicStoreServer.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
        }
    }

    /**
     * The same reset-then-highlight as setPicStoreLocation, applied to the recording buttons.
     */
    private void setRecStoreLocation(STORE_OPTION storeLocation) {
        GradientDrawable bgShapeLocal = (GradientDrawable) mBtnRecStoreLocal.getBackground();
        GradientDrawable bgShapeServer = (GradientDrawable) mBtnRecStoreServer.getBackground();

        bgShapeLocal.setColor(ContextCompat.getColor(this, R.color.lightgrey));
        bgShapeServer.setColor(ContextCompat.getColor(this, R.color.lightgrey));
        mBtnRecStoreLocal.setTextColor(ContextCompat.getColor(this, R.color.main_text_color));
        mBtnRecStoreServer.setTextColor(ContextCompat.getColor(this, R.color.main_text_color));
        switch (storeLocation) {
            case LOCAL:
                bgShapeLocal.setColor(ContextCompat.getColor(this, R.color.safe_house_selected_color));
                mBtnRecStoreLocal.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
            case SERVER:
                bgShapeServer.setColor(ContextCompat.getColor(this, R.color.safe_house_selected_color));
                mBtnRecStoreServer.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
        }
    }

    /**
     * Hides all three marks, then shows the one for rank 0, 1 or 2. Any other rank leaves none
     * visible.
     */
    private void setAlarmType(int rank) {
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
        }
    }
}
