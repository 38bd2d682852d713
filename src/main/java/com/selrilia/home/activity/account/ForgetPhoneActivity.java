/*
 * Resets the account password with a phone verification code and then logs in with the new
 * password. Tapping the code button queues a NET_GET_CODE task, and the complete button queues a
 * RESET_PASSWORD task, each through addTask. handTask makes the network call and reports the
 * result by sending a Message through handler, which reaches handler(Message). A code request that
 * succeeds starts a 60-second countdown on the code button. A background thread decrements the
 * shared mTime while a Timer redraws the button from it. A TextWatcher enables the complete button
 * only while the code field and both password fields are non-empty. The phone number comes from
 * the intent extras "tel" and "country_code".
 */
package com.selrilia.home.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.selrilia.home.utils.Regular;
import com.selrilia.net.AccountPassword;
import com.selrilia.net.LoginAccount;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 设置手机密码界面
 */
public class ForgetPhoneActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.left_imbt)
    ImageButton mLeftImbt;
    @Bind(R.id.auth_code)
    EditText mAuthCode;
    @Bind(R.id.Auth)
    Button mAuth;
    @Bind(R.id.new_pwd)
    EditText mNewPwd;
    @Bind(R.id.confirm_pwd)
    EditText mConfirmPwd;
    @Bind(R.id.Complete)
    Button mComplete;
    @Bind(R.id.newpasswordchange)
    ImageView mNewpasswordchange;
    @Bind(R.id.conpasswordchange)
    ImageView mConpasswordchange;
    /**
     * These values serve as task commands (RESET_PASSWORD, NET_GET_CODE) in handTask and as
     * msg.what codes (SHOW_ERROR, GET_CODE_SUCCESS, RESET_SUCCESS) in handler(Message), so each
     * value must stay unique.
     */
    private final int RESET_PASSWORD = 1;
    private final int NET_GET_CODE = 2;
    private final int SHOW_ERROR = 3;
    private final int GET_CODE_SUCCESS = 4;
    private final int RESET_SUCCESS = 5;
    /**
     * flag is true while the new password is shown as plain text, and flag2 is true while the
     * confirm field is; onClick reads them to decide which way to toggle.
     */
    private boolean flag = false;
    private boolean flag2 = false;
    private static final int COUNT_TIME = 60;
    /**
     * Seconds left before a new code can be requested. The counting thread writes it and UITask
     * reads it on the UI thread, hence volatile. It is static, so every instance of this activity
     * shares one countdown.
     */
    private static volatile int mTime = COUNT_TIME;
    private Timer mTimer;
    private TimerTask mTask;
    private Regular regular = new Regular();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_2);
        AndroidUtil.setWindowTitle(this, getString(R.string.find_password));
        ButterKnife.bind(this);
        // One watcher on all three fields, so an edit in any of them re-evaluates whether the
        // complete button is enabled.
        mAuthCode.addTextChangedListener(mWatcher);
        mNewPwd.addTextChangedListener(mWatcher);
        mConfirmPwd.addTextChangedListener(mWatcher);
        mAuth.setText(getString(R.string.GetAuthCode));
        mAuth.setClickable(true);

        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        mAuth.setClickable(true);
    }

    /**
     * afterTextChanged sees the text after the edit, so its result is the one that remains.
     * Example: with all three fields filled, deleting the last character of the code makes
     * beforeTextChanged still see text and set blue, and then afterTextChanged sees an empty code
     * and sets grey.
     */
    TextWatcher mWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {

            if (AndroidUtil.getStringLength(mAuthCode.getText().toString()) != 0 &&
                    AndroidUtil.getStringLength(mNewPwd.getText().toString()) != 0 &&
                    AndroidUtil.getStringLength(mConfirmPwd.getText().toString()) != 0) {
                mComplete.setClickable(true);
                mComplete.setPressed(true);
                mComplete.setBackgroundResource(R.drawable.btn_blue);

            } else {
                mComplete.setClickable(false);
                mComplete.setPressed(false);
                mComplete.setBackgroundResource(R.drawable.btn_grey);
            }

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (AndroidUtil.getStringLength(mAuthCode.getText().toString()) != 0 &&
                    AndroidUtil.getStringLength(mNewPwd.getText().toString()) != 0 &&
                    AndroidUtil.getStringLength(mConfirmPwd.getText().toString()) != 0) {
                mComplete.setClickable(true);
                mComplete.setPressed(true);
                mComplete.setBackgroundResource(R.drawable.btn_blue);

            } else {
                mComplete.setClickable(false);
                mComplete.setPressed(false);
                mComplete.setBackgroundResource(R.drawable.btn_grey);
            }

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

    @Override
    public void onDestroy() {
        // The Timer is stopped before the activity is torn down, so UITask no longer runs against
        // the destroyed views.
        stopCount();
        super.onDestroy();
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
            case SHOW_ERROR:
                showError(msg.arg1);
                break;

            case GET_CODE_SUCCESS:
                showBottomToast(getString(R.string.account_forget_phone_done));
                // beginCount only redraws the button each second; the thread below does the
                // counting. It resets mTime to 60 and subtracts 1 after each one-second sleep.
                // After 60 sleeps it reaches 0, and the next UITask tick restores the button.
                beginCount();
                new Thread() {
                    @Override
                    public void run() {
                        mTime = COUNT_TIME;
                        while (mTime > 0) {
                            try {
                                sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            mTime--;
                        }
                    }
                }.start();
                break;

            case RESET_SUCCESS:
                showBottomToast(getString(R.string.NC_SUCCESS));
                break;
        }
    }

    @Override
    protected void handTask(TaskParams task) {

        if (task != null) {
            switch (task.getCmd()) {

                case RESET_PASSWORD://重设密码
                    AccountPassword info = (AccountPassword) task.getObject();
                    // A return of 0 means the reset succeeded; any other value is passed on as the
                    // error code in msg.arg1 for showError.
                    int ret = QLinkApp.getApplication().getNetAPI().onResetPwd(info);
                    // The dialog is closed here only on failure; on success it stays open until
                    // onSuccess closes it for cmd 1.
                    openDialog();
                    Message msg = new Message();
                    if (ret == 0) {
                        msg.what = RESET_SUCCESS;
                        handler.sendMessage(msg);
                        // The raw "tel" extra is stored as "phone", while the login below uses
                        // getphone(), which may carry a country prefix.
                        Intent intent = getIntent();
                        String username = intent.getStringExtra("tel");
                        String CountryCode = intent.getStringExtra("country_code");
                        String CountryName = intent.getStringExtra("country_name");
                        QLinkApp.getApplication().getLocalStorage().saveString("country_code", CountryCode);
                        QLinkApp.getApplication().getLocalStorage().saveString("country_name", CountryName);
                        QLinkApp.getApplication().getLocalStorage().saveString("phone", username);
                        LoginAccount account = new LoginAccount();
                        account.setAccount(getphone());
                        account.setPassword(mNewPwd.getText().toString().trim());
                        account.setAccountType("tel");
                        // A non-zero login result is shown as an error. On 0 the uid from the
                        // network layer becomes the current database user and is saved as the
                        // login and account uid.
                        int rets = QLinkApp.getApplication().getNetAPI().onLogin(account);
                        if (rets != 0) {
                            showError(rets);
                        } else {
                            int uid = QLinkApp.getApplication().getNetAPI().onGetUID();
                            QLinkApp.getApplication().getDbManager().setCurrentUser(uid);
                            QLinkApp.getApplication().getLocalStorage().setLoginUid(uid);
                            QLinkApp.getApplication().getLocalStorage().saveAccountUid(uid);
                        }
                    } else {
                        closeDialog();
                        msg.what = SHOW_ERROR;
                        msg.arg1 = ret;
                        handler.sendMessage(msg);
                    }
                    break;
                case NET_GET_CODE://获取验证码
                    String phone = (String) task.getObject();
                    // 0 means the code was sent and leads to GET_CODE_SUCCESS; any other value
                    // goes to SHOW_ERROR with the code in arg1.
                    int ret_ = QLinkApp.getApplication().getNetAPI().onGetResetPwdPhoneidentify(phone);
                    Message msgs = new Message();
                    if (ret_ == 0) {//验证码刷新成功
                        msgs.what = GET_CODE_SUCCESS;
                        handler.sendMessage(msgs);
                    } else {
                        msgs.what = SHOW_ERROR;
                        msgs.arg1 = ret_;
                        handler.sendMessage(msgs);
                    }
                    // The code button is re-enabled whatever the result. When the request
                    // succeeded, beginCount, run for GET_CODE_SUCCESS, disables it again for the
                    // countdown.
                    mAuth.setClickable(true);
                    break;
            }
        }
    }

    @Override
    public void onSuccess(int cmd, Object obj, long seq) {
        if (obj != null) {
            Log.e("QHSDK", obj.toString());
        }
        // Only cmd 1 saves the credentials, closes the dialog and opens LoginNewActivity; for
        // other commands the method only logs obj.
        if (cmd == 1) {
            onSavePWD();
            closeDialog();
            Intent intent = new Intent(this, LoginNewActivity.class);
            startActivity(intent);
        }

    }

    private void onSavePWD() {
        Intent intent = getIntent();
        QLinkApp.getApplication().getLoginInfo().setLogined(true);
        String username = intent.getStringExtra("tel");
        String password = mNewPwd.getText().toString().trim();
        String CountryCode = intent.getStringExtra("country_code");
        String CountryName = intent.getStringExtra("country_name");
        // When the "tel" extra differs from the stored account user, the stored "sanbot" value is
        // reset to 0 before the new account is saved.
        if (!username.equals(QLinkApp.getApplication().getLocalStorage().getAccountUser())) {
            QLinkApp.getApplication().getLocalStorage().saveInteger("sanbot", 0);
        }
        QLinkApp.getApplication().getLocalStorage().saveString("country_code", CountryCode);
        QLinkApp.getApplication().getLocalStorage().saveString("country_name", CountryName);
        QLinkApp.getApplication().getLocalStorage().saveString("tel", username);
        // The uid is fetched from the network layer for the login info and fetched again for local
        // storage.
        QLinkApp.getApplication().getLoginInfo().setLoginUid(QLinkApp.getApplication().getNetAPI().onGetUID());
        QLinkApp.getApplication().getLocalStorage().saveAccountInfo(username, password);
        QLinkApp.getApplication().getLocalStorage().saveAccountUid(QLinkApp.getApplication().getNetAPI().onGetUID());
        QLinkApp.getApplication().getLocalStorage().setAutoLogin(1);
    }

    @Override
    public void onError(int cmd, int error_code, long seq) {
        showError(error_code);
    }

    /**
     * This annotation and the generated ViewBinder's listeners both lead here, and the switch on
     * the view id picks the action.
     */
    @OnClick({R.id.left_imbt, R.id.Auth, R.id.newpasswordchange, R.id.conpasswordchange, R.id.Complete})
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.left_imbt://返回按钮
                finish();
                break;

            case R.id.Auth://获取验证码
                AndroidUtil.recordAppEvent(41, 277, AndroidUtil.getCurrTime());
                // The button is disabled before the request so repeated taps cannot queue
                // duplicate code requests. It is re-enabled in onGetAuthCode when there is no
                // network, or in handTask once the request finishes.
                mAuth.setClickable(false);
                onGetAuthCode();
                break;

            case R.id.newpasswordchange://新密码的可见性
                AndroidUtil.recordAppEvent(41, 276, AndroidUtil.getCurrTime());
                if (flag) {
                    onNewPasswordInvisible();
                } else {
                    onNewPasswordVisible();
                }
                break;

            case R.id.conpasswordchange://确认密码的可见性
                AndroidUtil.recordAppEvent(41, 276, AndroidUtil.getCurrTime());
                if (flag2) {
                    onConPasswordInvisible();
                } else {
                    onConPasswordVisible();
                }
                break;

            case R.id.Complete://确认重置密码
                AndroidUtil.recordAppEvent(41, 275, AndroidUtil.getCurrTime());
                onResetPassword();
                break;
        }
    }


    private void onNewPasswordVisible() {
        // The visible-password variation shows the characters. The selection call puts the cursor
        // back at the end of the text after the input type changes. The three methods below follow
        // the same pattern for hiding, and for the confirm field.
        mNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        mNewpasswordchange.setImageResource(R.drawable.visible_eye_icon);
        mNewPwd.setSelection(mNewPwd.getText().length());
        flag = true;
    }

    private void onNewPasswordInvisible() {
        mNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mNewpasswordchange.setImageResource(R.drawable.hidden_eye_icon);
        mNewPwd.setSelection(mNewPwd.getText().length());
        flag = false;
    }

    private void onConPasswordVisible() {
        mConfirmPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        mConpasswordchange.setImageResource(R.drawable.visible_eye_icon);
        mConfirmPwd.setSelection(mConfirmPwd.getText().length());
        flag2 = true;
    }

    private void onConPasswordInvisible() {
        mConfirmPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mConpasswordchange.setImageResource(R.drawable.hidden_eye_icon);
        mConfirmPwd.setSelection(mConfirmPwd.getText().length());
        flag2 = false;
    }

    //获取验证码
    private void onGetAuthCode() {
        Intent intent = getIntent();
        String phone = intent.getStringExtra("tel");
        String country_code = intent.getStringExtra("country_code");
        // The country prefix is prepended unless it is null or equals "+0086" (ignoring case).
        // Example: a prefix of "+0044" and a tel of "7700" give "+00447700".
        String temp = AndroidUtil.getConntryCount(country_code);
        if (temp != null && !temp.equalsIgnoreCase("+0086")) {
            phone = String.format(Locale.CHINA, "%s%s", temp, phone);
        }

        //网络判断
        boolean networkStatus = AndroidUtil.isNetworkAvailable(this);
        if (networkStatus) {//网络OK则请求验证码
            TaskParams params = new TaskParams();
            params.setCmd(NET_GET_CODE);
            params.setObject(phone);
            // The code request is queued as a task instead of being called here; handTask performs
            // it and reports back through handler.
            addTask(params);
            AndroidUtil.hideKeyBoard(this);
        } else {
            showBottomToast(getString(R.string.system_network_error));
            mAuth.setClickable(true);
        }
    }

    //重置密码
    private void onResetPassword() {
        String phone = getphone();
        String auth_code = mAuthCode.getText().toString().trim();
        String password = mNewPwd.getText().toString().trim();
        String confirm_password = mConfirmPwd.getText().toString().trim();

        //本地校验密码合法性

        if (password.length() >= 6
                && password.length() <= 18
                && regular.isPasswrod(password)
                && (regular.isAllNumber(password) == false
                && regular.isAllCharacter(password) == false)) {

            // The confirmation must also be 6 to 18 characters long and equal the password.
            // Otherwise focus moves to the confirm field and a mismatch toast is shown.
            if (confirm_password.length() >= 6
                    && confirm_password.length() <= 18
                    && password.equals(confirm_password)) {

                AccountPassword info = new AccountPassword();
                info.setAccount(phone);
                info.setAccountType("tel");
                info.setIdentify(auth_code);
                info.setPassword(password);


                //网络判断
                boolean networkStatus = AndroidUtil.isNetworkAvailable(this);
                // Without a network the reset is not queued and only a toast is shown; the
                // complete button stays enabled because its state depends only on the watcher.
                if (networkStatus) {//网络OK则提交重置
                    TaskParams params = new TaskParams();
                    params.setCmd(RESET_PASSWORD);
                    params.setObject(info);
                    addTask(params);
                    AndroidUtil.hideKeyBoard(this);
                } else {
                    showBottomToast(getString(R.string.system_network_error));
                }
            } else {
                mConfirmPwd.requestFocus();
                showBottomToast(getString(R.string.TwoPasswordNotSame));
            }

        } else {
            mNewPwd.requestFocus();
            showBottomToast(getString(R.string.HintPassword));
        }
    }

    //获取手机号码
    private String getphone() {
        // Same prefix rule as onGetAuthCode: the tel extra is returned unchanged when the prefix
        // is null or "+0086".
        Intent intent = getIntent();
        String phone = intent.getStringExtra("tel");
        String country_code = intent.getStringExtra("country_code");
        String temp = AndroidUtil.getConntryCount(country_code);
        if (temp != null && !temp.equalsIgnoreCase("+0086")) {
            phone = String.format(Locale.CHINA, "%s%s", temp, phone);
        }
        return phone;
    }

    /**
     * 倒计时
     */
    private void beginCount() {
        // The text is cleared and the button disabled before the first tick, so it cannot be
        // tapped during the countdown.
        mAuth.setText("");
        mAuth.setClickable(false);
        mAuth.setBackgroundResource(R.drawable.btn_auth);
        mTimer = new Timer();
        mTask = new TimerTask() {
            public void run() {
                // TimerTask runs on the Timer's own thread, so the view update is posted to the UI
                // thread.
                runOnUiThread(new UITask());
            }
        };
        // A delay of 0 with a 1000 ms period redraws the button right away and then about once per
        // second.
        mTimer.schedule(mTask, 0, 1000);
    }

    private class UITask implements Runnable {

        @Override
        public void run() {

            // The button shows the remaining seconds, for example "42s" when mTime is 42, and
            // stays blank once the count reaches 0.
            mAuth.setText(mTime <= 0 ? "" : mTime + "s");

            if (mTime <= 0) {
                // At zero the Timer is cancelled and mTime is reset to 60 for the next request.
                // The button then shows the re-get text, becomes clickable again and turns blue.
                stopCount();
                mAuth.setText("");
                mTime = COUNT_TIME;
                mAuth.setText(getString(R.string.reget_checkcode));
                mAuth.setClickable(true);
                mAuth.setBackgroundResource(R.drawable.btn_auth_blue);
            }
        }
    }

    /**
     * Does nothing when beginCount was never called, because mTimer and mTask stay null until
     * then.
     */
    private void stopCount() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mTask != null) {
            mTimer.cancel();
        }
    }
}
