/*
 * A screen that turns the robot's duck catching on and off. On create it shows the current robot's
 * name, stores "duck_status" as -1, and sends the status query 1050670. sendCmd queues a task, and
 * handTask sends it to the current robot through the net API. A reply comes to onSuccess as type
 * 26 and is posted to handler after 100 ms. handler switches on the reply's command to set the
 * operate button, the duck image and the animation, and it stores duck_status. Tapping operate
 * reads duck_status to choose between start 1050668 and stop 1050669.
 */
package com.selrilia.home.activity.life.catchduck;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.database.FriendUser;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.LocalStorage;
import com.selrilia.net.SettingParams;
import com.selrilia.net.Settings;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *抓鸭子界面
 */
public class CatchDuckActivity extends BaseActivity implements View.OnClickListener{
    private final static String TAG = "CatchDuckActivity";
    @Bind(R.id.left_imbt)
    ImageButton mLeftBtn;
    @Bind(R.id.iv_img_operater)
    ImageView mOperate;
    @Bind(R.id.iv_img_duck)
    ImageView mPicture;
    @Bind(R.id.tv_title_robot)
    TextView tvRobotName;
    /**
     * Holds "duck_status": -1 until a status reply arrives, 0 when stopped, 1 after a successful
     * start, or whatever "running" value the query returned.
     */
    private LocalStorage mLocalStorage;
    /**
     * The frame animation now running on mPicture, or null when there is none.
     */
    private AnimationDrawable ad;
    /**
     * The robot uid that every command is sent to; onShowSanbotName sets it.
     */
    private int currentUid;

    /**
     * Sent as the JSON body of the command; when it is empty, handTask sends "{}".
     */
    Map<String, Object> mParams = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catch_duck);
        ButterKnife.bind(this);
        // This also sets currentUid, which the status query sent at the end of onCreate needs.
        onShowSanbotName();//显示当前机器人名
        mLocalStorage = QLinkApp.getApplication().getLocalStorage();
        //进入时的初始状态
        mLocalStorage.saveInteger("duck_status", -1);
        AndroidUtil.setWindowTitle(this, getString(R.string.catch_duck_title));
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        AndroidUtil.recordAppEvent(33, 8193, AndroidUtil.getCurrTime());
        //查询小鸭状态
        sendCmd(1050670);
    }

    /**
     * 显示机器人名称
     */
    private void onShowSanbotName() {
        // If no friend record matches the uid, the title stays unchanged.
        currentUid = QLinkApp.getApplication().getDbManager().getFriendUserManager().getCurrentRobot();
        FriendUser friend = QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUser(currentUid);
        if (friend != null) {
            String name = friend.getName();
            String remarks = friend.getRemarks();
            // The remark wins over the name when it is not empty; name "A" with remark "B" shows
            // "B".
            if (!TextUtils.isEmpty(remarks)) {
                name = remarks;
            }
            tvRobotName.setText(name);
        }
    }

    /**
     * 处理错误码
     * @param params
     */
    public void onProcessFailed(SettingParams params) {
        // result defaults to 1 and means success, so nothing is shown. Otherwise error_code
        // replaces result unless error_code is missing or 1: {"result":0,"error_code":5} shows 5,
        // and {"result":0} shows 0. Bad JSON is ignored.
        if (params == null)
            return;
        int result;
        try {
            JSONObject jsonObject = new JSONObject(params.getParams());
            result = jsonObject.optInt("result", 1);//默认返回错误码为1的
            int error_code = jsonObject.optInt("error_code", 1);
            if (result != 1) {
                if (error_code != 1) {
                    result = error_code;
                }
                showError(result);
            }
        } catch (Exception e) {
        }
    }
    @Override
    protected void handler(Message msg) {
        int operateImageId, pictureImageId;
        switch (msg.what) {
            case 26:
                SettingParams settingParams = (SettingParams) msg.obj;
                if (settingParams != null) {
                    // The error check runs first, so a failed reply shows its error and then still
                    // updates the images below.
                    onProcessFailed(settingParams);
                    int cmd = settingParams.getType();
                    switch (cmd) {
                        //响应查询小鸭状态
                        case 1050670:
                            SettingParams res = (SettingParams) msg.obj;
                            Log.i(TAG, "查询自由巡航状态result:" + res.toString());
                            if (res != null) {
                                String params = res.getParams();
                                try {
                                    JSONObject jsonObject = new JSONObject(params);
                                    // A missing result becomes -1 and is handled as a failure.
                                    int result = jsonObject.optInt("result", -1);
                                    if (result == 1) {
                                        // Only running 0 counts as stopped. {"result":1} with no
                                        // "running" key gives -1, which shows the moving duck and
                                        // stores -1.
                                        int status = jsonObject.optInt("running", -1);
                                        if (status == 0) {
                                            //未启动
                                            stopAnimation();
                                            operateImageId = R.drawable.operater_close;
                                            pictureImageId = R.drawable.duck_off;
                                        } else {
                                            //已启动
                                            operateImageId = R.drawable.operater_on;
                                            pictureImageId = R.drawable.duck_move;
                                        }
                                        mLocalStorage.saveInteger("duck_status", status);
                                    } else {
                                        // A failed query shows the stopped images but leaves
                                        // duck_status as it was.
                                        stopAnimation();
                                        operateImageId = R.drawable.operater_close;
                                        pictureImageId = R.drawable.duck_off;
                                    }
                                    mOperate.setImageResource(operateImageId);
                                    mPicture.setImageResource(pictureImageId);
                                    // bindAnimation uses the drawable now set on mPicture, so it
                                    // must run after setImageResource.
                                    if (pictureImageId == R.drawable.duck_move) bindAnimation();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;

                        //响应开始抓鸭
                        case 1050668:
                            SettingParams mres = (SettingParams) msg.obj;
                            if (mres != null) {
                                String params = mres.getParams();
                                try {
                                    operateImageId = R.drawable.operater_on;
                                    pictureImageId = R.drawable.duck_move;
                                    // With no default given, a missing result reads as 0 and shows
                                    // the stopped images.
                                    int result = new JSONObject(params).optInt("result");
                                    if (result == 1) {
                                        // The old animation is stopped and dropped before the new
                                        // image is bound, so ad never points at a drawable that is
                                        // gone.
                                        stopAnimation();
                                        mLocalStorage.saveInteger("duck_status", 1);
                                    } else {
                                        // A failed start shows the stopped images and leaves
                                        // duck_status unchanged.
                                        stopAnimation();
                                        operateImageId = R.drawable.operater_close;
                                        pictureImageId = R.drawable.duck_off;
                                    }
                                    mOperate.setImageResource(operateImageId);
                                    mPicture.setImageResource(pictureImageId);
                                    if (result == 1) bindAnimation();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;

                        //相应结束抓鸭
                        case 1050669:
                            SettingParams mresstop = (SettingParams) msg.obj;
                            if (mresstop != null) {
                                String params = mresstop.getParams();
                                try {
                                    operateImageId = R.drawable.operater_close;
                                    pictureImageId = R.drawable.duck_off;
                                    JSONObject jsonObject = new JSONObject(params);
                                    int result = jsonObject.optInt("result", -1);
                                    // Only result 1 marks catching as stopped and stores 0.
                                    if (result == 1) {
                                        //停止抓鸭，并结束状态
                                        stopAnimation();
                                        operateImageId = R.drawable.operater_close;
                                        pictureImageId = R.drawable.duck_off;
                                        mLocalStorage.saveInteger("duck_status", 0);
                                    } else {
                                        // This runs before the images below are set, so it starts
                                        // whatever drawable is shown now. result 0 shows the
                                        // running images, and any other value, such as -1 when
                                        // missing, keeps the stopped images; duck_status is
                                        // unchanged either way.
                                        bindAnimation();
                                        if (result == 0) {
                                            //成功设置为通信状态
                                            operateImageId = R.drawable.operater_on;
                                            pictureImageId = R.drawable.duck_move;
                                        }
                                    }
                                    mOperate.setImageResource(operateImageId);
                                    mPicture.setImageResource(pictureImageId);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case 9502726:
                            closeDialog();
                            // The error code shown here comes from arg1, not from the reply body.
                            int reqType = msg.arg1;
                            showError(reqType);
                            break;
                    }
                }
                break;
        }
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    @Override
    protected void handTask(TaskParams taskParams) {
        // The command id comes from the task, the target is currentUid, and each send gets a fresh
        // sequence number from AndroidUtil.getSEQ.
        int cmd_id = taskParams.getCmd();
        String params = "{}";
        Settings settings = new Settings();
        settings.setUid(currentUid);
        if (!mParams.isEmpty()) {
            params = new JSONObject(mParams).toString();
        }
        settings.setParams(params);
        settings.setType(cmd_id);
        QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings, AndroidUtil.getSEQ());
    }

    @Override
    public void onSuccess(int type, Object object, long seq) {
        // This closes the progress dialog that sendCmd opened.
        closeDialog();
        switch (type) {
            case 26:
                Message msg = handler.obtainMessage();
                msg.what = type;
                msg.obj = object;
                // A pending reply of the same type is dropped, so if two replies arrive within 100
                // ms only the later one is handled.
                handler.removeMessages(type);
                handler.sendMessageDelayed(msg, 100);
                break;
        }
    }

    @Override
    public void onError(int type, int error_code, long seq) {
        switch (type) {
            case 26:
                showError(error_code);
                break;
        }
    }

    @OnClick({R.id.left_imbt, R.id.iv_img_operater})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_imbt:
                finish();
                break;
            case R.id.iv_img_operater:
                //未启动时开始抓鸭，否则结束抓鸭
                sendCmd(mLocalStorage.getInteger("duck_status") == 0 ?
                        1050668 : 1050669);
                break;
        }
    }

    private void sendCmd(int cmd) {
        // With no network, a toast is shown and no dialog is opened or task queued.
        if (!AndroidUtil.checkNet()) {
            showBottomToast(getString(R.string.network_error));
            return;
        }
        openDialog();
        // Params are cleared for each command, so nothing is left over from the previous one.
        mParams.clear();
        TaskParams params = new TaskParams();
        params.setCmd(cmd);
        addTask(params);
    }

    //开始绑定动画
    private void bindAnimation() {
        // If the current drawable is not an AnimationDrawable, the cast throws before ad is set
        // and the exception is ignored, so nothing runs.
        if (mPicture != null) {
            try {
                ad = (AnimationDrawable) mPicture.getDrawable();
                ad.start();
            } catch (Exception e) {

            }
        }
    }

    //停止动画
    private void stopAnimation() {
        // ad is set to null after stopping, so calling this again, or before any animation, does
        // nothing.
        if (ad != null) {
            ad.stop();
            ad = null;
        }
    }
}
