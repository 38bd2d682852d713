/*
 * Final registration step: it takes a password, registers the account with the server, then logs
 * straight in. The user name, phone, auth code and area code arrive as intent extras. onRegister
 * validates the password, builds an AccountRegister and queues a REGISTER task. handTask sends it;
 * on success it stores the credentials, sends SHOW_SUCCESS, calls onLogin and records the returned
 * UID in the database manager and local storage. onSuccess with cmd 1 saves the account again
 * through onSavePWD and opens LoginNewActivity, while the eye icon toggles password visibility
 * through the flag field.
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.Regular;
import com.selrilia.net.AccountRegister;
import com.selrilia.net.LoginAccount;

public class RegPasswordActivity extends BaseActivity implements View.OnClickListener {

    private final int REGISTER = 1;
    /**
     * Message what values for handler: a success toast and a password hint toast.
     */
    private final int SHOW_SUCCESS = 2;
    private final int SHOW_ERROR = 3;

    private Regular regular = new Regular();
    /**
     * True while the password is shown in plain text; each eye icon click flips it.
     */
    private boolean flag = false;

    @Bind(R.id.left_imbt)
    ImageButton mLeftImbt;
    @Bind(R.id.password)
    EditText mPassword;
    @Bind(R.id.btnRegister)
    Button mBtnRegister;
    @Bind(R.id.passwordchange)
    ImageView mPasswordchange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pwd);

        AndroidUtil.setWindowTitle(this ,getString(R.string.Register));
        ButterKnife.bind(this);
        mPassword.addTextChangedListener(mWatcher);
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        AndroidUtil.recordAppEvent(36, 268, AndroidUtil.getCurrTime());
    }

    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
        case SHOW_SUCCESS:
            showBottomToast(getString(R.string.account_reg_succ));
            break;
        case SHOW_ERROR:
            showBottomToast(getString(R.string.HintPassword));
            break;
        }
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {
    }

    @Override
    protected void handTask(TaskParams task) {
        if (task != null) {
            switch (task.getCmd()) {
            case REGISTER:
                openDialog();
                AccountRegister account = (AccountRegister) task.getObject();
                int ret = QLinkApp.getApplication().getNetAPI().onRegistAccount(account);
                Message msg = new Message();
                // 0 is success, 410012 only gets a hint toast, and any other code goes to
                // showError.
                if (ret == 0) {
                    String username = account.getAccount();
                    String password = account.getPassword();
                    // Stores the flag and credentials before logging in, so they are saved even if
                    // the login that follows fails.
                    QLinkApp.getApplication().getLocalStorage().saveInteger("datasecure", 1);
                    QLinkApp.getApplication().getLocalStorage().saveAccountInfo(username, password);
                    msg.what = SHOW_SUCCESS;
                    handler.sendMessage(msg);
                    //注册成功直接登录
                    LoginAccount accounts = new LoginAccount();
                    accounts.setAccount(account.getAccount());
                    accounts.setPassword(account.getPassword());
                    accounts.setAccountType("qlink_id");
                    // The login reuses the name and password just registered, with account type
                    // "qlink_id".
                    int rets = QLinkApp.getApplication().getNetAPI().onLogin(accounts);
                    // On failure the dialog closes and the login error is shown; the success toast
                    // has already been sent by then.
                    if (rets != 0){
                        closeDialog();
                        showError(rets);
                    }else {
                        // On success the dialog stays open here; the UID from onGetUID becomes the
                        // current database user and is saved as both the login UID and the account
                        // UID.
                        int uid = QLinkApp.getApplication().getNetAPI().onGetUID();
                        QLinkApp.getApplication().getDbManager().setCurrentUser(uid);
                        QLinkApp.getApplication().getLocalStorage().setLoginUid(uid);
                        QLinkApp.getApplication().getLocalStorage().saveAccountUid(uid);
                    }
                } else if (410012 == ret) {//密码不正确，只做提示
                    closeDialog();
                    msg.what = SHOW_ERROR;
                    handler.sendMessage(msg);
                } else {
                    closeDialog();
                    showError(ret);
                }
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onSuccess(int cmd, Object obj, long seq) {
        if (obj != null) {
            Log.e("QHSDK", obj.toString());
        }
        // Only cmd 1 saves the account and opens the login screen; other commands are only logged
        // when obj is non-null.
        if (cmd == 1) {
            onSavePWD();
            closeDialog();
            Intent intent = new Intent(this, LoginNewActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onError(int cmd, int error_code, long seq) {
        showError(error_code);
    }

    @OnClick({R.id.left_imbt, R.id.btnRegister, R.id.passwordchange})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_imbt:
                finish();
                break;
            case R.id.btnRegister:
                onRegister();
                break;
            case R.id.passwordchange:
                // flag picks the direction: true hides the password, false shows it.
                if(flag){
                    onPasswordInvisible();
                }else{
                    onPasswordVisible();
                }
                break;
        }
    }

    private void onPasswordVisible(){
        // 密码可见
        mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        mPasswordchange.setImageResource(R.drawable.visible_eye_icon);
        // Puts the cursor back at the end of the text after the input type changes.
        mPassword.setSelection(mPassword.getText().length());
        flag = true;
    }

    private void onPasswordInvisible(){
        // 密码不可见
        mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mPasswordchange.setImageResource(R.drawable.hidden_eye_icon);
        mPassword.setSelection(mPassword.getText().length());
        flag = false;
    }

    //保存用户账号和密码；设置默认开启自动登录
    private void onSavePWD() {

        // Reads the name from the intent and the trimmed password from the field, so both must
        // still be present when onSuccess calls this.
        QLinkApp.getApplication().getLoginInfo().setLogined(true);
        Intent intent = getIntent();
        String username = intent.getStringExtra("username");
        String password = mPassword.getText().toString().trim();
        String CountryCode = intent.getStringExtra("country_code");
        String CountryName = intent.getStringExtra("country_name");

        // Compared before saveAccountInfo below overwrites the stored user; a different name
        // resets the "sanbot" value to 0, while the same name leaves it as it is.
        if (!username.equals(QLinkApp.getApplication().getLocalStorage().getAccountUser())) {
            QLinkApp.getApplication().getLocalStorage().saveInteger("sanbot", 0);
        }
        // Country code and name are saved under the same keys they were read from.
        QLinkApp.getApplication().getLocalStorage().saveString("country_code",CountryCode);
        QLinkApp.getApplication().getLocalStorage().saveString("country_name",CountryName);

        // onGetUID is asked twice, once for the login info and once for the stored account UID.
        QLinkApp.getApplication().getLoginInfo().setLoginUid(QLinkApp.getApplication().getNetAPI().onGetUID());
        QLinkApp.getApplication().getLocalStorage().saveAccountInfo(username, password);
        QLinkApp.getApplication().getLocalStorage().saveAccountUid(QLinkApp.getApplication().getNetAPI().onGetUID());
        QLinkApp.getApplication().getLocalStorage().setAutoLogin(1);
    }

    private void onRegister() {
        Intent intent = getIntent();
        String username = intent.getStringExtra("username");
        String phone = intent.getStringExtra("phone");
        // The area code falls back to 86 when the "sequence" extra is missing.
        int country_id = intent.getIntExtra("sequence", 86);
        String auth_code = intent.getStringExtra("auth_code");
        String password = mPassword.getText().toString().trim();

        // Checked first, so a password equal to the user name gets its own toast even when it
        // would also fail the rules below.
        if (TextUtils.equals(username,password)){
            showBottomToast(getString(R.string.checkj_username_pwd_isEqual));
        }else if (TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 18 || !regular.isPasswrod(password)){
            mPassword.requestFocus();
            showBottomToast(getString(R.string.HintPassword));
        }else{
            AccountRegister account = new AccountRegister();
            account.setAccount(username);
            account.setPassword(password);
            account.setTel(phone);
            account.setIdentify(auth_code);
            account.setAreaCode(country_id);
            boolean networkStatus = AndroidUtil.isNetworkAvailable(this);
            // Without a network no task is queued, and the user only sees the network error toast.
            if (networkStatus) {
                TaskParams params = new TaskParams();
                params.setCmd(REGISTER);
                params.setObject(account);
                addTask(params);
                AndroidUtil.hideKeyBoard(this);
            } else {
                showBottomToast(getString(R.string.system_network_error));
            }
        }
    }

    TextWatcher mWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            // The same two-step check as on the name screen: this sees the text before the edit,
            // and afterTextChanged below sees it after and has the last word.
            if (AndroidUtil.getStringLength(mPassword.getText().toString()) == 0) {
                mBtnRegister.setClickable(false);
                mBtnRegister.setPressed(false);
                mBtnRegister.setBackgroundResource(R.drawable.btn_grey);
            } else {
                mBtnRegister.setClickable(true);
                mBtnRegister.setPressed(true);
                mBtnRegister.setBackgroundResource(R.drawable.btn_blue);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Typing the first character shows why: beforeTextChanged saw "" and greyed the
            // button, then this sees one character and makes it clickable and blue.
            if (AndroidUtil.getStringLength(mPassword.getText().toString()) == 0) {
                mBtnRegister.setClickable(false);
                mBtnRegister.setPressed(false);
                mBtnRegister.setBackgroundResource(R.drawable.btn_grey);
            } else {
                mBtnRegister.setClickable(true);
                mBtnRegister.setPressed(true);
                mBtnRegister.setBackgroundResource(R.drawable.btn_blue);
            }
        }
    };
}
