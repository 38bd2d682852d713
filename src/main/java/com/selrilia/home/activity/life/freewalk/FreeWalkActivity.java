/*
 * Shows and switches free walk on the current robot, together with a recording switch. A status
 * query is sent on creation and on refresh. The operate image sends start or stop, chosen from
 * "freewalk_status" in LocalStorage, and the recording choice travels only with a start request.
 * Replies reach onSuccess, and onProcessParams first reports any failure as SHOW_INFO. It then
 * posts each known reply type as a message, and handler uses it to update the images, the record
 * switch and the stored status.
 */
package com.selrilia.home.activity.life.freewalk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.database.FriendUser;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.ErrorMessage;
import com.selrilia.home.utils.LocalStorage;
import com.selrilia.net.SettingParams;
import com.selrilia.net.Settings;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FreeWalkActivity extends BaseActivity implements View.OnClickListener {
    private LocalStorage mConfigPreferences;
    private FriendUser mFriendUser;
    /**
     * 0 means no robot is selected; in that case no status query is sent.
     */
    private int currentUid = 0;
    TextView mRobotNameTv;
    Map<String, Object> mParams = new HashMap<String, Object>();
    private int mActionType = -1;
    private ImageView mOpereater, mPicture, ivRecord;
    private RelativeLayout recordBar;
    private boolean isFinished = true;
    private ErrorMessage mError = new ErrorMessage();
    /**
     * Message code for failure reports. handler also switches on command numbers, so this value
     * must stay distinct from them.
     */
    private static final int SHOW_INFO = 2;
    /**
     * Set from each status reply and flipped locally by the record switch. Only -2 hides
     * recordBar.
     */
    private int record_enabled = -2;//0,1,默认没有录像功能-2

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_walk);
        initView();
        initData();
    }

    private void initView() {
        AndroidUtil.setWindowTitle(this, getString(R.string.free_walk_title));
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        ImageView mLeftButton = (ImageView) findViewById(R.id.left_imbt);
        if (mLeftButton != null) {
            mLeftButton.setOnClickListener(this);
        }

        ImageView mRightButton = (ImageView) findViewById(R.id.right_imbt);
        if (mRightButton != null) {
            mRightButton.setOnClickListener(this);
        }

        recordBar = (RelativeLayout) findViewById(R.id.recordBar);
        ivRecord = (ImageView) findViewById(R.id.iv_img_record);
        mRobotNameTv = (TextView) findViewById(R.id.tv_title_robot);
        mPicture = (ImageView) findViewById(R.id.iv_img_freewalk);
        mOpereater = (ImageView) findViewById(R.id.iv_img_operater);
        if (mOpereater != null) {
            mOpereater.setOnClickListener(this);
        }
        if (ivRecord != null) {
            ivRecord.setOnClickListener(this);
        }
    }

    private void initData() {
        mConfigPreferences = QLinkApp.getApplication().getLocalStorage();
        currentUid = QLinkApp.getApplication().getDbManager().getFriendUserManager().getCurrentRobot();
        onShowSanbotName();
        // With no robot only an info text appears. No query is sent, and mFriendUser stays null,
        // so onResume leaves the robot name unset.
        if (currentUid == 0) {
            showInfoText(getString(R.string.null_device));
        } else {
            mFriendUser = QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUser(currentUid);
            openDialog();
            mActionType = 1050673;
            TaskParams taskParams = new TaskParams();
            taskParams.setObject("{}");
            taskParams.setCmd(1050673);
            addTask(taskParams);
        }
    }

    private void onShowSanbotName() {
    }

    /**
     * Runs for every reply before it is dispatched and turns any result other than 1 into a
     * SHOW_INFO message.
     */
    public void onProcessFailed(Object object) {
        if (object != null) {
            try {
                Log.e("JNI", object.toString());
                // A reply that is not a SettingParams or has unparsable params throws here, and
                // the catch below swallows it silently.
                SettingParams params = (SettingParams) object;
                if (params != null) {
                    JSONObject obj = new JSONObject(params.getParams());
                    int result = obj.optInt("result", 0);
                    if (result != 1) {
                        // Example: {"result":0,"error_code":5} reports 5, {"result":-2} reports
                        // -2, and a reply with neither field reports 0.
                        int error_code = obj.optInt("error_code", 0);
                        if (error_code != 0) {
                            result = error_code;
                        }
                        Message msg = new Message();
                        msg.what = SHOW_INFO;
                        msg.arg1 = result;
                        onSendUIMessage(msg);
                    }
                }
            } catch (Exception e) {
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (mRobotNameTv != null && mFriendUser != null) {
            String name = mFriendUser.getName();
            String remarks = mFriendUser.getRemarks();
            // A non-empty remark is shown in place of the robot's name.
            if (!TextUtils.isEmpty(remarks)) {
                name = remarks;
            }
            mRobotNameTv.setText(name);
        }
    }

    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
            case 1050673:
                SettingParams result = (SettingParams) msg.obj;
                if (result != null) {
                    String params = result.getParams();
                    Log.i("params", params);
                    try {
                        JSONObject jsonObject = new JSONObject(params);
                        int suc = jsonObject.optInt("result", -1);
                        if (suc == 1) {
                            // The status is stored as received, and only when result is 1. A
                            // missing "running" gives -1, which shows the off images but still
                            // makes the next tap send stop, because only 0 selects start.
                            int running = jsonObject.optInt("running", -1);
                            record_enabled = jsonObject.optInt("record_enabled", -2);

                            if (recordBar != null) {
                                recordBar.setVisibility(record_enabled == -2 ? View.GONE : View.VISIBLE);
                            }
                            if (ivRecord != null) {
                                // Any value other than 1, including -2, shows the switch as off.
                                ivRecord.setImageResource(record_enabled == 1 ? R.drawable.switch_on_controls : R.drawable.switch_off_controls);
                            }

                            if (running == 1) {
                                mOpereater.setImageResource(R.drawable.operater_on);
                                mPicture.setImageResource(R.drawable.freewalk_on);
                            } else {
                                mOpereater.setImageResource(R.drawable.operater_close);
                                mPicture.setImageResource(R.drawable.freewalk_off);
                            }
                            mConfigPreferences.saveInteger("freewalk_status", running);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                break;
            case 1050671:
                result = (SettingParams) msg.obj;
                if (result != null) {
                    String params = result.getParams();
                    try {
                        JSONObject jsonObject = new JSONObject(params);
                        int suc = jsonObject.optInt("result", -1);
                        // Only a successful reply changes the images or the stored status. A
                        // failure has already been reported through onProcessFailed.
                        if (suc == 1) {
                            mOpereater.setImageResource(R.drawable.operater_on);
                            mPicture.setImageResource(R.drawable.freewalk_on);
                            mConfigPreferences.saveInteger("freewalk_status", 1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                break;
            case 1050672:
                result = (SettingParams) msg.obj;
                if (result != null) {
                    String params = result.getParams();
                    try {
                        JSONObject jsonObject = new JSONObject(params);
                        int suc = jsonObject.optInt("result", -1);
                        if (suc == 1) {
                            mOpereater.setImageResource(R.drawable.operater_close);
                            mPicture.setImageResource(R.drawable.freewalk_off);
                            mConfigPreferences.saveInteger("freewalk_status", 0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                break;

            case SHOW_INFO:
                hideInfoDialog();
                int in_result = msg.arg1;
                mError.onShowError(this, in_result);
                break;
        }
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    @Override
    protected void handTask(TaskParams task) {
        task.getCmd();
        Settings settings = new Settings();
        settings.setUid(currentUid);
        settings.setType(task.getCmd());
        String param = "{}";
        // recording settings are only sent with the start command
        if (!mParams.isEmpty() && task.getCmd() == 1050671) {
            // mParams only gets entries from the record switch, and nothing in this class clears
            // it, so the last recording choice is sent with every later start.
            Map<String, Object> temp = mParams;
            JSONObject json = new JSONObject(temp);
            param = json.toString();
        }

        settings.setParams(param);

        int ret = QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings, AndroidUtil.getSEQ());
        // A non-zero result from the send call is reported at once through showError.
        if (ret != 0) {
            showError(ret);
        }
    }

    private void onProcessParams(SettingParams result) {
        if (result != null) {
            // Failures are reported for every reply type, including types that the switch below
            // does not dispatch.
            onProcessFailed(result);
            // Each known type is posted as a message whose what equals the type, which is what
            // handler switches on.
            switch (result.getType()) {
                case 1050673:
                    Message msg = new Message();
                    msg.what = 1050673;
                    msg.obj = result;
                    onSendUIMessage(msg);
                    break;
                case 1050671:
                    msg = new Message();
                    msg.what = 1050671;
                    msg.obj = result;
                    onSendUIMessage(msg);
                    break;
                case 1050672:
                    msg = new Message();
                    msg.what = 1050672;
                    msg.obj = result;
                    onSendUIMessage(msg);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_imbt:
                finish();
                break;
            case R.id.right_imbt:
                refresh();
                break;
            case R.id.iv_img_operater:
                openDialog();
                // Example: a stored 0 sends 1050671 (start); 1, or -1 when nothing has been stored
                // yet, sends 1050672 (stop).
                int freeWalkStatus = mConfigPreferences.getInteger("freewalk_status", -1);
                int type = freeWalkStatus == 0 ? 1050671 : 1050672;
                TaskParams taskParams = new TaskParams();
                taskParams.setObject("{}");
                taskParams.setCmd(type);
                addTask(taskParams);

                break;
            case R.id.iv_img_record:
                // The default here is 0, unlike the -1 used above, so a missing status still
                // allows the switch to change.
                int status = mConfigPreferences.getInteger("freewalk_status", 0);
                if (status != 1) {//没启动走动，可以设置录像开关
                    // The value put into the map is the new state: from 1 it becomes 0, and from 0
                    // or -2 it becomes 1.
                    mParams.put("record_enabled", record_enabled == 1 ? 0 : 1);
                    record_enabled = record_enabled == 1 ? 0 : 1;
                    ivRecord.setImageResource(record_enabled == 1 ? R.drawable.switch_on_controls : R.drawable.switch_off_controls);
                }
                break;
        }

    }

    private void refresh() {
        // Sends the same status query as initData.
        openDialog();
        mActionType = 1050673;
        TaskParams taskParams = new TaskParams();
        taskParams.setObject("{}");
        taskParams.setCmd(1050673);
        addTask(taskParams);
    }

    @Override
    public void onSuccess(int cmd, Object obj, long seq) {
        switch (cmd) {
            // Only setting replies (26) are handled. Other callbacks are ignored.
            case 26:
                // Objects that are not SettingParams are ignored.
                if (obj instanceof SettingParams) {
                    SettingParams params = (SettingParams) obj;
                    onProcessParams(params);
                }
                break;
        }
    }

    @Override
    public void onError(int cmd, int error_code, long seq) {
        // Only errors for setting requests (26) are shown; all others are ignored.
        switch (cmd) {
            case 26:
                showError(error_code);
                break;
        }
    }

}
