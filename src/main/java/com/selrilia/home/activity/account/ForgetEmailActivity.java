package com.selrilia.home.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selrilia.home.R;
import com.selrilia.home.utils.AndroidUtil;

/**
 * Tells the user that the reset e-mail is on its way. OK unwinds through ForgetFirstActivity,
 * which closes itself on a new intent, back to the login screen.
 */
public class ForgetEmailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_email);
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        findViewById(R.id.left_imbt).setOnClickListener(v -> finish());
        AndroidUtil.setWindowTitle(this, getString(R.string.find_password));
        findViewById(R.id.btn_forget_email_done).setOnClickListener(v -> startActivity(new Intent(this, ForgetFirstActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)));
    }
}
