/*
 * Lets the user edit a group's announcement and push it to the server. onCreate loads the local
 * group record named by the "groupId" extra into the editor and undoes typing past
 * MAX_TEXT_LENGTH. The OK button refuses blank text, opens a progress dialog and queues a SAVE_CMD
 * task. handTask sends the text as an UpdateGroupInfo of type 2, and the command-67 callbacks
 * either store it in the local record and close the screen or show the error.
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

public class GroupAnnouncementActivity extends BaseActivity {

    @Bind(R.id.left_imbt)
    ImageButton leftImbt;
    @Bind(R.id.actionbar_title)
    TextView actionbarTitle;
    @Bind(R.id.right_imbt)
    TextView rightImbt;
    @Bind(R.id.actionbar)
    RelativeLayout actionbar;
    @Bind(R.id.groupAnnouncement)
    EditText groupAnnouncement;
    @Bind(R.id.groupRemarksLayout)
    RelativeLayout groupRemarksLayout;
    /**
     * Local record of the group being edited; when null, no watcher is attached and a save only
     * dismisses the dialog.
     */
    private DBGroupInfo dbGroupInfo;

    private final int SAVE_CMD = 0x21;
    private final int DELETE_CMD = 0x22;
    private final int GET_CMD = 0x23;

    /**
     * Upper bound on the value AndroidUtil.getStringLength reports for the watched text; typing
     * beyond it is undone in afterTextChanged.
     */
    private final int MAX_TEXT_LENGTH = 170;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_announcement);
        ButterKnife.bind(this);
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        AndroidUtil.setWindowTitle(this, getString(R.string.message_group_announcement));

        AndroidUtil.setTextViewText(this, R.id.right_imbt, getString(R.string.OK), true);

        Bundle bundle = this.getIntent().getExtras();
        // Bundle.getInt yields 0 when the extra is absent, so the lookup below then runs with id
        // 0.
        int groupId = bundle.getInt("groupId");

        dbGroupInfo = QLinkApp.getApplication().getDbManager().getGroupManager().getDBGroupInfo(groupId);

        if(dbGroupInfo != null) {
            String remark = dbGroupInfo.getAnnouncement();
            // A null announcement becomes empty text so the caret can be placed at its length.
            if(remark == null) {
                remark = "";
            }
            groupAnnouncement.setText(remark);
            groupAnnouncement.setSelection(remark.length());
            groupAnnouncement.addTextChangedListener(new TextWatcher() {
                private CharSequence temp;//监听前的文本
                private int editStart;//光标开始位置

                private int editEnd;//光标结束位置

                private int count;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                    temp = s;
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    // Number of characters the latest change inserted; afterTextChanged removes
                    // that many before the caret.
                    this.count = count;

                }

                @Override
                public void afterTextChanged(Editable s) {
                    editStart = groupAnnouncement.getSelectionStart();
                    editEnd = groupAnnouncement.getSelectionEnd();

                    // Drop the just-typed characters once the text exceeds the limit
                    if(AndroidUtil.getStringLength(temp.toString()) > MAX_TEXT_LENGTH
                            && count > 0 && editStart >= count) {
                        // The deleted range is the run of count characters ending at the caret:
                        // count 3 with editStart 172 removes positions 169 to 171. Requiring
                        // editStart >= count keeps the range start from going negative.
                        s.delete(editStart - count, editEnd);
                        int tempSelection = editStart;
                        // After deleting, the text is set again and the caret is placed at the
                        // selection start captured before the deletion.
                        groupAnnouncement.setText(s);
                        groupAnnouncement.setSelection(tempSelection);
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
                if(dbGroupInfo != null) {
                    UpdateGroupInfo updateGroupInfo = new UpdateGroupInfo();
                    updateGroupInfo.setGroupId(dbGroupInfo.getGroupId());
                    // This screen sends type 2, while GroupNameActivity sends type 1 through the
                    // same request class.
                    updateGroupInfo.setType(2);
                    updateGroupInfo.setValue(groupAnnouncement.getText().toString());
                    int ret = QLinkApp.getApplication().getNetAPI().updateGroupInfo(updateGroupInfo, AndroidUtil.getSEQ());
                    // A nonzero return counts as failure, so the error is shown and the dialog is
                    // closed here; on zero it stays open until a command-67 callback arrives.
                    if(ret != 0) {
                        showError(ret);
                        closeDialog();
                    }

                } else {
                    closeDialog();
                }
                break;
        }
    }

    @Override
    public void onSuccess(int command, Object data, long srcParam) {
        switch (command) {
            case 67:
                if(dbGroupInfo != null) {
                    // The stored value is read again from the editor, not from the request, so the
                    // record gets whatever the editor holds when the reply arrives.
                    dbGroupInfo.setAnnouncement(groupAnnouncement.getText().toString());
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
                // trim makes whitespace-only text count as empty, so it is refused with a toast
                // and no task is queued.
                if(groupAnnouncement.getText().toString().trim().length() == 0) {
                    showBottomToast(getString(R.string.message_group_announcement_cannot_be_empty));
                    return;
                }
                onSaveAnnouncement();
                break;
        }
    }

    private void onSaveAnnouncement() {
        // The dialog opens before the task is queued and is closed by handTask on failure, by
        // onSuccess or by onError.
        openDialog();

        TaskParams taskParams = new TaskParams();
        taskParams.setCmd(SAVE_CMD);
        addTask(taskParams);
    }
}
