/*
 * Shows the signed-in user's avatar, nickname and account, and opens the nickname and password
 * screens. onCreate sets up only the title and the click targets. The data is loaded in onResume,
 * so values changed on NickNameActivity show up when the user comes back to this screen.
 */
package com.selrilia.home.activity.me.profile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.database.LocalUser;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.CircleTransform;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * The signed-in user's profile: avatar, nickname (opens NickNameActivity) and account, and the
 * way to change the password (UpdatePWDActivity).
 */
public class PersonalInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        findViewById(R.id.left_imbt).setOnClickListener(v -> finish());
        AndroidUtil.setWindowTitle(this, getString(R.string.person_info_detail));
        findViewById(R.id.ll_personal_nickname).setOnClickListener(v -> startActivity(new Intent(this, NickNameActivity.class)));
        findViewById(R.id.tv_personal_pwd).setOnClickListener(v -> startActivity(new Intent(this, UpdatePWDActivity.class)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume, so the data follows the account that is signed in at that
        // moment.
        int uid = QLinkApp.getApplication().getLocalStorage().getAccountUid();
        // Loads a local file named after the uid, with a leading dot; for uid 42 it is "<logo
        // path>/.42.jpg". The placeholder shows while the image loads or when the file is missing.
        // fit waits for the ImageView to be measured and scales the image to it before it is
        // cropped to a circle.
        Picasso.with(this).load(new File(AndroidUtil.getLogoPath() + "/." + uid + ".jpg")).placeholder(R.drawable.mini_avatar_shadow)
                .transform(new CircleTransform()).fit().into((ImageView) findViewById(R.id.iv_personal_logo));
        LocalUser user = QLinkApp.getApplication().getDbManager().getLocalUserManager().getUserByUid(uid);
        // When no local user is found, the texts keep their layout values.
        if (user != null) {
            ((TextView) findViewById(R.id.tv_personal_nickname)).setText(user.getName());
            ((TextView) findViewById(R.id.tv_personal_account)).setText(user.getAccount());
        }
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {
    }

    @Override
    protected void handTask(TaskParams params) {
    }

    @Override
    protected void handler(Message msg) {
    }

    @Override
    public void onSuccess(int cmd, Object obj, long seq) {
    }

    @Override
    public void onError(int cmd, int error_code, long seq) {
    }
}
