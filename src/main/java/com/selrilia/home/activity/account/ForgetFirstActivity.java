/*
 * Handles the first step of password recovery: it takes an account and a country, then picks the
 * next screen. Tapping NEXT runs onCheck, which classifies the input with
 * AndroidUtil.getAccountType and stores the result in account_type. onForgetSecond then opens
 * ForgetPhoneActivity for phone accounts or queues a RESET_PASSWORD task for email. handTask makes
 * the reset call and either opens ForgetEmailActivity or posts SHOW_ERROR to handler. The country
 * picker reports back through onActivityResult with request code 12.
 */
package com.selrilia.home.activity.account;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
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
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.net.EmailPassword;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetFirstActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Message code that handTask posts and handler consumes.
     */
    private final int SHOW_ERROR = 1;
    /**
     * Task command queued by onResetByEmail and matched in handTask.
     */
    private final int RESET_PASSWORD = 2;
    /**
     * Set by onCheck and read by onForgetSecond, so onForgetSecond depends on onCheck having run
     * first.
     */
    private String account_type = null;
    @Bind(R.id.item_logo) ImageView mItemLogo;
    @Bind(R.id.country_name) TextView mCountryName;
    @Bind(R.id.country_code) TextView mCountryCode;
    @Bind(R.id.NEXT) Button mNEXT;
    @Bind(R.id.Account) EditText mAccount;
    @Bind(R.id.left_imbt) ImageButton mLeftImbt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_1);
        AndroidUtil.setWindowTitle(this,getString(R.string.find_password));
        // Must come after setContentView and before the next line, because mAccount stays null
        // until binding.
        ButterKnife.bind(this);
        mAccount.addTextChangedListener(mWatcher);
        AndroidUtil.setImageViewSource(this,R.id.left_imbt,R.drawable.actionbar_back); //设置左上角返回图标

    }

    @Override
    protected void handler(Message msg) {
        switch (msg.what){
            case SHOW_ERROR:
                // arg1 carries the result code from the reset call: zero shows the user-not-found
                // toast, and any other value is passed to showError.
                if (msg.arg1 == 0)
                    showBottomToast(getString(R.string.net_user_not_found_error));
                else
                    showError(msg.arg1);
                break;
        }
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }



    @Override
    protected void handTask(TaskParams task) {
        if (task != null){
            switch (task.getCmd()){
                case RESET_PASSWORD:
                    EmailPassword info = (EmailPassword) task.getObject();
                    // A return of 0 means the reset mail was accepted. Any other code goes through
                    // handler as SHOW_ERROR with the code in arg1.
                    int ret = QLinkApp.getApplication().getNetAPI().onResetPwdByEmail(info);
                    // Closes the dialog that onResetByEmail opened, on both outcomes.
                    closeDialog();
                    if (ret == 0){
                        onEmailSecond();
                    }else {
                        Message msg = new Message();
                        msg.what = SHOW_ERROR;
                        msg.arg1 = ret;
                        handler.sendMessage(msg);
                    }
                    break;
            }
        }
    }

    @Override
    public void onSuccess(int cmd, Object obj,long seq) {
        // Only logs; navigation after a reset is driven by handTask.
        if (obj != null)
            Log.e("04061", obj.toString());
    }

    @Override
    public void onError(int cmd, int error_code,long seq) {
        Log.i("0406","onError: "+error_code);
        showError(error_code);
    }

    @OnClick({R.id.item_logo, R.id.country_name, R.id.country_code, R.id.NEXT,R.id.left_imbt})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The back button simply closes this screen.
            case R.id.left_imbt:
                finish();
                break;
            case R.id.item_logo:
            case R.id.country_code:
            case R.id.country_name:
                AndroidUtil.recordAppEvent(40,274,AndroidUtil.getCurrTime());
                Intent intent = new Intent(ForgetFirstActivity.this,CountryActivity.class);
                // Request code 12 is the value onActivityResult checks to read the chosen country.
                startActivityForResult(intent, 12);
                break;
            case R.id.NEXT:
                AndroidUtil.recordAppEvent(40,273,AndroidUtil.getCurrTime());
                onCheck();
                break;
        }
    }
    /**
     * Reads account_type from onCheck. For any value other than tel or mail, nothing happens.
     */
    public void onForgetSecond(){
        String username = mAccount.getText().toString().trim();
        String country_name = mCountryName.getText().toString().trim();
        String country_code = mCountryCode.getText().toString().trim();
        if (account_type.equals("tel")){
            Intent intent = new Intent(ForgetFirstActivity.this, ForgetPhoneActivity.class);
            intent.putExtra("tel",username);
            intent.putExtra("country_name",country_name);
            intent.putExtra("country_code",country_code);
            startActivity(intent);
        }else if(account_type.equals("mail")){
            onResetByEmail();
        }
    }

    /**
     * Greys out and disables NEXT while the account field is empty. beforeTextChanged sees the old
     * text and afterTextChanged sees the new text, so the after result wins. For example, typing
     * the first character gives grey before and blue after.
     */
    TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (AndroidUtil.getStringLength(mAccount.getText().toString())==0){
                mNEXT.setClickable(false);
                mNEXT.setPressed(false);
                mNEXT.setBackgroundResource(R.drawable.btn_grey);
            }else{
                mNEXT.setClickable(true);
                mNEXT.setPressed(true);
                mNEXT.setBackgroundResource(R.drawable.btn_blue);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (AndroidUtil.getStringLength(mAccount.getText().toString())==0){
                mNEXT.setClickable(false);
                mNEXT.setPressed(false);
                mNEXT.setBackgroundResource(R.drawable.btn_grey);
            }else{
                mNEXT.setClickable(true);
                mNEXT.setPressed(true);
                mNEXT.setBackgroundResource(R.drawable.btn_blue);
            }
        }
    };
   /**
    * Accepts only an 11-digit string: a 1, one of the listed two-digit prefixes, then eight
    * digits; matches() requires the whole string to fit. For example, 13812345678 passes, while
    * 12012345678 fails because 20 is not a listed prefix.
    */
   public boolean isChinesePhone(String phone){
       String regExp = "^1((3[0-9]|4[57]|5[0-35-9]|7[0-9]|8[0-9])\\d{8})";

       Pattern mPattern = Pattern.compile(regExp);
       Matcher mMatcher = mPattern.matcher(phone);
       if (!mMatcher.matches())
            return false;
       return true;
    }

    /**
     * 邮箱找回密码
     */
   public void onResetByEmail(){
       // The dialog opens before the network check, so the else branch has to close it itself.
       openDialog();
        String mail = mAccount.getText().toString();
       // The language sent with the request is 1 when the UI locale is English and 0 otherwise.
       int language = 0;
       if (isEnglish())
           language = 1;
        EmailPassword info = new EmailPassword();
        info.setEmail(mail);
        info.setLanguage(language);
       boolean networkStatus = AndroidUtil.isNetworkAvailable(this);
       if (networkStatus){
            TaskParams params = new TaskParams();
            params.setCmd(RESET_PASSWORD);
            params.setObject(info);
            // The actual request runs later in handTask with this RESET_PASSWORD command.
            addTask(params);
           AndroidUtil.hideKeyBoard(this);
       }else {
           closeDialog();
           showBottomToast(getString(R.string.system_network_error));
       }
    }

    //语言判别方法
    public boolean isEnglish() {
        Resources resource = getResources();
        return "en".equalsIgnoreCase(resource.getConfiguration().locale.getLanguage());
    }

    private void onEmailSecond(){
        Intent intent = new Intent(ForgetFirstActivity.this,ForgetEmailActivity.class);
        startActivity(intent);
    }
    private void onCheck(){
        String username = mAccount.getText().toString().trim();
        String country_code = mCountryCode.getText().toString().trim();
        account_type = AndroidUtil.getAccountType(username);
        // A qlink_id is rejected here with a prompt to enter a phone number.
        if (account_type.equals("qlink_id")){
            showBottomToast(getString(R.string.InputPhoneNumber));
        }else{
            // Only +86 phone numbers are checked against isChinesePhone; other country codes pass
            // through unchecked. For example, +86 with 12345 is refused, while +1 with 12345 goes
            // on.
            if (country_code.equals("+86") && !isChinesePhone(username) && account_type.equals("tel")){
                showBottomToast(getString(R.string.InvalidPhone));
            }else {
                onForgetSecond();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case 12:
                // The picker returns countryName and countryNumber extras. The number fills the
                // code field that onCheck compares with +86.
                if (resultCode == RESULT_OK){
                    Bundle bundle = data.getExtras();
                    String countryName = bundle.getString("countryName");
                    String countryNumber = bundle.getString("countryNumber");
                    mCountryCode.setText(countryNumber);
                    mCountryName.setText(countryName);
                }
                break;
        }
        // The base class still receives every result, including those for request codes not
        // handled here.
        super.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any new intent delivered to an existing instance closes this screen rather than reusing
        // it.
        finish();
    }
}
