/*
 * Shows alarm pictures by hosting one AlarmPictureFragment under a title bar with a back button.
 * The intent's extras are passed unchanged as the fragment's arguments.
 */
package com.selrilia.home.activity.message.alarmrecord;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.selrilia.home.R;
import com.selrilia.home.utils.AndroidUtil;

/**
 * The pictures a robot recorded around an alarm. Extras robotUid, alarmtype and sec go on to
 * AlarmPictureFragment as its arguments.
 */
public class AlarmPicAndVid extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_pic_and_vid);
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        findViewById(R.id.left_imbt).setOnClickListener(v -> finish());
        AndroidUtil.setWindowTitle(this, getString(R.string.setting_basic_msg_safety));
        // On recreation the fragment manager restores the fragment already added, so it is only
        // added on first creation to avoid a duplicate.
        if (savedInstanceState == null) {
            AlarmPictureFragment fragment = new AlarmPictureFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fl_alarm_content, fragment).commit();
        }
    }
}
