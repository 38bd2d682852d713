/*
 * Shows and switches the free cruise state of the current robot. On creation the stored state is
 * reset and a status query is sent. Each tap on the operate image sends start or stop, chosen from
 * the stored state. Each command is queued as a task, and handTask sends it as a Settings request
 * for the robot. Replies reach onSuccess as 26, are re-posted after a short delay, and handler
 * branches on the reply's command type to update the images, the frame animation and the stored
 * state.
 */
package com.selrilia.home.activity.life.freecruise;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.LocalStorage;
import com.selrilia.net.SettingParams;
import com.selrilia.net.Settings;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Toggles free cruise on the robot the Life tab shows. The last known state lives in
 * LocalStorage under "curise_status": -1 until a status reply arrives, 0 stopped, 1 running. The
 * key is spelled this way everywhere, so renaming it in one place would read a key nothing writes.
 */
public class FreeCruiseActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "FreeCruiseActivity";
    @Bind(R.id.left_imbt)
    ImageButton mLeftBtn;
    @Bind(R.id.iv_img_operater)
    ImageView mOperate;
    @Bind(R.id.iv_img_cruise)
    ImageView mPicture;
    /**
     * Holds the animation that bindAnimation started, so that stopAnimation can halt it later; it
     * is null while no animation runs.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Extra JSON fields for the next request. sendCmd clears the map before it queues each task,
     * so handTask sends "{}" unless something fills the map in between.
     */
    Map<String, Object> mParams = new HashMap<String, Object>();
    private LocalStorage mLocalStorage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_cruise);

        ButterKnife.bind(this);

        mLocalStorage = QLinkApp.getApplication().getLocalStorage();

        // Resetting to -1 keeps a value stored earlier from being trusted before the query reply
        // arrives. Until then a tap sends stop, because only 0 selects start.
        mLocalStorage.saveInteger("curise_status", -1);

        AndroidUtil.setWindowTitle(this, getString(R.string.recent_use_freecurise));
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);

        sendCmd(1050677);
    }

    @Override
    @OnClick({R.id.left_imbt, R.id.iv_img_operater})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_imbt:
                finish();
                break;
            case R.id.iv_img_operater:
                int iCruiseStatus = mLocalStorage.getInteger("curise_status");

                AndroidUtil.recordAppEvent(32, 7428, AndroidUtil.getCurrTime());

                // Example: a stored 0 sends 1050675 (start); 1, or -1 before any status reply,
                // sends 1050676 (stop).
                sendCmd(iCruiseStatus == 0 ? 1050675 : 1050676);
                break;
        }
    }

    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
            case 26:
                SettingParams returnObject = (SettingParams) msg.obj;
                if (returnObject != null) {
                    // The reply carries the type of the command it answers, and the branches below
                    // switch on that type.
                    int cmdType = returnObject.getType();
                    int operateImageId;
                    int pictureImageId;
                    switch (cmdType) {
                        case 1050675:
                            SettingParams result = (SettingParams) msg.obj;
                            if (result != null) {
                                String params = result.getParams();
                                try {
                                    final JSONObject jsonObject = new JSONObject(params);
                                    int flag = jsonObject.optInt("result");
                                    // Only a result of 1 records the new state. After a failed
                                    // start the stored value is unchanged, so the next tap sends
                                    // the same command again.
                                    if (flag == 1) {
                                        operateImageId = R.drawable.operater_on;
                                        pictureImageId = R.drawable.cruise_move;
                                        // The old animation is stopped before the picture changes.
                                        // bindAnimation is called only after setImageResource, so
                                        // it starts the new cruise_move drawable and not the one
                                        // being replaced.
                                        stopAnimation();//先停止
                                        mLocalStorage.saveInteger("curise_status", 1);
                                    } else {
                                        stopAnimation();
                                        operateImageId = R.drawable.operater_close;
                                        pictureImageId = R.drawable.cruise_off;
                                    }
                                    mOperate.setImageResource(operateImageId);
                                    mPicture.setImageResource(pictureImageId);
                                    if (flag == 1) {
                                        bindAnimation();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case 1050676:
                            result = (SettingParams) msg.obj;
                            if (result != null) {
                                String params = result.getParams();
                                try {
                                    operateImageId = R.drawable.operater_close;
                                    pictureImageId = R.drawable.cruise_off;
                                    final JSONObject jsonObject = new JSONObject(params);
                                    // A missing "result" reads as -1 and is treated as a failed
                                    // stop.
                                    int flag = jsonObject.optInt("result", -1);
                                    if (flag == 1) {
                                        stopAnimation();
                                        operateImageId = R.drawable.operater_close;
                                        pictureImageId = R.drawable.cruise_off;
                                        mLocalStorage.saveInteger("curise_status", 0);
                                    } else {
                                        // After a failed stop the robot is shown as still cruising
                                        // and the stored state stays as it was. A result of -3
                                        // keeps the off images chosen above. bindAnimation runs
                                        // before the images are set here, so it acts on whatever
                                        // drawable is shown at that moment.
                                        bindAnimation();
                                        if (flag != -3) {
                                            operateImageId = R.drawable.operater_on;
                                            pictureImageId = R.drawable.cruise_move;
                                        }
                                    }
                                    mOperate.setImageResource(operateImageId);
                                    mPicture.setImageResource(pictureImageId);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case 1050677:
                            result = (SettingParams) msg.obj;
                            Log.i(TAG, "查询自由巡航状态result:" + result.toString());

                            if (result != null) {
                                final String params = result.getParams();
                                try {
                                    final JSONObject jsonObject = new JSONObject(params);
                                    int flag = jsonObject.optInt("result", -1);
                                    if (flag == 1) {
                                        // "running" is stored as received. If the field is missing
                                        // it reads as -1, which shows the running images and makes
                                        // the next tap send stop.
                                        final int iIsRunning = jsonObject.optInt("running", -1);
                                        if (iIsRunning == 0) {
                                            stopAnimation();
                                            operateImageId = R.drawable.operater_close;
                                            pictureImageId = R.drawable.cruise_off;
                                        } else {
                                            operateImageId = R.drawable.operater_on;
                                            pictureImageId = R.drawable.cruise_move;
                                        }
                                        mLocalStorage.saveInteger("curise_status", iIsRunning);
                                    } else {
                                        stopAnimation();
                                        operateImageId = R.drawable.operater_close;
                                        pictureImageId = R.drawable.cruise_off;
                                    }
                                    mOperate.setImageResource(operateImageId);
                                    mPicture.setImageResource(pictureImageId);
                                    // The animation follows the chosen picture: it starts only
                                    // when cruise_move is shown.
                                    if (pictureImageId == R.drawable.cruise_move) {
                                        bindAnimation();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        // For this reply type the progress dialog is hidden and the error for
                        // msg.arg1 is shown.
                        case 9502726:
                            hideInfoDialog();
                            showError(msg.arg1);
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
    protected void handTask(TaskParams task) {
        // The robot id is read when the request is sent, so the command goes to whichever robot is
        // current at that moment.
        int currRobotId = QLinkApp.getApplication().getDbManager().getFriendUserManager().getCurrentRobot();
        String param = "{}";
        Settings setting = new Settings();
        setting.setUid(currRobotId);
        // JSONObject(Map) turns each map entry into a JSON field; an empty map leaves the body as
        // "{}".
        if (!mParams.isEmpty()) {
            Map<String, Object> temp = mParams;
            JSONObject json = new JSONObject(temp);
            param = json.toString();
        }
        setting.setParams(param);
        setting.setType(task.getCmd());
        QLinkApp.getApplication().getNetAPI().onSendSettingCMD(setting, AndroidUtil.getSEQ());
    }

    @Override
    public void onSuccess(int cmd, Object obj, long seq) {
        // The progress dialog is closed on every success callback, including ones that are not
        // handled below.
        closeDialog();
        switch (cmd) {
            case 26:
                Message msg = handler.obtainMessage();
                msg.what = cmd;
                msg.obj = obj;
                // Pending 26 messages are removed before the new one is posted 100 ms later, so of
                // several replies that arrive within that window only the last one reaches
                // handler.
                handler.removeMessages(cmd);
                handler.sendMessageDelayed(msg, 100);
                break;
        }
    }

    @Override
    public void onError(int cmd, int error_code, long seq) {
        closeDialog();
        showError(error_code);
    }

    private void bindAnimation() {
        if (mPicture != null) {
            try {
                // If the drawable is not an AnimationDrawable, the cast throws and the exception
                // is swallowed; the field then keeps its earlier value and nothing starts.
                animationDrawable = (AnimationDrawable) mPicture.getDrawable();
                animationDrawable.start();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 停止动画
     */
    private void stopAnimation() {
        // Clearing the field makes repeated calls harmless, since several reply branches and
        // onDestroy may call this in turn.
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The frame animation is stopped so it does not keep running once the activity is
        // destroyed.
        stopAnimation();
    }

    private void sendCmd(int cmd) {
        // With no network only a toast appears; no dialog is shown and no task is queued.
        if (!AndroidUtil.checkNet()) {
            showBottomToast(getString(R.string.network_error));
        } else {
            showInfoDialog();

            // Clearing here keeps fields set for an earlier command from being sent with this one.
            mParams.clear();
            TaskParams taskParams = new TaskParams();
            taskParams.setCmd(cmd);
            addTask(taskParams);
        }
    }
}
