/*
 * A base activity that subclasses extend to get a main-thread message dispatcher, a shared loading
 * dialog, error and toast display, a five-thread task pool, tag-based broadcast handling and a
 * background auto-login. Public helpers post messages with the codes below to the handler, and the
 * IHandler installed in onCreate either handles them here or passes them to the subclass's
 * handler(msg). Tags added with registerReceiver(String) take effect at the next onResume and are
 * unregistered in onPause, and matching intents go to handBroadcastReceiver. setFullScreen and
 * setNeedActivity are read only during onCreate, so they must be called before it runs.
 */
package com.selrilia.home.activity.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.ErrorMessage;
import com.selrilia.home.utils.L;
import com.selrilia.home.utils.LocalStorage;
import com.selrilia.home.utils.Regular;
import com.selrilia.home.utils.SystemBarTintManager;
import com.selrilia.home.utils.ToastUtils;
import com.selrilia.net.LoginAccount;
import com.selrilia.net.ServerInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class BaseActivity extends FragmentActivity implements
		ResponseListener {
	/**
	 * Message "what" codes. PAGE_INIT, PAGE_UPDATE, PAGE_PAUSE and LOGIN_STATUS have no built-in
	 * case, so they go straight to handler(msg).
	 */
	protected final int PAGE_INIT = 0x00910001;
	protected final int PAGE_UPDATE = 0x00910002;
	protected final int PAGE_PAUSE = 0x00910003;
	protected final int SHOW_DIALOG = 0x00910004;
	protected final int HIDE_DIALOG = 0x00910005;
	protected final int SHOW_INFO = 0x00910006;
	protected final int SHOW_TEXT = 0x00910007;
	protected final int HIDE_KEYBOARD = 0x00910008;
	protected final int PAGE_HIDE = 0x00910009;
	protected final int PAGE_SHOW = 0x0091000A;
	protected final int LOGIN_STATUS = 0x0091000B;
	protected final int SHOW_INFO_BY_HANDLE = 0x0091000C;
	/**
	 * Looked up again from R.id.errorTip by onShowError and onLoginError. A PAGE_HIDE message
	 * hides it.
	 */
	private TextView mErrorText;
	private Regular mRegular = new Regular();
	/**
	 * The running animation of the dialog this activity created. Null means the animation of the
	 * current dialog has not been started yet.
	 */
	private AnimationDrawable animationDrawable;
	/**
	 * Static, so only one dialog exists at a time; it is recreated when a different activity shows
	 * it. Any instance's onDestroy dismisses it and clears it for all of them.
	 */
	private static Dialog m_pDialog;
	/**
	 * The activity whose context built m_pDialog. showInfoDialog compares it with this to decide
	 * whether the dialog must be rebuilt.
	 */
	private static Activity m_pDialogOwner;
	private boolean mShouldBlockShrinkIME = false;
	/**
	 * Gravity used for toasts from SHOW_TEXT messages and from onShowError. The default is bottom.
	 */
	private int toastPosition = Gravity.BOTTOM;
	/**
	 * Passed to setCancelable each time showInfoDialog runs, so a change applies at the next show.
	 */
	private boolean isCanCancel = false;
	/**
	 * Read only in onCreate. onDestroy removes the activity from AppManager whatever its value.
	 */
	private boolean needActivity = true;
	private boolean isFinished = false;

	/**
	 * Bound to the main looper, so messages sent from pool threads or the login thread are handled
	 * on the UI thread.
	 */
	protected UIHandler handler = new UIHandler(Looper.getMainLooper());
	/**
	 * Actions collected by registerReceiver(String). They are read again at each onResume to build
	 * the IntentFilter.
	 */
	private List<String> receiverTags = new ArrayList<String>();
	public ErrorMessage mError = new ErrorMessage();
	private ReadWriteLock lock = new ReentrantReadWriteLock(false);
	private boolean isFullScreen = false;

	public void setFullScreen(boolean full) {
		this.isFullScreen = full;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去除标题栏
		setTheme(android.R.style.Theme_Black_NoTitleBar);
		// The theme is set before this call so it is in place before any view is created.
		super.onCreate(savedInstanceState);

		// The dispatcher is installed before pageCheckLogin, whose thread may post PAGE_SHOW
		// messages.
		setHandler();
		if (needActivity) {
			AppManager.getAppManager().addActivity(this);
		}
		AndroidUtil
				.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
		pageCheckLogin();
		L.i(getClass().getSimpleName(), "onCreate");

		// isFullScreen must already be set at this point to skip the tint.
		if (!isFullScreen) {
			onChangeSystemBarColor();
		}
	}

	public void onChangeSystemBarColor() {
		onChangeSystemBarColor(this, R.drawable.status_bar);
	}

	public static void onChangeSystemBarColor(Activity activity, int drwabaleRest) {
		onChangeSystemBarColor(activity, drwabaleRest, true);
	}

	public static void onChangeSystemBarColor(Activity activity, int drwabaleRest, boolean isNavSame) {
		// The tint is applied only on API 21 and above. Below that the method does nothing.
		if (Build.VERSION.SDK_INT >= 21) {
			int color = Color.parseColor("#009bf7");
			SystemBarTintManager tintManager = new SystemBarTintManager(activity);
			// enable status bar tint
			tintManager.setStatusBarTintEnabled(isNavSame);
			// enable navigation bar tint
			tintManager.setNavigationBarTintEnabled(isNavSame);
			//5.0
			Drawable tempDrawable;
			// On API 21 and 22 the drawable comes from Resources; from 23 on it comes from the
			// activity.
			if (Build.VERSION.SDK_INT <= 22) {
				tempDrawable = activity.getResources().getDrawable(drwabaleRest);
			} else {
				tempDrawable = activity.getDrawable(drwabaleRest);
			}
			// With isNavSame false, both tints stay disabled and no drawable is set.
			if (isNavSame)
				tintManager.setTintDrawable(tempDrawable);

		}
	}

	public void setShowTextGravity(int gravity) {
		this.toastPosition = gravity;
	}

	public void setShouldBlockShrinkIME(boolean shouldBlockShrinkIME) {
		mShouldBlockShrinkIME = shouldBlockShrinkIME;
	}

	/**
	 * Returns true only when the stored auto-login flag equals 1. Missing storage leaves -1, which
	 * gives false.
	 */
	public boolean checkLogin() {
		LocalStorage mLocalStorage = QLinkApp.getApplication()
				.getLocalStorage();
		int autologin = -1;
		if (null != mLocalStorage) {
			autologin = mLocalStorage.getAutoLogin();
		}
		return autologin == 1;
	}

	public void onHideKeyBoard(EditText myEditText) {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(myEditText.getWindowToken(), 0); 
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// shutdownNow interrupts running tasks. After this, addTask only logs an error and drops
		// the task.
		executorService.shutdownNow();
		AppManager.getAppManager().removeActivity(this);
		if (null != animationDrawable) {
			animationDrawable.stop();
			animationDrawable = null;
		}
		// The dialog is static, so destroying any activity dismisses it even when another activity
		// created it.
		if (null != m_pDialog) {
			m_pDialog.dismiss();
			m_pDialog = null;
		}
		m_pDialogOwner = null;
		L.i(getClass().getSimpleName(), "onDestroy");
	}

	public void setNeedActivity(boolean needActivity) {
		this.needActivity = needActivity;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isHideInput(v, ev)) {
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Run for HIDE_KEYBOARD messages. Precondition: some view has focus, because getCurrentFocus()
	 * is dereferenced directly.
	 */
	private void touchHideKeyBoard() {
		InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}

	public boolean onTouchDown(View v) {
		return true;
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch Y lies outside its
	 * vertical span; X is not checked. Example: top 200, height 100 gives bottom 300. y=250
	 * returns false, while y=350 and y=200 return true, because the bounds test is strict.
	 */
	private boolean isHideInput(View v, MotionEvent ev) {
		if (v != null && v instanceof EditText) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0];
			int top = l[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (ev.getY() > top && ev.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	public boolean isCanCancel() {
		return isCanCancel;
	}

	public void setCanCancel(boolean isCanCancel) {
		this.isCanCancel = isCanCancel;
	}

	/**
	 * Starts a login thread only when auto-login is on, the user is not logged in or the net login
	 * status is 0, and no login is in progress. The in-progress flag is set on the calling thread
	 * before the thread starts, so a second activity's onCreate does not start another thread.
	 */
	public void pageCheckLogin() {
		if (checkLogin()) {
			L.i("QHSDK",
					"pageCheckLogin loging:"
							+ QLinkApp.getApplication().getLoginInfo()
									.isLoginng());
			if ((!QLinkApp.getApplication().getLoginInfo().isLogined() || QLinkApp
					.getApplication().getNetAPI().getLoginStatus() == 0)
					&& !QLinkApp.getApplication().getLoginInfo().isLoginng()) {
				QLinkApp.getApplication().getLoginInfo().setLoginng(true);
				new Thread(new Runnable() {
					@Override
					public void run() {
						int iRet = -1;
						ServerInfo serverInfo = QLinkApp.getApplication()
								.getNetAPI().getServerInfo();
						// Network parameters are initialised again when the server info or its SMS
						// server is missing.
						if (null == serverInfo
								|| null == serverInfo.getSmsServer()) {
							QLinkApp.getApplication().onInitNetLibParams();
							L.i("QHSDK", "pageCheckLogin onInitNetLibParams");
						}
						L.i("QHSDK", "pageCheckLogin start");
						// Retries until onLogin returns 0. Each failure posts PAGE_SHOW with the
						// code, so onLoginError shows it in errorTip. Even after a success the 10
						// s sleep runs before the loop test ends it, unless auto-login reads 0,
						// which stops after one attempt.
						while (iRet != 0) {
							LoginAccount account = new LoginAccount();

							String user = QLinkApp.getApplication().getLocalStorage().getAccountUser();
							// Phone accounts get the country prefix unless it is "+0086". Example:
							// prefix "+0044" and user "7700" give "+00447700".
							if (AndroidUtil.getAccountType(user).equals("tel")) {
								String temp = AndroidUtil.getConntryCount(QLinkApp.getApplication().getLocalStorage().getString("country_code"));
								if (null != temp && !temp.equalsIgnoreCase("+0086")) {
									user = String.format(Locale.CHINA, "%s%s", temp, user);
								}
							}
							Log.i("0605", "user:" + user);
							String pwd = QLinkApp.getApplication().getLocalStorage().getAccountPassword();
							
							account.setAccountType(AndroidUtil.getAccountType(user));
							account.setAccount(user);
							account.setPassword(pwd);

							L.i("QHSDK", "onLogin " + user);
							int autologin = QLinkApp.getApplication()
									.getLocalStorage().getAutoLogin();
							// Any earlier login is stopped before each new attempt.
							QLinkApp.getApplication().getNetAPI().stopLogin();
							iRet = QLinkApp.getApplication().getNetAPI()
									.onLogin(account);
							if (iRet != 0) {
								Message msg = handler.obtainMessage();
								msg.what = PAGE_SHOW;
								msg.arg1 = iRet;
								handler.sendMessage(msg);
							} else {
								// On success the UID becomes the current database user and is
								// saved twice in local storage.
								int uid = QLinkApp.getApplication().getNetAPI()
										.onGetUID();
								QLinkApp.getApplication().getDbManager()
										.setCurrentUser(uid);
								QLinkApp.getApplication().getLocalStorage()
										.setLoginUid(uid);
								QLinkApp.getApplication().getLocalStorage()
										.saveAccountUid(uid);
							}

							if (autologin == 0) {
								break;
							}
							SystemClock.sleep(10 * 1000);
						}
						QLinkApp.getApplication().getLoginInfo()
								.setLoginng(false);
					}
				}).start();
			}
		}
	}

	public void onSendUIMessageDelayed(Message msg, long time) {
		if (null != handler) {
			handler.sendMessageDelayed(msg, time);
		}
	}

	public void onSendUIMessage(Message msg) {
		if (null != handler) {
			handler.sendMessage(msg);
		}
	}

	public void removeMessage(int what) {
		if (null != handler) {
			handler.removeMessages(what);
		}
	}

	/**
	 * Hides the view when auto-login is on and shows it otherwise.
	 */
	public void showLogin(View view) {
		if (null != view) {
			view.setVisibility(checkLogin() ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * Runs handTask on one of five pool threads. Further tasks queue until a thread is free.
	 */
	public void addTask(final TaskParams task) {
		if (!executorService.isTerminated() && !executorService.isShutdown()) {
			executorService.execute(new Runnable() {
				@Override
				public void run() {
					handTask(task);
				}
			});
		} else {
			L.e(getClass().getSimpleName(), "executorService isTerminated");
		}
	}

	public void addTask(Runnable runnable) {
		if (!executorService.isTerminated() && !executorService.isShutdown()) {
			executorService.execute(runnable);
		} else {
			L.e(getClass().getSimpleName(), "executorService isTerminated");
		}
	}

	/**
	 * Only records the action. It takes effect at the next onResume.
	 */
	public void registerReceiver(String receiverTag) {
		receiverTags.add(receiverTag);
	}

	/**
	 * Registers this activity as a QLinkApp listener and the receiver with every recorded tag.
	 * onPause undoes both, so the two calls stay paired.
	 */
	@Override
	public void onResume() {
		super.onResume();
		QLinkApp.getApplication().onAddListener(this);
		IntentFilter filter = new IntentFilter();
		for (String tag : receiverTags) {
			filter.addAction(tag);
		}
		registerReceiver(receiver, filter);
		L.i(getClass().getSimpleName(), "onResume");
		if (QLinkApp.getApplication().getNetAPI().getLoginStatus() == 0) {

		}
	}

	/**
	 * SHOW_DIALOG, HIDE_DIALOG, SHOW_INFO, SHOW_TEXT, HIDE_KEYBOARD and PAGE_HIDE are handled only
	 * here. SHOW_INFO_BY_HANDLE and PAGE_SHOW are handled here and then also passed on. Every
	 * other code goes only to handler(msg).
	 */
	private void setHandler() {
		handler.setHandler(new IHandler() {
			public void handleMessage(android.os.Message msg) {
				if (msg.what == SHOW_DIALOG) {
					showInfoDialog();
				} else if (msg.what == HIDE_DIALOG) {
					hideInfoDialog();
				} else if (msg.what == SHOW_INFO) {
					onShowError(msg.arg1);
				} else if (msg.what == SHOW_TEXT) {
					String obj = (String) msg.obj;
					if (null != obj) {
						showToast(obj, toastPosition);
					}
				} else if (msg.what == HIDE_KEYBOARD) {
					touchHideKeyBoard();
				} else if (msg.what == PAGE_HIDE) {
					// 3秒隐藏问题
					if (null != mErrorText) {
						mErrorText.setVisibility(View.GONE);
					}
				} else {
					if (msg.what == SHOW_INFO_BY_HANDLE) {
						Object obj = msg.obj;
						if (null != obj) {
							showInfoDialog(obj.toString());
						}
					} else if (msg.what == PAGE_SHOW) {
						onLoginError(msg.arg1);
					}

					handler(msg);
				}
			}
		});
	}

	/**
	 * ToastUtils gravity is set before every show, so each call decides its own position.
	 */
	public void showToast(String text) {
		ToastUtils.setGravity(Gravity.TOP);
		ToastUtils.showShortToast(text);
	}

	public void showCenterToast(String text) {
		ToastUtils.setGravity(Gravity.CENTER);
		ToastUtils.showShortToast(text);
	}
	
	public void showCenterToast2(String text, long interval) {
		ToastUtils.setGravity(Gravity.CENTER);
		ToastUtils.showLongToast(text, interval);
	}

	public void showBottomToast(String text) {
		ToastUtils.setGravity(Gravity.BOTTOM);
		ToastUtils.showShortToast(text);
	}

	public void showToast(String text, int position) {
		ToastUtils.setGravity(position);
		ToastUtils.showShortToast(text);
	}

	/**
	 * Created with the instance, before onCreate runs, and shut down in onDestroy.
	 */
	private ExecutorService executorService = Executors.newFixedThreadPool(5);

	/**
	 * Codes 0 and 1 are ignored. HIDE_DIALOG is queued before SHOW_INFO, so the dialog is
	 * dismissed before the toast appears.
	 */
	public void showError(int errorcode) {
		if (errorcode == 0 || errorcode == 1) {
			return;
		}
		closeDialog();
		Message msg = handler.obtainMessage();
		msg.what = SHOW_INFO;
		msg.arg1 = errorcode;
		handler.sendMessage(msg);
	}

	/**
	 * The dialog is closed even when text is null.
	 */
	public void showInfoText(String text) {
		closeDialog();
		if (text != null) {
			Message msg = handler.obtainMessage();
			msg.what = SHOW_TEXT;
			msg.obj = text;
			handler.sendMessage(msg);
		}
	}

	/**
	 * The code is mapped to a string through ErrorMessage, and a string id of 0 shows nothing. For
	 * the generic net_code_error text the code is appended, so code 1005 gives "<text>:1005".
	 */
	private void onShowError(int errorcode) {
		if (errorcode == 0 || errorcode == 1) {
			return;
		}

		mErrorText = (TextView) findViewById(R.id.errorTip);
		int stringID = mError.getStringId(errorcode);
		if (stringID == 0) {
			return;
		}
		String msg = getString(stringID);

		if (stringID == R.string.net_code_error) {
			msg += ":";
			msg += errorcode;
		}
		showToast(msg, toastPosition);
	}

	/**
	 * Shows the message in the errorTip view and hides it after 3000 ms by posting PAGE_HIDE. A
	 * layout without errorTip shows nothing.
	 */
	private void onLoginError(int errorcode) {
		if (errorcode == 0 || errorcode == 1) {
			return;
		}

		mErrorText = (TextView) findViewById(R.id.errorTip);
		int stringID = mError.getStringId(errorcode);
		if (stringID == 0) {
			return;
		}
		String msg = getString(stringID);

		if (stringID == R.string.net_code_error) {
			msg += ":";
			msg += errorcode;
		}
		
		if (null != mErrorText) {
			mErrorText.setText(msg);
			mErrorText.setVisibility(View.VISIBLE);
			
			// 3秒隐藏问题
			handler.sendEmptyMessageDelayed(PAGE_HIDE, 3000);
		}
		
	}

	@Override
	public void onPause() {
		QLinkApp.getApplication().removeListener(this);
		unregisterReceiver(receiver);
		L.i(getClass().getSimpleName(), "onPause");
		super.onPause();
	}

	/**
	 * Works only through the handler, so it can be called from pool threads.
	 */
	public void openDialog() {
		handler.sendEmptyMessage(SHOW_DIALOG);
	}

	public void closeDialog() {
		handler.sendEmptyMessage(HIDE_DIALOG);
	}

	/**
	 * Unchecked cast: a view of another type throws ClassCastException at the caller's assignment.
	 */
	protected <T extends View> T $(int id) {
		return (T) super.findViewById(id);
	}

	/**
	 * 广播处理
	 *
	 * @param intent
	 */
	protected abstract void handBroadcastReceiver(Intent intent);

	/**
	 * 异步任务
	 *
	 * @param params
	 */
	protected abstract void handTask(TaskParams params);

	/**
	 * Receives every code not handled in setHandler, and SHOW_INFO_BY_HANDLE and PAGE_SHOW after
	 * their built-in handling.
	 */
	protected abstract void handler(Message msg);

	/**
	 * A null text is posted but then ignored by the dispatcher, so no dialog appears.
	 */
	public void showInfoDialogByHandle(String text) {
		Message msg = handler.obtainMessage();
		msg.what = SHOW_INFO_BY_HANDLE;
		msg.obj = text;
		handler.sendMessage(msg);
	}

	public void showInfoDialog() {
		showInfoDialog(null);
	}

	/**
	 * Rebuilds the dialog when another activity created it, then sets text (default
	 * common_waiting) and cancelability, and shows it if hidden. Exceptions are caught and logged.
	 */
	public void showInfoDialog(String text) {
		try {
			if (m_pDialog != null && m_pDialogOwner != this) {
				m_pDialog.dismiss();
				m_pDialog = null;
			}
			if (m_pDialog == null) {
				m_pDialog = AndroidUtil.createDialog(this);
				m_pDialogOwner = this;
				// Cleared so that the new dialog's animation gets started below.
				animationDrawable = null;
			}
			if (m_pDialog != null) {
				TextView textview = (TextView) m_pDialog
						.findViewById(R.id.dialogtext);

				if (text == null) {
					text = getString(R.string.common_waiting);
				}

				ImageView iv = (ImageView) m_pDialog
						.findViewById(R.id.loadingView);
				// The animation is started once for each dialog this activity creates.
				if (null != iv && null == animationDrawable) {
					// Assumes the loadingView drawable is an AnimationDrawable. Any other type
					// throws ClassCastException, which the catch below logs.
					animationDrawable = (AnimationDrawable) iv.getDrawable();
					animationDrawable.start();
				}

				if (textview != null) {
					textview.setText(text);
				}
				m_pDialog.setCancelable(isCanCancel());
				if (!m_pDialog.isShowing()) {
					m_pDialog.show();
				}
			}
		} catch (Exception e) {
			Log.e("Exception", e.getMessage() + " ");
		}
	}

	/**
	 * Dismisses without clearing the reference, so the owning activity reuses the same dialog next
	 * time.
	 */
	public static void hideInfoDialog() {
		if (m_pDialog != null) {
			m_pDialog.dismiss();
		}
	}

	/**
	 * Forwards each intent matching the registered tags to handBroadcastReceiver. It is registered
	 * without a handler, so it runs on the main thread.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			handBroadcastReceiver(intent);
		}
	};

}
