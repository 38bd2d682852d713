/*
 * Handles the phone step of account registration. The user picks a country, enters a phone number,
 * requests a verification code, and then submits the code. onGetAuthCode validates the number,
 * builds the full phone string and an area-code sequence, and queues a task. handTask calls the
 * network API and reports through handler(), which starts a 60-second countdown on the code
 * button. onCheckAuthCode reuses the phone and sequence stored by the last code request, and on
 * success onNext passes everything to the password step. A TextWatcher and the static countdown
 * value together decide when each button is clickable.
 */
package com.selrilia.home.activity.account;

import android.content.Intent;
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
import com.selrilia.home.utils.IOUtil;
import com.selrilia.home.utils.Regular;
import com.selrilia.net.AccountIdentify;
import com.selrilia.net.IdentifyInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RegSecondActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.country_name) TextView mCountryName;
    @Bind(R.id.country_code) TextView mCountryCode;
    @Bind(R.id.phone) EditText mPhone;
    @Bind(R.id.auth_code) EditText mAuthCode;
    @Bind(R.id.btnCode) Button mBtnCode;
    @Bind(R.id.nextBtn) Button mNextBtn;
    @Bind(R.id.left_imbt) ImageButton mLeftImbt;
    @Bind(R.id.register_by_email) TextView mRegisterByEmail;
    @Bind(R.id.item_logo) ImageView mItemLogo;

    /**
     * These command and message ids are shared by the task queue (handTask) and the message
     * handler (handler), so they need to stay distinct.
     */
    private final int NEXT = 1;
    private final int NET_GET_CODE = 2;
    private final int CHECK_IDENTIFY = 3;
    private final int SHOW_ERROR = 4;
    private final int GET_CODE_SUCCESS = 5;

    private Regular regular = new Regular();
    private String phone;
    /**
     * Stays 0 until a code request resolves a sequence. It keeps its previous value when the
     * country code is 1 and the name matches neither branch.
     */
    private int countrysequences=0;

    private static final int COUNT_TIME = 60;
    /**
     * Static, so one countdown value is shared by every instance of this activity. It equals
     * COUNT_TIME only when no countdown is running, and the TextWatcher relies on that.
     */
    private static int mTime = COUNT_TIME;
    private Timer mTimer;
    private TimerTask mTask;
    Thread thread=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_phone);
        AndroidUtil.setWindowTitle(this, getString(R.string.Register));
        ButterKnife.bind(this);
        mPhone.addTextChangedListener(mWatcher);
        mAuthCode.addTextChangedListener(mWatcher);
        mBtnCode.setText(getString(R.string.GetAuthCode));
        // The code button starts unclickable; the TextWatcher enables it once the phone field has
        // text.
        mBtnCode.setClickable(false);

        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
    }

    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
            case SHOW_ERROR:
                showError(msg.arg1);
                break;
            case GET_CODE_SUCCESS:
                showBottomToast(getString(R.string.account_forget_phone_done));
                // The countdown starts only after the server accepts the code request, so a failed
                // request leaves the button usable.
                beginCount();
                break;
        }
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {
    }

    @Override
    protected void handTask(TaskParams taskParams) {
        if (taskParams==null){
            return;
        }
        switch (taskParams.getCmd()) {
            case NET_GET_CODE:
                AccountIdentify account=(AccountIdentify)taskParams.getObject();
                // A non-zero return is treated as an error code for showError; the success message
                // is sent through handler so the toast and countdown are handled there.
                int ret = QLinkApp.getApplication().getNetAPI().onGetRegistIdentify(account);

                if (ret != 0)
                {
                    showError(ret);
                    break;
                }

                handler.sendEmptyMessage(GET_CODE_SUCCESS);
                break;

            case CHECK_IDENTIFY:
                IdentifyInfo identifyInfo =(IdentifyInfo)taskParams.getObject();
                ret = QLinkApp.getApplication().getNetAPI().onCheckRegistIdentify(identifyInfo);

                // A return of 0 means the code was accepted. 20004 is replaced by a different code
                // before it is shown; every other value is shown as is.
                if (ret == 0)
                {
                    onNext();
                }
                else if (ret == 20004){
                    showError(201012);
                }
                else
                {
                    showError(ret);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onSuccess(int cmd, Object obj, long seq) {
        if (obj != null){
            Log.e("QHSDK", "cmd" + cmd + "obj" + obj.toString());
        }
    }

    @Override
    public void onError(int cmd, int error_code, long seq) {
        showError(error_code);
    }

    @Override
    @OnClick({R.id.country_name, R.id.country_code, R.id.item_logo, R.id.left_imbt, R.id.nextBtn, R.id.btnCode,
            R.id.register_by_email})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_imbt:
                finish();
                break;
            case R.id.item_logo:
            case R.id.country_name:
            case R.id.country_code:
                // All three country views log the same event and open the picker with request code
                // 12, which onActivityResult matches.
                AndroidUtil.recordAppEvent(35, 266,
                        AndroidUtil.getCurrTime());
                Intent intent = new Intent(this, CountryActivity.class);
                startActivityForResult(intent, 12);
                break;
            case R.id.btnCode:
                AndroidUtil.recordAppEvent(35, 265,
                        AndroidUtil.getCurrTime());
                onGetAuthCode();
                break;
            case R.id.nextBtn:
                AndroidUtil.recordAppEvent(35, 264,
                        AndroidUtil.getCurrTime());
                onCheckAuthCode();
                break;
            case R.id.register_by_email:
                AndroidUtil.recordAppEvent(35, 267,
                        AndroidUtil.getCurrTime());
                onRegisterByEmail();
                break;
        }
    }

    /**
     * The phone must be non-empty, pass Regular.isPhone, and hold no '+' after position 0. For +86
     * it must also be 11 digits that start with 1 and match the listed second-digit ranges, e.g.
     * 13812345678. The result is stored in the phone field for onCheckAuthCode.
     */
    private void onGetAuthCode() {
        String username = getIntent().getStringExtra("username");
        phone = mPhone.getText().toString().trim();
        String country_code = mCountryCode.getText().toString();
        // The dialing code is stripped of '+', e.g. "+44" becomes "44", and is used below as the
        // key into the sequence table.
        String country_id = mCountryCode.getText().toString().replaceAll("\\+", "");
        String country_name = mCountryName.getText().toString().trim();
        String temp=AndroidUtil.getConntryCount(country_code);
        if (TextUtils.isEmpty(phone) || !regular.isPhone(phone) || phone.lastIndexOf("+")>0) {
            showBottomToast(getString(R.string.InvalidPhone));
            mPhone.requestFocus();
        } else {
            if (country_code.equals("+86")) {// 如果国家码是中国，通过正则表达式验证
                if (!phone.matches("^1((3[0-9]|4[57]|5[0-35-9]|7[0-9]|8[0-9])\\d{8})")
                        || phone.length() != 11) {
                    showBottomToast(getString(R.string.InvalidPhone));
                    mPhone.requestFocus();

                    return;
                }
            }
            // A prefix from getConntryCount is put in front of the number unless it is null or
            // "+0086" (case-insensitive), so the stored phone may include a country prefix.
            if(temp!=null && !temp.equalsIgnoreCase("+0086")){
                phone= String.format(Locale.CHINA, "%s%s", temp,phone);
            }
            // Code 1 is shared by more than one country, so the sequence is picked by country name
            // instead: 208 for the United States names and 36 for the Canada names. If the table
            // has no entry for the id, parseInt gets null and throws NumberFormatException.
            if (!country_id.equals("1")) {
                String countrysequence = getsequence(country_id);
                countrysequences = Integer.parseInt(countrysequence);
            } else {
                if (country_name.equals("美国") || country_name.equals("United States")) {
                    countrysequences = 208;
                } else if (country_name.trim().equals("加拿大") || country_name.equals("Canada")) {
                    countrysequences = 36;
                }
            }
            AccountIdentify account=new AccountIdentify();
            account.setAccount(username);
            account.setTel(phone);
            account.setAreaCode(countrysequences);
            boolean networkStatus = AndroidUtil.isNetworkAvailable(this);
            if (networkStatus) {
                TaskParams taskParams = new TaskParams();
                taskParams.setCmd(NET_GET_CODE);
                taskParams.setObject(account);
                addTask(taskParams);
                AndroidUtil.hideKeyBoard(this);
            } else {
                showBottomToast(getString(R.string.system_network_error));
            }
        }
    }

    /**
     * Requires exactly 6 characters after trimming. It sends the phone and sequence saved by the
     * last onGetAuthCode, so if no code was requested in this activity the phone sent is null.
     */
    private void onCheckAuthCode(){
        String authcode = mAuthCode.getText().toString().trim();
        if (authcode.length()!=6){
            showBottomToast(getString(R.string.net_code_invalid_error));
        }else{
            IdentifyInfo identifyInfo=new IdentifyInfo();
            identifyInfo.setTel(phone);
            identifyInfo.setAreaCode(countrysequences);
            identifyInfo.setIdentify(authcode);

            boolean networkStatus = AndroidUtil.isNetworkAvailable(this);
            if (networkStatus) {
                TaskParams taskParams = new TaskParams();
                taskParams.setCmd(CHECK_IDENTIFY);
                taskParams.setObject(identifyInfo);
                addTask(taskParams);
                AndroidUtil.hideKeyBoard(this);
            } else {
                showBottomToast(getString(R.string.system_network_error));
            }
        }
    }

    /**
     * Both the "country_code" and "sequence" extras are passed, because the next step receives the
     * dialing code and the resolved sequence separately.
     */
    private void onNext(){
        String username = getIntent().getStringExtra("username");
        String auth_code = mAuthCode.getText().toString().trim();
        Intent intents = new Intent(this, RegPasswordActivity.class);
        intents.putExtra("username", username);
        intents.putExtra("country_code", mCountryCode.getText().toString().trim());
        intents.putExtra("country_name", mCountryName.getText().toString().trim());
        intents.putExtra("phone", phone);
        intents.putExtra("sequence", countrysequences);
        intents.putExtra("auth_code", auth_code);
        startActivity(intents);
    }

    private void onRegisterByEmail() {
        String username = getIntent().getStringExtra("username");
        Intent intents = new Intent(this, RegEmailActivity.class);
        intents.putExtra("username", username);
        startActivity(intents);
    }

    /**
     * stopCount runs first so that any earlier timer is cancelled and mTime reset to 60 before the
     * new schedule. With a delay of 0 the first tick runs at once, so the button reads "59s"
     * almost immediately and reaches 0 after about 60 seconds.
     */
    private void beginCount() {
        stopCount();
        mBtnCode.setText("");
        mBtnCode.setClickable(false);
        mBtnCode.setBackgroundResource(R.drawable.btn_auth);
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                mTime--;
                // TimerTask runs on the timer's own thread, so the button update is posted to the
                // UI thread.
                runOnUiThread(new UITask());
            }
        };
        mTimer.schedule(mTask, 0, 1 * 1000);
    }

    private void stopCount() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mTask != null) {
            mTask.cancel();
        }
        mTime = COUNT_TIME;
    }

    private class UITask implements Runnable {
        @Override
        public void run() {
            // When mTime reaches 0 the timer is stopped, mTime is back at COUNT_TIME, and the
            // button is made clickable again with the "re-get" text. Resetting mTime is what lets
            // the TextWatcher enable the button again.
            mBtnCode.setText(mTime <= 0?"":(mTime)+"s");
            if (mTime <= 0) {
                stopCount();
                mBtnCode.setText("");
                mTime = COUNT_TIME;
                mBtnCode.setText(getString(R.string.reget_checkcode));
                mBtnCode.setClickable(true);
                mBtnCode.setBackgroundResource(R.drawable.btn_auth_blue);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 12:
                // -1 is Activity.RESULT_OK. The picker is expected to return "countryName" and
                // "countryNumber" extras, and the country number becomes the dialing code shown in
                // mCountryCode.
                if (resultCode == -1) {
                    Bundle bundle = data.getExtras();
                    String countryName = bundle.getString("countryName");
                    String countryNumber = bundle.getString("countryNumber");
                    mCountryCode.setText(countryNumber);
                    mCountryName.setText(countryName);
                }
                break;
        }
        // The superclass call runs for every request code, including 12.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads the raw JSON resource each time it is called and copies every entry under "zh" →
     * "countries" into a map, then looks up ID. It returns null when ID is not a key. On a
     * JSONException it returns whatever was copied before the error, possibly nothing.
     */
    private String getsequence(String ID) {
        String jsonStr = IOUtil.readStringFromResources(R.raw.countryid_sequence);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            jsonObject = jsonObject.getJSONObject("zh");
            jsonObject = jsonObject.getJSONObject("countries");
            int count = jsonObject.length();
            Iterator<String> key = jsonObject.keys();
            while (key.hasNext()) {
                String str = key.next();
                hashMap.put(str, jsonObject.getString(str));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return hashMap.get(ID);
    }

    /**
     * The same two rules are applied before and after each edit. The code button is enabled only
     * when the trimmed phone is non-empty and no countdown is running (mTime == COUNT_TIME). The
     * next button is enabled only when the phone and auth code are both non-empty.
     */
    TextWatcher mWatcher = new TextWatcher( ) {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Here the fields still hold the text from before the edit, so the result is
                // corrected again in afterTextChanged.
                if (AndroidUtil.getStringLength(mPhone.getText().toString().trim()) == 0 || mTime != COUNT_TIME){//手机号为空或mTimer在计时过程中
                    mBtnCode.setClickable(false);
                    mBtnCode.setPressed(false);
                    mBtnCode.setBackgroundResource(R.drawable.btn_auth);
                }else{
                    mBtnCode.setClickable(true);
                    mBtnCode.setPressed(true);
                    mBtnCode.setBackgroundResource(R.drawable.btn_auth_blue);
                }
            if( AndroidUtil.getStringLength(mPhone.getText().toString().trim())==0 ||AndroidUtil.getStringLength(mAuthCode.getText().toString())==0){//手机号或者验证码为空
                mNextBtn.setClickable(false);
                mNextBtn.setPressed(false);
                mNextBtn.setBackgroundResource(R.drawable.btn_grey);
            }else{
                mNextBtn.setClickable(true);
                mNextBtn.setPressed(true);
                mNextBtn.setBackgroundResource(R.drawable.btn_blue);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count){  }

        @Override
        public void afterTextChanged(Editable s) {
            Log.i("0511", "mtime:"+mTime+"phonelength:"+AndroidUtil.getStringLength(mPhone.getText().toString().trim()));
            // This pass sees the final text and decides the state that stays on screen.
            if (AndroidUtil.getStringLength(mPhone.getText().toString().trim()) == 0 || mTime != COUNT_TIME) {
                mBtnCode.setClickable(false);
                mBtnCode.setPressed(false);
                mBtnCode.setBackgroundResource(R.drawable.btn_auth);
            } else {
                mBtnCode.setClickable(true);
                mBtnCode.setPressed(true);
                mBtnCode.setBackgroundResource(R.drawable.btn_auth_blue);
            }
            if (AndroidUtil.getStringLength(mPhone.getText().toString().trim()) == 0 || AndroidUtil.getStringLength(mAuthCode.getText().toString()) == 0) {//手机号或者验证码为空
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
    @Override
    public void onDestroy() {
        Log.i("0511","onDestroy: ");
        // Cancels the timer so no further ticks update this activity's button, and resets the
        // shared static mTime so the next instance starts with a full count.
        stopCount();
        super.onDestroy();
    }
}
