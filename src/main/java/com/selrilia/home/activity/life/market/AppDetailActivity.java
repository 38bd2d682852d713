/*
 * Shows one market app's details, passed in through the "mydata" bundle, and lets the user have
 * the current robot download it. Requests go through a task path: sendCmd fills mParams and queues
 * a TaskParams, and handTask turns it into a Settings request and stores its sequence in
 * requestCode. onSuccess and onError act only on replies matching that sequence, and pass them to
 * handler. A status reply (26) decides which download button shows and with which label. onClick
 * reads that label to start an admin check, whose reply (52) opens the password dialog that sends
 * the download command.
 */
package com.selrilia.home.activity.life.market;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.selrilia.home.utils.T;
import com.selrilia.net.CheckDevAdmin;
import com.selrilia.net.SettingParams;
import com.selrilia.net.Settings;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppDetailActivity extends BaseActivity implements View.OnClickListener {

	@Bind(R.id.app_download)
	Button mBtnDownload;
	@Bind(R.id.app_download_1)
	Button mBtnDownload2;
	@Bind(R.id.app_name)
	TextView tvName;
    @Bind(R.id.app_image)
    ImageView ivLogo;
	@Bind(R.id.app_type)
	TextView tvType;
	@Bind(R.id.app_size)
	TextView tvSize;
	@Bind(R.id.app_version)
	TextView tvVersion;
	@Bind(R.id.app_brief)
	TextView tvBrief;
	@Bind(R.id.app_average)
	TextView tvAverage;
	@Bind(R.id.app_down_count)
	TextView tvDownLoadCount;
	@Bind(R.id.left_imbt)
	ImageView mLeftBtn;
	@Bind(R.id.SwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Package taken from the intent bundle; it is the only value both the download and status
     * commands carry, and it stays null if the bundle is absent.
     */
    private String packageName;
	/**
	 * Uid of the robot every request targets, read from the database in initData; -1 until then.
	 */
	private int currentRobotUid = -1;
	/**
	 * Friend users of type "qlink"; while this list is empty, no status query, refresh or download
	 * is sent.
	 */
	private List<FriendUser> mDevList = new ArrayList<FriendUser>();
	private LocalStorage mLocalStorage;
	/**
	 * sendCmd clears and refills this map, and handTask serializes it into the request params.
	 */
	Map<String, Object> mParams = new HashMap<>();
	/**
	 * Sequence of the last request sent; replies carrying another sequence are ignored, so only
	 * the latest request is acted on.
	 */
	private int requestCode = -1;
	/**
	 * Command of the last setting request, which lets onError treat a failed status query
	 * differently from a failed download.
	 */
	private int requestCmd;
	/**
	 * Set when an admin-check reply arrives and never set back to false in this class.
	 */
	private boolean isAdmin = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme and the no-title feature are applied before super.onCreate and setContentView,
		// because window features must be requested before content is set.
		setTheme(android.R.style.Theme_Black_NoTitleBar);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_app_detail);
		// Binding has to come before initView and initData, which use the bound fields at once.
		ButterKnife.bind(this);
		initView();
        initData();

	}

	private void initView() {
		// 设置标题名称
		AndroidUtil.setWindowTitle(this, getString(R.string.smartlife_app_detail));
		AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);

        // A pull re-queries the status only when a qlink device exists; otherwise the spinner is
        // stopped at once.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mDevList.size() > 0) {
                    sendCmd(1050701);
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
	}

    /**
     * Reads the robot and account context, fills the views from the bundle, and sends the first
     * status query if a device exists.
     */
    private void initData() {
        // 查询当前操作的机器人uid
        currentRobotUid = QLinkApp.getApplication().getDbManager().getFriendUserManager().getCurrentRobot();
        mDevList = QLinkApp.getApplication().getDbManager().getFriendUserManager()
                .getFriendUsersByType("qlink", false);
        mLocalStorage = QLinkApp.getApplication().getLocalStorage();

        Bundle bundle = getIntent().getBundleExtra("mydata");
        if(bundle!=null){
            packageName = bundle.getString("package");
            String size = bundle.getString("size");
            String name = bundle.getString("name");
            bundle.getString("type");
            String version = bundle.getString("version");
            String brief = bundle.getString("brief");
            String downloadCount = bundle.getString("downloadCount");
            String average = bundle.getString("average");
            String appLogoUrl = bundle.getString("appLogoUrl");

            // The logo is loaded only for a non-empty URL, with the placeholder shown until it
            // arrives.
            if(!TextUtils.isEmpty(appLogoUrl)){
            	Picasso.with(QLinkApp.getApplication())
						.load(appLogoUrl)
						.placeholder(R.drawable.default_icon)
						.into(ivLogo);
            }

            tvName.setText(name);
            tvType.setText(getString(R.string.smart_life_recent_use_title));
            tvSize.setText(size);
            tvVersion.setText(version);
            tvBrief.setText(brief);
            // Keeps the first three characters of the average, so "4.56" shows "4.5". A null
            // value, or one shorter than three characters such as "4", shows the no-average text.
            tvAverage.setText(average != null && average.length() >= 3 ? average.substring(0, 3) : getString(R.string.smartlife_app_no_average));
            tvDownLoadCount.setText(downloadCount);
        }

        if (mDevList.size() > 0) {
            sendCmd(1050701);
        }
    }

	@OnClick({R.id.left_imbt, R.id.app_download, R.id.app_download_1})
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.left_imbt:
				this.finish();
				break;
			case R.id.app_download:
			case R.id.app_download_1:
				if (AndroidUtil.checkNet()) {
					// The download buttons carry their state in their label. Only the download
					// label starts the flow; the labels set by handler only repeat a status toast.
					String btnText = ((Button) view).getText().toString();
					if (btnText.equals(getString(R.string.smartlife_app_download))) {
						// A download needs a login, then a qlink device, then an admin check on
						// the current robot; the check's reply continues in handler.
						if (checkLogin()){
							if (mDevList != null && mDevList.size() > 0) {
								CheckDevAdmin checkDevAdmin = new CheckDevAdmin();
								checkDevAdmin.setAccount(mLocalStorage.getAccountUser());
								checkDevAdmin.setDev_uid(currentRobotUid);
								checkDevAdmin.setPassword(mLocalStorage.getAccountPassword());
								// A new sequence replaces requestCode, so the admin reply is
								// matched and a late status reply is dropped.
								requestCode = AndroidUtil.getSEQ();
								int ret = QLinkApp.getApplication().getNetAPI().checkDevAdmin(checkDevAdmin, requestCode);
								// A non-zero return means the request was not sent; the error is
								// shown and the flow stops here.
								if (ret != 0) {
									showError(ret);
								}
							} else {
								showBottomToast(getString(R.string.smartlife_robot_num_status));
							}
						} else {
							showBottomToast(getString(R.string.NC_ERROR_NO_LOGIN));
						}
					} else if (btnText.equals(getString(R.string.smartlife_app_install_status4))) {
						showBottomToast(getString(R.string.smartlife_app_install_status2));
					} else if (btnText.equals(getString(R.string.smartlife_app_install_status5))) {
						showBottomToast(getString(R.string.smartlife_app_install_status3));
					} else if (btnText.equals(getString(R.string.smartlife_app_install_status6))) {
						showBottomToast(getString(R.string.smartlife_app_install_status6));
					}
				} else {
					showBottomToast(getString(R.string.no_network));
				}
			    break;
			default:
				break;
		}
	}

	/**
	 * 根据不同的cmd 发送不同的参数到服务器
	 * @param cmd
	 */
	private void sendCmd(int cmd) {
		// With no network, the spinner-stop message is posted directly so that a pending refresh
		// ends.
		if (!AndroidUtil.checkNet()) {
			showBottomToast(getString(R.string.network_error));
			handler.sendEmptyMessage(1);
		} else {
			// The progress dialog opened here is closed by handTask when sending fails, or by
			// onSuccess or onError when a reply arrives.
			openDialog();
			mParams.clear();
			// Both commands carry only the package; any other command goes out with an empty map,
			// which handTask sends as "{}".
			switch (cmd) {
				case 1050700:
				case 1050701:
					mParams.put("package", packageName);
					break;
			}
			TaskParams params = new TaskParams();
			params.setCmd(cmd);
			addTask(params);
		}
	}


	@Override
	protected void handler(Message msg) {
		switch (msg.what) {
			case 1:
				// Stops the swipe spinner. It is posted 1500 ms after each status reply, or at once
				// when the status query fails.
				mSwipeRefreshLayout.setRefreshing(false);
				break;
			case 26://获取当前操作的机器人下载应用的状态
				SettingParams app_download_status = (SettingParams) msg.obj;
				// A null reply skips parsing, but the spinner stop below is still scheduled, as it
				// is after a JSON error.
				if (app_download_status != null) {
					String params = app_download_status.getParams();
					Log.i("0505", "params:" + params.toString());
					try {
						JSONObject json = new JSONObject(params);
						// A missing result defaults to -7, which takes the error branch; a missing
						// install defaults to -1.
						int result = json.optInt("result", -7);
						if (result == 1) {
							// install  (1=可下载安装 2=下载中 3=安装中 4=已安装)
							int install = json.optInt("install", -1);
							//可下载状态
							if (install == 1) {
								// Install 1 shows the main button, whose label can start a
								// download.
								mBtnDownload.setVisibility(View.VISIBLE);
								mBtnDownload2.setVisibility(View.GONE);
								T.s(getString(R.string.smartlife_app_install_status1));
							}
							//下载中
							if (install == 2) {
								showBottomToast(getString(R.string.smartlife_app_install_status2));
								// While downloading or installing, the second button shows a
								// status label that onClick maps back to the matching toast.
								mBtnDownload.setVisibility(View.GONE);
								mBtnDownload2.setVisibility(View.VISIBLE);
								mBtnDownload2.setText(R.string.smartlife_app_install_status4);
							}
							//安装中
							if (install == 3) {
								showBottomToast(getString(R.string.smartlife_app_install_status3));
								mBtnDownload.setVisibility(View.GONE);
								mBtnDownload2.setVisibility(View.VISIBLE);
								mBtnDownload2.setText(R.string.smartlife_app_install_status5);
							}
							//已安装
							if (install == 4) {
								T.s(getString(R.string.smartlife_app_install_status6));
								mBtnDownload.setVisibility(View.GONE);
								mBtnDownload2.setVisibility(View.VISIBLE);
								mBtnDownload2.setText(R.string.smartlife_app_install_status6);
							}
							//未请求到DATA字段时值为－1
							if (install == -1) {
								// With no install field, the main button is shown with another
								// label; onClick starts a download only if that label equals the
								// download string.
								mBtnDownload.setVisibility(View.VISIBLE);
								mBtnDownload2.setVisibility(View.GONE);
								T.s(getString(R.string.smartlife_download_app_cmd_send_success));
								mBtnDownload.setText(getString(R.string.smartlife_download_app_status_1));
							}
						} else {
							// A result other than 1 hides the main button and leaves the second
							// one showing its previous label.
							showBottomToast(getString(R.string.smartlife_app_market_get_app_download_status_error));
								mBtnDownload.setVisibility(View.GONE);
								mBtnDownload2.setVisibility(View.VISIBLE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
                handler.sendEmptyMessageDelayed(1, 1500);
				break;
			case 52://下载应用事件
				// The password dialog opens only if onSuccess set isAdmin before posting this
				// message.
				if (isAdmin) {
					toDownload();
				}
				break;

		}
	}


	/**
	 * 输入用户密码，下载应用
	 */
	private void toDownload() {
		// Builds the confirm dialog from its own layout. It cannot be cancelled, so only its two
		// buttons close it.
		LinearLayout llayout = (LinearLayout) getLayoutInflater().inflate(R.layout.download_app_confirm_pwd, null);
		final EditText etName = (EditText) llayout.findViewById(R.id.et_new_name);
		etName.setSingleLine();
		etName.setInputType(129);
		Button cancal = (Button) llayout.findViewById(R.id.cancel);
		Button ok = (Button) llayout.findViewById(R.id.ok);
		final Dialog dialog = AndroidUtil.createDialog(this, llayout);
		dialog.setCancelable(false);

		cancal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onHideKeyBoard(etName);
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onHideKeyBoard(etName);
				String temp = etName.getText().toString().trim();
				// Blank input keeps the dialog open. Otherwise the dialog is dismissed before the
				// check, so a wrong password needs a new tap on download.
				if (TextUtils.isEmpty(temp)) {
					showBottomToast(getString(R.string.download_app_pwd_null));
				} else {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					// The entered text must equal the stored account password before the download
					// command is queued.
					if (mLocalStorage.getAccountPassword().equals(etName.getText().toString())) {
						if (mDevList != null && mDevList.size() > 0) {
							// The download command goes through the same task path as the status
							// query.
							sendCmd(1050700);
						} else {
							showBottomToast(getString(R.string.smartlife_robot_num_status));
						}
					} else {
						showBottomToast(getString(R.string.PasswordError));
					}
				}
			}
		});
		dialog.show();
	}

	@Override
	protected void handBroadcastReceiver(Intent intent) {

	}

	@Override
	protected void handTask(TaskParams task) {
		switch (task.getCmd()) {
			case 1050700://发送下载应用指令
			case 1050701://获取下载应用状态
				// Params default to "{}"; with a package of "com.demo.app" the JSON becomes
				// {"package":"com.demo.app"}.
				String paramsString = "{}";
				Settings settings = new Settings();
				settings.setUid(currentRobotUid);

				if (!mParams.isEmpty()) {
					Map<String, Object> map = mParams;
					JSONObject jsonObj = new JSONObject(map);
					paramsString = jsonObj.toString();
				}
				settings.setParams(paramsString);
				settings.setType(task.getCmd());

				// Each send gets a fresh sequence and records its command, so replies to earlier
				// sends are ignored.
				requestCode = AndroidUtil.getSEQ();
				requestCmd = task.getCmd();
				int ret = QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings, requestCode);

				// 如果发送失败，直接关闭对话框
				if (ret != 0) {
					closeDialog();
					// A failed status send only stops the spinner; a failed download send shows
					// the error.
					if (task.getCmd() != 1050701) {
						showError(ret);
					} else {
						handler.sendEmptyMessage(1);
					}
				}
				break;
		}
	}

	@Override
	public void onSuccess(int cmd, Object param, long seq) {
		Log.i("0505", "cmd:" + cmd);
		// The dialog closes on every success callback, even one whose sequence is then ignored.
		closeDialog();
		if (requestCode == seq) {
			switch (cmd) {
				case 26://获取机器人下载应用状态指令
					Message message = handler.obtainMessage();
					message.what = cmd;
					message.obj = param;
					// Pending messages with the same code are removed before posting, so only the
					// newest reply is handled within the 100 ms delay.
					handler.removeMessages(cmd);
					handler.sendMessageDelayed(message, 100);
					Log.i("0413", "cmd:" + cmd);
					break;
				case 52://校验设备管理员权限指令
					Message message1 = handler.obtainMessage();
					message1.what = cmd;
					handler.removeMessages(cmd);
					handler.sendMessageDelayed(message1, 100);
					// handler opens the password dialog only if this flag is true when the posted
					// message runs.
					isAdmin = true;
					break;
			}
		}
	}

	@Override
	public void onError(int cmd, int error_code, long seq) {
		// Errors for older sequences are dropped without closing the dialog.
		if (requestCode == seq) {
			closeDialog();
			// A failed status reply (26 while the status query was last sent) stays silent; every
			// other error is shown.
			if (cmd != 26 || requestCmd != 1050701) {
				showError(error_code);
			}
			// Any error while the status query was the last command stops the refresh spinner.
			if (requestCmd == 1050701) {
				handler.sendEmptyMessage(1);
			}
		}
	}

	@Override
	public void onHideKeyBoard(EditText myEditText) {
		// Hides the soft keyboard for the password field; both dialog buttons call this before
		// anything else.
		InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(myEditText.getWindowToken(), 0);
	}

}
