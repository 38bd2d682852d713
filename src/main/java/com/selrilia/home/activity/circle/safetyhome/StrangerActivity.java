/*
 * Shows and edits a StrangerBasicBean: a video-talk flag, a family member list, and picture and
 * video storage choices. Each resume requests the settings for the uid from
 * AndroidUtil.getDefaultRobotUid; onSuccess hands the reply to handler as a Message, and setView
 * redraws from it. Each user change first copies the current bean into mTempStrangerBasicBean,
 * then edits mStrangerBasicBean and sends both through setStatue. A false result or a write error
 * restores the copy and redraws. Clicks arrive through the ButterKnife binder, and switch changes
 * arrive through SlideListener.
 */
package com.selrilia.home.activity.circle.safetyhome;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilia.home.R;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.circle.safetyhome.bean.FamilyMemberBean;
import com.selrilia.home.activity.circle.safetyhome.bean.StrangerBasicBean;
import com.selrilia.home.common.CommonOperationUtil;
import com.selrilia.home.ui.SlideSwitch;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.net.SettingParams;

import java.util.ArrayList;

/**
 * Implements SlideListener so the video-talk switch's open and close callbacks land in this
 * activity.
 */
public class StrangerActivity extends BaseActivity implements SlideSwitch.SlideListener {
    @Bind(R.id.left_imbt)
    ImageButton mLeftImbt;
    @Bind(R.id.actionbar_title)
    TextView mActionbarTitle;
    @Bind(R.id.right_imbt)
    ImageButton mRightImbt;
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
    @Bind(R.id.tv_added_family_member_list)
    TextView mTvAddedFamilyMemberList;
    @Bind(R.id.familymember_viewsub)
    LinearLayout mFamilymemberViewsub;
    enum STORE_OPTION {
        LOCAL,
        SERVER
    }
    /**
     * Both start at LOCAL so the storage buttons show a selection before the first reply; setView
     * later sets the highlight from the bean and never writes these fields.
     */
    private DefenceActivity.STORE_OPTION mRecOption = DefenceActivity.STORE_OPTION.LOCAL;
    private DefenceActivity.STORE_OPTION mPicOption = DefenceActivity.STORE_OPTION.LOCAL;
    /**
     * What codes for handler(): SHOW_INFO redraws from fetched settings, UPDATE_STATUS checks a
     * write result, and UPDATE_FAILED rolls back after a write error.
     */
    private static final int SHOW_INFO = 1;
    private static final int UPDATE_STATUS = 2;
    private static final int UPDATE_FAILED = 3;
    /**
     * mStrangerBasicBean is the state shown and sent; mTempStrangerBasicBean holds the copy taken
     * just before the latest change and is used to undo it.
     */
    StrangerBasicBean mStrangerBasicBean;
    StrangerBasicBean mTempStrangerBasicBean;
    int currentUid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, because binding looks up views in
        // this layout; initView also needs the bound fields.
        setContentView(R.layout.activity_stranger);
        currentUid = AndroidUtil.getDefaultRobotUid();
        ButterKnife.bind(this);
        AndroidUtil.setWindowTitle(this, getString(R.string.defence_stranger));
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        // An empty bean is created so changes made before the first reply still have an object to
        // copy and edit.
        mStrangerBasicBean = new StrangerBasicBean();
        initView();
    }

    private void initView() {
        setPicStoreLocation(mPicOption);
        setRecStoreLocation(mRecOption);
        mSlideSwitchCall.setSlideListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume refreshes the family member list after returning from
        // AddFamilyMemberActivity.
        getStatue();
    }

    private void getStatue() {
        // The dialog opened here is closed by hideInfoDialog in handler once the reply has been
        // processed.
        openDialog();
        SafeHouseCommonOperationUtil.getStrangerBasicParam(currentUid);
    }

    private void setStatue() {
        openDialog();
        // Both the edited bean and the pre-change copy go to the utility; the copy is also kept
        // here for rollback.
        SafeHouseCommonOperationUtil.setStrangerBasicParam(currentUid, mStrangerBasicBean, mTempStrangerBasicBean);
    }

    @OnClick({R.id.left_imbt, R.id.right_imbt, R.id.btn_pic_store_server, R.id.btn_pic_store_local,
            R.id.btn_rec_store_local, R.id.btn_rec_store_server, R.id.tv_added_family_member_list})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.left_imbt:
                finish();
                break;
            case R.id.tv_added_family_member_list:
                // Passes the uid, TYPE 0 and the current member list; the raw ArrayList cast
                // succeeds only if getFamily_member returns an ArrayList at runtime.
                Intent intent = new Intent(this, AddFamilyMemberActivity.class);
                intent.putExtra("UID", currentUid);
                intent.putExtra("TYPE", 0);
                intent.putParcelableArrayListExtra("ADDED_FAMILY_MEMBER",
                        (ArrayList) mStrangerBasicBean.getFamily_member());
                startActivity(intent);
                break;
            case R.id.btn_pic_store_server:
                // The copy must be taken before editing, because it is what UPDATE_STATUS or
                // UPDATE_FAILED restores. setView draws picture storage 1 as SERVER and 0 as
                // LOCAL, and the three cases below follow the same pattern.
                mTempStrangerBasicBean = new StrangerBasicBean(mStrangerBasicBean);
                mStrangerBasicBean.setPicture_storage(1);
                setStatue();
                break;
            case R.id.btn_pic_store_local:
                mTempStrangerBasicBean = new StrangerBasicBean(mStrangerBasicBean);
                mStrangerBasicBean.setPicture_storage(0);
                setStatue();
                break;
            case R.id.btn_rec_store_local:
                mTempStrangerBasicBean = new StrangerBasicBean(mStrangerBasicBean);
                mStrangerBasicBean.setVideo_storage(0);
                setStatue();
                break;
            case R.id.btn_rec_store_server:
                mTempStrangerBasicBean = new StrangerBasicBean(mStrangerBasicBean);
                mStrangerBasicBean.setVideo_storage(1);
                setStatue();
                break;
            default:
                break;
        }

    }

    @Override
    public void onSuccess(int cmd, Object obj, long seq) {
        // Replies are told apart by seq: 17003 is parsed as settings to display and 17004 as a
        // write result. The work is passed to handler() as a Message rather than done in this
        // callback.
        if (seq == 17003L) {
            Message msg = new Message();
            msg.what = SHOW_INFO;
            msg.obj = obj;
            handler.sendMessage(msg);
        }
        if (seq == 17004L) {
            Message msg = new Message();
            msg.what = UPDATE_STATUS;
            msg.obj = obj;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onError(int cmd, int error_code, long seq) {
        // An error on a write restores the pre-change copy through handler().
        showError(error_code);
        // Only seq 17004 triggers the rollback; showError runs for every seq.
        if (seq == 17004L) {
            Message msg = new Message();
            msg.what = UPDATE_FAILED;
            handler.sendMessage(msg);
        }
    }

    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
            case SHOW_INFO:
                hideInfoDialog();
                SettingParams sParams = (SettingParams) msg.obj;
                // The parsed bean replaces the current one entirely, so the switch, storage
                // choices and family list all come from this reply.
                mStrangerBasicBean = SafeHouseCommonOperationUtil.parseStrangerBasicParam(sParams);
                setView();
                break;
            case UPDATE_STATUS:
                hideInfoDialog();
                sParams = (SettingParams) msg.obj;
                // A false result restores a copy of the pre-change bean. setView redraws in both
                // branches, so after a failure the switch and buttons return to their earlier
                // state.
                boolean isSuccess = CommonOperationUtil.parseBoolResult(sParams);
                if (!isSuccess) {
                    mStrangerBasicBean = new StrangerBasicBean(mTempStrangerBasicBean);
                    showBottomToast(getString(R.string.NC_FAILED));
                } else {
                    showBottomToast(getString(R.string.NC_SUCCESS));
                }
                setView();
                break;
            case UPDATE_FAILED:
                // Restores a copy of the pre-change bean so the view matches the last accepted
                // state.
                mStrangerBasicBean = new StrangerBasicBean(mTempStrangerBasicBean);
                setView();
                break;
            default:
                break;
        }
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    @Override
    protected void handTask(TaskParams task) {

    }

    @Override
    public void open(View v) {
        switch (v.getId()) {
            case R.id.slideSwitchCall:
                // Uses the same copy-then-edit pattern as the button clicks: 1 turns video talk
                // on, and setView then shows the family member section.
                mTempStrangerBasicBean = new StrangerBasicBean(mStrangerBasicBean);
                mStrangerBasicBean.setVideo_talk_enabled(1);
                setStatue();
                break;
            default:
                break;
        }
    }

    @Override
    public void close(View v) {
        switch (v.getId()) {
            case R.id.slideSwitchCall:
                // 0 turns video talk off; after the reply is handled and setView redraws, the
                // family member section is hidden.
                mTempStrangerBasicBean = new StrangerBasicBean(mStrangerBasicBean);
                mStrangerBasicBean.setVideo_talk_enabled(0);
                setStatue();
                break;
            default:
                break;
        }
    }

    private void setView() {
        // Both the switch and the family member section follow video_talk_enabled == 1, and any
        // other value counts as off.
        mSlideSwitchCall.setState(mStrangerBasicBean.getVideo_talk_enabled() == 1);
        mFamilymemberViewsub.setVisibility(mStrangerBasicBean.getVideo_talk_enabled()
                == 1 ? View.VISIBLE:View.GONE);
        mTvAddedFamilyMemberList.setText(getAddedFamilyMemberList());
        // Storage 0 maps to LOCAL and every other value maps to SERVER, so a value of 2 would
        // highlight the server button.
        setPicStoreLocation(
                mStrangerBasicBean.getPicture_storage() == 0 ? DefenceActivity.STORE_OPTION.LOCAL: DefenceActivity.STORE_OPTION.SERVER);
        setRecStoreLocation(
                mStrangerBasicBean.getVideo_storage() == 0 ? DefenceActivity.STORE_OPTION.LOCAL: DefenceActivity.STORE_OPTION.SERVER);
    }

    /**
     * The text starts with three spaces and names are joined by ", ": members "A" and "B" give
     * "   A, B". A null bean or list gives " ".
     */
    private String getAddedFamilyMemberList() {
        StringBuilder stringBuilder = new StringBuilder("   ");
        if (mStrangerBasicBean != null && mStrangerBasicBean.getFamily_member() != null) {
            for (FamilyMemberBean familyMemberBean : mStrangerBasicBean.getFamily_member()) {
                stringBuilder.append(familyMemberBean.getUsername()).append(", ");
            }
        }
        // Dropping the last two characters removes the trailing ", "; with an empty list it cuts
        // two of the three leading spaces, also leaving " ".
        return stringBuilder.toString().substring(0, stringBuilder.length() - 2);
    }

    private void setPicStoreLocation(DefenceActivity.STORE_OPTION storeLocation) {
        // The cast requires each button background to be a GradientDrawable; any other drawable
        // throws ClassCastException here.
        GradientDrawable bgShapeLocal = (GradientDrawable) mBtnPicStoreLocal.getBackground();
        GradientDrawable bgShapeServer = (GradientDrawable) mBtnPicStoreServer.getBackground();

        // Both buttons are reset to grey with normal text first, so only the chosen one is
        // highlighted afterwards.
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

    private void setRecStoreLocation(DefenceActivity.STORE_OPTION storeLocation) {
        // Uses the same reset-then-highlight scheme as setPicStoreLocation, applied to the
        // recording buttons.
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
}
