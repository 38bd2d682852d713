/*
 * Lets the user enter a name for a new horn, asks the robot whether that name is already taken
 * and, if not, moves on to choosing a mode. onClick validates the trimmed text and calls
 * checkHornName, which stores the name in mParams and queues a task with command 1050665. handTask
 * sends that task under a fresh sequence number kept in messageId. onSuccess forwards the matching
 * reply to handler, which reads the name in mParams back and either warns or starts
 * CreateNewHornChooseModeActivity.
 */
package com.selrilia.home.activity.life.horn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.T;
import com.selrilia.net.SettingParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the click listener for the back and ok buttons and as the touch listener that hides
 * the keyboard.
 */
public class CreateNewHornNameActivity extends BaseActivity implements View.OnClickListener,View.OnTouchListener{

    @Bind(R.id.horn_name_ok)
    Button mButton;
    @Bind(R.id.horn_name)
    EditText mEditText;
    @Bind(R.id.left_imbt)
    ImageButton mLeftButton;
    @Bind(R.id.ll_all)
    RelativeLayout mRelativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_name_horn);
        ButterKnife.bind(this);
        AndroidUtil.setWindowTitle( this,getString(R.string.create_new_horn));
        AndroidUtil.setImageViewSource(this,R.id.left_imbt, R.drawable.actionbar_back);
        // Touches anywhere on the layout reach onTouch, which hides the soft keyboard.
        mRelativeLayout.setOnTouchListener(this);
    }

    @OnClick({R.id.left_imbt,R.id.horn_name_ok})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_imbt:
                // The back button closes the screen without sending anything.
                finish();
                break;
            case R.id.horn_name_ok:
                        // The trimmed text must be non-empty and at most 15 characters: a
                        // 16-character name gets the horn_2 toast and no request is sent, while a
                        // 15-character name goes on to checkHornName.
                        String temp =   mEditText.getText().toString().trim();
                        if (TextUtils.isEmpty(temp)){
                            T.s(getString(R.string.name_is_null));
                            return;
                        }
                        if (temp.length() > 15 || temp.trim().length() == 0) {
                            T.s(getString(R.string.horn_2));

                        } else {
                            checkHornName(temp);
                        }

                break;
            default:
                break;
        }
    }

    /**
     * Parameters of the pending request: checkHornName fills it, handTask sends it and handler
     * reads the name back from it to compare with the reply.
     */
    Map<String,Object> mParams = new HashMap<>();

    public void checkHornName(String name){
        // Clearing first means only the latest name is sent and later compared.
        mParams.clear();
        mParams.put("name",name);
        TaskParams taskParams = new TaskParams();
        taskParams.setCmd(1050665);
        addTask(taskParams);
    }

    @Override
    protected void handler(Message msg) {
        switch (msg.what){
            case 26:
                // msg.obj carries the SettingParams reply that onSuccess attached.
                SettingParams settingParams = (SettingParams)msg.obj;
                if (settingParams == null){
                    break;
                }
                String params =  settingParams.getParams();
                Log.i("0505","params:"+params.toString());

                try {
                    JSONObject  json = new JSONObject(params);
                    // result falls back to -1 when absent, which goes to showError like any value
                    // other than 1.
                    int result =  json.optInt("result",-1);
                    if (result == 1){
                      JSONObject item = json.getJSONObject("item");
                           String returnedName =  item.optString("name");
                        String checkedName = (String) mParams.get("name");
                        // The returned name is compared against the value that was sent. A match
                        // keeps the user here with the horn_new_name
                        // toast.
                        if (returnedName.equals(checkedName)){

                            showBottomToast(getString(R.string.horn_new_name));
                        }else {
                            // The name is passed both as an intent extra and in local storage
                            // under horn_name, and finish removes this screen so going back from
                            // the mode screen does not return here.
                            Intent intent = new Intent(this,CreateNewHornChooseModeActivity.class);
                            intent.putExtra("horn_name",checkedName);
                            QLinkApp.getApplication().getLocalStorage().saveString("horn_name", checkedName);
                            startActivity(intent);
                            finish();
                        }

                    }else {
                        showError(result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Starts at -1 and is overwritten with a fresh sequence number on every send; onSuccess and
     * onError drop callbacks whose seq differs, so only the reply to the latest request is
     * handled.
     */
    private int messageId = -1;

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    @Override
    protected void handTask(TaskParams taskParams) {
        switch (taskParams.getCmd()){
            case 1050665:
                messageId = AndroidUtil.getSEQ();
                // The command goes to the robot whose uid is stored under robot_uid, defaulting to
                // 0; a non-zero return means sending failed and is shown at once.
                int result =  AndroidUtil.sendCmd(taskParams,QLinkApp.getApplication().getLocalStorage().getInteger("robot_uid",0),messageId,mParams);
                if (result != 0){
                    showError(result);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(int method, Object params, long seq) {
        if (messageId == seq){
            closeDialog();
            switch (method){
                case 26:
                    // Removing pending messages with the same what before posting keeps at most
                    // one reply queued, and handler processes it 100 ms later.
                    Message message = handler.obtainMessage();
                    message.what = method;
                    message.obj = params;
                    handler.removeMessages(method);
                    handler.sendMessageDelayed(message,100);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onError(int method, int errCode, long seq) {
        if (messageId == seq){
            showError(errCode);
            closeDialog();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);
        // Returning false leaves the touch unconsumed, so other handling of the event still runs.
        return false;
    }
}
