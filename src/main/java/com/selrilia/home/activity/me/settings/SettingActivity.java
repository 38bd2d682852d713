/*
 * Shows the settings screen as a list of rows built in onInitPage and routes their clicks: the
 * auto-play switch stores a per-account flag, the update row hands off to UpdateOperationUtil, the
 * about row opens AboutActivity and the exit row asks for confirmation. Logout runs in two stages
 * through BaseActivity's message and task hooks. A delayed LOGOUT message opens a dialog, clears
 * the stored token and queues a LOGOUT task, whose handTask step tears down the session and
 * returns to MainActivity. The UPDATE_CHECK pair follows the same pattern: handTask fetches the
 * update record over HTTP, and handler parses it and decides whether to offer the update.
 */
package com.selrilia.home.activity.me.settings;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.view.ViewClickEvent;
import com.selrilia.home.R;
import com.selrilia.home.activity.MainActivity;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.me.AboutActivity;
import com.selrilia.home.activity.me.UpdateOperationUtil;
import com.selrilia.home.common.HttpRequestUtil;
import com.selrilia.home.common.HttpResult;
import com.selrilia.home.common.SettingAdapter;
import com.selrilia.home.common.SettingItem;
import com.selrilia.home.dialog.CustomDialogUtil;
import com.selrilia.home.utils.AndroidUtil;

import hu.akarnokd.rxjava.interop.RxJavaInterop;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        CompoundButton.OnCheckedChangeListener {
    @Bind(R.id.actionbar_title)
    TextView actionbarTitle;
    @Bind(R.id.left_imbt)
    ImageButton leftImbt;
    @Bind(R.id.settingListView)
    ListView settingListView;
    /**
     * Each value serves as both a handler message what and a TaskParams command, linking the two
     * stages of logout and of the update check.
     */
    private final int LOGOUT = 0x2012;
    private final int UPDATE_CHECK = 0x2013;

    //刷新单位之间的时间间隔，单位：毫秒
    int CLICK_INTERVAL_THROTTLE_TIME = 400;
    int REFRESH_BUFFER_INTERVAL_THROTTLE_TIME = 2000;

    /**
     * Holds the subscription made by setAvoidReClickUpdateTask.
     */
    private CompositeDisposable _disposables = new CompositeDisposable();

    private SettingAdapter mAdapter;

    /**
     * Rows appear in the order they are added; onItemClick tells them apart by the string-resource
     * id each item is given, not by position.
     */
    private List<SettingItem> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        onInitPage();

    }

    private void onInitPage() {
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        AndroidUtil.setWindowTitle(this, getString(R.string.setting_title));
        SettingItem autoPlay = new SettingItem();
        autoPlay.setId(R.string.open_video_auto);
        autoPlay.setTitle(getString(R.string.open_video_auto));
        autoPlay.setDesc(getString(R.string.open_video_auto));
        autoPlay.setLayoutId(R.layout.setting_check_item);
        autoPlay.setColor(0xffffffff);
        autoPlay.setCanChecked(true);
        // The auto-play flag is stored per account under a key such as auto_video_1024 for uid
        // 1024, defaulting to true. onCheckedChanged builds the same key with the same locale, so
        // the two must stay in step.
        String key = String.format(Locale.CHINA, "auto_video_%d", QLinkApp.getApplication().getLocalStorage().getAccountUid());
        boolean isCheck = QLinkApp.getApplication().getLocalStorage().getBoolean(key, true);
        autoPlay.setChecked(isCheck);
        items.add(autoPlay);

        SettingItem checkUpgrade = new SettingItem();
        checkUpgrade.setId(R.string.check_update);
        checkUpgrade.setTitle(getString(R.string.check_update));
        checkUpgrade.setLayoutId(R.layout.setting_item);
        // update_flag is written by the UPDATE_CHECK handler; when a newer version was found
        // earlier, this row shows a hint, and otherwise it has no description.
        boolean flag = QLinkApp.getApplication().getLocalStorage().getBoolean("update_flag", false);
        if (flag) {
            checkUpgrade.setDesc(getString(R.string.find_new_version));
        }
        checkUpgrade.setColor(0xffffffff);
        items.add(checkUpgrade);

        SettingItem aboutSanbot = new SettingItem();
        aboutSanbot.setId(R.string.about_Qlink);
        aboutSanbot.setTitle(getString(R.string.phone_setting_about));
        aboutSanbot.setLayoutId(R.layout.setting_item);
        items.add(aboutSanbot);

        // Spacer row given only the empty flag and its own layout, with no id, title or colour.
        SettingItem emptyItem = new SettingItem();
        emptyItem.setEmpty(true);
        emptyItem.setLayoutId(R.layout.setting_empty_item);
        items.add(emptyItem);

        SettingItem logoutItem = new SettingItem();
        logoutItem.setId(R.string.exit);
        logoutItem.setTitle(getString(R.string.exit));
        logoutItem.setLayoutId(R.layout.setting_item);
        items.add(logoutItem);

        // setCheckListner routes the switch row's toggles to onCheckedChanged, while plain row
        // taps go to onItemClick.
        mAdapter = new SettingAdapter(this);
        settingListView.setAdapter(mAdapter);
        mAdapter.setItems(items);
        mAdapter.notifyDataSetChanged();
        mAdapter.setCheckListner(this);
        settingListView.setOnItemClickListener(this);
    }

    @OnClick({R.id.left_imbt})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_imbt:
                AndroidUtil.recordAppEvent(15, 3846, AndroidUtil.getCurrTime());
                finish();
                break;
        }
    }

    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
            case LOGOUT:
                // The stored token is blanked right away, while the rest of the logout runs when
                // the queued task reaches handTask, which also closes the dialog opened here.
                openDialog();
                TaskParams taskParams = new TaskParams();
                taskParams.setCmd(LOGOUT);
                addTask(taskParams);
                QLinkApp.getApplication().getLocalStorage().saveString("token", "");
                break;
            case UPDATE_CHECK:
                // msg.obj is the raw response body posted by handTask; a null body is skipped.
                String params = (String) msg.obj;
                if(params !=null){
                    // Any JSON or cast error thrown in this block is caught and ends processing
                    // with nothing shown.
                    try {
                        JSONObject object = new JSONObject(params);
                        if(object !=null){
                            int result = object.optInt("result");
                            // A result of 0 means recordList holds the update records; -2 shows
                            // the no-authority message, and any other value shows the generic
                            // failure message.
                            if (result == 0) {
                                JSONArray recordList = object.optJSONArray("recordList");
                                if (recordList != null) {
                                    // Each record is checked on its own, so several records can
                                    // each open a dialog or show the up-to-date text.
                                    for (int i = 0; i < recordList.length(); i++) {
                                        JSONObject obj = (JSONObject)recordList.get(i);
                                        String des = obj.optString("describ","");
                                        String md5 = obj.optString("md5","");
                                        String version = obj.optString("version","");
                                        String link = obj.optString("apk","");
                                        String currentVersion = null;
                                        try {
                                            // If the package lookup fails, currentVersion stays
                                            // null and is passed to shouldUpdate as null.
                                            currentVersion = QLinkApp.application.getPackageManager().getPackageInfo(QLinkApp.application.getPackageName(), 0).versionName;
                                        } catch (PackageManager.NameNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                        // Saving update_flag here lets onInitPage show the
                                        // new-version hint the next time the screen opens.
                                        if (AndroidUtil.shouldUpdate(version, currentVersion)) {
                                            QLinkApp.getApplication().getLocalStorage().saveBoolean("update_flag", true);
                                            UpdateOperationUtil.getInstance().createUpdateDialog(SettingActivity.this, link, md5, version, des);
                                        } else {
                                            QLinkApp.getApplication().getLocalStorage().saveBoolean("update_flag", false);
                                            showInfoText(getString(R.string.current_newest_version));
                                        }
                                    }
                                }
                            } else {
                                showBottomToast(getString(result == -2 ? R.string.NC_ERROR_NONE_AUTHORITY : R.string.NC_FAILED));
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                break;
        }
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    private void backToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // REORDER_TO_FRONT brings an existing MainActivity to the top instead of stacking a new
        // one; this activity then finishes so back does not return to settings.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }

    @Override
    protected void handTask(TaskParams task) {
        switch (task.getCmd()) {
            case LOGOUT:
                // Second half of the logout begun by the LOGOUT message; the dialog opened there
                // closes only after onLogout has finished.
                onLogout();
                closeDialog();
                backToMain();
                break;
            case UPDATE_CHECK:
                Map<String, String> params = new HashMap<>();
                params.put("system", "Android");
                // Asks for the Android update record in zh or en from the market host plus
                // /Interface/qlink_update_record.php.
                params.put("lang", AndroidUtil.isChinese(this) ? "zh" : "en");
                try {
                    HttpResult result = HttpRequestUtil.sendGetHttpRequest(String.format(
                            Locale.CHINA,
                            "%s/Interface/qlink_update_record.php",
                            QLinkApp.application.getMarketPath()),
                            params, null);
                    // Only an HTTP 200 reply is posted to the handler; any other status, a null
                    // result or an exception leaves the screen unchanged.
                    if (result != null && result.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        Message msg = handler.obtainMessage();
                        msg.obj = result.getResult();
                        msg.what = UPDATE_CHECK;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    @Override
    public void onSuccess(int cmd, Object obj, long seq) {

    }

    @Override
    public void onError(int cmd, int error_code, long seq) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SettingItem item = mAdapter.getItem(position);
        if (item != null) {
            switch (item.getId()) {
                case R.string.about_Qlink:
                    AndroidUtil.recordAppEvent(15, 3844, AndroidUtil.getCurrTime());
                    Intent intent = new Intent(this, AboutActivity.class);
                    startActivity(intent);
                    break;
                case R.string.check_update:
                    AndroidUtil.recordAppEvent(15, 3847, AndroidUtil.getCurrTime());
                    // The update row hands the whole check to UpdateOperationUtil with these flags
                    // rather than queuing an UPDATE_CHECK task.
                    UpdateOperationUtil.getInstance().fetchUpdateInfo(SettingActivity.this, false, false, true);
                    break;
                case R.string.exit:
                    AndroidUtil.recordAppEvent(15, 3845, AndroidUtil.getCurrTime());
                    String[] menu = {getString(R.string.OK)};
                    CustomDialogUtil.showAlertView(this, 0, getString(R.string.Hint), getString(R.string.setting_logout_tip),
                            getString(R.string.Cancel), menu,
                            new CustomDialogUtil.OnAlertViewClickListener() {
                                @Override
                                public void cancel() {
                                }

                                @Override
                                public void confirm(String result) {
                                    // Logout starts 500 ms after confirmation by posting LOGOUT to
                                    // the handler; cancel does nothing.
                                    handler.sendEmptyMessageDelayed(LOGOUT, 500);
                                }
                            });
                    break;
            }
        }
    }

    private void setAvoidReClickUpdateTask() {
        // Each tap on the list becomes the value 1, and debounce passes one on only after 400 ms
        // with no further tap. Taps at 0, 200 and 350 ms give a single update fetch at about 750
        // ms, delivered on the main thread.
        Disposable d = RxJavaInterop.toV2Observable(RxView.clickEvents(settingListView))
                .map(new Function<ViewClickEvent, Integer>() {
                    @Override
                    public Integer apply(ViewClickEvent viewClickEvent) throws Exception {
                        return 1;
                    }
                })
                .debounce(CLICK_INTERVAL_THROTTLE_TIME, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Integer>() {
                    @Override
                    public void onNext(Integer value) {
                        UpdateOperationUtil.getInstance().fetchUpdateInfo(SettingActivity.this, false, false, true);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // Kept in _disposables so this subscription can be disposed together with any others held
        // there.
        _disposables.add(d);
    }

    /**
     * 退出登录
     * 断开连接  清除账号信息  清除密码
     */
    private void onLogout() {
        // Auto login is turned off and the account is re-saved with its user name but an empty
        // password before the network API stops any login and logs out; the final broadcast
        // announces the login status change.
        QLinkApp.getApplication().onClearNotifyAll();
        QLinkApp.getApplication().getLocalStorage().setAutoLogin(0);
        QLinkApp.getApplication().getLoginInfo().setLogined(false);
        QLinkApp.getApplication().getLocalStorage().saveAccountInfo(QLinkApp.getApplication().getLocalStorage().getAccountUser(), "");
        QLinkApp.getApplication().getNetAPI().stopLogin();
        QLinkApp.getApplication().getNetAPI().onLogout();
        sendBroadcast(new Intent("com.selrilia.login_status_change_login_in"));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AndroidUtil.recordAppEvent(15, 3842, AndroidUtil.getCurrTime());
        // The switch is matched by its tag, which must hold the row's id as a number or as text. A
        // non-numeric tag throws NumberFormatException, which is caught and logged, and any other
        // id is ignored.
        Object obj = buttonView.getTag();
        if (obj != null) {
            try {
                if (Integer.parseInt(obj.toString()) == R.string.open_video_auto) {
                    String key = String.format(Locale.CHINA, "auto_video_%d", QLinkApp.getApplication().getLocalStorage().getAccountUid());
                    QLinkApp.getApplication().getLocalStorage().saveBoolean(key, isChecked);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
