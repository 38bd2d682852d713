/*
 * Runs the account tab: it shows the signed-in user's avatar, name, device count and family count,
 * plus a six-entry grid that opens other screens. loadData reads these values from local storage
 * and the database. It runs when the tab becomes visible, on the first resume, on a cmd 1 success,
 * and after either update broadcast, delayed 500 ms. The MPS entry is a chain: onGetBaseInfo sends
 * a request and records its seq in currSeq. A matching cmd 16 reply makes onGetTokenInfo post a
 * token request from a worker thread. The handler then stores the token and opens the MPS screen,
 * or reports failure through FINISH_REQUEST.
 */
package com.selrilia.home.activity.me;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.account.LoginNewActivity;
import com.selrilia.home.activity.base.BaseFragment;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.life.addressbook.FriendsActivity;
import com.selrilia.home.activity.me.album.MyAlbumActivity;
import com.selrilia.home.activity.me.device.DevicesActivity;
import com.selrilia.home.activity.me.mps.MpsMainActivity;
import com.selrilia.home.activity.me.mps.constant.MPSConstant;
import com.selrilia.home.activity.me.mps.util.MPSUtils;
import com.selrilia.home.activity.me.permission.PermissionManageActivity;
import com.selrilia.home.activity.me.profile.PersonalInfoActivity;
import com.selrilia.home.activity.me.settings.SettingActivity;
import com.selrilia.home.common.BrowserActivity;
import com.selrilia.home.database.FriendUser;
import com.selrilia.home.database.LocalUser;
import com.selrilia.home.dialog.CustomDialogUtil;
import com.selrilia.home.ui.CircleImageView;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.T;
import com.selrilia.net.BaseInfo;
import com.selrilia.net.CMDParam;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MeFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String TAG = "MeFragment";
	@Bind(R.id.tv_login_btn)
	Button tvLoginBtn;
	@Bind(R.id.login_page)
	LinearLayout notLoginBar;
	@Bind(R.id.tv_user_name)
	TextView tvUserName;
	@Bind(R.id.iv_user_icon)
	CircleImageView ivUserIcon;
	@Bind(R.id.my_family_count)
	TextView myFamilyCount;
	@Bind(R.id.my_family)
	TextView myFamily;
	@Bind(R.id.ll_family_member_manager)
	LinearLayout llFamilyMemberManager;
	@Bind(R.id.my_device_count)
	TextView myDeviceCount;
	@Bind(R.id.my_device)
	TextView myDevice;
	@Bind(R.id.ll_user_device)
	LinearLayout llUserDevice;
	@Bind(R.id.gv_setting_list)
	GridView gvSettingList;
	@Bind(R.id.imageView6)
	ImageView imageView6;
	/**
	 * Handler message code that makes the handler call loadData on its own thread.
	 */
	private final int UPDATE_INFO = 1;
	private List<Map<String, Object>> dataList;
	private SimpleAdapter mSimpleAdapter;
	/**
	 * Stays -1 until the first base-info request. onSuccess only accepts cmd 16 replies whose seq
	 * equals this value, so replies to other requests are ignored.
	 */
	private long currSeq = -1;
	/**
	 * Set true once a token reply reaches the handler, and reset to false by either exception
	 * path. FINISH_REQUEST reads it to decide whether to warn.
	 */
	private boolean responseSuccess = false;

	private static final int FINISH_REQUEST = 12;

	/**
	 * The order of this array is the grid order. onItemClick maps a position back to an icon id
	 * and switches on it, so each id must stay distinct and have a case there.
	 */
	private int icons[] = new int[]{
			R.drawable.person_icon_xiangce,
			R.drawable.permission_management,
			R.drawable.smart_commuiity,
			R.drawable.technology_supprot_icon,
			R.drawable.person_icon_mps,
			R.drawable.person_icon_setting};

	/**
	 * Parallel to icons: onInitView reads both at the same index, so this array needs at least as
	 * many entries as icons.
	 */
	private int texts[] = new int[]{
			R.string.center_album_string,
			R.string.permission,
			R.string.center_shequ_string,
			R.string.center_support_string,
			R.string.center_mps_string,
			R.string.center_setting_string,

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_me, container, false);
		ButterKnife.bind(this, view);
		// Must run after ButterKnife.bind, because it uses gvSettingList.
		onInitView();
		// llFamilyMemberManager gets no click listener from the binder, so this line is the only
		// route into onClick's ll_family_member_manager case.
		ivUserIcon.setOnClickListener(this);
		llFamilyMemberManager.setOnClickListener(this);
		// Both actions end up in handBroadcastReceiver, which schedules a reload.
		registerReceiver("com.selrilia.self.update");
		registerReceiver("com.selrilia.user.update");
		return view;
	}

	/**
	 * Builds one map per icon, with key "image" holding the drawable id and key "text" holding the
	 * label. SimpleAdapter copies these into R.id.image and R.id.text of each personal_main_item
	 * cell.
	 */
	private void onInitView() {
		dataList = new ArrayList<>();
		String[] from = {"image", "text"};
		int[] to = {R.id.image, R.id.text};
		for (int i = 0; i < icons.length; i++) {
			Map<String, Object> map = new HashMap<>();
			map.put(from[0], icons[i]);
			map.put(from[1], getString(texts[i]));
			dataList.add(map);
		}
		mSimpleAdapter = new SimpleAdapter(getActivity(), dataList, R.layout.personal_main_item, from, to);
		gvSettingList.setAdapter(mSimpleAdapter);
		// ColorDrawable(0) is fully transparent, which hides the grid's pressed highlight.
		gvSettingList.setSelector(new ColorDrawable(0));
		gvSettingList.setOnItemClickListener(this);
	}

	@OnClick(R.id.tv_login_btn)
	public void onLogin(View view) {
		Intent intent = new Intent(getActivity(), LoginNewActivity.class);
		startActivity(intent);
	}

	@Override
	@OnClick({R.id.userHeader, R.id.iv_user_icon, R.id.ll_user_device})
	public void onClick(View view) {
		// Every action below requires checkLogin to pass first; when it returns false the click
		// does nothing further.
		if (!checkLogin()) {
			return;
		}
		switch (view.getId()) {
			case R.id.userHeader:
			case R.id.iv_user_icon:
				AndroidUtil.recordAppEvent(5, 1282, AndroidUtil.getCurrTime());
				Intent intent = new Intent(getActivity(), PersonalInfoActivity.class);
				startActivity(intent);
				break;
			case R.id.ll_family_member_manager:
				AndroidUtil.recordAppEvent(5, 1284, AndroidUtil.getCurrTime());
				Intent intent1 = new Intent(getContext(), FriendsActivity.class);
				intent1.putExtra("onlyQlink", true);
				intent1.putExtra("mefragment", true);
				startActivity(intent1);
				break;

			case R.id.ll_user_device:
				AndroidUtil.recordAppEvent(5, 1287, AndroidUtil.getCurrTime());
				Intent intent2 = new Intent(getContext(), DevicesActivity.class);
				startActivity(intent2);
				break;

		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// setUserVisibleHint can arrive before onCreateView, while the bound fields are still
		// null, which is why loadData checks each view before using it.
		if (getUserVisibleHint()) {
			loadData();
		}
	}

	/**
	 * The avatar is loaded from the hidden file "." + uid + ".jpg" in the logo directory; for uid
	 * 42 that is "<logo dir>/.42.jpg". When that file cannot be loaded, Picasso shows
	 * mini_avatar_shadow. The device count comes from qlink friend users queried with false, and
	 * the family count from the same query with true.
	 */
	public void loadData() {
		int uid = QLinkApp.getApplication().getLocalStorage().getAccountUid();
		if (ivUserIcon!= null) {
			String userDir = AndroidUtil.getLogoPath();
            String logoPath = userDir + "/." + uid + ".jpg";
            Picasso.with(getContext()).load("file://" + logoPath).noPlaceholder().error(R.drawable.mini_avatar_shadow).fit().into(ivUserIcon);
			ivUserIcon.setOnClickListener(this);
		}
		LocalUser user = QLinkApp.getApplication().getDbManager().getLocalUserManager().getUserByUid(uid);
		if (user != null) {
			String name = user.getName();
			if (tvUserName != null) {
				tvUserName.setText(name);
			}
		}
		List<FriendUser> devices = QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUsersByType("qlink", false);
		if (devices != null) {
			if (myDeviceCount != null) {
				myDeviceCount.setText("" + devices.size());
			}
		}
		List<FriendUser> users = QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUsersByType("qlink", true);
		if (users != null) {
			if (myFamilyCount != null) {
				myFamilyCount.setText("" + users.size());
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The login bar is refreshed on every resume, but loadData runs here only while
		// isFirstVisible holds.
		showLogin(notLoginBar);
		if (isFirstVisible()) {
			loadData();
		}
	}

	@Override
	public void onSuccess(int cmd, Object object, long seq) {
		// cmd 1 may arrive off the main thread, so it posts UPDATE_INFO instead of touching views
		// directly.
		if (cmd == 1) {
			handler.sendEmptyMessage(UPDATE_INFO);
		}
		// Only the first BaseInfo is used: its account plus the stored password start the token
		// request.
		if (cmd == 16 && currSeq == seq) {
			List<BaseInfo> info = (List<BaseInfo>) object;
			if (info != null && info.size() > 0) {
				BaseInfo baseInfo = info.get(0);
				Log.i("0608", "baseinfo:" + baseInfo.toString());
				// 调用获取Token接口
				onGetTokenInfo(baseInfo.getAccount(), QLinkApp.getApplication().getLocalStorage().getAccountPassword());
			}
		}
	}

	@Override
	public void onError(int cmd, int error_code, long seq) {

	}

	@Override
	protected void handler(Message msg) {
		switch (msg.what) {
			case UPDATE_INFO:
				loadData();
				break;

			case MPSConstant.HANDLE_TOKEN_INFO:
				// 解析获取回来的Token
				closeDialog();
				// This is set before parsing, so a reply that parses but carries no token still
				// counts as a response. Only an exception below resets it.
				responseSuccess = true;
				try {
					List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
					if (list != null && list.size() > 0) {
						// 获取失败返回错误码
						String token = (String) list.get(0).get("token");
						if (!TextUtils.isEmpty(token)) {
							// 保存token 跳转到MPS
							QLinkApp.getApplication().getLocalStorage().saveString("token", token);
							Intent intent = new Intent(getActivity(), MpsMainActivity.class);
							startActivity(intent);
						} else {
							// 返回token为空 即获取失败
							int errorCode = (int) list.get(0).get("errorCode");
							switch (errorCode) {
								// For code 400 a dialog explains that access is unavailable, and
								// confirming it still opens MpsMainActivity. Any other code does
								// nothing visible.
								case 400:// 用户不存在 对该身份没有访问权限
									String[] others = {getString(R.string.OK)};
									CustomDialogUtil.showAlertView(getContext(),
											0,
											null,
											getString(R.string.mps_token_user_can_not_use),
											getString(R.string.mps_menu_know),
											null,
											new CustomDialogUtil.OnAlertViewClickListener() {

												@Override
												public void confirm(String result) {
													Intent intent = new Intent(getActivity(), MpsMainActivity.class);
													startActivity(intent);
												}

												@Override
												public void cancel() {

												}
											}
									);

									break;
								default:
									break;
							}

						}

					}
				} catch (Exception e) {
					// Reports the failure through FINISH_REQUEST. That shows a toast only when no
					// token was stored earlier.
					responseSuccess = false;
					handler.sendEmptyMessage(FINISH_REQUEST);
					e.printStackTrace();
				}
				break;

			case FINISH_REQUEST:
				closeDialog();
				// 获取失败 弹出提示信息
				if (!responseSuccess) {
					String token = QLinkApp.getApplication().getLocalStorage().getString("token");
					if (TextUtils.isEmpty(token)) {
						//提示 获取token错误
						showBottomToast(getString(R.string.mps_get_token_info_error));
					}
				}

				break;
		}
	}

	@Override
	protected void handBroadcastReceiver(Intent intent) {
		String action = intent.getAction();
		if ("com.selrilia.self.update".equalsIgnoreCase(action) || "com.selrilia.user.update".equalsIgnoreCase(action)) {
			// Removing the pending message first coalesces bursts: three broadcasts 100 ms apart
			// cause a single loadData, 500 ms after the last one.
			handler.removeMessages(UPDATE_INFO);
			handler.sendEmptyMessageDelayed(UPDATE_INFO, 500);
		}
	}

	@Override
	protected void handTask(TaskParams task) {

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// After this the bound fields are null. loadData's null checks keep later reloads from
		// crashing.
		ButterKnife.unbind(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!checkLogin()) {
			return;
		}
		// Switching on the icon id rather than the position keeps each action tied to its icon if
		// the arrays are reordered.
		int resId = icons[position];
		switch (resId) {
			case R.drawable.person_icon_xiangce:
				AndroidUtil.recordAppEvent(5, 1283, AndroidUtil.getCurrTime());
				AndroidUtil.StartActivity(getActivity(), MyAlbumActivity.class);
				break;

			case R.drawable.person_icon_setting:
				AndroidUtil.recordAppEvent(5, 1286, AndroidUtil.getCurrTime());
				Intent intent = new Intent(getContext(), SettingActivity.class);
				startActivity(intent);
				break;
			case R.drawable.technology_supprot_icon:
				AndroidUtil.recordAppEvent(5, 1290, AndroidUtil.getCurrTime());
				AndroidUtil.StartActivity(getActivity(), TechSupportActivity.class);
				break;
			case R.drawable.smart_commuiity:
				try {
					int app_id = QLinkApp.getApplication().getAppStore();
					AndroidUtil.recordAppEvent(5, 1289, AndroidUtil.getCurrTime());
					String url;
					// The app store id picks the forum base URL. "zh" or "en" and "/user/login"
					// are then appended; for a Chinese locale the result is the chosen base
					// followed by "zh/user/login".
					if (285606144 == app_id) {
						url = "http://203.0.113.10:29283/";
					} else if (285671680 == app_id) {
						url = "http://203.0.113.20/bbs/";
					} else if (285671434 == app_id) {
						url = "http://203.0.113.10:29283/";
					} else {
						url = "http://bbs.community.example:83/";
					}
					if (url != null) {
						String host = AndroidUtil.isChinese(getContext()) ? "zh" : "en";
						url += host + "/user/login";
						Intent intent2 = new Intent(getContext(), BrowserActivity.class);
						intent2.putExtra("url", url);
						intent2.putExtra("title", getString(R.string.center_shequ_string));
						intent2.putExtra("login", true);
						startActivity(intent2);
					} else {
						T.s(getString(R.string.construncting));
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				break;
			case R.drawable.permission_management:
				AndroidUtil.recordAppEvent(5, 1285, AndroidUtil.getCurrTime());
				// This counts the same qlink users queried with false that make up the device
				// count. With none, the user is asked to choose one, and otherwise the current
				// robot's uid is passed as "UID".
				int size = QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUsersCountByType("qlink", false);
				if (size == 0) {
					showInfoText(getString(R.string.choose_one_robot));
				} else {
					Intent intent1 = new Intent(getContext(), PermissionManageActivity.class);
					int uid = QLinkApp.getApplication().getDbManager().getFriendUserManager().getCurrentRobot();
					intent1.putExtra("UID", uid);
					startActivity(intent1);
				}
				break;
			case R.drawable.person_icon_mps:
				if (AndroidUtil.checkNet()) {
					// The dialog opened here is closed on every token outcome: by
					// HANDLE_TOKEN_INFO, by FINISH_REQUEST, or directly by the worker thread.
					openDialog();
					onGetBaseInfo();
				} else {
					showBottomToast(getString(R.string.network_error));
				}
				break;
		}
	}

	/**
	 * 根据UID查询基础信息
	 */
	private void onGetBaseInfo() {
		// Requests base info for the logged-in uid with cmd 535 and a fresh seq. The reply arrives
		// through onSuccess as cmd 16.
		CMDParam param = new CMDParam();
		param.setCmd(535);
		param.setSeq(AndroidUtil.getSEQ());
		List<Integer> friends = new ArrayList<>();
		friends.add(QLinkApp.getApplication().getLoginInfo().getLoginUid());
		param.setObject(friends);
		// currSeq is recorded before the network call, so a reply that arrives quickly still
		// matches.
		currSeq = param.getSeq();
		int iRet = QLinkApp.getApplication().getNetAPI().onGetFriendBaseInfos(friends, param.getSeq());
		// On a nonzero return the request is not registered with the friend manager.
		if (iRet != 0) {
			showError(iRet);
		} else {
			// iRet is always 0 in this branch, so the request is recorded as not failed.
			param.setFailed(!(iRet == 0));
			QLinkApp.getApplication().getFriendManager().addCmdParam(param);
		}
	}

	/**
	 * 根据用户账户和密码获取Token信息
	 *
	 * @param username 用户账户
	 * @param password 用户密码
	 */
	private void onGetTokenInfo(String username, String password) {

		//创建获取Token的线程
		Thread getTokenInfoThread = new Thread(() -> {

			// 填充数据
			Map<String, String> params = new HashMap<>();
			params.put("grant_type", "authorization_code");
			params.put("user_name", username);
			// The password is sent only after passing through AndroidUtil.getByteMD5_32; username
			// goes as given.
			params.put("password", AndroidUtil.getByteMD5_32(password.getBytes()));
			if (!params.isEmpty()) {
				JSONObject jsonObject = new JSONObject(params);
				String strJson = jsonObject.toString();
				Log.i(TAG, "获取Token时传递的参数: user_name=" + username);
				//发送请求
				try {
					// This blocking call is why the request runs on its own thread instead of the
					// main thread.
					List<Map<String, Object>> list = MPSUtils.getJsonData(QLinkApp.getApplication().getMPSServerIP() + "/api/v1/qlink/admin/authorize/token", strJson, MPSConstant.HANDLE_TOKEN_INFO);
					if (list != null && !list.isEmpty()) {
						Message msg = new Message();
						msg.obj = list;
						msg.what = MPSConstant.HANDLE_TOKEN_INFO;
						// Dropping any pending token message means only the newest reply is
						// handled when requests overlap.
						handler.removeMessages(MPSConstant.HANDLE_TOKEN_INFO);
						handler.sendMessage(msg);
					} else {
						// 请求服务器失败 关闭dialog
						closeDialog();
					}
				} catch (Exception e) {
					// responseSuccess is written from this worker thread and read by the handler.
					responseSuccess = false;
					handler.sendEmptyMessage(FINISH_REQUEST);
					e.printStackTrace();
					// 请求服务器失败 关闭dialog
					closeDialog();
				}
			}
		});

		// start returns immediately; the result reaches the fragment only through the handler
		// messages above.
		getTokenInfoThread.start();
	}

}
