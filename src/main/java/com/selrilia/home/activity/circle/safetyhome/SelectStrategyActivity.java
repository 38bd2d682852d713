/*
 * Shows and edits a robot's safe-house strategy as three on/off slide switches: defence (alarm),
 * stranger and emergency. The status is queried on create and on resume. Toggling a switch
 * snapshots the current bean, changes one field and sends the whole bean as an update. Answers
 * reach onSuccess, are told apart by seq and are posted to handler, which replaces or restores
 * mStrategyStatueBean and redraws the switches from it. Three text links open the per-strategy
 * edit screens.
 */
package com.selrilia.home.activity.circle.safetyhome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.circle.safetyhome.bean.StrategyStatueBean;
import com.selrilia.home.common.CommonOperationUtil;
import com.selrilia.home.ui.SlideSwitch;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.ScreenUtil;
import com.selrilia.home.utils.T;
import com.selrilia.net.SettingParams;

import org.json.JSONObject;

public class SelectStrategyActivity extends BaseActivity implements SlideSwitch.SlideListener {


    /**
     * Message codes that carry a server answer from onSuccess to handler: SHOW_INFO for a status
     * query and UPDATE_STATUE for an update.
     */
    private static final int UPDATE_STATUE = 2;

    @Bind(R.id.custom_switch_stranger)
    SlideSwitch mCustomSwitchStranger;

    @Bind(R.id.custom_switch_emergency)
    SlideSwitch mCustomSwitchEmergency;

    @Bind(R.id.custom_switch_defence)
    SlideSwitch mCustomSwitchDefence;

    @Bind(R.id.tv_edit_stranger)
    TextView mTvEditStranger;
    @Bind(R.id.tv_edit_emergency)
    TextView mTvEditEmergency;

    /**
     * Current strategy state that the switches mirror; replaced when a query answers and changed
     * in place by open and close before each update is sent.
     */
    StrategyStatueBean mStrategyStatueBean;
    /**
     * Copy taken just before a toggle changes mStrategyStatueBean, restored by handler when the
     * update fails.
     */
    StrategyStatueBean mTempStrategyStatueBean;
    SlideSwitch selectedSwitcher ;

    private static final int SHOW_INFO = 1;
    /**
     * Robot id read once in onCreate and used for both the query and the update.
     */
    int currentUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_strategy);
        ButterKnife.bind(this);
        AndroidUtil.setWindowTitle(this, getString(R.string.safe_house));
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        currentUid = QLinkApp.getApplication().getDbManager().getFriendUserManager().getCurrentRobot();
        // A default bean lets setSwitcherStatue run before the first query has answered.
        mStrategyStatueBean = new StrategyStatueBean();

        // With these listeners set, a user toggle calls open or close below.
        mCustomSwitchEmergency.setSlideListener(this);
        mCustomSwitchDefence.setSlideListener(this);
        mCustomSwitchStranger.setSlideListener(this);
        setSwitcherStatue();
        getStatus();
        enLargeSelectArea();
    }

    /**
     * Widens the tap target of the two small edit links by 30 dp.
     */
    private void enLargeSelectArea() {
        ScreenUtil.expandTouchAreaInDp(mTvEditEmergency,30);
        ScreenUtil.expandTouchAreaInDp(mTvEditStranger,30);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-queries every time the screen comes to the foreground, such as on return from an edit
        // screen.
        getStatus();
    }

    @OnClick({R.id.left_imbt, R.id.tv_edit_stranger, R.id.tv_edit_defence, R.id.tv_edit_emergency})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_imbt:
                finish();
                break;
            case R.id.tv_edit_defence:
                AndroidUtil.recordAppEvent(43, 20482, AndroidUtil.getCurrTime());
                AndroidUtil.StartActivity(this, DefenceActivity.class);
                break;
            case R.id.tv_edit_stranger:
                AndroidUtil.StartActivity(this, StrangerActivity.class);
                break;
            case R.id.tv_edit_emergency:
                AndroidUtil.StartActivity(this, EmergencyActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * With a network, shows the waiting dialog and sends the query, whose answer comes back later
     * through onSuccess with seq 18000. A nonzero return from getSafeHouseStrategy is shown as an
     * error at once. Without a network, only a toast is shown and no dialog is opened.
     */
    private void getStatus() {
        boolean networkStatus = AndroidUtil.isNetworkAvailable(this);
        if (networkStatus) {
            openDialog();
            int ret = CommonOperationUtil.getSafeHouseStrategy(currentUid);
            if ((ret) != 0) {
                showError(ret);
            }
        } else {
            showBottomToast(getString(R.string.system_network_error));
        }
    }

    /**
     * Reads the JSON in a SettingParams answer and shows an error unless result is 1; a nonzero
     * error_code replaces result. For example, {"result":0,"error_code":5} shows error 5,
     * {"result":0} shows error 0, and {"result":1} shows nothing. A failed cast or bad JSON is
     * caught and ignored.
     */
    public void onProcessFailed(Object object) {
        if (object != null) {
            try {
                Log.e("JNI",object.toString());
                SettingParams params = (SettingParams) object;
                if (params != null) {
                    JSONObject obj = new JSONObject(params.getParams());
                    int result = obj.optInt("result", 0);
                    if (result != 1) {
                        int error_code = obj.optInt("error_code", 0);
                        if (error_code != 0) {
                            result = error_code;
                        }
                        showError(result);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onSuccess(int cmd, Object obj, long seq) {
        // seq tells which request this answers. Each answer is handed to handler for the UI work
        // and also checked for an error result.
        switch ((int) seq) {
            // strategy status query answered
            case 18000:
                Message infoMsg = new Message();
                infoMsg.what = SHOW_INFO;
                infoMsg.obj = obj;
                handler.sendMessage(infoMsg);
                onProcessFailed(obj);
                break;
            // strategy status update answered
            case 18001:
                Message updateMsg = new Message();
                updateMsg.what = UPDATE_STATUE;
                updateMsg.obj = obj;
                handler.sendMessage(updateMsg);
                onProcessFailed(obj);
                break;
            default:
                break;
        }
    }
    @Override
    public void onError(int cmd, int error_code, long seq) {
        // Only errors for command 26 are shown; other failed commands are ignored here.
        if (cmd == 26) {
            showError(error_code);
        }
    }

    @Override
    public void open(View v) {
        // The snapshot must be taken before the bean changes, so that a failed update can restore
        // the prior state.
        mTempStrategyStatueBean = new StrategyStatueBean(mStrategyStatueBean);
        selectedSwitcher = ((SlideSwitch)v);
        switch (v.getId()) {
            case R.id.custom_switch_defence:
                AndroidUtil.recordAppEvent(43, 20481, AndroidUtil.getCurrTime());
                mStrategyStatueBean.setAlarm_status(1);
                break;
            case R.id.custom_switch_stranger:
                mStrategyStatueBean.setStranger_status(1);
                break;
            case R.id.custom_switch_emergency:
                mStrategyStatueBean.setEmergency_status(1);
                break;
            default:
                // Unknown views return without sending anything.
                return;
        }
        // The whole bean is sent, not just the field that changed.
        setStatus();
    }

    @Override
    public void close(View v) {
        // Mirrors open, but writes 0 instead of 1.
        mTempStrategyStatueBean = new StrategyStatueBean(mStrategyStatueBean);
        selectedSwitcher = ((SlideSwitch)v);
        switch (v.getId()) {
            case R.id.custom_switch_defence:
                AndroidUtil.recordAppEvent(43, 20481, AndroidUtil.getCurrTime());
                mStrategyStatueBean.setAlarm_status(0);
                break;
            case R.id.custom_switch_stranger:
                mStrategyStatueBean.setStranger_status(0);
                break;
            case R.id.custom_switch_emergency:
                mStrategyStatueBean.setEmergency_status(0);
                break;
            default:
                return;
        }
        setStatus();
    }

    private void setStatus() {
        // The dialog opened here is hidden by handler when the UPDATE_STATUE answer arrives.
        openDialog();
        CommonOperationUtil.setSafeHouseStrategy(currentUid, mStrategyStatueBean);
    }

    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
            case SHOW_INFO:
                hideInfoDialog();
                // The parsed answer fully replaces the local state.
                mStrategyStatueBean = CommonOperationUtil.parseSafeHouseStrategy((SettingParams) msg.obj);
                setSwitcherStatue();
                break;
            case UPDATE_STATUE:
                hideInfoDialog();
                boolean isSuccess = CommonOperationUtil.parseBoolResult((SettingParams) msg.obj);
                if (!isSuccess) {
                    // restore the state from before the switch was toggled
                    mStrategyStatueBean = new StrategyStatueBean(mTempStrategyStatueBean);
                    T.s(getString(R.string.NC_FAILED));
                }else {
                    T.s(getString(R.string.NC_SUCCESS));
                }
                // Runs on both paths. After a failure it flips the toggled switch back to the
                // restored value.
                setSwitcherStatue();
                break;
            default:
                break;
        }
    }

    /**
     * Only a status of exactly 1 turns a switch on; 0 or any other value, such as 2, leaves it
     * off.
     */
    private void setSwitcherStatue() {
        mCustomSwitchStranger.setState(mStrategyStatueBean.getStranger_status() == 1);
        mCustomSwitchDefence.setState(mStrategyStatueBean.getAlarm_status() == 1);
        mCustomSwitchEmergency.setState(mStrategyStatueBean.getEmergency_status() == 1);
    }

    /**
     * Left empty; this screen uses no background tasks or broadcasts.
     */
    @Override
    protected void handTask(TaskParams taskParams) {

    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }
}
