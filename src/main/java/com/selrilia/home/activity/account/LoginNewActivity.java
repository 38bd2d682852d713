/*
 * Handles sign-in: it collects an account, password and country dialling code, checks them, and
 * sends a login request through the app's network API. onCreate restores the last account and
 * country from local storage, and a text watcher greys out the login button until both fields hold
 * text. onLogin validates input, builds a LoginAccount and queues it as a task with command
 * LOGIN_TYPE; handTask runs the blocking login call, and onSuccess or onError receive the result
 * for command 1. On success, or on error code 201016, onSavePWD writes the credentials, country
 * and auto-login setting back to local storage before the screen closes. Other errors become
 * messages, toasts or showError calls.
 */
package com.selrilia.home.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.me.AboutActivity;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.net.LoginAccount;
import com.selrilia.net.ServerInfo;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginNewActivity extends BaseActivity implements View.OnClickListener{

    @Bind(R.id.country_name) TextView mCountryName;

    @Bind(R.id.country_code) TextView mCountryCode;

    @Bind(R.id.Account) EditText mAccount;

    @Bind(R.id.password) EditText mPassword;

    @Bind(R.id.LoginBtn) Button mLoginBtn;

    @Bind(R.id.left_imbt) ImageButton mLeftImbt;

    @Bind(R.id.Register) TextView mRegister;

    @Bind(R.id.Forget) TextView mForget;

    @Bind(R.id.country_page) RelativeLayout mCountryPage;

    @Bind(R.id.passwordchange) ImageView mPasswordchange;



    /**
     * Tracks whether the password is shown as plain text; onClick reads it to choose which way the
     * eye icon toggles.
     */
    private boolean flag = false;
    /**
     * The value 1 is the task command queued by onLogin, and onSuccess and onError test for the
     * same literal 1.
     */
    private final int LOGIN_TYPE = 1;
    private final int SHOW_ERROR = 2;
    private final int USER_NOT_EXIST = 3;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_all);
        AndroidUtil.setWindowTitle(this, getString(R.string.Login));
        ButterKnife.bind(this);
        mAccount.addTextChangedListener(mWatcher);
        mPassword.addTextChangedListener(mWatcher);
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);

        // Defaults apply on first launch: the China country name string and +86 are shown until a
        // choice has been saved by onSavePWD.
        String account = QLinkApp.getApplication().getLocalStorage().getAccountUser();
        String countryname = QLinkApp.getApplication()
            .getLocalStorage()
            .getString("country_name",
                getString(R.string.CHINA));
        String countrycode = QLinkApp.getApplication()
            .getLocalStorage()
            .getString("country_code",
                "+86");
        //如果有记录的账号，进行填充
        if (!TextUtils.isEmpty(account)) {
            mAccount.setText(account);
            mPassword.requestFocus();
        } else {
            mAccount.requestFocus();
        }
        mCountryName.setText(countryname);
        mCountryCode.setText(countrycode);
    }

    TextWatcher mWatcher = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Runs the same enable check as afterTextChanged, using the field contents before the
            // edit is applied.
            if (AndroidUtil.getStringLength(mAccount.getText().toString()) == 0
                || AndroidUtil.getStringLength(mPassword.getText().toString()) == 0) {
                mLoginBtn.setClickable(false);
                mLoginBtn.setPressed(false);
                mLoginBtn.setBackgroundResource(R.drawable.btn_grey);
            } else {
                mLoginBtn.setClickable(true);
                mLoginBtn.setPressed(true);
                mLoginBtn.setBackgroundResource(R.drawable.btn_blue);
            }
        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // After each edit the button is enabled and shown blue only when both the account and the
        // password are non-empty; if either is empty it is made unclickable and grey.
        @Override public void afterTextChanged(Editable s) {
            if (AndroidUtil.getStringLength(mAccount.getText().toString()) == 0
                || AndroidUtil.getStringLength(mPassword.getText().toString()) == 0) {
                mLoginBtn.setClickable(false);
                mLoginBtn.setPressed(false);
                mLoginBtn.setBackgroundResource(R.drawable.btn_grey);
            } else {
                mLoginBtn.setClickable(true);
                mLoginBtn.setPressed(true);
                mLoginBtn.setBackgroundResource(R.drawable.btn_blue);
            }
        }
    };

    /**
     * SHOW_ERROR carries its error code in arg1; USER_NOT_EXIST is posted by onError when the
     * server reports no user id.
     */
    @Override protected void handler(Message msg) {
        switch (msg.what) {
            case SHOW_ERROR:
                showError(msg.arg1);
                break;
            case USER_NOT_EXIST:
                showBottomToast(getString(R.string.net_user_not_found_error));
                break;
        }
    }

    @Override protected void handBroadcastReceiver(Intent intent) {

    }

    /**
     * Called with the task queued by onLogin. It opens a progress dialog, ends any earlier login
     * session, and then calls onLogin, which returns a status code.
     */
    @Override protected void handTask(TaskParams task) {
        if (task != null) {

            switch (task.getCmd()) {
                case LOGIN_TYPE:
                    openDialog();
                    LoginAccount account = (LoginAccount) task.getObject();
                    //注销上次登录
                    QLinkApp.getApplication().getNetAPI().stopLogin();
                    // For phone logins, "phone" is set to the trimmed text as typed, without the
                    // country prefix that getAccount may have added; other account types clear it.
                    if ("tel".equalsIgnoreCase(account.getAccountType())) {
                        QLinkApp.getApplication()
                            .getLocalStorage()
                            .saveString("phone",
                                mAccount.getText().toString().trim());
                    } else {
                        QLinkApp.getApplication()
                            .getLocalStorage()
                            .saveString("phone", "");
                    }
                    int ret = QLinkApp.getApplication().getNetAPI().onLogin(account);
                    // A non-zero return means the request failed immediately; the dialog is then
                    // left for onError or showError to handle.
                    if (ret != 0) {
                        showError(ret);
                    } else {
                        // When the call returns 0, the user id is written to the database manager
                        // and local storage now; onSuccess later completes the saving.
                        int uid = QLinkApp.getApplication().getNetAPI().onGetUID();
                        QLinkApp.getApplication().getDbManager().setCurrentUser(uid);
                        QLinkApp.getApplication().getLocalStorage().setLoginUid(uid);
                        QLinkApp.getApplication()
                            .getLocalStorage()
                            .saveAccountUid(uid);
                    }
                    break;
            }
        }
    }

    @Override public void onSuccess(int cmd, Object obj, long seq) {
        if (obj != null) {
            Log.e("QHSDK",obj.toString());
        }

        // Command 1 is the login: the login time is recorded, credentials are saved, and the
        // screen closes.
        if (cmd == 1) {
            QLinkApp.sLoginTime = System.currentTimeMillis();
            onSavePWD();//保存密码
            closeDialog();
            finish();
        }
    }

    /**
     * The dialog is closed for every command, but the login-specific handling below applies only
     * to command 1, after the session is stopped.
     */
    @Override public void onError(int cmd, int error_code, long seq) {
        Log.i("0405","errorcode:"+error_code);
        closeDialog();
        if (cmd == 1) {
            QLinkApp.getApplication().getNetAPI().stopLogin();
            // For 201016 the credentials are still saved and the screen closes, but auto-login is
            // turned off.
            if (error_code == 201016) {
                //保存密码
                onSavePWD();
                //	设置为不自动登陆
                QLinkApp.getApplication().getLocalStorage().setAutoLogin(0);

                finish();
            } else if (error_code == 201006) {
                ServerInfo serverInfo = QLinkApp.getApplication()
                    .getNetAPI()
                    .getServerInfo();
                // For 201006, a positive user id in the server info leads to the generic error;
                // otherwise the user-not-found toast is posted through handler(Message).
                if (serverInfo != null && serverInfo.getUserId() > 0) {
                    showError(error_code);
                } else {
                    //用户不存在
                    Message message = new Message();
                    message.what = USER_NOT_EXIST;
                    handler.sendMessage(message);
                }
            } else {
                showError(error_code);
            }
        }
    }

    /**
     * The listed ids are also wired by the generated binder, and each case records an app event
     * with its own id before acting.
     */
    @OnClick({ R.id.left_imbt, R.id.country_page, R.id.passwordchange, R.id.LoginBtn, R.id.Register, R.id.Forget }) @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.left_imbt:
                finish();
                break;
            case R.id.country_page:
            // This case opens the same country picker as the page row; its request code 12 is the
            // one onActivityResult matches.
            case R.id.country_name: {
                AndroidUtil.recordAppEvent(1, 261,
                    AndroidUtil.getCurrTime());
                Intent intent = new Intent(this, CountryActivity.class);
                startActivityForResult(intent, 12);
            }
            break;
            case R.id.passwordchange: {
                AndroidUtil.recordAppEvent(1, 262,
                    AndroidUtil.getCurrTime());
                // When flag is true the password is visible, so a tap hides it; when flag is false
                // the tap shows it.
                if (flag) {
                    onPasswordInvisible();
                } else {
                    onPasswordVisible();
                }
            }
            break;
            case R.id.LoginBtn: {
                AndroidUtil.recordAppEvent(1, 257,
                    AndroidUtil.getCurrTime());
                onLogin();
            }
            break;
            case R.id.Register: {
                AndroidUtil.recordAppEvent(1, 259,
                    AndroidUtil.getCurrTime());
                onRegister();
            }
            break;
            case R.id.Forget: {
                AndroidUtil.recordAppEvent(1, 258,
                    AndroidUtil.getCurrTime());
                onForget();
            }
            break;
            default:
                break;
        }
    }

    private void onRegister() {
        AndroidUtil.StartActivityForResult(this, RegFirstActivity.class);
    }

    private void onForget() {
        AndroidUtil.StartActivityForResult(this, ForgetFirstActivity.class);
    }

    private void onPasswordVisible() {
        mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        mPasswordchange.setImageResource(R.drawable.visible_eye_icon);
        // Changing the input type resets the cursor, so it is moved back to the end of the text.
        mPassword.setSelection(mPassword.getText().length());
        flag = true;
    }

    private void onPasswordInvisible() {
        mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mPasswordchange.setImageResource(R.drawable.hidden_eye_icon);
        mPassword.setSelection(mPassword.getText().length());
        flag = false;
    }

    /**
     * Marks the app as logged in and stores the country, the login uid, the account and password,
     * and auto-login set to 1.
     */
    private void onSavePWD() {
        QLinkApp.getApplication().getLoginInfo().setLogined(true);
        String username = mAccount.getText().toString();
        String password = mPassword.getText().toString();
        String CountryCode = mCountryCode.getText().toString();
        // When the account differs from the stored account user, the stored "sanbot" integer is
        // reset to 0 before the new account is saved.
        if (!username.equals(QLinkApp.getApplication().getLocalStorage().getAccountUser())) {
            QLinkApp.getApplication().getLocalStorage().saveInteger("sanbot", 0);
        }

        QLinkApp.getApplication().getLocalStorage().saveString("country_code", CountryCode);
        QLinkApp.getApplication()
            .getLocalStorage()
            .saveString("country_name", mCountryName.getText().toString());
        QLinkApp.getApplication()
            .getLoginInfo()
            .setLoginUid(QLinkApp.getApplication().getNetAPI().onGetUID());
        QLinkApp.getApplication()
            .getLocalStorage()
            .saveAccountInfo(username, password);
        //设置自动登录
        QLinkApp.getApplication().getLocalStorage().setAutoLogin(1);
    }

    /**
     * 获取账号的类型
     *
     */
    private String getAccountType(String mAccountText) {
        String accountType = "qlink_id";
        // 数字判断, 如果是数字就是手机登录
        Pattern t_pattern = Pattern.compile("[0-9]*");
        // 邮箱判断, 符合邮箱格式的字符中就是邮箱登录
        Pattern f_pattern = Pattern.compile(
            "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");

        Matcher t_matcher = t_pattern.matcher(mAccountText);
        Matcher f_matcher = f_pattern.matcher(mAccountText);

        // matches() must fit the whole string, so "12a" fails the digit test and, having no @,
        // falls through to qlink_id.
        if (t_matcher.matches()) {
            accountType = "tel";
        } else if (f_matcher.matches()) {
            accountType = "mail";
        } else {
            accountType = "qlink_id";
        }
        return accountType;
    }


    //获取登录用的账号
    private String getAccount(String mAccountText) {
        // Only tel accounts can change; mail and qlink_id text is sent as typed.
        String account = mAccountText;
        if (getAccountType(mAccountText).equals("tel")) {
            String temp = AndroidUtil.getConntryCount(mCountryCode.getText().toString());
            // The prefix is added only when the helper returns a code that is non-null and not
            // "+0086". For example, "+0044" and "7700" give "+00447700".
            if (temp != null && !temp.equalsIgnoreCase("+0086")) {

                //非国内手机号
                account = String.format(Locale.CHINA, "%s%s", temp, mAccountText);
            } else {
                account = mAccountText;
            }
        } else {
            account = mAccountText;
        }
        return account;
    }

    /**
     * Checks the input in order: the fixed account text opens the about screen, then an empty
     * name, then a password outside 6 to 18 characters. Only input that passes all three builds a
     * LoginAccount and queues it.
     */
    private void onLogin() {
        String name = mAccount.getText().toString();
        String pwd = mPassword.getText().toString();
        if (name != null && "#13974682*".equalsIgnoreCase(name)) {
            Intent intent = new Intent(this, AboutActivity.class);
            startActivity(intent);
        } else if (TextUtils.isEmpty(name)) {
            showBottomToast(getString(R.string.InvalidUserName));
            mAccount.requestFocus();
        } else if (TextUtils.isEmpty(pwd) || pwd.length() < 6 || pwd.length() > 18) {
            showBottomToast(getString(R.string.InvalidPassword));
            mPassword.requestFocus();
        } else {
            LoginAccount account = new LoginAccount();
            account.setAccountType(getAccountType(mAccount.getText().toString()));
            account.setAccount(getAccount(mAccount.getText().toString()));
            account.setPassword(mPassword.getText().toString());
            // With no network nothing is queued and only a toast is shown, so the dialog is never
            // opened.
            boolean networkStatus = AndroidUtil.isNetworkAvailable(this);
            if (networkStatus) {
                TaskParams params = new TaskParams();
                params.setObject(account);
                params.setCmd(LOGIN_TYPE);
                addTask(params);
                AndroidUtil.hideKeyBoard(LoginNewActivity.this);
            } else {
                showBottomToast(getString(R.string.system_network_error));
            }
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Receives the country chosen in CountryActivity and shows it; it is saved to storage
            // only after a successful login in onSavePWD.
            case 12:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String countryName = bundle.getString("countryName");
                    String countryNumber = bundle.getString("countryNumber");
                    mCountryCode.setText(countryNumber);
                    mCountryName.setText(countryName);
                }
                break;
        }
        // The base class is still called for every request code, including 12.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 收到新的Intent时关闭此界面
     *
     * @param intent
     *
     */
    @Override protected void onNewIntent(Intent intent) {
        // Any new Intent delivered to this running activity closes the login screen.
        super.onNewIntent(intent);
        finish();
    }

}
