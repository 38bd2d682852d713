/*
 * Transfers administrator rights on the current robot to another user, after an SMS check. The
 * phone number comes from the local user record of the signed-in account. Both buttons go through
 * run, which refuses to start when there is no phone number and otherwise queues a task. handTask
 * either asks for a code or, for a transfer, checks the code and only then changes the friend's
 * permission. The server reply to that change comes back as cmd 33, and success closes the screen.
 */
package com.selrilia.home.activity.me.permission;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.database.LocalUser;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.net.FriendPermission;
import com.selrilia.net.IdentifyInfo;

/**
 * Hands the current robot's administrator rights to the friend of extra "UID" once the user has
 * proved, with a code sent by SMS to the account's phone, that it is them: the friend gets
 * permission 1 (administrator) through modifyDevFriendPermission (cmd 33).
 */
public class IdentifyAdminTransferbySMSActivity extends BaseActivity {

    /**
     * Task ids used only inside this activity, separate from the server cmd 33 handled in
     * onSuccess.
     */
    private static final int GET_CODE = 1;
    private static final int TRANSFER = 2;
    private int mUid;
    private String mTel;
    private EditText mCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identify_admin_transfer);
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        findViewById(R.id.left_imbt).setOnClickListener(v -> finish());
        AndroidUtil.setWindowTitle(this, getString(R.string.admin_transfer_title));
        // Defaults to 0 when the extra is missing, and that 0 would then be sent as the friend
        // uid.
        mUid = getIntent().getIntExtra("UID", 0);
        LocalUser user = QLinkApp.getApplication().getDbManager().getLocalUserManager()
                .getUserByUid(QLinkApp.getApplication().getLocalStorage().getAccountUid());
        // Null when no local user is found for the account uid, which run treats the same as an
        // empty number.
        mTel = user == null ? null : user.getTel();
        ((TextView) findViewById(R.id.tv_transfer_phone)).setText(TextUtils.isEmpty(mTel)
                ? getString(R.string.admin_transfer_no_phone) : getString(R.string.admin_transfer_code_to, mTel));
        mCode = (EditText) findViewById(R.id.et_transfer_code);
        findViewById(R.id.btn_transfer_code).setOnClickListener(v -> run(GET_CODE));
        findViewById(R.id.btn_transfer_ok).setOnClickListener(v -> {
            // A code made only of spaces counts as empty after trim, so no task is queued for it.
            if (TextUtils.isEmpty(mCode.getText().toString().trim())) {
                showBottomToast(getString(R.string.page_not_complete));
            } else {
                run(TRANSFER);
            }
        });
    }

    /**
     * Shared by both buttons, so asking for a code and transferring both stop early without a
     * phone number, and no dialog is opened in that case.
     */
    private void run(int cmd) {
        if (TextUtils.isEmpty(mTel)) {
            showBottomToast(getString(R.string.admin_transfer_no_phone));
            return;
        }
        openDialog();
        TaskParams task = new TaskParams();
        task.setCmd(cmd);
        addTask(task);
    }

    @Override
    protected void handTask(TaskParams task) {
        int ret;
        if (task.getCmd() == GET_CODE) {
            ret = QLinkApp.getApplication().getNetAPI().onGetLoginIdentify(mTel);
            // ret 0 is treated as success here; any other value goes to showError below.
            if (ret == 0) {
                showInfoText(getString(R.string.send_success));
            }
        } else {
            IdentifyInfo info = new IdentifyInfo();
            info.setTel(mTel);
            info.setIdentify(mCode.getText().toString().trim());
            // The code is checked first. If the check fails, its ret is kept and no permission
            // change is sent.
            ret = QLinkApp.getApplication().getNetAPI().onCheckRegistIdentify(info);
            if (ret == 0) {
                FriendPermission permission = new FriendPermission();
                permission.setDev_uid(QLinkApp.getApplication().getDbManager().getFriendUserManager().getCurrentRobot());
                permission.setFriend_uid(mUid);
                // 1 is the administrator level, as the overview notes.
                permission.setPermission(1);
                ret = QLinkApp.getApplication().getNetAPI().modifyDevFriendPermission(permission, AndroidUtil.getSEQ());
            }
        }
        // Receives the ret of the last call made: the code request, the code check, or the
        // permission change.
        showError(ret);
    }

    @Override
    public void onSuccess(int cmd, Object obj, long seq) {
        // Only the permission change (33) closes the screen; other cmds are ignored.
        if (cmd == 33) {
            showInfoText(getString(R.string.operation_success));
            finish();
        }
    }

    @Override
    public void onError(int cmd, int error_code, long seq) {
        // Failures of other cmds are not handled here.
        if (cmd == 33) {
            showError(error_code);
        }
    }

    @Override
    protected void handler(Message msg) {
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {
    }
}
