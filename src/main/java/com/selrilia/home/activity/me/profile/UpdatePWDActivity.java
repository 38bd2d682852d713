/*
 * Runs a change-password screen whose three EditText fields are bound by ButterKnife. A shared
 * TextWatcher cuts each field to 18 characters and greys out the save button while any field is
 * empty. On save, the old password is compared with the one in local storage, the new password is
 * checked for length, pattern and a matching confirmation, and an AccountModifyPwd request is
 * queued as an UPDATE_PASSWORD task. handTask sends that request through the network API. A
 * success callback for cmd 28 queues a logout task and posts a success toast, and the logout task
 * clears saved login state, finishes all activities and opens the login screen.
 */
package com.selrilia.home.activity.me.profile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilia.home.R;
import com.selrilia.home.activity.MainActivity;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.account.LoginNewActivity;
import com.selrilia.home.activity.base.AppManager;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.utils.Actions;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.Regular;
import com.selrilia.home.utils.T;
import com.selrilia.net.AccountModifyPwd;

import java.util.Locale;

/**
 * 修改密码的界面
 */
public class UpdatePWDActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These views are filled by ButterKnife.bind in onCreate and are null again after unbind.
     */
    @Bind(R.id.left_imbt)
    ImageButton mLeftImbt;

    @Bind(R.id.btn_save_pwd)
    Button mBtnSavePwd;

    @Bind(R.id.old_password)
    EditText mOldPassword;
    @Bind(R.id.new_password)
    EditText mNewPassword;
    @Bind(R.id.confirm_password)
    EditText mConfirmPassword;

    // 更新密码
    private final int UPDATE_PASSWORD = 1;
    // 出现错误
    private final int SHOW_ERROR = 2;
    /**
     * SHOW_SUCCESS is posted from onSuccess as message.what, while UPDATE_PASSWORD is a task cmd
     * read in handTask.
     */
    private final int SHOW_SUCCESS = 3;

    /**
     * Supplies the pattern checks on the new password in onUpdatePwd.
     */
    private Regular regular = new Regular();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        // This must follow setContentView so the views exist; the watcher registration below needs
        // these fields to be set.
        ButterKnife.bind(this);

        AndroidUtil.setWindowTitle(this, getString(R.string.ChangePassword));
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);


        // One watcher serves all three fields, so an edit in any field re-checks every field and
        // the button state.
        mNewPassword.addTextChangedListener(mWatcher);
        mOldPassword.addTextChangedListener(mWatcher);
        mConfirmPassword.addTextChangedListener(mWatcher);
    }

    TextWatcher mWatcher = new TextWatcher() {
        // This matches the upper bound of 18 that onUpdatePwd enforces on the new password.
        private final int maxLength = 18;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // The field that changed is ignored (s is unused), and each field is checked in turn.
            // For example, 20 pasted characters with the cursor at 20 are cut to 18, the cursor
            // moves to 18 and a toast appears; with the cursor at 5 the cursor stays at 5 and no
            // toast is shown.
            Editable editable = mOldPassword.getText();
            int len = editable.length();
            if (len > maxLength) {
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                //截取新字符串
                String newStr = str.substring(0, maxLength);
                // setText fires this watcher again for the field, and the second pass sees 18
                // characters and skips the cut.
                mOldPassword.setText(newStr);
                editable = mOldPassword.getText();

                //新字符串的长度
                int newLen = editable.length();
                //旧光标位置超过字符串长度
                if (selEndIndex > newLen) {
                    selEndIndex = editable.length();
                    // The hint toast appears only when the old cursor position fell past the cut.
                    showBottomToast(getString(R.string.HintPassword));
                }
                //设置新光标所在的位置
                Selection.setSelection(editable, selEndIndex);

            }

            // This block applies the same truncation and cursor handling to the new-password
            // field.
            Editable editable1 = mNewPassword.getText();
            int len1 = editable1.length();

            if (len1 > maxLength) {
                int selEndIndex = Selection.getSelectionEnd(editable1);
                String str = editable1.toString();
                //截取新字符串
                String newStr = str.substring(0, maxLength);
                mNewPassword.setText(newStr);
                editable1 = mNewPassword.getText();

                //新字符串的长度
                int newLen1 = editable1.length();
                //旧光标位置超过字符串长度
                if (selEndIndex > newLen1) {
                    selEndIndex = editable1.length();
                    showBottomToast(getString(R.string.HintPassword));
                }
                //设置新光标所在的位置
                Selection.setSelection(editable1, selEndIndex);

            }

            // This block applies the same truncation and cursor handling to the confirmation
            // field.
            Editable editable2 = mConfirmPassword.getText();
            int len2 = editable2.length();

            if (len2 > maxLength) {
                int selEndIndex = Selection.getSelectionEnd(editable2);
                String str = editable2.toString();
                //截取新字符串
                String newStr = str.substring(0, maxLength);
                mConfirmPassword.setText(newStr);
                editable2 = mConfirmPassword.getText();

                //新字符串的长度
                int newLen2 = editable2.length();
                //旧光标位置超过字符串长度
                if (selEndIndex > newLen2) {
                    selEndIndex = editable2.length();
                    showBottomToast(getString(R.string.HintPassword));
                }
                //设置新光标所在的位置
                Selection.setSelection(editable2, selEndIndex);

            }


        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // This check sees the text before the edit, so its result can be stale;
            // afterTextChanged repeats it on the edited text and sets the final button state.
            if (AndroidUtil.getStringLength(mOldPassword.getText().toString()) == 0 ||
                    AndroidUtil.getStringLength(mNewPassword.getText().toString()) == 0 ||
                    AndroidUtil.getStringLength(mConfirmPassword.getText().toString()) == 0) {
                // Making the button unclickable keeps taps from reaching onClick and onUpdatePwd
                // while any field is empty.
                mBtnSavePwd.setClickable(false);
                mBtnSavePwd.setPressed(false);
                mBtnSavePwd.setBackgroundResource(R.drawable.btn_grey);
            } else {
                mBtnSavePwd.setClickable(true);
                mBtnSavePwd.setPressed(true);
                mBtnSavePwd.setBackgroundResource(R.drawable.btn_blue);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (AndroidUtil.getStringLength(mOldPassword.getText().toString()) == 0 ||
                    AndroidUtil.getStringLength(mNewPassword.getText().toString()) == 0 ||
                    AndroidUtil.getStringLength(mConfirmPassword.getText().toString()) == 0) {
                mBtnSavePwd.setClickable(false);
                mBtnSavePwd.setPressed(false);
                mBtnSavePwd.setBackgroundResource(R.drawable.btn_grey);
            } else {
                mBtnSavePwd.setClickable(true);
                mBtnSavePwd.setPressed(true);
                mBtnSavePwd.setBackgroundResource(R.drawable.btn_blue);
            }
        }
    };

    @Override
    protected void handler(Message msg) {
        // SHOW_ERROR passes its error code in arg1.
        switch (msg.what) {
            case SHOW_ERROR:
                showError(msg.arg1);
                break;
            case SHOW_SUCCESS:
                showBottomToast(getString(R.string.NC_SUCCESS));
                break;
        }
    }

    /**
     * This screen takes no action on broadcasts.
     */
    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    @Override
    protected void handTask(TaskParams task) {
        // A null task is ignored.
        if (task != null) {
            switch (task.getCmd()) {
                case UPDATE_PASSWORD:
                    AccountModifyPwd account = (AccountModifyPwd) task.getObject();
                    // The return code of modifyPassword goes straight to showError, tagged with a
                    // sequence number from AndroidUtil.getSEQ.
                    int ret = QLinkApp.getApplication().getNetAPI()
                            .modifyPassword(account, AndroidUtil.getSEQ());

                    showError(ret);
                    break;
                // 退出登录并回到登录界面
                case 9502722:

                    // This case handles the cmd value queued in onSuccess. onLogout clears the
                    // stored login, finishAllActivity closes this activity too, and then the login
                    // screen is started from this activity.
                    openDialog();
                    onLogout();
                    AppManager.getAppManager().finishAllActivity();

                    Intent intent = new Intent(UpdatePWDActivity.this,
                            LoginNewActivity.class);
                    startActivity(intent);
                    closeDialog();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 点击事件回调方法
     *
     * @param v click view
     */
    @OnClick({R.id.left_imbt, R.id.btn_save_pwd})
    @Override
    public void onClick(View v) {
        // Only the two ids bound through @OnClick lead to an action.
        switch (v.getId()) {
            case R.id.left_imbt:
                finish();
                break;
            case R.id.btn_save_pwd:
                onUpdatePwd();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing unless onCheck confirms the old password. Failed checks move focus to the
     * offending field and show a toast without sending anything.
     */
    private void onUpdatePwd() {
        if (onCheck()) {
            String old_password = mOldPassword.getText().toString().trim();
            String new_password = mNewPassword.getText().toString().trim();
            String confirm_password = mConfirmPassword.getText().toString().trim();

            boolean isPwd = regular.isPasswrod(new_password);
            boolean isallcharactor = regular.isAllCharacter(new_password);
            boolean isallnumber = regular.isAllNumber(new_password);

            // The new password is rejected when it is shorter than 6 or longer than 18 characters,
            // when isPasswrod is false, or when isAllCharacter or isAllNumber is true. For
            // example, "a1b2c" fails on length 5.
            if (new_password.length() < 6 || !isPwd || new_password.length() > 18 || isallcharactor || isallnumber) {
                mNewPassword.requestFocus();
                showBottomToast(getString(R.string.HintPassword));
                return;
            }
            // The confirmation must equal the new password; once they are equal, its length is
            // already at least 6 from the check above.
            if (confirm_password.length() < 6 || !new_password.equals(confirm_password)) {
                mConfirmPassword.requestFocus();
                showBottomToast(getString(R.string.TwoPasswordNotSame));
                return;
            }

            AndroidUtil.hideKeyBoard(this);

            AccountModifyPwd account = new AccountModifyPwd();

            String username = QLinkApp.getApplication().getLocalStorage()
                    .getAccountUser();
            // getAccount may put a country-code prefix on a phone account, and the account type is
            // then taken from the possibly prefixed name.
            username = getAccount(username);
            String accounttype = AndroidUtil
                    .getAccountType(username);
            account.setAccountType(accounttype);
            account.setAccount(username);
            account.setNewPassword(new_password);
            account.setOldPassword(old_password);

            // When offline, only a toast is shown and no task is queued.
            boolean networkStatus = AndroidUtil.isNetworkAvailable(this);
            if (networkStatus) {
                TaskParams params = new TaskParams();
                // handTask reads this cmd and sends the request.
                params.setCmd(UPDATE_PASSWORD);
                params.setObject(account);
                addTask(params);
                AndroidUtil.hideKeyBoard(this);
            } else {
                showCenterToast(getString(R.string.system_network_error));
            }
        }
    }

    /**
     * Compares the trimmed old-password input with the stored password, which is not trimmed. On a
     * mismatch it shows a short toast and returns false.
     */
    private boolean onCheck() {

        String oldPassword = mOldPassword.getText().toString().trim();
        String mOldPwd = QLinkApp.getApplication().getLocalStorage().getAccountPassword();

        //原密码输入错误判断
        if (!mOldPwd.equals(oldPassword)) {
            T.s(getString(R.string.old_pwd_error));
            return false;
        }
        return true;
    }

    private void backToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);

        QLinkApp.getApplication().onSendBroadcast(Actions.ACTIVITY_ACTION.UP_DATE_PASSWORD);
        finish();
    }

    @Override
    public void onSuccess(int cmd, Object obj, long seq) {
        // Only callbacks with cmd 28 count as success. They queue the logout task handled in
        // handTask and post SHOW_SUCCESS so the success toast runs through handler.
        if (cmd == 28) {
            TaskParams taskParams = new TaskParams();
            taskParams.setCmd(9502722);
            addTask(taskParams);
            Message message = new Message();
            message.what = SHOW_SUCCESS;
            handler.sendMessage(message);
        }
        // A non-null result is logged whatever the cmd.
        if (obj != null) {
            Log.e("QHSDK", obj.toString());
        }
    }

    @Override
    public void onError(int cmd, int error_code, long seq) {
        // Errors for other cmd values are ignored here.
        if (cmd == 28) {
            showError(error_code);
        }
    }

    private void onLogout() {
        // Turns off auto-login and marks the session as logged out before the network API stops
        // and logs out.
        QLinkApp.getApplication().getLocalStorage().setAutoLogin(0);
        QLinkApp.getApplication().getLoginInfo().setLogined(false);
        // Keeps the stored account name but replaces the stored password with an empty string, so
        // onCheck can no longer match the old password.
        QLinkApp.getApplication().getLocalStorage()
                .saveAccountInfo(QLinkApp.getApplication().getLocalStorage().getAccountUser(), "");
        QLinkApp.getApplication().getNetAPI().stopLogin();
        QLinkApp.getApplication().getNetAPI().onLogout();
    }

    /**
     * Only names whose account type is "tel" change. The stored country code, "+86" when none is
     * saved, is converted by getConntryCount and put in front unless it is null or "+0086". For
     * example, a converted code of "+0044" and the name "12345" give "+004412345".
     */
    private String getAccount(String accountName) {

        if (AndroidUtil.getAccountType(accountName).equals("tel")) {
            String countrycode = QLinkApp.getApplication()
                    .getLocalStorage().getString("country_code", "+86");

            String temp = AndroidUtil.getConntryCount(countrycode);
            if (temp != null && !temp.equalsIgnoreCase("+0086")) {
                accountName = String.format(Locale.CHINA, "%s%s", temp, accountName);
            }
        }
        return accountName;
    }
}
