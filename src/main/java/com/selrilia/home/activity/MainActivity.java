/*
 * Hosts four tab fragments in a view pager under a bottom bar and turns broadcasts, network
 * replies and popup choices into screen changes. Broadcasts reach handBroadcastReceiver, which
 * either updates views at once, posts a Message for handler, or queues a TaskParams through
 * addTask for handTask. Network replies return through onSuccess and onError, which match them by
 * command and by the sequence numbers kept in sendSEQ and mGroupAddId. onSelectedView keeps the
 * page, tab icons, colours, window title and right button in step by indexing the parallel tab
 * arrays. Views are bound and the pager is built in onCreate before the receivers are registered,
 * since the receiver path reads mErrorTip, newMsgImg and mViewPager.
 */
package com.selrilia.home.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.client.android.CaptureActivity;
import com.selrilia.home.R;
import com.selrilia.home.activity.base.AppManager;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.circle.CircleFragment;
import com.selrilia.home.activity.eye.EyeActivity;
import com.selrilia.home.activity.life.LifeFragment;
import com.selrilia.home.activity.life.addressbook.AddFriendActivity;
import com.selrilia.home.activity.life.addressbook.FriendsActivity;
import com.selrilia.home.activity.life.addressbook.NoticeActivity;
import com.selrilia.home.activity.life.addressbook.SearchFriendActivity;
import com.selrilia.home.activity.me.MeFragment;
import com.selrilia.home.activity.me.UpdateOperationUtil;
import com.selrilia.home.activity.message.ChatActivity;
import com.selrilia.home.activity.message.ChatTalkActivity;
import com.selrilia.home.activity.message.MessageFragment;
import com.selrilia.home.common.HttpRequestUtil;
import com.selrilia.home.common.HttpResult;
import com.selrilia.home.database.DBMessage;
import com.selrilia.home.database.DumiMessage;
import com.selrilia.home.database.FriendUser;
import com.selrilia.home.database.LocalUser;
import com.selrilia.home.ui.ActionItem;
import com.selrilia.home.ui.CustomViewPager;
import com.selrilia.home.ui.TitlePopup;
import com.selrilia.home.utils.Actions;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.ScreenUtil;
import com.selrilia.net.BaseAccount;
import com.selrilia.net.GetUID;
import com.selrilia.net.JoinGroup;
import com.selrilia.net.RequestBeFriend;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class MainActivity extends BaseActivity implements
		TitlePopup.OnItemOnClickListener, ViewPager.OnPageChangeListener {

	/**
	 * Request code passed with the overlay-permission settings screen in
	 * checkDrawOverlayPermission.
	 */
	public static final int REQUEST_CODE = 2;
	private static final int REQUEST_READ_PHONE_STATE = 1001;
	/**
	 * True from creation until the first onResume and again after each onPause; the chat-open
	 * broadcast uses it to decide whether to relaunch this activity first.
	 */
	private boolean isBackGround = true;
	/**
	 * Text colour given to the video-talk banner in onCheckVideoTalk.
	 */
	private int mColor = Color.parseColor("#6EB9F4");
	private MyFragmentPagerAdapter adapter;
	
	@Bind(R.id.actionbar)
	RelativeLayout actionbar;
	@Bind(R.id.newMsgImg)
	ImageView newMsgImg;
	@Bind(R.id.right_imbt)
	ImageView mRightButton;

	@Bind(R.id.video_talk_layout)
	LinearLayout mVideoTalkLayout;
	@Bind(R.id.errorTip)
	TextView mErrorTip;
	@Bind(value = R.id.videoTalkText)
	TextView mVideoTalkTv;

	private TitlePopup mTitlePopupMenu;
	private final int ITEM_ADDFRIEND_INDEX = 0;
	private final int ITEM_CONTACT_INDEX = 1;
	private final int ITEM_SCAN_INDEX = 2;

	private final int SCAN_PERMISSION_CMD = 1050713;// cmd->scan permission
	private final int SEQ_ADD_DEVICE = 9081;

	/**
	 * Local command codes used as TaskParams commands and handler message ids. They must stay
	 * distinct from each other and from 9502721, 9502726 and 9502731, which share the same
	 * switches.
	 */
	private final int MAKE_SOME_FRIEND = 12322;
	private final int NOTIFY_OPEN = 12323;
	private final int JOIN_GROUP_CHAT = 12324;
	private final int OPEN_DUMI_MSG = 12325;
	private final int SCAN_PERMISSION_MSG = 12326;
	/**
	 * Parallel per-tab arrays: index i of textresId, bgresId, focusResId and toolbar_title all
	 * describe the tab whose fragment is at page i in mViews.
	 */
	private int[] textresId = { R.id.toolbar_msg, R.id.toolbar_smart_life,
			R.id.toolbar_smart_circle, R.id.toolbar_profile };
	private TextView[] texts = new TextView[4];
	private int[] bgresId = { R.drawable.toolbar_msg,
			R.drawable.toolbar_smart_life, R.drawable.toolbar_smart_circle,
			R.drawable.toolbar_person_center };
	private int[] focusResId = { R.drawable.toolbar_msg_focus,
			R.drawable.toolbar_smart_life_focus,
			R.drawable.toolbar_smart_circle_focus,
			R.drawable.toolbar_person_center_focus };
	private FrameLayout[] layouts = new FrameLayout[4];
	private int[] title = { R.string.toolbar_msg, R.string.toolbar_smart_life,
			R.string.toolbar_smart_circle, R.string.toolbar_profile };
	private int[] toolbar_title = { R.string.toolbar_msg,
			R.string.toolbar_smart_life, R.string.toolbar_smart_circle,
			R.string.toolbar_profile };

	/**
	 * Insertion order in initElement fixes the page index: 0 message, 1 life, 2 circle, 3 me.
	 * onRightButton and onSelectedView rely on this order.
	 */
	private ArrayList<Fragment> mViews = new ArrayList<Fragment>();
	/**
	 * Static, so it is shared by every instance of the class and is reassigned in each onCreate.
	 */
	public static CustomViewPager mViewPager;
	/**
	 * Sequence number of the last scan-permission request. Zero means none has been sent, which is
	 * why onSuccess and onError check for non-zero before matching a reply's seq against it.
	 */
	private int sendSEQ;
	private BroadcastReceiver downloadReceiver;
	/**
	 * Every action in the filter built in onCreate is forwarded unchanged to
	 * handBroadcastReceiver.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			handBroadcastReceiver(intent);
		}
	};

	/**
	 * Static flag written only by downloadReceiver, from the DOWNLOADING extra, which defaults to
	 * false when the extra is absent.
	 */
	public static boolean isApkUpdateDownloading = false;
	/**
	 * Computed once, when the class is first loaded.
	 */
	public static final String PATH = Environment.getExternalStorageDirectory() + "/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setNeedActivity(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ButterKnife.bind(this);

		// Starts the runtime permission check; the outcome comes back through
		// onRequestPermissionsResult, which hands it to the same dispatcher.
		MainActivityPermissionsDispatcher.needPermissionWithCheck(this);

		// Must be assigned before initElement, which sets the adapter and listener on it.
		mViewPager = (CustomViewPager) findViewById(R.id.id_viewpage);

		File dir = Environment.getExternalStorageDirectory();
		if (dir != null){
			Log.e("", dir.getAbsolutePath());
		}

		initElement();

		// These two actions go through the one-argument registerReceiver; the remaining actions
		// share mReceiver and the filter below.
		registerReceiver("com.selrilia.message_new");
		registerReceiver(ConnectivityManager.CONNECTIVITY_ACTION);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Actions.ACTIVITY_ACTION.CMD_ACTIVITY_REV_ACTION);
		filter.addAction("com.selrilia.home.activity.message.ChatActivity2");
		filter.addAction("com.selrilia.login_forcelogou");
		filter.addAction("com.selrilia.login_loginbyindentify");
		filter.addAction("com.selrilia.login_invalid_pwd");
		registerReceiver(mReceiver, filter);

		// Kept in a field so onDestroy can unregister it.
		downloadReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				isApkUpdateDownloading = intent.getBooleanExtra("DOWNLOADING",
						false);
			}
		};
		registerReceiver(downloadReceiver, new IntentFilter("DOWNLOAD_ACTION"));
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String permissions[], @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// NOTE: delegate the permission handling to generated method
		MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
		// Runs after every permission result, granted or not, and re-initialises the network
		// library parameters.
		QLinkApp.getApplication().onInitNetLibParams();
	}

	@NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE,
			Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
			Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_SMS, Manifest.permission.READ_CALL_LOG,
			Manifest.permission.WRITE_CALL_LOG})
	void needPermission() {

	}

	/**
	 * The dialog's grant button calls proceed, which continues the system request, and the refuse
	 * button calls cancel, which leads to showDeniedForPermission.
	 */
	@OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE,
			Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
			Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_SMS, Manifest.permission.READ_CALL_LOG,
			Manifest.permission.WRITE_CALL_LOG})
	void showRationaleForPermission(final PermissionRequest request) {
		// call the "proceed" method to continue the permission request
		new AlertDialog.Builder(this)
				.setMessage(R.string.need_permission)
				.setPositiveButton(QLinkApp.application.getString(R.string.grant),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								request.proceed();
							}
						})
				.setNegativeButton(QLinkApp.application.getString(R.string.refuse),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								request.cancel();
							}
						})
				.show();
	}

	/**
	 * On denial the activity shows a notice and then finishes itself 500 ms later, so the app
	 * cannot be used without these permissions.
	 */
	@OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE,
			Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
			Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_SMS, Manifest.permission.READ_CALL_LOG,
			Manifest.permission.WRITE_CALL_LOG})
	void showDeniedForPermission() {
		showInfoText(getString(R.string.no_permission));
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, 500);
	}

	/**
	 * When the user has chosen never to ask again, nothing happens here and the activity stays
	 * open.
	 */
	@OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE,
			Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
			Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_SMS, Manifest.permission.READ_CALL_LOG,
			Manifest.permission.WRITE_CALL_LOG})
	void showNeverAskForPermission() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Cleared so that a chat-open broadcast received while visible does not relaunch the
		// activity.
		isBackGround = false;
		pageCheckLogin();
		onCheckNewMsg();
		// Queued on every resume. handTask fetches self info and the friend list only while the
		// matching login-info flags are set, so after the flags are cleared this does nothing but
		// log.
		TaskParams taskParams = new TaskParams();
		taskParams.setCmd(9502721);
		addTask(taskParams);
	}

	@Override
	public void onPause() {
		super.onPause();
		isBackGround = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the two receivers created with explicit objects in onCreate; update jobs are
		// cancelled only when AndroidUtil.isVersionAbove reports Lollipop.
		unregisterReceiver(mReceiver);
		unregisterReceiver(downloadReceiver);
		if (AndroidUtil.isVersionAbove(Build.VERSION_CODES.LOLLIPOP))
			UpdateOperationUtil.getInstance().cancelAllJobs();
	}

	/**
	 * Opens the system overlay settings for this package only when isVersionAbove reports M and
	 * drawing over other apps is not yet allowed; otherwise it does nothing.
	 */
	public void checkDrawOverlayPermission() {
		if (AndroidUtil.isVersionAbove(Build.VERSION_CODES.M) && !Settings.canDrawOverlays(getApplicationContext())) {
			Intent intent = new Intent(
				Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
			startActivityForResult(intent, REQUEST_CODE);
		}
	}

	/**
	 * Builds the four pages, installs the adapter on page 0, caches the tab TextViews and prepares
	 * the popup menu.
	 */
	public void initElement() {
		mViews.add(new MessageFragment());
		mViews.add(new LifeFragment());
		mViews.add(new CircleFragment());
		mViews.add(new MeFragment());
		adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(),
				mViews);
		mViewPager.setAdapter(adapter);
		mViewPager.setCurrentItem(0);

		mViewPager.setOnPageChangeListener(this);

		mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

		for (int i = 0; i < textresId.length; i++) {
			texts[i] = (TextView) findViewById(textresId[i]);
		}
		// Applies the selected look to the first tab so that the bar matches page 0 from the
		// start.
		onSelectedView(texts[0]);

		mTitlePopupMenu = new TitlePopup(this, ScreenUtil.getScreenWidth(),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		if (mTitlePopupMenu != null)
			mTitlePopupMenu.setItemOnClickListener(this);
		// The order of addAction here sets the popup positions 0, 1 and 2 that onItemClick
		// switches on.
		initPopupItemView();
	}

	private void initPopupItemView() {
		mTitlePopupMenu.addAction(new ActionItem(this, getString(R.string.secretary_friend_add), R.drawable.add_icon));
		mTitlePopupMenu.addAction(new ActionItem(this, getString(R.string.secretary_friend_scan), R.drawable.code_icon));
		mTitlePopupMenu.addAction(new ActionItem(this, getString(R.string.talks_with_group), R.drawable.group_talk));
	}

	/**
	 * Runs messages posted through handler. 9502726 shows the error code carried in arg1, which
	 * onRequestAddFriend posts when a request fails.
	 */
	@Override
	protected void handler(Message msg) {
		switch (msg.what) {
		case 9502726:
			int ret = msg.arg1;
			showError(ret);
			break;
		case NOTIFY_OPEN:
			int fromId = msg.arg1;
			int type = msg.arg2;
			// The notification for fromId is cleared before the target screen is chosen, even when
			// no screen ends up being opened.
			QLinkApp.getApplication().onClearNotify(fromId);
			Intent temp = null;
			// arg2 selects the screen: -1 opens NoticeActivity, chat_audio_talk opens the talk
			// screen, 4114 opens a group chat, and any other type opens a private chat when fromId
			// is not -1. For example, type 0 with fromId 7 opens ChatActivity with friendUid 7.
			if (type == -1) {
				temp = new Intent(getBaseContext(), NoticeActivity.class);
			} else {
				if (type == R.string.chat_audio_talk) {
					temp = new Intent(getBaseContext(), ChatTalkActivity.class);
					temp.putExtra("friendUid", fromId);
				} else if (type == 4114){
					temp = new Intent(getBaseContext(), ChatActivity.class);
					temp.putExtra("groupId", fromId);
				} else if (fromId != -1) {
					temp = new Intent(getBaseContext(), ChatActivity.class);
					temp.putExtra("friendUid", fromId);
				}
			}
			if (temp != null) {
				startActivity(temp);
			}
			break;
		// Carries one of the three login actions in obj, as posted by handBroadcastReceiver.
		case 9502731:
			String action = (String) msg.obj;
			if (action != null) {
				// All activities tracked by AppManager are finished before any dialog is shown;
				// for the identify-login and invalid-password cases, closeDialog then runs after
				// the dialog call.
				AppManager.getAppManager().finishAllActivity();
				if ("com.selrilia.login_forcelogou"
						.equalsIgnoreCase(action)) {
					QLinkApp.getApplication().forceLogoutDialog(this);
					break;
				} else if ("com.selrilia.login_loginbyindentify"
						.equalsIgnoreCase(action)) {
					QLinkApp.getApplication().loginByIdentifyDialog(this);
					closeDialog();
					break;
				} else if ("com.selrilia.login_invalid_pwd"
						.equalsIgnoreCase(action)) {
					QLinkApp.getApplication().invalidPwdDialog(this);
					closeDialog();
					break;
				}
			}
			// any other action shows the error carried in arg1
			showError(msg.arg1);
			break;
		}
	}

	/**
	 * Shows a notice and returns false when this activity is not on top, so scan results cannot
	 * start a flow from another screen.
	 */
	private boolean checkAction() {
		if (!AppManager.getAppManager().mainActivityIsTop()) {
			showInfoText(getString(R.string.add_user_not_on_robot));
			return false;
		}
		return true;
	}

	@Override
	protected void handBroadcastReceiver(Intent intent) {
		String action = intent.getAction();
		// The three login actions are not handled here but passed to handler as 9502731, where the
		// dialogs are shown.
		if ("com.selrilia.login_forcelogou"
				.equalsIgnoreCase(action)
				|| "com.selrilia.login_loginbyindentify"
						.equalsIgnoreCase(action)
				|| "com.selrilia.login_invalid_pwd"
						.equalsIgnoreCase(action)) {
			Message msg = handler.obtainMessage();
			msg.what = 9502731;
			msg.obj = action;
			handler.sendMessage(msg);
		} else if ("com.selrilia.message_new".equalsIgnoreCase(action)) {
			onCheckNewMsg();
		} else if (action
				.equalsIgnoreCase(Actions.ACTIVITY_ACTION.CMD_ACTIVITY_REV_ACTION)) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				int cmd = bundle.getInt("cmd");
				if (cmd == 4113) {
					String result = bundle.getString("result");
					assert (result != null);
					if (result != null) {
						String tokens[] = result.split(":");
						String tokens2[] = result.split("#");
						if (result.contains("macaddr=")) {
							// For a device code, nothing happens when the activity is not on top;
							// a UID of 0 shows a hint and any other UID is ignored.
							if (!AppManager.getAppManager().mainActivityIsTop())
								return;
							int uid = bundle.getInt("UID", 0);
							if (uid == 0) {
								showInfoText(getString(R.string.add_device_in_robot_manager));
							}
						} else if (result.startsWith("group_join")) {
							if (!checkAction())
								return;
							TaskParams taskParams = new TaskParams();
							taskParams.setCmd(JOIN_GROUP_CHAT);
							taskParams.setObject(result);
							addTask(taskParams);
						} else if (result.startsWith("http://")) {// open dumi
																	// message
							if (!checkAction())
								return;
							TaskParams taskParams = new TaskParams();
							taskParams.setCmd(OPEN_DUMI_MSG);
							taskParams.setObject(result);
							addTask(taskParams);
						} else if (result.startsWith("scan_permission")) {// allow
																			// friend
																			// to
																			// scan
							TaskParams taskParams = new TaskParams();
							// Unlike the neighbouring branches, this one is queued without
							// checkAction.
							taskParams.setCmd(SCAN_PERMISSION_MSG);
							taskParams.setObject(result);
							addTask(taskParams);
						} else if (tokens.length == 3 && tokens2.length == 2) {// pc
																				// login
							if (AppManager.getAppManager().mainActivityIsTop()) {
								QLinkApp.getApplication()
										.getNetAPI()
										.pcLoginLinkQRCode(result,
												AndroidUtil.getSEQ());
							}
						} else {// make friend
							if (!checkAction())
								return;
							TaskParams taskParams = new TaskParams();
							taskParams.setCmd(MAKE_SOME_FRIEND);
							taskParams.setObject(result);
							addTask(taskParams);
						}
					}
				}
			}
		} else if (action
				.equalsIgnoreCase("com.selrilia.home.activity.message.ChatActivity2")) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				int fromId = bundle.getInt("fromId");
				int type = bundle.getInt("type");
				// When the activity is in the background it is relaunched with clear-top,
				// clear-task and reorder flags before the chat is opened.
				if (isBackGround) {
					Intent mainIntent = new Intent(this, MainActivity.class);
					mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					mainIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(mainIntent);
				}

				// The open is posted 500 ms later rather than run at once, and it is posted
				// whether or not the relaunch happened.
				Message msg = handler.obtainMessage();
				msg.what = NOTIFY_OPEN;
				msg.arg1 = fromId;
				msg.arg2 = type;
				handler.sendMessageDelayed(msg, 500);
			}
		} else if (ConnectivityManager.CONNECTIVITY_ACTION
				.equalsIgnoreCase(action)) {
			// The tip is shown when there is no active network or the network is not connected.
			ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connMgr != null) {
				NetworkInfo network = connMgr.getActiveNetworkInfo();
				if (mErrorTip != null) {
					int errorTip = View.GONE;
					if (network == null)
						errorTip = View.VISIBLE;
					else if (!network.isConnected()) {
						errorTip = View.VISIBLE;
					}
					// Being logged out overrides the connectivity result, so a logged-out user
					// offline still gets GONE.
					if (!checkLogin())
						errorTip = View.GONE;
					mErrorTip.setVisibility(errorTip);
					// Sets the background to alpha 200 out of 255 each time, so the tip stays
					// slightly translucent.
					mErrorTip.getBackground().setAlpha(200);
				}
			}
		}
	}

	/**
	 * Runs commands queued with addTask. The object in each TaskParams is the raw scan string put
	 * there by handBroadcastReceiver.
	 */
	@Override
	protected void handTask(TaskParams task) {
		int cmd = task.getCmd();
		Log.e("QHSDK", task.toString());
		switch (cmd) {
		// The whole scan string is passed as the account to search for, without being split.
		case MAKE_SOME_FRIEND:
			String result = (String) task.getObject();
			Intent intent = new Intent(this, SearchFriendActivity.class);
			intent.putExtra("friendAccount", result);
			startActivity(intent);
			break;
		case JOIN_GROUP_CHAT:
			result = (String) task.getObject();
			if (result != null) {
				onRequestJointGroupChat(result);
			}
			break;
		case OPEN_DUMI_MSG:
			result = (String) task.getObject();
			if (result != null) {
				onShowDumiMessage(result);
			}
			break;
		// Expects "prefix:account" with exactly two colon-separated parts, for example
		// "scan_permission:abc" yields account "abc". Any other shape is ignored without a
		// message.
		case SCAN_PERMISSION_MSG:
			result = (String) task.getObject();
			String tokens[] = result.split(":");
			if (tokens.length == 2) {
				String devAcount = tokens[1];
				FriendUser friendUser = QLinkApp.getApplication().getDbManager()
						.getFriendUserManager()
						.getFriendUserByAccount(devAcount);
				if (friendUser != null) {
					com.selrilia.net.Settings settings = new com.selrilia.net.Settings();
					settings.setUid(friendUser.getUserId());
					settings.setType(SCAN_PERMISSION_CMD);
					settings.setParams("{}");
					// sendSEQ is stored before the call so that the reply, arriving in onSuccess
					// or onError, can be recognised by its seq.
					sendSEQ = AndroidUtil.getSEQ();
					int ret = QLinkApp.getApplication().getNetAPI()
							.robotScanToLogin(friendUser.getUserId(), sendSEQ);
					if (ret != 0) {
						showError(ret);
					}
				} else {
					showInfoText(getString(R.string.error_not_friend));
				}
			}
			break;
		// Each flag triggers one fetch and is then cleared, so later resumes do not fetch again
		// until something sets the flag.
		case 9502721:
			if (QLinkApp.getApplication().getLoginInfo().isGetSelfInfoFlag()) {
				QLinkApp.getApplication().getFriendManager().onGetSeflInfo();
				QLinkApp.getApplication().getLoginInfo().setGetSelfInfoFlag(false);
			}
			if (QLinkApp.getApplication().getLoginInfo().isGetFriendInfoFlag()) {
				QLinkApp.getApplication().getFriendManager().onGetFriends();
				QLinkApp.getApplication().getLoginInfo().setGetFriendInfoFlag(false);
			} else {
				Log.e("getOfflineMsg", "getOfflineMsg.......................");
			}
			break;
		}
	}

	/**
	 * Fetches the scanned URL with a GET request and handles only responses with status 200; a
	 * null result or any other status is dropped silently.
	 */
	private void onShowDumiMessage(String result) {
		try {
			HttpResult httpResult = HttpRequestUtil
					.sendGetHttpRequest(result, null, null);
			if (httpResult != null && httpResult.getResponseCode() == 200) {
				JSONObject object = new JSONObject(httpResult.getResult());
				int code = object.optInt("result");
				String content = object.optString("content");
				if (code == 0) {
					// A "result" of 0 means success, and "content" is itself a JSON string that is
					// parsed a second time. The raw content is stored as message type 1, status 0,
					// and then the link is opened.
					JSONObject objcontent = new JSONObject(content);

					String image = objcontent.optString("image");
					String title = objcontent.optString("title");
					String describ = objcontent.optString("describ");
					String url = objcontent.optString("link");

					DumiMessage dumiMessage = new DumiMessage();
					dumiMessage.setMessage(content);
					dumiMessage.setTitle(title);
					dumiMessage.setTimestamp(AndroidUtil.getTimeStamp());
					dumiMessage.setType(1);
					dumiMessage.setStatus(0);
					QLinkApp.getApplication().getDbManager().getDumiManager()
							.insertDumiMessage(dumiMessage);
					Log.e("url", "" + url);
					AndroidUtil.openDumiMsg(this, title, url);
				} else {
					showError(code);
				}
			}
		} catch (Exception e) {
			// Any network or JSON failure, including malformed content, ends here with the generic
			// network error.
			e.printStackTrace();
			showInfoText(getString(R.string.net_default_error));
		}
	}

	/**
	 * The text after the first colon becomes the QR code. The group id is the number before the
	 * first '=' in that text, or a fresh SEQ when there is no '=' or the prefix is not a number.
	 * For example, "group_join:123=xyz" gives QR code "123=xyz" and group 123.
	 */
	private void onRequestJointGroupChat(String text) {
		if (text != null) {
			int pos = text.indexOf(":");
			if (pos != -1) {
				String s = text.substring(pos + 1, text.length());
				JoinGroup joinGroup = new JoinGroup();
				joinGroup.setQrcode(s);

				LocalUser localuser = QLinkApp.getApplication().getDbManager()
						.getLocalUserManager()
						.getUserByUid(QLinkApp.getApplication().getLocalStorage().getAccountUid());
				if (localuser != null) {
					String name = localuser.getName();
					String remarks = localuser.getRemarks();
					if (!TextUtils.isEmpty(remarks)) {
						name = remarks;
					}
					joinGroup.setRemarks(name);
				}

				// The fresh SEQ stays as the group id when parsing fails, because the catch only
				// logs.
				int groupId = AndroidUtil.getSEQ();
				pos = s.indexOf("=");
				if (pos != -1) {
					try {
						groupId = Integer.parseInt(s.substring(0, pos));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				int ret = QLinkApp.getApplication().getNetAPI()
						.joinGroupByQRCode(joinGroup, groupId);
				if (ret != 0) {
					showError(ret);
				}
			}
		}
	}

	/**
	 * Chooses the account type from the text's shape: 32 characters means device, digits only
	 * means tel, and anything else is qlink_id. The length test comes first, so 32 digits counts
	 * as device.
	 */
	private void onRequestAddFriend(String text) {
		if (text != null) {
			String start = "qlink_id";
			if (text.length() == 32) {
				start = "device";
			} else if (TextUtils.isDigitsOnly(text)) {
				start = "tel";
			}
			BaseAccount baseAccount = new BaseAccount();
			baseAccount.setAccount(text);
			baseAccount.setAccountType(start);
			GetUID ret = QLinkApp.getApplication().getNetAPI()
					.onGetAccountUId(baseAccount);
			if (ret != null) {
				if (ret.getResult() == 0) {
					RequestBeFriend requestBeFriend = new RequestBeFriend();
					requestBeFriend.setUid(ret.getUid());
					requestBeFriend
							.setDesc(getString(R.string.friend_add_request));
					Log.i("RequestBeFriend", requestBeFriend.toString());
					int mRet = QLinkApp.getApplication().getNetAPI()
							.onRequestBeFriend(requestBeFriend,
									AndroidUtil.getSEQ());
					// Failures are passed to handler as 9502726 instead of calling showError
					// directly, so the error is shown wherever handler runs; a null reply from
					// onGetAccountUId shows nothing.
					if (mRet != 0) {
						Message msg = handler.obtainMessage();
						msg.what = 9502726;
						msg.arg1 = mRet;
						handler.sendMessage(msg);
					}
				} else {
					Message msg = handler.obtainMessage();
					msg.what = 9502726;
					msg.arg1 = ret.getResult();
					handler.sendMessage(msg);
				}
			}
		}
	}

	/**
	 * The video-talk banner is refreshed first, and then the unread badge.
	 */
	private void onCheckNewMsg() {
		onCheckVideoTalk();
		int count = QLinkApp.getApplication().getDbManager().getMessageManager()
				.getNewMessageCount(DBMessage.STATUS_RECEICE);
		if (newMsgImg != null) {
			if (!checkLogin())
				count = 0;
			// INVISIBLE rather than GONE keeps the badge's space in the layout; a logged-out user
			// never sees the badge.
			newMsgImg.setVisibility((count > 0 ? View.VISIBLE : View.INVISIBLE));
		}
	}

	/**
	 * Each tab click goes through onClick, whose default branch calls onSelectedView because tab
	 * ids match neither of its cases.
	 */
	@OnClick(R.id.toolbar_msg)
	public void onMessageClick(View view) {
		onClick(view);
	}

	@OnClick(R.id.toolbar_smart_circle)
	public void onCircleClick(View view) {
		onClick(view);
	}

	@OnClick(R.id.toolbar_profile)
	public void onMeClick(View view) {
		onClick(view);
	}

	@OnClick(R.id.toolbar_smart_life)
	public void onLifeClick(View view) {
		onClick(view);
	}

	@OnClick(R.id.voice_btn)
	public void onEyeClick(View view) {
        // Opens EyeActivity only when logged in; otherwise the click does nothing.
        if (checkLogin()) {
            Intent intent = new Intent(this, EyeActivity.class);
            startActivity(intent);
        }
	}

	/**
	 * Acts by the current page: page 0 shows the popup menu and page 2 opens the scanner with
	 * request code 4. Other pages, and a logged-out user, get nothing.
	 */
	@OnClick(R.id.right_imbt)
	public void onRightButton(View view) {
		if (!checkLogin())
			return;
		int index = mViewPager.getCurrentItem();
		switch (index) {
		case 0:
			mTitlePopupMenu.show(view);
			break;
		case 2:
			AndroidUtil.recordAppEvent(7, 1793, AndroidUtil.getCurrTime());
			Intent openCameraIntent = new Intent(this, CaptureActivity.class);
			startActivityForResult(openCameraIntent, 4);
			break;
		}
	}

	/**
	 * Handles the banner and the tip, plus the four tab ids forwarded from the tab handlers.
	 */
	@OnClick(value = { R.id.videoTalkText, R.id.errorTip })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.videoTalkText:
			Intent intent = new Intent(this, ChatTalkActivity.class);
			startActivity(intent);
			break;
		case R.id.errorTip:
			if (mErrorTip != null)
				mErrorTip.setVisibility(View.GONE);
			break;
		// Tab ids land here and switch the page through onSelectedView.
		default:
			onSelectedView(view);
			break;
		}
	}

	/**
	 * Runs on every resume and every new-message broadcast, so the banner is re-shown and its
	 * animation restarted each time.
	 */
	private void onCheckVideoTalk() {
		boolean isTalking = QLinkApp.getApplication().getVideoTalkStatus()
				.isTalking();
		if (mVideoTalkLayout != null) {
			mVideoTalkLayout.setVisibility(isTalking ? View.VISIBLE
					: View.GONE);
			// Talk type 10 selects the video icon and any other type the phone icon. The label
			// uses type 11 for audio and anything else for video.
			int resId = QLinkApp.getApplication().getVideoTalkStatus()
					.getTalkType() == 10 ? R.drawable.video_call_item
					: R.drawable.phone_call_item;
			Drawable drawable = getResources().getDrawable(resId);
			if (drawable != null && mVideoTalkTv != null) {
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				mVideoTalkTv.setTextColor(mColor);
				mVideoTalkTv.setCompoundDrawablePadding(10);
				mVideoTalkTv.setCompoundDrawables(drawable, null, null, null);
				mVideoTalkTv
						.setText(QLinkApp
								.getApplication()
								.getVideoTalkStatus()
								.getTalkType() == 11 ? R.string.chat_audio_type
								: R.string.chat_video_type);
				Animation shake = AnimationUtils.loadAnimation(this,
						R.anim.shake_y);
				// The shake restarts up to 100 times, and fill-after keeps the last frame when it
				// ends.
				shake.setRepeatCount(100);
				shake.setRepeatMode(Animation.RESTART);
				shake.reset();
				shake.setFillAfter(true);
				mVideoTalkTv.startAnimation(shake);
			}
		}
	}

	/**
	 * Uses view.getId() to find the tab. Only the profile tab gets the personal bar background and
	 * status colour, and the right button is visible only on the message tab.
	 */
	private void onSelectedView(View view) {

		if (actionbar != null) {
			actionbar
					.setBackgroundResource(R.id.toolbar_profile == view.getId() ? R.drawable.status_personal_bar
							: R.drawable.status_bar);
			onChangeSystemBarColor(
					this,
					R.id.toolbar_profile != view.getId() ? R.drawable.status_bar
							: R.drawable.status_personal_bar);
		}
		if (mRightButton != null) {
			mRightButton
					.setVisibility((view.getId() == R.id.toolbar_msg ? View.VISIBLE
							: View.GONE));
		}
		for (int i = 0; i < textresId.length; i++) {
			int resId = textresId[i];
			if (resId == view.getId()) {
				// false switches pages without the smooth scroll animation.
				mViewPager.setCurrentItem(i, false);
				if (i == 0) {
					AndroidUtil.setImageViewSource(this, R.id.right_imbt,
							R.drawable.actionbar_add_1);
				} else if (i == 2) {
					// On the circle tab the add image is set only when at least one qlink-type
					// friend exists; otherwise the right button keeps whatever image it had.
					int count = QLinkApp.getApplication().getDbManager()
							.getFriendUserManager()
							.getFriendUsersCountByType("qlink", false);
					if (count > 0) {
						AndroidUtil.setImageViewSource(this, R.id.right_imbt,
								R.drawable.actionbar_add_1);
					}
				}
				setTextDrawble(texts[i], focusResId[i]);
				AndroidUtil.setWindowTitle(this, getString(toolbar_title[i]));
			} else {
				setTextDrawble(texts[i], bgresId[i]);
			}

			int color = getResources().getColor(
					resId == view.getId() ? R.color.activity_actionbar_text_select_color
							: R.color.activity_actionbar_text_color);
			texts[i].setTextColor(color);
		}
	}

	/**
	 * Places the drawable above the text.
	 */
	public void setTextDrawble(TextView text, int resId) {
		Drawable drawable = getResources().getDrawable(resId);
		if (drawable != null) {
			// setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum
			// size first or nothing would be drawn.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			text.setCompoundDrawables(null, drawable, null, null);
		}
	}

	/**
	 * A reply whose seq matches a sent scan-permission request takes priority over all command
	 * handling.
	 */
	@Override
	public void onSuccess(int cmd, Object obj, long seq) {
		Log.e("JNI1", "cmd:" + cmd + " seq:" + seq);
		// sendSEQ is not reset after a match.
		if (seq == sendSEQ && sendSEQ != 0) {
			showInfoText(getString(R.string.scan_permission_success));
		} else {
			if (cmd == 1) {
				TaskParams taskParams = new TaskParams();
				taskParams.setCmd(9502721);
				addTask(taskParams);
				if (mErrorTip != null)
					mErrorTip.setVisibility(View.GONE);
				QLinkApp.getApplication().getFriendManager().onGetSeflInfo();
			} else if (cmd == 71) {
				// The reply's seq is taken as the joined group id, its info is requested, and a
				// local type-100 message is stored for it before the group chat opens. mGroupAddId
				// goes back to -1 afterwards.
				mGroupAddId = (int) seq;
				List<Integer> groupIds = new ArrayList<>();
				groupIds.add(mGroupAddId);
				QLinkApp.getApplication().getDbManager().getGroupManager()
						.getGroupInfos(groupIds);
				if (mGroupAddId == seq) {// join group
					String text = QLinkApp.getApplication().getString(
							R.string.message_group_qrcode_user);
					// replaceAll takes a regex, so the braces are escaped to remove the literal
					// "{0}" placeholder.
					text = text.replaceAll("\\{0\\}", "");
					DBMessage message = new DBMessage();
					message.setType(100);
					message.setStatus(0);
					message.setSec(AndroidUtil.getTimeStamp());
					message.setEncodeType(0);
					message.setSeq(seq);
					message.setGroup(mGroupAddId);
					message.setReadstatus(0);
					message.setMessage(text);
					QLinkApp.getApplication().getDbManager().getMessageManager()
							.addMessage(message);

					Intent intent = new Intent(this, ChatActivity.class);
					intent.putExtra("type", 4114);
					intent.putExtra("groupId", mGroupAddId);
					startActivity(intent);
					mGroupAddId = -1;
				}
			} else if (cmd == 94) {
				Intent intent = new Intent(this, PCLoginActivity.class);
				startActivity(intent);
			}
			// Checked separately from the chain above.
			if (cmd == 5) {
				showInfoText(getString(R.string.friend_add_request_send));
			}
		}
	}

	/**
	 * The first back press moves the whole task to the background instead of finishing the
	 * activity. false is returned for every key, and the superclass method is not called.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			moveTaskToBack(true);
		}
		return false;
	}

	/**
	 * Group id from the last command-71 success; it is set back to -1 once the group chat has been
	 * opened.
	 */
	private int mGroupAddId;

	/**
	 * The checks run in order. Command 94 with error 201012 shows the invalid-QR text, a match on
	 * sendSEQ shows the error, commands 5, 71 and 94 show the error, and command 1 reveals the
	 * network tip. For example, command 94 with any other code falls through to showError.
	 */
	@Override
	public void onError(int cmd, int error_code, long seq) {
		if (cmd == 94
				&& error_code == 201012) {
			showInfoText(getString(R.string.windows_qlink_login_QRCode_invalid));
		} else if (seq == sendSEQ && sendSEQ != 0) {
			showError(error_code);
		} else if (cmd == 5
				|| cmd == 71
				|| cmd == 94) {
			showError(error_code);
		} else {
			if(cmd == 1) {
				if (mErrorTip != null){
					mErrorTip.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Positions follow initPopupItemView: 0 add friend, 1 scanner with request code 4, 2 friend
	 * list limited to qlink friends with selection enabled.
	 */
	@Override
	public void onItemClick(ActionItem item, int position) {
		switch (position) {
		case 0:
			AndroidUtil.StartActivity(this, AddFriendActivity.class);
			break;
		case 1:
			AndroidUtil.recordAppEvent(7, 1793, AndroidUtil.getCurrTime());
			Intent openCameraIntent = new Intent(this, CaptureActivity.class);
			startActivityForResult(openCameraIntent, 4);
			break;
		case 2:
			Intent intent = new Intent(this, FriendsActivity.class);
			intent.putExtra("check", true);
			intent.putExtra("onlyQlink", true);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Page changes are not acted on; the bar state follows only onSelectedView.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	/**
	 * Serves the shared fragment list by position.
	 */
	public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {

		private ArrayList<Fragment> list;

		public MyFragmentPagerAdapter(FragmentManager fm,
				ArrayList<Fragment> list) {
			super(fm);
			this.list = list;
		}

		/**
		 * Replaces the list without notifying the pager, so the change takes effect only on the
		 * next notifyDataSetChanged.
		 */
		public void onChangeData(ArrayList<Fragment> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}

		/**
		 * Returning POSITION_NONE makes the pager treat every page as changed and rebuild it on
		 * each notifyDataSetChanged.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		/**
		 * The empty body does not call the superclass, so pages that leave the pager's range are
		 * not removed or destroyed.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

	}

}
