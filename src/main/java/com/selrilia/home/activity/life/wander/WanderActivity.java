/*
 * Screen that lets the user check, start and stop free walk on the currently selected robot, and
 * toggle its recording flag. initData reads the current robot uid and, when one is set, queues a
 * status query. handTask turns each queued TaskParams into a Settings command for currentUid and
 * sends it through the net API. Replies arrive in onSuccess and pass through onProcessParams,
 * which reports failures and forwards the result as a UI Message of the same type to handler.
 * handler updates the operator and picture images and stores the running state under
 * "freewalk_status" in local storage. onClick reads that stored state to choose between start and
 * stop, so the toggle depends on a status, start or stop reply having been stored first.
 */
package com.selrilia.home.activity.life.wander;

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

/**
 * 自由行界面
 */
public class WanderActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Zero means no robot is selected; initData checks it before queuing anything, and handTask
	 * puts it into every Settings it sends.
	 */
	private int currentUid = 0;// 当前控制设备的唯一号
	TextView mRobotNameTv;
	// 存放需要发送到服务器的数据
	Map<String, Object> mParams = new HashMap<String, Object>();
	private ImageView mOpereater;
	private ImageView mPicture;
	private RelativeLayout recordBar;
	private ImageView ivRecord;
	private int mActionType = -1;
	private boolean isFinished = true;
	private ErrorMessage mError = new ErrorMessage(); // 错误信息
	/**
	 * Handler code whose case hides the info dialog and shows the error whose code is in arg1.
	 */
	private static final int SHOW_INFO = 0x2; // 显示信息

	private FriendUser mFriendUser; // 当前设备
	private LocalStorage mConfigPreferences;
	/**
	 * Recording flag from the last status reply. -2 means the reply had no record_enabled field
	 * and hides the record bar; 1 shows the switch on, and any other value shows it off.
	 */
	private int record_enabled = -2;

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
		// 控制哪一台机器人
		currentUid = QLinkApp.getApplication().getDbManager().getFriendUserManager().getCurrentRobot();
		onShowSanbotName();
		// Without a selected robot only a message is shown and no status query is queued, so
		// mFriendUser stays null and onResume leaves the robot name untouched.
		if (currentUid == 0) {
			showInfoText(getString(R.string.null_device));
		} else {
			// 返回当前机器的信息
			mFriendUser = QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUser(currentUid);
			// The loading dialog opened here is closed in onProcessParams once a reply for this
			// command comes back.
			openDialog();
			// 查询自由行状态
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
	 * Shows an error when the reply JSON has a result other than 1; a missing result counts as 0
	 * and so as a failure. A non-zero error_code takes precedence over the result value: result 0
	 * with error_code 5 shows 5, and result 0 with no error_code shows 0. Any parse or cast
	 * exception is swallowed and nothing is shown.
	 */
	public void onProcessFailed(Object object) {
		if (object != null) {
			try {
				Log.e("JNI", object.toString());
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
	public void onResume() {
		super.onResume();
		// mFriendUser is only loaded when initData found a selected robot.
		if (mRobotNameTv != null && mFriendUser != null) {
			String name = mFriendUser.getName();
			String remarks = mFriendUser.getRemarks();
			if (!TextUtils.isEmpty(remarks)) // 有备注时优先显示备注
				name = remarks;
			mRobotNameTv.setText(name);
		}
	}

	@Override
	protected void handler(Message msg) {
		switch (msg.what) {

		case SHOW_INFO: { // 显示信息
			hideInfoDialog();
			int ret = msg.arg1;
			mError.onShowError(this, ret);
			break;
		}

		case 1050671: // 启动自由行
			SettingParams onResult = (SettingParams) msg.obj;
			if (onResult != null) {
				String params = onResult.getParams();
				try {
					JSONObject object = new JSONObject(params);
					// Only result 1 changes the images and the stored state. A missing result
					// reads as -1 and changes nothing here; onProcessFailed has already reported
					// it.
					int ret = object.optInt("result", -1);
					if (ret == 1) {
						mOpereater.setImageResource(R.drawable.operater_on);
						mPicture.setImageResource(R.drawable.freewalk_on);
						// Storing 1 makes the next operator tap send stop.
						mConfigPreferences.saveInteger("freewalk_status", 1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		case 1050672: // 停止自由行
			SettingParams offResult = (SettingParams) msg.obj;
			if (offResult != null) {
				String params = offResult.getParams();
				try {
					JSONObject object = new JSONObject(params);
					int ret = object.optInt("result", -1);
					if (ret == 1) {
						mOpereater.setImageResource(R.drawable.operater_close);
						mPicture.setImageResource(R.drawable.freewalk_off);
						// Storing 0 makes the next operator tap send start.
						mConfigPreferences.saveInteger("freewalk_status", 0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			break;
		case 1050673: // 自由行状态
			SettingParams result = (SettingParams) msg.obj;
			if (result != null) {
				String params = result.getParams();
				Log.i("params", params);
				try {
					JSONObject object = new JSONObject(params);
					int ret = object.optInt("result", -1);
					if (ret == 1) {
						// A missing running field gives -1: the images show off, but -1 is stored,
						// and onClick only sends start for a stored 0, so the next tap sends stop.
						int running = object.optInt("running", -1);
						// Overwritten on every successful status reply; an absent field resets it
						// to -2 and hides the record bar.
						record_enabled = object.optInt("record_enabled", -2);
						if (recordBar != null) {
							recordBar.setVisibility(record_enabled == -2 ? View.GONE : View.VISIBLE);
						}

						if (ivRecord != null) {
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
		// Every command defaults to an empty JSON object.
		String param = "{}";
		// 只有启动自由行时才带上录制参数
		if (!mParams.isEmpty() && task.getCmd() == 1050671) {
			// For example, mParams holding record_enabled=1 sends {"record_enabled":1} with start,
			// while stop and status still send "{}".
			param = new JSONObject(mParams).toString();
		}
		settings.setParams(param);
		int ret = QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings, AndroidUtil.getSEQ());
		// A non-zero return from the send call is shown as an error right away.
		if (ret != 0) {
			showError(ret);
		}
	}

	/**
	 * Closes the loading dialog for any reply and runs the failure check on it. The three free
	 * walk types are then forwarded to handler with the result as the message object; other types
	 * stop after the error check.
	 */
	private void onProcessParams(SettingParams result) {
		closeDialog();
		if (result != null) {
			onProcessFailed(result);
			switch (result.getType()) {
			case 1050671:

				Message msgOn = new Message();
				msgOn.what = 1050671;
				msgOn.obj = result;
				onSendUIMessage(msgOn);
				break;
			case 1050672:
				Message msgOff = new Message();
				msgOff.what = 1050672;
				msgOff.obj = result;
				onSendUIMessage(msgOff);
				break;
			case 1050673:
				Message msg = new Message();
				msg.what = 1050673;
				msg.obj = result;
				onSendUIMessage(msg);
				break;

			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/** 返回 **/
		case R.id.left_imbt:
			finish();
			break;
		/** 刷新 **/
		case R.id.right_imbt:
			refresh();
			break;
		/** 启动/停止 **/
		case R.id.iv_img_operater:
			openDialog();
			// With nothing stored this reads -1. Only a stored 0 sends start (1050671); 1, -1 or
			// any other value sends stop (1050672).
			int freeWalkStatus = mConfigPreferences.getInteger("freewalk_status", -1);
			TaskParams taskParams = new TaskParams();
			taskParams.setObject("{}");
			taskParams.setCmd(freeWalkStatus == 0 ? 1050671 : 1050672);
			addTask(taskParams);
			break;

		/** 自由行录制 **/
		case R.id.iv_img_record:
			// The switch only toggles while free walk is not stored as running; an unset state
			// reads 0 and allows it. The change lives only in mParams and record_enabled until the
			// next start command carries it.
			int running = mConfigPreferences.getInteger("freewalk_status", 0);
			if (running != 1) {
				// Both lines flip the same way: from 1 the new value is 0, and from 0 or -2 it is
				// 1. So a bar shown after a -2 default becomes 1 and switches on.
				mParams.put("record_enabled", (record_enabled == 1 ? 0 : 1));
				record_enabled = (record_enabled == 1) ? 0 : 1;
				ivRecord.setImageResource(record_enabled == 1 ? R.drawable.switch_on_controls : R.drawable.switch_off_controls);
			}

			break;
		}
	}

	/** 刷新 **/
	private void refresh() {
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
		// Only cmd 26 carrying a SettingParams is processed; other commands and payload types are
		// ignored.
		case 26:
			if (obj instanceof SettingParams) {
				SettingParams params = (SettingParams) obj;
				onProcessParams(params);
			}
			break;
		}

	}

	@Override
	public void onError(int cmd, int error_code, long seq) {
		switch (cmd) {
		// Only failures for cmd 26 are shown; other commands' errors are dropped.
		case 26:
			showError(error_code);
			break;
		}
	}
}
