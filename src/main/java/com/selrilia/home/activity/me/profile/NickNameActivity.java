/*
 * Lets the signed-in user edit their nickname. onCreate loads the LocalUser for the stored account
 * uid, fills the edit box and caps input length with a text watcher. The OK button checks for
 * non-blank input and queues SAVE_CMD, and handTask then sends an "alias" account-info update. The
 * reply arrives through onSuccess or onError with command 21: success writes the new name to the
 * local database and closes the screen, while error shows the code. Both close the progress dialog
 * that was opened before queuing.
 */
package com.selrilia.home.activity.me.profile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.database.LocalUser;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.net.SetAccountInfo;

public class NickNameActivity extends BaseActivity {
    /**
     * Task code carried from onSaveNickName through addTask to the switch in handTask.
     */
    private final int SAVE_CMD = 33;
    private final int DELETE_CMD = 34;
    private final int GET_CMD = 35;

    @Bind(R.id.left_imbt)
    ImageButton leftImbt;
    @Bind(R.id.actionbar_title)
    TextView actionbarTitle;
    @Bind(R.id.right_imbt)
    TextView rightImbt;
    @Bind(R.id.actionbar)
    RelativeLayout actionbar;
    @Bind(R.id.groupName)
    EditText groupName;
    @Bind(R.id.groupRemarksLayout)
    RelativeLayout groupRemarksLayout;

    /**
     * Null when no local record exists for the account uid; then no watcher is attached, saving
     * only closes the dialog, and onSuccess does nothing.
     */
    private LocalUser localUser;

    @Override
    protected void handler(Message msg) {

    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nick_name);
        ButterKnife.bind(this);
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        AndroidUtil.setWindowTitle(this, getString(R.string.nickname));
        AndroidUtil.setTextViewText(this, R.id.right_imbt, getString(R.string.OK), true);

        int uid = QLinkApp.getApplication().getLocalStorage().getAccountUid();
        localUser = QLinkApp.getApplication().getDbManager().getLocalUserManager().getUserByUid(uid);
        if(localUser != null){
            String name = localUser.getName();
            // A null stored name becomes empty so setSelection can place the cursor at the end, at
            // position 0.
            if(name == null) name = "";
            groupName.setText(name);
            groupName.setSelection(name.length());
            groupName.addTextChangedListener(new TextWatcher() {
                private CharSequence temp;//监听前的文本
                private int editStart;//光标开始位置
                private int editEnd;//光标结束位置
                // Number of characters inserted by the latest change, stored in onTextChanged so
                // afterTextChanged knows how many to remove.
                private int count = 0;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Keeps the text seen before the edit; afterTextChanged measures it with
                    // AndroidUtil.getStringLength against the limit of 20.
                    temp = s;
                    Log.i("QHSDK", "beforeTextChanged start:"+start+" after:"+after + " count:"+count);
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Log.i("QHSDK", "onTextChanged start:"+start+" before:"+before+" count:"+count);
                    // Stores the inserted-character count in the field that this parameter
                    // shadows.
                    this.count = count;
                }

                @Override
                public void afterTextChanged(Editable s) {
                    editStart = groupName.getSelectionStart();
                    editEnd = groupName.getSelectionEnd();
                    if (AndroidUtil.getStringLength(temp.toString()) > 20) {
                        showBottomToast(getString(R.string.error_nickname_len_invalid));
                        // Removes the characters just inserted, which end at the cursor: with the
                        // cursor at 15 after inserting 3, the range 12 to 15 is deleted.
                        s.delete(editStart - count, editEnd);
                        int tempSelection = editStart;
                        groupName.setText(s);
                        groupName.setSelection(tempSelection);
                    }
                }
            });
        }
    }

    @OnClick({R.id.left_imbt, R.id.right_imbt})
    public void OnClick(View view){
        switch (view.getId()){
            case R.id.left_imbt:
                finish();
                break;
            case R.id.right_imbt:
                // The blank check uses the trimmed text, so input of only spaces is refused, but
                // handTask sends the untrimmed text from the field.
                String name = groupName.getText().toString().trim();
                if(name.length() != 0){
                    onSaveNickName();
                }else{
                    showBottomToast(getString(R.string.nickname_not_null));
                }
                break;
        }
    }

    private void onSaveNickName(){
        // The dialog stays open until a send failure, a missing local user, onSuccess or onError
        // closes it.
        openDialog();
        TaskParams task = new TaskParams();
        task.setCmd(SAVE_CMD);
        addTask(task);
    }

    @Override
    protected void handTask(TaskParams task) {
        switch (task.getCmd()){
            case SAVE_CMD:
                if(localUser != null){
                    SetAccountInfo accountInfo = new SetAccountInfo();
                    accountInfo.setType("alias");
                    accountInfo.setValue(groupName.getText().toString());

                    int ret = QLinkApp.getApplication().getNetAPI().setAccountInfo(accountInfo,AndroidUtil.getSEQ());
                    // A nonzero return from setAccountInfo is treated as a send failure: the error
                    // is shown and the dialog is closed right away.
                    if(ret != 0){
                        showError(ret);
                        closeDialog();
                    }
                }else{
                    closeDialog();
                }
                break;
        }
    }

    @Override
    public void onSuccess(int cmd, Object obj, long seq) {
        // Only callbacks with command code 21 are acted on; the local record takes the field's
        // current text, which matches what was sent unless the user edited it in between.
        if(cmd == 21 && localUser != null){
            localUser.setName(groupName.getText().toString());
            QLinkApp.getApplication().getDbManager().getLocalUserManager().updateUser(localUser);
            closeDialog();
            finish();
        }
    }

    @Override
    public void onError(int cmd, int error_code, long seq) {
        // Also limited to command 21; the dialog closes but the screen stays open so the user can
        // try again.
        if(cmd == 21){
            showError(error_code);
            closeDialog();
        }
    }
}
