/*
 * First registration step: it collects a user name, checks it locally and then with the server,
 * and passes an accepted name on to RegSecondActivity. A Next click runs onCheck, which validates
 * the trimmed name, stores it in mCheckedName and queues a CHECK task. handTask makes the network
 * check; on 0 it calls onRegisterSecond, otherwise it sends a SHOW_ERROR message for handler to
 * show. mCheckedName is the state shared between the click and the task, so it must be set before
 * the task is queued. A text watcher greys out Next while the field is empty, and the protocol
 * link opens a locale-specific agreement page.
 */
package com.selrilia.home.activity.account;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.common.BrowserActivity;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.Regular;
import com.selrilia.net.BaseAccount;

public class RegFirstActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Task command id for the server-side name check, read back in handTask.
     */
    private final int CHECK = 1;
    /**
     * Message what value that carries a failed check's code to handler.
     */
    private final int SHOW_ERROR = 2;
    private Regular regular = new Regular();
    /**
     * Set in onCheck just before the task is queued and read in onRegisterSecond; volatile so that
     * the value written there is visible wherever the task runs.
     */
    private volatile String mCheckedName;

    @Bind(R.id.account)
    EditText mAccount;
    @Bind(R.id.nextBtn)
    Button mNextBtn;
    @Bind(R.id.protocolText)
    TextView mProtocolText;
    @Bind(R.id.left_imbt)
    ImageButton mLeftImbt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_1);

        AndroidUtil.setWindowTitle(this, getString(R.string.Register));
        ButterKnife.bind(this);
        mAccount.addTextChangedListener(mWatcher);
        AndroidUtil.setImageViewSource(this,R.id.left_imbt,R.drawable.actionbar_back);
    }

    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
        case SHOW_ERROR:
            // Code 1 gets its own toast text; every other nonzero code goes to showError.
            if (msg.arg1 == 1) {
                showBottomToast(getString(R.string.NC_ERROR_REPEAT_USERNAME));
            } else {
                showError(msg.arg1);
            }
            // Closes the dialog that handTask opened before the check.
            closeDialog();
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
            case CHECK:
                openDialog();
                BaseAccount account = (BaseAccount) task.getObject();
                int ret = QLinkApp.getApplication().getNetAPI().onCheckAccount(account);
                // 0 means the name passed the check; any other value, including 1, is forwarded in
                // arg1.
                if (ret == 0) {
                    onRegisterSecond();
                } else {
                    Message msg = new Message();
                    msg.what = SHOW_ERROR;
                    msg.arg1 = ret;
                    handler.sendMessage(msg);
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
    }

    @Override
    public void onError(int cmd, int error_code, long seq) {
        showError(error_code);
    }

    @OnClick({ R.id.left_imbt,R.id.nextBtn, R.id.protocolText})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_imbt:
                finish();
                break;
            case R.id.nextBtn:
                AndroidUtil.recordAppEvent(34, 263, AndroidUtil.getCurrTime());
                onCheck();
                break;
            case R.id.protocolText:
                AndroidUtil.recordAppEvent(34, 263, AndroidUtil.getCurrTime());
                showProtocol();
                break;
        }
    }

    public void onRegisterSecond() {
        closeDialog();
        String username = mCheckedName;
        // This uses the trimmed name that was sent for the check, not the field as it is now.
        // The name passed on is the one the server accepted.
        if (TextUtils.isEmpty(username) || !regular.isUserName(username)) {
            mAccount.requestFocus();
            showBottomToast(getString(R.string.HintRegUserName));
        } else {
            Intent intent = new Intent(this, RegSecondActivity.class);
            // The name travels under the extra key "username".
            intent.putExtra("username", username);
            startActivity(intent);
        }
    }

    public boolean isEnglish() {
        Resources resource = getResources();
        // Compares only the language code, so any English locale such as en_GB yields true and
        // every other language yields false.
        return "en".equalsIgnoreCase(resource.getConfiguration().locale.getLanguage());
    }

    public void showProtocol() {
        Intent intent = new Intent(this, BrowserActivity.class);
        // English locales get protocol_en.html and all others get html_agreement.html, both from
        // the app's assets.
        intent.putExtra("url", isEnglish() ? "file:///android_asset/protocol_en.html"
                : "file:///android_asset/html_agreement.html");
        intent.putExtra("title", getString(R.string.account_reg_protocol_title));
        startActivity(intent);
    }

    private void onCheck() {
        // Trimmed so that "  bob " is checked, and later sent, as "bob".
        String username = mAccount.getText().toString().trim();
        // Rejects empty names, names Regular refuses and names over 18 characters; a 19-character
        // name stops here with the hint toast and never reaches the server.
        if (TextUtils.isEmpty(username) || !regular.isUserName(username) || username.length() > 18) {
            mAccount.requestFocus();
            showBottomToast(getString(R.string.HintRegUserName));
        } else {
            BaseAccount account = new BaseAccount();
            account.setAccount(username);
            account.setAccountType("qlink_id");
            boolean networkStatus = AndroidUtil.isNetworkAvailable(this);
            // Without a network no task is queued, and mCheckedName keeps its previous value.
            if (networkStatus) {
                TaskParams params = new TaskParams();
                params.setCmd(CHECK);
                params.setObject(account);
                // Recorded before addTask so that the name is in place by the time
                // onRegisterSecond reads it.
                mCheckedName = username;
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

            // beforeTextChanged sees the text before the edit, so its result can be stale;
            // afterTextChanged below runs later and sets the final state.
            if (AndroidUtil.getStringLength(mAccount.getText().toString()) == 0) {
                mNextBtn.setClickable(false);
                mNextBtn.setPressed(false);
                mNextBtn.setBackgroundResource(R.drawable.btn_grey);
            } else {
                mNextBtn.setClickable(true);
                mNextBtn.setPressed(true);
                mNextBtn.setBackgroundResource(R.drawable.btn_blue);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Deleting the last character shows why: beforeTextChanged sees "a" and turns the
            // button blue, then this sees "" and turns it grey, disabling clicks.
            if (AndroidUtil.getStringLength(mAccount.getText().toString()) == 0) {
                mNextBtn.setClickable(false);
                mNextBtn.setPressed(false);
                mNextBtn.setBackgroundResource(R.drawable.btn_grey);
            } else {
                mNextBtn.setClickable(true);
                mNextBtn.setPressed(true);
                mNextBtn.setBackgroundResource(R.drawable.btn_blue);
            }
        }
    };

    /**
     * Any new intent delivered to this running instance closes it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        finish();
    }
}
