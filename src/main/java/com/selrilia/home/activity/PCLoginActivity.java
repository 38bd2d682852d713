package com.selrilia.home.activity;

import android.app.Activity;
import android.os.Bundle;

import com.selrilia.home.R;
import com.selrilia.home.utils.AndroidUtil;

/**
 * Shown after a scanned PC login code was accepted (cmd 94): the account is now signed in on the
 * computer.
 */
public class PCLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pc_login);
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        findViewById(R.id.left_imbt).setOnClickListener(v -> finish());
        AndroidUtil.setWindowTitle(this, getString(R.string.pc_login_title));
        findViewById(R.id.btn_pc_login_ok).setOnClickListener(v -> finish());
    }
}
