/*
 * Edits the remark for the friend whose uid arrives as the "uid" extra, and can clear the chat
 * history with that friend. textWatcher holds the remark to 20 units as the user types, and
 * onSaveRemark checks it again before calling onSetRemark. A send that is accepted copies the
 * remark into mInfo. A cmd 18 success then writes mInfo to the friend table, while a cmd 18 error
 * travels as a SHOW_INFO message to handler, which shows the error code.
 */
package com.selrilia.home.activity.life.addressbook;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.database.DBManager;
import com.selrilia.home.database.FriendUser;
import com.selrilia.home.dialog.CustomDialogUtil;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.ErrorMessage;
import com.selrilia.net.FriendRemarkInfo;
import com.selrilia.net.RemarkInfo;

public class FriendInfoSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Bundle.getInt gives 0 for a missing "uid", and 0 skips the friend lookup, leaving mInfo
     * null.
     */
    private int mUid = 0;
    /**
     * Becomes true only through onActivityResult; onReturn turns it into the result code.
     */
    private boolean isDelete = false;
    private boolean isUpdateMode = false;
    private EditText nameTxt;
    private EditText qlinkTxt;
    private FriendUser mInfo;
    private ErrorMessage mError = new ErrorMessage();
    private EditText mETRemark;
    private DBManager db;

    private static final int SHOW_DIALOG = 0x01;
    private static final int HIDE_DIALOG = 0x02;
    private static final int SHOW_INFO = 0x03;
    private FriendUser currentinfo;
    private String mark;

    private FriendRemarkInfo remarkInfo;
    private int friendId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_info_setting);
        // getExtras must not be null here, because getInt is called on it directly.
        mUid = getIntent().getExtras().getInt("uid");
        friendId = mUid;
        if (mUid != 0) {
            // Null when there is no stored friend for the uid. The field then stays blank, and a
            // successful save changes no database row.
            mInfo = QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUser(mUid);
        }
        AndroidUtil.setWindowTitle(this, getString(R.string.secretary_contacts_more_setting));
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        AndroidUtil.setTextViewSourece(this, R.id.right_imbt, R.string.save_horn);
        ImageView leftBtn = (ImageView) findViewById(R.id.left_imbt);
        if (leftBtn != null) {
            leftBtn.setOnClickListener(this);
        }
        TextView rightBtn = (TextView) findViewById(R.id.right_imbt);
        if (rightBtn != null) {
            rightBtn.setOnClickListener(this);
        }
        mETRemark = (EditText) findViewById(R.id.et_remark);
        mETRemark.setSingleLine();
        mETRemark.addTextChangedListener(textWatcher);
        if (mInfo != null) {
            String remarks = mInfo.getRemarks();
            // Only a null remark falls back to the name; an empty remark stays empty.
            if(remarks==null)
                remarks = mInfo.getName();
            if (mETRemark != null) {
                mETRemark.setText(remarks);
                Editable etext = mETRemark.getText();
                    // Puts the cursor after the last character so typing continues at the end.
                    Selection.setSelection(etext, etext.length());
            }
        }

        TextView mTvClear = (TextView) findViewById(R.id.clear);
        mTvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidUtil.recordAppEvent(48, 4610, AndroidUtil.getCurrTime());
                String[] strings={getString(R.string.OK)};
                CustomDialogUtil.showAlertView(FriendInfoSettingActivity.this, 0, getString(R.string.Hint), getString(R.string.chat_empty_message_confirm), getString(R.string.Cancel), strings, new CustomDialogUtil.OnAlertViewClickListener() {
                    @Override
                    public void confirm(String s) {
                        // On confirmation, deletes every stored message for friendId and records
                        // the clear in the login info.
                        QLinkApp.getApplication().getDbManager().getMessageManager().deleteAllMessage(friendId);
                        QLinkApp.getApplication().getLoginInfo().setClearMsg(friendId);
                    }
                    @Override
                    public void cancel() {
                    }
                });
            }
        });
    }

    /**
     * 设置返回结果并关闭
     */
    public void onReturn() {
        // RESULT_OK is -1 on Android, so a confirmed deletion reports RESULT_OK and anything else
        // reports 0.
        setResult(isDelete ? -1 : 0);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0x04 with RESULT_OK marks the friend as deleted.
        if (requestCode == 0x04 && resultCode == RESULT_OK) {
            isDelete = true;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_imbt:
                AndroidUtil.recordAppEvent(48, 4611, AndroidUtil.getCurrTime());
                finish();
                break;
            case R.id.right_imbt:
                AndroidUtil.recordAppEvent(48, 4609, AndroidUtil.getCurrTime());
                onSaveRemark();
                break;
        }
    }


    /**
     * Keeps the remark within 20 units as measured by AndroidUtil.getStringLength on trimmed text.
     * On overflow, the character before the cursor, plus any selection, is removed and the text is
     * set again. With the cursor at the start, the last character is removed instead.
     */
    TextWatcher textWatcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void afterTextChanged(Editable s) {
            editStart = mETRemark.getSelectionStart();
            editEnd = mETRemark.getSelectionEnd();
            // Example: with no selection and the cursor at 21 after a typed character pushes the
            // length to 21, delete(20, 21) removes that character and the cursor returns to 20.
            // setText runs the watcher again, so text still over the limit is cut further.
            if (AndroidUtil.getStringLength(temp.toString().trim()) > 20) {
                showBottomToast(getString(R.string.secretary_contact_size_mark));
                if (editStart > 0) {
                    s.delete(editStart - 1, editEnd);
                } else {
                    s.delete(s.length() - 1, s.length());
                }
                // Clamped so a cursor at position 0 does not become -1.
                int tempSelection = Math.max(editStart - 1, 0);
                mETRemark.setText(s);
                mETRemark.setSelection(tempSelection);
            }

        }
    };

    // 保存修改备注
    public void onSaveRemark() {
        mETRemark = (EditText) findViewById(R.id.et_remark);
        mark = mETRemark.getText().toString().trim();
        // Both limits apply to the trimmed text. A remark over 20 units or one that is empty keeps
        // focus, shows a toast and sends nothing.
        if (AndroidUtil.getStringLength(mark) > 20) {
            mETRemark.requestFocus();
            showBottomToast(getString(R.string.secretary_contact_size_mark));
        } else if (AndroidUtil.getStringLength(mark) == 0) {
            mETRemark.requestFocus();
            showBottomToast(getString(R.string.secretary_contact_empty_mark));
        } else {
            AndroidUtil.hideKeyBoard(this);
            RemarkInfo info = new RemarkInfo();
            info.setRemark(mark);
            info.setUid(mUid);
            // A zero return means only that the request was sent. mInfo takes the new remark now
            // and is written to the database when cmd 18 succeeds.
            int ret = QLinkApp.getApplication().getNetAPI().onSetRemark(info, AndroidUtil.getSEQ());
            if (ret != 0) {
                mError.onShowError(this, ret);
            }else
            {
                if(mInfo!=null){
                    mInfo.setRemarks(mark);
                }
            }
        }
    }

    @Override
    protected void handler(Message msg) {
        // Runs for every message, before the switch.
        hideInfoDialog();
        switch (msg.what) {
            case SHOW_INFO:
                // arg1 0 re-reads the friend record and saves mark as its remark. A non-zero arg1
                // is an error code from onError.
                if (msg.arg1 == 0) {
                    String marks = mETRemark.getText().toString().trim();
                    if (AndroidUtil.getStringLength(marks) != 0) {
                        showBottomToast(getString(R.string.update_beizhu_succ));
                    }

                    currentinfo = db.getFriendUserManager().getFriendUser(mUid);
                    currentinfo.setRemarks(mark);
                    db.getFriendUserManager().updateFriendUserRemarks(currentinfo);

                } else {
                    mError.onShowError(this, msg.arg1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    @Override
    protected void handTask(TaskParams params) {

    }

    @Override
    public void onSuccess(int cmd, Object result, long seq) {
        if (cmd == 18) {
            if(mInfo!=null){
                // The toast and the database write happen only when mInfo exists. The write stores
                // the remark that onSaveRemark set on it.
                showBottomToast(getString(R.string.update_beizhu_succ));
                QLinkApp.getApplication().getDbManager().getFriendUserManager().updateFriendUserRemarks(mInfo);
            }
        }
    }

    @Override
    public void onError(int cmd, int error_code,long seq) {
        if (cmd == 18) {
            // The error code travels in arg1, so handler shows it through mError.
            Message msg = new Message();
            msg.what = FriendInfoSettingActivity.SHOW_INFO;
            msg.arg1 = error_code;
            handler.sendMessage(msg);
        }
    }
}
