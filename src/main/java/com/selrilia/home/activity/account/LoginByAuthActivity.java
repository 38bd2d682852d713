/*
 * Runs a login screen that signs in with a phone number and a verification code. Taps on the code
 * and login buttons queue TaskParams commands through addTask, and handTask makes the network
 * calls and reports back through handler messages. Those messages either show an error or start a
 * 60-second countdown that keeps the code button disabled. A successful login stores the user ID,
 * phone and country, marks the login info as logged in and closes the activity. The country chosen
 * in CountryActivity sets both the number prefix and the numeric area code, which comes from a raw
 * JSON resource.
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
import com.selrilia.net.IdentifyInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login activity
 */
public class LoginByAuthActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * beginCount creates both the timer and its task, and stopCount cancels the timer.
     */
    private Timer mTimer;
    private TimerTask mTask;
    private final static int COUNT_TIME = 60;
    @Bind(R.id.country_name)
    TextView mCountryName;
    @Bind(R.id.country_code)
    TextView mCountryCode;
    @Bind(R.id.Phone)
    EditText mPhone;
    @Bind(R.id.auth_code)
    EditText mAuthCode;
    @Bind(R.id.btnCode)
    Button mBtnCode;
    @Bind(R.id.LoginBtn)
    Button mLoginBtn;
    @Bind(R.id.item_logo)
    ImageView mItemLogo;
    @Bind(R.id.left_imbt)
    ImageButton mLeftImbt;
    /**
     * Command codes are shared by two channels: addTask and handTask use LOGIN_TYPE and
     * NET_GET_CODE, and handler messages use SHOW_ERROR and GET_CODE_SUCCESS.
     */
    private final int LOGIN_TYPE = 1;
    private final int NET_GET_CODE = 2;
    private final int SHOW_ERROR = 3;
    private final int GET_CODE_SUCCESS = 4;
    /**
     * Seconds left in the countdown; it equals COUNT_TIME whenever no countdown is running.
     * Because it is static, it is shared by every instance of this activity and keeps its value
     * after the activity finishes.
     */
    private static int mTime = COUNT_TIME;//默认等待时间


    /**
     * Recomputes both buttons on each edit of either input. The code button is enabled only when
     * the phone field is non-empty and no countdown is running. The login button is enabled only
     * when both fields are non-empty.
     */
    TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            // beforeTextChanged still sees the old text, so this pass can lag one edit behind.
            // afterTextChanged repeats the same checks on the new text and sets the final state.
            if (AndroidUtil.getStringLength(mPhone.getText().toString())!=0&&mTime==COUNT_TIME) {
                mBtnCode.setClickable(true);
                mBtnCode.setPressed(true);
                mBtnCode.setBackgroundResource(R.drawable.btn_blue);
            } else {
                mBtnCode.setClickable(false);
                mBtnCode.setPressed(false);
                mBtnCode.setBackgroundResource(R.drawable.btn_grey);
            }
            if (AndroidUtil.getStringLength(mPhone.getText().toString())!=0 && AndroidUtil.getStringLength(mAuthCode.getText().toString())!=0) {
                mLoginBtn.setClickable(true);
                mLoginBtn.setPressed(true);
                mLoginBtn.setBackgroundResource(R.drawable.btn_blue);

            } else {
                mLoginBtn.setClickable(false);
                mLoginBtn.setPressed(false);
                mLoginBtn.setBackgroundResource(R.drawable.btn_grey);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (AndroidUtil.getStringLength(mPhone.getText().toString())!=0&&mTime==COUNT_TIME) {
                mBtnCode.setClickable(true);
                mBtnCode.setPressed(true);
                mBtnCode.setBackgroundResource(R.drawable.btn_blue);
            } else {
                mBtnCode.setClickable(false);
                mBtnCode.setPressed(false);
                mBtnCode.setBackgroundResource(R.drawable.btn_grey);
            }
            if (AndroidUtil.getStringLength(mPhone.getText().toString())!=0 && AndroidUtil.getStringLength(mAuthCode.getText().toString())!=0) {
                mLoginBtn.setClickable(true);
                mLoginBtn.setPressed(true);
                mLoginBtn.setBackgroundResource(R.drawable.btn_blue);

            } else {
                mLoginBtn.setClickable(false);
                mLoginBtn.setPressed(false);
                mLoginBtn.setBackgroundResource(R.drawable.btn_grey);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_captcha);
        AndroidUtil.setWindowTitle(this, getString(R.string.Login));
        ButterKnife.bind(this);
        mPhone.addTextChangedListener(mWatcher);
        mAuthCode.addTextChangedListener(mWatcher);
        mBtnCode.setText(getString(R.string.GetAuthCode));
        mBtnCode.setClickable(true);
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        // Restores the phone and country saved by the last successful login. The country pair is
        // applied only when both values are present; otherwise the layout's defaults stay.
        String tel = QLinkApp.getApplication().getLocalStorage().getString("phone", "");
        String Countrycode=QLinkApp.getApplication().getLocalStorage().getString("country_code", "");
       String Countryname=QLinkApp.getApplication().getLocalStorage().getString("country_name", "");
        if(!TextUtils.isEmpty(Countryname)&&!TextUtils.isEmpty(Countrycode)){
            mCountryName.setText(Countryname);
            mCountryCode.setText(Countrycode);
        }
        // With a saved phone, focus goes to the code field; otherwise it goes to the phone field.
        if(!TextUtils.isEmpty(tel)){
            mPhone.setText(tel);
            mAuthCode.requestFocus();
        } else {
            mPhone.requestFocus();
        }
    }

    @Override
    protected void handler(Message msg) {
        // Messages posted from handTask are handled here. GET_CODE_SUCCESS shows a toast and
        // starts the countdown, while SHOW_ERROR passes the server code in arg1 to showError.
        switch (msg.what) {
            case SHOW_ERROR:
                showError(msg.arg1);
                break;
            case GET_CODE_SUCCESS:
                showBottomToast(getString(R.string.account_forget_phone_done));
                beginCount();
                break;
        }
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    @Override
    protected void handTask(TaskParams task) {
        if (task == null) {
            return;
        }
        switch (task.getCmd()) {
            case LOGIN_TYPE:
                IdentifyInfo identifyInfo = (IdentifyInfo) task.getObject();
                // The login result is sent as SHOW_ERROR for every value, including 0. Only a 0
                // result goes on to save the session.
                int ret = QLinkApp.getApplication().getNetAPI().onLoginByIdentify(identifyInfo);
                Message msg=new Message();
                msg.what=SHOW_ERROR;
                msg.arg1=ret;
                handler.sendMessage(msg);
                if (ret == 0) {
                    // The UID returned by the server becomes the current user in the database, the
                    // local storage and the login info.
                    int uid = QLinkApp.getApplication().getNetAPI().onGetUID();
                    QLinkApp.getApplication().getDbManager().setCurrentUser(uid);
                    QLinkApp.getApplication().getLocalStorage().setLoginUid(uid);
                    QLinkApp.getApplication().getLocalStorage().saveAccountUid(uid);
                    QLinkApp.getApplication().getLoginInfo().setLoginUid(uid);
                    String phone = mPhone.getText().toString().trim();
                    // Logging in with a phone other than the stored account user resets the saved
                    // "sanbot" integer to 0.
                    if (!phone.equals(QLinkApp.getApplication().getLocalStorage().getAccountUser())) {
                        QLinkApp.getApplication().getLocalStorage().saveInteger("sanbot", 0);
                    }
                    QLinkApp.getApplication().getLocalStorage().saveString("phone", phone);
                    QLinkApp.getApplication().getLocalStorage().saveString("country_code", mCountryCode.getText().toString());
                    QLinkApp.getApplication().getLocalStorage().saveString("country_name", mCountryName.getText().toString());
                    // The stored password is saved again, unchanged, alongside the new phone.
                    QLinkApp.getApplication().getLocalStorage().saveAccountInfo(phone, QLinkApp.getApplication().getLocalStorage().getAccountPassword());
                    QLinkApp.sLoginTime = System.currentTimeMillis();
                    QLinkApp.getApplication().getLoginInfo().setGetSelfInfoFlag(true);
                    QLinkApp.getApplication().getLoginInfo().setGetFriendInfoFlag(true);
                    QLinkApp.getApplication().getLoginInfo().setLogined(true);
                    QLinkApp.getApplication().getLocalStorage().setAutoLogin(1);
                    this.finish();
                }
                // Closes the progress dialog opened in onClick, whether the login succeeded or
                // failed.
                closeDialog();
                break;
            case NET_GET_CODE:
                // The number sent for a code gets the same country prefix as the login number,
                // through getPhone.
                String phone=getPhone(mPhone.getText().toString());
                int errorCode = QLinkApp.getApplication().getNetAPI().onGetLoginIdentify(phone);
                Message codeMsg = new Message();
                if (errorCode == 0) {
                    codeMsg.what = GET_CODE_SUCCESS;
                    handler.sendMessage(codeMsg);

                } else {
                    codeMsg.what = SHOW_ERROR;
                    codeMsg.arg1 = errorCode;
                    handler.sendMessage(codeMsg);
                }
                break;
        }
    }

    /**
     * Handle network callback
     *
     * @param cmd
     * @param obj
     * @param seq
     */
    @Override
    public void onSuccess(int cmd, Object obj, long seq) {
        if (obj != null) {
            Log.e("QHSDK", obj.toString());
        }
    }

    /**
     * handle network callback
     *
     * @param cmd
     * @param error_code
     * @param seq
     */
    @Override
    public void onError(int cmd, int error_code, long seq) {
        showError(error_code);
    }

    @OnClick({R.id.left_imbt,R.id.item_logo,R.id.country_name,R.id.country_code,R.id.LoginBtn,R.id.btnCode})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_imbt:
                this.finish();
                break;
        // item_logo has no statements of its own and falls through, so tapping it also opens the
        // country picker.
        case R.id.item_logo:

        case R.id.country_name:
        case R.id.country_code:
            Intent intent = new Intent(this, CountryActivity.class);
            // onActivityResult matches request code 12 to read the chosen country.
            startActivityForResult(intent, 12);
            break;
        case R.id.LoginBtn:
            // The dialog opens before onLogin. onLogin closes it if the network is unavailable;
            // otherwise handTask closes it.
            openDialog();
            onLogin();
            break;
        case R.id.btnCode:
            onGetAuthCode();
            break;
        default:
            break;
    }

}


    private String getPhone(String phoneNumber){

        // getConntryCount converts the displayed country code. A null result, or "+0086" in any
        // case, leaves the number unchanged. Any other result is prepended, so result "X" with
        // number "123" gives "X123".
        String temp=AndroidUtil.getConntryCount(mCountryCode.getText().toString());
        String phone;
        if (temp == null||temp.equalsIgnoreCase("+0086")) {
            phone=phoneNumber;
        } else {
            phone=String.format(Locale.CHINA, "%s%s",temp,phoneNumber);
        }
        return phone;

    }
    private void onGetAuthCode() {
        boolean networkStatus = AndroidUtil.isNetworkAvailable(this);
        if (networkStatus) {
            TaskParams params = new TaskParams();
            params.setCmd(NET_GET_CODE);
            addTask(params);
            AndroidUtil.hideKeyBoard(this);


        } else {
            showBottomToast(getString(R.string.system_network_error));
        }

    }

    /**
     * Login
     */
    private void onLogin() {
        String phone = mPhone.getText().toString().trim();
        String country_number=mCountryCode.getText().toString();
       Log.i("0419", "phone+ " + phone);

        String tel=getPhone(phone);
        // Strips every '+' from the country code before the lookup, so "+44" becomes "44".
        String country_id=country_number.replaceAll("\\+","");
        String country_name = mCountryName.getText().toString().trim();
        String auth_code = mAuthCode.getText().toString();
        int countrysequences = -1;
        // Code 1 is shared by two countries, so the displayed name, in either language, picks the
        // area code. Any other name under code 1 leaves the area code at -1.
        if (country_id.equals("1")) {
            if (country_name.equals("美国") || country_name.equals("United States")) {
                countrysequences = 208;
            } else if (country_name.trim().equals("加拿大") || country_name.equals("Canada")) {
                countrysequences = 36;
            }
        } else {
            // Other codes are looked up in the JSON table, and the code must be present there. A
            // missing key returns null, and Integer.parseInt then throws NumberFormatException.
            String countrysequence = getsequence(country_id);
            countrysequences = Integer.parseInt(countrysequence);
        }

        IdentifyInfo identifyInfo = new IdentifyInfo();
        identifyInfo.setTel(tel);
        identifyInfo.setIdentify(auth_code);
        identifyInfo.setAreaCode(countrysequences);
        boolean networkStatus = AndroidUtil.isNetworkAvailable(this);
        if (networkStatus) {
            TaskParams params = new TaskParams();
            params.setObject(identifyInfo);
            params.setCmd(LOGIN_TYPE);
            addTask(params);
            AndroidUtil.hideKeyBoard(this);
        } else {
            closeDialog();
            showBottomToast(getString(R.string.system_network_error));
        }
    }

    /**
     * Empties and disables the button, then runs the timer task at once and every 1000 ms after
     * that. The button shows 59s right away and reaches 0 after 60 ticks.
     */
    private void beginCount() {
        mBtnCode.setText("");
        mBtnCode.setClickable(false);
        mBtnCode.setBackgroundResource(R.drawable.btn_grey);
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                // The decrement runs on the timer thread, and only the view update is posted to
                // the UI thread.
                mTime--;
                runOnUiThread(new UITask());
            }
        };
        mTimer.schedule(mTask, 0, 1000);
    }

    /**
     * A cancelled Timer cannot be scheduled again, so beginCount builds a new one each time.
     */
    private void stopCount() {
        if (mTimer != null) {
            mTimer.cancel();
        }

        if (mTask != null) {
            mTimer.cancel();
        }
    }

    private class UITask implements Runnable {

        @Override
        public void run() {
            // At 0, mTime is reset to COUNT_TIME, which also lets the text watcher enable the code
            // button again. The button is then relabelled so the user can request a new code.
            mBtnCode.setText(mTime <= 0 ? "" : mTime + "s");
            if (mTime <= 0) {
                stopCount();
                mBtnCode.setText("");
                LoginByAuthActivity.mTime = COUNT_TIME;
                mBtnCode.setText(getString(R.string.reget_checkcode));
                mBtnCode.setClickable(true);
                mBtnCode.setBackgroundResource(R.drawable.btn_blue);
                stopCount();
            }
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 12:
                if (resultCode == RESULT_OK) {
                    // The extras countryName and countryNumber come from CountryActivity. Other
                    // request codes are ignored here, and every result is still passed to the
                    // superclass.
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
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads the raw countryid_sequence JSON on each call and maps every key under zh.countries to
     * its string value. Returns the value for ID, or null when ID is absent. On a JSONException it
     * prints the trace and uses only the entries read before the error.
     */
    private String getsequence(String ID) {
        String jsonStr = IOUtil.readStringFromResources(R.raw.countryid_sequence);
        JSONObject jsonObject;
        HashMap<String,String> hashMap=new HashMap<>();
        try {
            jsonObject = new JSONObject(jsonStr);
            JSONObject jsonObjectZh = jsonObject.getJSONObject("zh");
            JSONObject countriesObject = jsonObjectZh.getJSONObject("countries");
            int length = countriesObject.length();
            Iterator<String> iterator = countriesObject.keys();
            while (iterator.hasNext()) {
                String next = iterator.next();
                String countryNumber = countriesObject.getString(next);
                hashMap.put(next,countryNumber);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hashMap.get(ID);
    }

}
