/*
 * Shows the safe-record screen with a back icon on the left and edit text on the right. Every
 * task, response, message and broadcast callback is empty, so the screen loads no data.
 */
package com.selrilia.home.activity.message.alarmrecord;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Window;

import com.selrilia.home.R;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.utils.AndroidUtil;

public class AlarmSafeRecord extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Feature requests must come before setContentView, which Android's window requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_record);
        AndroidUtil.setImageViewSource(this,R.id.left_imbt,R.drawable.actionbar_back);
        AndroidUtil.setTextViewSourece(this,R.id.right_imbt,R.string.edit_horn_text);

    }

    @Override
    public void onSuccess(int cmd, Object obj, long seq) {

    }

    @Override
    public void onError(int cmd, int error_code, long seq) {

    }

    @Override
    protected void handler(Message msg) {

    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    @Override
    protected void handTask(TaskParams task) {

    }
}
