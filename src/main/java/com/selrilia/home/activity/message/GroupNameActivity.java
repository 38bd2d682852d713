/*
 * Lets the user rename a group and send the new name to the server. onCreate reads the local group
 * record for the "groupId" extra, shows its name cut to 20 characters, and undoes typing that
 * takes the measured length past 20. OK rejects a blank name, opens a progress dialog and queues
 * SAVE_CMD. handTask sends an UpdateGroupInfo of type 1, and the command-67 callbacks then save
 * the name locally and finish, or report the error.
 */
package com.selrilia.home.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.selrilia.home.database.DBGroupInfo;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.net.UpdateGroupInfo;

public class GroupNameActivity extends BaseActivity {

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
     * Null when no local group matches the id; then the editor gets no watcher and a save just
     * closes the dialog.
     */
    private DBGroupInfo dbGroupInfo;

    private final int SAVE_CMD = 0x21;
    private final int DELETE_CMD = 0x22;
    private final int GET_CMD = 0x23;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_name);
        ButterKnife.bind(this);
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        AndroidUtil.setWindowTitle(this, getString(R.string.message_group_name));

        AndroidUtil.setTextViewText(this, R.id.right_imbt, getString(R.string.OK), true);

        Bundle bundle = this.getIntent().getExtras();
        // getInt returns 0 for a missing extra, so the group lookup then uses id 0.
        int groupId = bundle.getInt("groupId");

        dbGroupInfo = QLinkApp.getApplication().getDbManager().getGroupManager().getDBGroupInfo(groupId);

        if (dbGroupInfo != null) {
            String name = dbGroupInfo.getGroupName();
            if (name == null) {
                name = "";
            }

            int length = AndroidUtil.getStringLength(name);
            // The check uses AndroidUtil.getStringLength, but the cut keeps the first 20 chars of
            // the String.
            if (length > 20) {
                name = name.substring(0, 20);
            }

            groupName.setText(name);
            groupName.setSelection(name.length());
            groupName.addTextChangedListener(new TextWatcher() {
                private CharSequence temp;//監聽前的文本
                private int editStart;//光標開始位置

                private int editEnd;//光標結束位置

                private int count;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                    temp = s;
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    // How many characters the latest edit inserted; afterTextChanged deletes that
                    // many before the caret.
                    this.count = count;

                }

                @Override
                public void afterTextChanged(Editable s) {
                    editStart = groupName.getSelectionStart();
                    editEnd = groupName.getSelectionEnd();

                    // Drop the just-typed characters once the text exceeds the limit
                    if (AndroidUtil.getStringLength(temp.toString()) > 20
                            && count > 0 && editStart >= count) {
                        // Removes the count characters ending at the caret: count 2 with editStart
                        // 22 deletes positions 20 and 21. The editStart >= count test keeps the
                        // start index non-negative.
                        s.delete(editStart - count, editEnd);
                        int tempSelection = editStart;
                        // The text is set again and the caret moved to the selection start
                        // recorded before the deletion.
                        groupName.setText(s);
                        groupName.setSelection(tempSelection);
                    }
                }
            });
        }
    }

    @Override
    protected void handler(Message msg) {

    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    @Override
    protected void handTask(TaskParams taskParams) {
        switch (taskParams.getCmd()) {
            case SAVE_CMD:
                if (dbGroupInfo != null) {
                    UpdateGroupInfo updateGroupInfo = new UpdateGroupInfo();
                    updateGroupInfo.setGroupId(dbGroupInfo.getGroupId());
                    // Type 1 is what this screen sends; the announcement screen sends type 2
                    // through the same request class.
                    updateGroupInfo.setType(1);
                    updateGroupInfo.setValue(groupName.getText().toString());
                    int ret = QLinkApp.getApplication().getNetAPI().updateGroupInfo(updateGroupInfo, AndroidUtil.getSEQ());
                    // On a nonzero return the error is shown and the dialog closed at once; on
                    // zero the dialog waits for a command-67 callback.
                    if (ret != 0) {
                        showError(ret);
                        closeDialog();
                    }

                } else {
                    // With no group record nothing is sent, so only the dialog is dismissed.
                    closeDialog();
                }
                break;
        }
    }

    @Override
    public void onSuccess(int command, Object data, long srcParam) {
        switch (command) {
            case 67:
                if (dbGroupInfo != null) {
                    // The name comes from the editor at callback time, not from the sent request.
                    dbGroupInfo.setGroupName(groupName.getText().toString());
                    QLinkApp.getApplication().getDbManager().getGroupManager().updateGroup(dbGroupInfo);

                    closeDialog();
                    this.finish();
                }
                break;
        }
    }

    @Override
    public void onError(int command, int errorCode, long srcParam) {
        switch (command) {
            case 67:
                showError(errorCode);
                closeDialog();
                break;
        }
    }

    @OnClick({R.id.left_imbt, R.id.right_imbt})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.left_imbt:
                this.finish();
                break;
            case R.id.right_imbt:
                // Whitespace-only names count as empty and are refused with a toast before any
                // task is queued.
                if (groupName.getText().toString().trim().length() == 0) {
                    showBottomToast(getString(R.string.message_group_name_cannot_be_empty));
                    return;
                }
                onSaveGroupName();
                break;
        }
    }

    private void onSaveGroupName() {
        // The progress dialog opens before the task is queued; handTask, onSuccess or onError
        // close it.
        openDialog();

        TaskParams taskParams = new TaskParams();
        taskParams.setCmd(SAVE_CMD);
        addTask(taskParams);
    }
}
