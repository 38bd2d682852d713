/*
 * Drives the email registration screen: the user enters an email and a password twice, may pick a
 * country, and taps Register. The tap opens a confirmation alert showing the email, and confirming
 * runs onRegister. onRegister validates the input, maps the chosen dial code to a country sequence
 * number and queues a REGISTER task. handTask then calls the network API and either opens
 * RegEmailDoneActivity with the email or reports the error, with the password-format error routed
 * through the handler. The country choice comes back from CountryActivity through onActivityResult
 * under request code 12. A shared TextWatcher keeps the Register button's look in step with
 * whether all three fields hold text.
 */
package com.selrilia.home.activity.account;

import android.app.Activity;
import android.app.Dialog;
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.dialog.CustomDialogUtil;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.IOUtil;
import com.selrilia.home.utils.Regular;
import com.selrilia.net.EmailAccountRegister;

import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegEmailActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.country_name)
    TextView mCountryName;
    @Bind(R.id.country_code)
    TextView mCountryCode;
    @Bind(R.id.Email)
    EditText mEmail;
    @Bind(R.id.password)
    EditText mPassword;
    @Bind(R.id.confirm_password)
    EditText mConfirmPassword;
    @Bind(R.id.Register)
    Button mRegister;
    @Bind(R.id.item_logo)
    ImageView mItemLogo;
    @Bind(R.id.left_imbt)
    ImageButton mLeftImbt;
    @Bind(R.id.passwordchange)
    ImageView passwordchange;
    @Bind(R.id.confirmpasswordchange)
    ImageView confirmpasswordchange;

    /**
     * Checked by isCreatDialogPending and clearDialog; when it is null or not showing, both act as
     * if no dialog is open.
     */
    private Dialog mDialog;

    /**
     * Command code for TaskParams, matched in handTask. SHOW_ERROR is the Message.what used to
     * hand the password-format error to handler.
     */
    private final int REGISTER = 1;
    private final int SHOW_ERROR = 2;
    private Regular regular = new Regular();
    /**
     * Area sequence sent with the registration, set in onRegister from the dial code and kept
     * between attempts. If no branch there matches, it keeps its previous value, 0 at first.
     */
    private int countrysequences = 0;
    /**
     * flag1 and flag2 are true while the password and confirm-password fields show plain text; the
     * eye icons in onClick toggle on them.
     */
    private boolean flag1 = false ;
    private boolean flag2 = false ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_email);
        AndroidUtil.setWindowTitle(this, getString(R.string.Register));
        ButterKnife.bind(this);
        // One watcher serves all three fields, because each check reads every field afresh rather
        // than using the changed text.
        mEmail.addTextChangedListener(mWatcher);
        mPassword.addTextChangedListener(mWatcher);
        mConfirmPassword.addTextChangedListener(mWatcher);
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
    }

    /**
     * Only SHOW_ERROR is handled, and handTask posts it when registration returns 410012.
     */
    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
            case SHOW_ERROR:
                showBottomToast(getString(R.string.HintPassword));
                break;
        }
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    /**
     * Runs each queued TaskParams and ignores a null one. For REGISTER, the object must be the
     * EmailAccountRegister built in onRegister, since it is cast without a check.
     */
    @Override
    protected void handTask(TaskParams params) {
        if (params == null) {
            return;
        }

        switch (params.getCmd()) {
            case REGISTER:
                EmailAccountRegister email = (EmailAccountRegister) params.getObject();
                // 0 means the account was created, and the flow moves to the done screen; any
                // other code except 410012 goes to showError.
                int ret = QLinkApp.getApplication().getNetAPI().onRegistAccountByEmail(email);
                if (ret == 0) {
                    onNext();
                } else if (410012 == ret) {       // 410012 时提示密码格式
                    Message message = new Message();
                    message.what = SHOW_ERROR;
                    handler.sendMessage(message);
                } else {
                    showError(ret);
                }
                break;
        }

    }

    /**
     * Only logs a non-null result under the QHSDK tag; the registration result itself is handled
     * in handTask.
     */
    @Override
    public void onSuccess(int cmd, Object object, long seq) {
        if (object != null) {
            Log.e("QHSDK", object.toString());
        }
    }

    /**
     * Errors delivered through this callback are shown the same way as failed return codes in
     * handTask.
     */
    @Override
    public void onError(int cmd, int error_code, long seq) {
        showError(error_code);
    }

    /**
     * All seven IDs wired by the view binder arrive here. country_name, country_code and item_logo
     * share one path, so tapping the name, the code or the logo opens the country picker.
     */
    @OnClick({R.id.left_imbt, R.id.Register, R.id.country_name, R.id.country_code, R.id.item_logo, R.id.passwordchange, R.id.confirmpasswordchange})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_imbt:
                finish();
                break;
            case R.id.Register:
                // Both numbers go to the event recorder as they stand, with the current time; a
                // country pick records 270 instead of 269.
                AndroidUtil.recordAppEvent(37, 269, AndroidUtil.getCurrTime());
                showEmailConfirmDialog();
                break;
            case R.id.country_name:
            case R.id.country_code:
            case R.id.item_logo:
                AndroidUtil.recordAppEvent(37, 270, AndroidUtil.getCurrTime());
                Intent intent = new Intent(this, CountryActivity.class);
                // Request code 12 must match the case in onActivityResult, where the picked name
                // and dial code are written back.
                startActivityForResult(intent, 12);
                break;
            case R.id.passwordchange:
                // flag1 gives the current state, so one tap flips between plain and masked text;
                // each helper updates the flag.
                if(flag1){
                    onPasswordInvisible();
                }else{
                    onPasswordVisible();
                }
                break;
            case R.id.confirmpasswordchange:
                if(flag2){
                    onConfirmPasswordInvisible();
                }else{
                    onConfirmPasswordVisible();
                }
                break;
        }
    }

    /**
     * Switches the field to plain text and the icon to the visible eye. setSelection keeps the
     * caret after the last character once the input type changes.
     */
    private void onPasswordVisible(){
        mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        passwordchange.setImageResource(R.drawable.visible_eye_icon);
        mPassword.setSelection(mPassword.getText().length());
        flag1 = true ;
    }

    /**
     * Masks the field again with TYPE_TEXT_VARIATION_PASSWORD and restores the hidden eye icon,
     * with the caret again moved to the end.
     */
    private void onPasswordInvisible(){
        mPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        passwordchange.setImageResource(R.drawable.hidden_eye_icon);
        mPassword.setSelection(mPassword.getText().length());
        flag1 = false ;
    }

    /**
     * Same steps as the password helpers for the confirm field, tracked by flag2.
     */
    private void onConfirmPasswordVisible(){
        mConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        confirmpasswordchange.setImageResource(R.drawable.visible_eye_icon);
        mConfirmPassword.setSelection(mConfirmPassword.getText().length());
        flag2 = true ;
    }

    private void onConfirmPasswordInvisible(){
        mConfirmPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        confirmpasswordchange.setImageResource(R.drawable.hidden_eye_icon);
        mConfirmPassword.setSelection(mConfirmPassword.getText().length());
        flag2 = false ;
    }

    /**
     * 设置确认注册邮箱弹出框
     */
    private void showEmailConfirmDialog() {
        // No second alert is shown while mDialog is open. The alert displays the email text
        // untrimmed, while onRegister later trims it.
        if (!isCreatDialogPending()) {
            String mEmailConfirm = mEmail.getText().toString();
            String[] deleteReceivekey = new String[]{(getString(R.string.OK))};
            // Confirm starts validation and registration through onRegister; cancel only closes
            // mDialog if it is showing. The one-element label array supplies the single OK button.
            CustomDialogUtil.showAlertView(this, 0, getString(R.string.ConfirmEmail), mEmailConfirm, getString(R.string.Cancel), deleteReceivekey, new CustomDialogUtil.OnAlertViewClickListener() {
                @Override
                public void confirm(String result) {
                    onRegister();
                }

                @Override
                public void cancel() {
                    clearDialog();
                }
            });
        }
    }

    private boolean isCreatDialogPending() {
        if (mDialog != null && mDialog.isShowing()) {
            return true;
        }
        return false;
    }

    private void clearDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * 邮箱验证注册  包括输入格式验证
     */
    private void onRegister() {
        // Email and both passwords are trimmed before the checks, so leading or trailing spaces
        // never count toward the 6 to 18 length and are not sent.
        String email = mEmail.getText().toString().trim();
        String country_name = mCountryName.getText().toString().trim();
        String password = mPassword.getText().toString().trim();
        String confirm_password = mConfirmPassword.getText().toString().trim();
        // Strips every plus sign, so a code shown as +86 becomes 86, the key format getsequence
        // looks up.
        String country_code = mCountryCode.getText().toString().replaceAll("\\+","");

        Pattern pattern1 = Pattern
                .compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
        Matcher isEmail = pattern1.matcher(email);
        if (!isEmail.matches()) {
            showBottomToast(getString(R.string.InvalidEmail));
        } else if (TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 18 || !regular.isPasswrod(password)) {
            mPassword.requestFocus();
            showBottomToast(getString(R.string.HintPassword));
        } else if (TextUtils.isEmpty(confirm_password) || confirm_password.length() < 6 || confirm_password.length() > 18 || !confirm_password.equals(password)) {
            mConfirmPassword.requestFocus();
            showBottomToast(getString(R.string.TwoPasswordNotSame));
        } else {
            // Dial code 1 is shared, so it is resolved by the shown country name in Chinese or
            // English: United States gives 208 and Canada gives 36. Any other code is parsed as an
            // int from the raw country table entry for that code.
            if (!country_code.equals("1")) {
                String countrysequence = getsequence(country_code);
                countrysequences = Integer.parseInt(countrysequence);
            } else if (country_name.trim().equals("美国") || country_name.equals("United States")) {
                countrysequences = 208;
            } else if (country_name.trim().equals("加拿大") || country_name.equals("Canada")) {
                countrysequences = 36;
            }
            // The account name comes from the launching intent's username extra and is passed on
            // as is.
            String username = getIntent().getStringExtra("username");
            EmailAccountRegister info = new EmailAccountRegister();
            info.setAccount(username);
            info.setEmail(email);
            info.setAreaCode(countrysequences);
            info.setPassword(password);

            // The task is queued only when a network is available; otherwise nothing is sent and
            // the keyboard stays open.
            boolean networkStatus = AndroidUtil.isNetworkAvailable(this);
            if (networkStatus) {
                TaskParams params = new TaskParams();
                params.setCmd(REGISTER);
                params.setObject(info);
                addTask(params);
                AndroidUtil.hideKeyBoard(this);
            } else {
                showBottomToast(getString(R.string.system_network_error));
            }

        }
    }

    /**
     * 进入邮箱注册完成页面
     */
    private void onNext() {
        // Passes the trimmed email under the email extra, which RegEmailDoneActivity reads in
        // showView. This activity is not finished, so back returns to the form.
        String email = mEmail.getText().toString().trim();
        Intent intents = new Intent(this, RegEmailDoneActivity.class);
        intents.putExtra("email", email);
        startActivity(intents);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 12 with RESULT_OK changes anything; its countryName and countryNumber
        // extras fill the two country views that onRegister later reads.
        switch (requestCode) {
            case 12:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String countryName = bundle.getString("countryName");
                    String countryNumber = bundle.getString("countryNumber");
                    mCountryCode.setText(countryNumber);
                    mCountryName.setText(countryName);
                }
                break;
            default:
                break;
        }
        // The base class still receives every result, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 根据国家区号获取对应的国家序号
     */
    private String getsequence(String ID) {
        // Reads and parses the raw resource again on each call, using only the countries object
        // under the zh key.
        String jsonString = IOUtil.readStringFromResources(R.raw.countryid_sequence);
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            JSONObject countryid_sequence = new JSONObject(jsonString);
            JSONObject TAIWAN = countryid_sequence.getJSONObject("zh");
            JSONObject SEQUENCEID = TAIWAN.getJSONObject("countries");
            SEQUENCEID.length();
            // Every key and value is copied as a string. A JSONException is printed and leaves the
            // map empty or partly filled.
            Iterator keys = SEQUENCEID.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                String value = SEQUENCEID.getString(key);
                hashMap.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns null when the code has no entry.
        return hashMap.get(ID);
    }

    /**
     * Enables the Register button and turns it blue when email, password and confirmation all have
     * nonzero length. Otherwise the button is grey and not clickable.
     */
    TextWatcher mWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Here the edited field still holds its old text, so this pass can lag one keystroke
            // behind. afterTextChanged repeats the check on the new text and sets the final state.
            if (AndroidUtil.getStringLength(mEmail.getText().toString()) != 0 && AndroidUtil.getStringLength(mPassword.getText().toString()) != 0 && AndroidUtil.getStringLength(mConfirmPassword.getText().toString()) != 0) {
                mRegister.setClickable(true);
                mRegister.setPressed(true);
                mRegister.setBackgroundResource(R.drawable.btn_blue);
            } else {
                mRegister.setClickable(false);
                mRegister.setPressed(false);
                mRegister.setBackgroundResource(R.drawable.btn_grey);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (AndroidUtil.getStringLength(mEmail.getText().toString()) != 0 && AndroidUtil.getStringLength(mPassword.getText().toString()) != 0 && AndroidUtil.getStringLength(mConfirmPassword.getText().toString()) != 0) {
                mRegister.setClickable(true);
                mRegister.setPressed(true);
                mRegister.setBackgroundResource(R.drawable.btn_blue);
            } else {
                mRegister.setClickable(false);
                mRegister.setPressed(false);
                mRegister.setBackgroundResource(R.drawable.btn_grey);
            }
        }


    };

}
