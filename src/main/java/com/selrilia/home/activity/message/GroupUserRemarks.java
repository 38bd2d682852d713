/*
 * Lets the logged-in user edit their remarks text within a group. onCreate loads the user's
 * GroupUser row for the intent's group id, fills the text field and caps its length with a
 * TextWatcher. Confirming non-blank text opens a progress dialog and queues SAVE_CMD, and handTask
 * then sends an update of type 1 carrying the text to the network API. The reply, command 77,
 * either writes the text to the local database and closes the screen, or shows the error.
 */
package com.selrilia.home.activity.message;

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
import com.selrilia.home.database.GroupUser;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.net.UpdateGroupMemberInfo;

public class GroupUserRemarks extends BaseActivity {

    @Bind(R.id.actionbar_title)
    TextView actionbarTitle;
    @Bind(R.id.actionbar)
    RelativeLayout actionbar;
    @Bind(R.id.userRemarks)
    EditText userRemarks;
    @Bind(R.id.groupRemarksLayout)
    RelativeLayout groupRemarksLayout;
    @Bind(R.id.left_imbt)
    ImageButton leftImbt;
    @Bind(R.id.right_imbt)
    TextView rightImbt;

    /**
     * Taken from the intent and also sent in the update request.
     */
    private int groupId;
    /**
     * The current user's row in this group. When it is null, the field starts empty with no length
     * cap, and a successful save changes nothing locally.
     */
    private GroupUser groupUser;

    /**
     * Task command ids carried in TaskParams and matched in handTask.
     */
    private final int SAVE_CMD = 0x21;
    private final int DELETE_CMD = 0x22;
    private final int GET_CMD = 0x23;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_user_remarks);
        ButterKnife.bind(this);
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        AndroidUtil.setWindowTitle(this, getString(R.string.message_group_remarks));
        AndroidUtil.setTextViewText(this, R.id.right_imbt, getString(R.string.OK), true);

        // getInt yields 0 when "groupId" is missing from the extras.
        groupId = getIntent().getExtras().getInt("groupId");
        groupUser = QLinkApp.getApplication().getDbManager().getGroupManager().getGroupUser(groupId, QLinkApp.getApplication().getLocalStorage().getLoginUid());
        if(groupUser != null){
            String remarks = groupUser.getRemarks();
            if(remarks == null){
                remarks = "";
            }
            userRemarks.setText(remarks);
            // Puts the cursor after the existing text.
            userRemarks.setSelection(remarks.length());

            // Caps the remarks at 20 units as measured by AndroidUtil.getStringLength. When the
            // text measures over 20 and the last change inserted characters, the span just
            // inserted before the cursor is deleted.
            userRemarks.addTextChangedListener(new TextWatcher() {
                private CharSequence temp;
                private int editStart;
                private int editEnd;
                private int count;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    temp = s;
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    this.count = count;
                }


                @Override
                public void afterTextChanged(Editable s) {
                    editStart = userRemarks.getSelectionStart();
                    editEnd = userRemarks.getSelectionEnd();

                    // count is the number of characters the last change inserted. For example,
                    // pasting 5 characters that leaves the cursor at 22 deletes range 17 to 22.
                    // The editStart >= count check keeps the start index from going negative.
                    if(AndroidUtil.getStringLength(temp.toString()) > 20
                            && count > 0 && editStart >= count){
                        s.delete(editStart - count, editEnd);
                        int tempSelection = editStart;
                        userRemarks.setText(s);
                        userRemarks.setSelection(tempSelection);
                    }

                }
            });
        }

    }

    @OnClick({R.id.left_imbt, R.id.right_imbt})
    public void OnClick(View v) {
        switch(v.getId()){
            case R.id.left_imbt:
                finish();
                break;
            case R.id.right_imbt:{
                // Whitespace-only text shows a toast instead of saving, and the text that is sent
                // is not trimmed.
                if(userRemarks.getText().toString().trim().length() != 0){
                    onSave();
                } else {
                    showBottomToast(getString(R.string.nickname_not_null));
                }
            }
            break;
        }
    }

    /**
     * The dialog opens before the task is queued so it covers the network round trip. It is closed
     * on a send failure, on the 77 reply or on its error.
     */
    private void onSave(){
        openDialog();
        TaskParams taskParams = new TaskParams();
        taskParams.setCmd(SAVE_CMD);
        addTask(taskParams);
    }

    @Override
    protected void handler(Message msg) {

    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    /**
     * Builds an UpdateGroupMemberInfo of type 1 from the field's current text and the group id. A
     * nonzero return means no reply will arrive, so the error is shown and the dialog closed here.
     */
    @Override
    protected void handTask(TaskParams task) {
        switch(task.getCmd()){
            case SAVE_CMD:{
                String remarks = userRemarks.getText().toString();
                UpdateGroupMemberInfo memberInfo = new UpdateGroupMemberInfo();
                memberInfo.setType(1);
                memberInfo.setValue(remarks);
                memberInfo.setGroupId(groupId);
                int ret = QLinkApp.getApplication().getNetAPI().updateGroupMemberInfo(memberInfo, AndroidUtil.getSEQ());
                if(ret != 0){
                    showError(ret);
                    closeDialog();
                }
            }
            break;
        }
    }


    @Override
    public void onSuccess(int cmd, Object obj, long nSeq) {
        switch(cmd){
            case 77:{
                // The text is read from the field again, so it is whatever the field holds when
                // the reply arrives.
                String remarks = userRemarks.getText().toString();
                if(groupUser != null) {
                    groupUser.setRemarks(remarks);
                    Log.i("GROUP", "1 setRemarks:" + groupUser.getRemarks());
                    QLinkApp.getApplication().getDbManager().getGroupManager().updateGroupUser(groupUser);
                    // The row is read back only to log the stored remarks.
                    GroupUser groupUser2 = QLinkApp.getApplication().getDbManager().getGroupManager().getGroupUser(groupId, groupUser.getUid());
                    if(groupUser2 != null) {
                        Log.i("GROUP", "2 setRemarks:" + groupUser2.getRemarks());
                    }
                }
                closeDialog();
                finish();
            }
            break;
        }
    }

    /**
     * Stays on the screen after a failed save so the user can try again.
     */
    @Override
    public void onError(int cmd, int errCode, long nSeq) {
        switch(cmd){
            case 77:
                showError(errCode);
                closeDialog();
                break;
        }
    }
}
