/*
 * Shows the final step of email registration: it displays the email that RegEmailActivity passes
 * under the email extra and offers two actions. Complete records an app event and opens
 * RegFirstActivity, while the back button finishes this screen. The task and broadcast hooks from
 * BaseActivity do nothing here. Errors reported through onError go to showError, and results
 * passed to onSuccess are only logged.
 */
package com.selrilia.home.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilia.home.R;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.utils.AndroidUtil;

public class RegEmailDoneActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.Email)
    TextView mEmail;
    @Bind(R.id.Complete)
    Button mComplete;
    @Bind(R.id.left_imbt)
    ImageButton mLeftImbt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_email_2);
        AndroidUtil.setWindowTitle(this, getString(R.string.Register));
        ButterKnife.bind(this);
        // Must follow ButterKnife.bind, since showView writes into mEmail.
        showView();
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
    }

    @Override
    protected void handler(Message msg) {

    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    @Override
    protected void handTask(TaskParams params) {

    }

    @Override
    public void onSuccess(int cmd, Object object, long seq) {
        if (object != null) {
            Log.e("QHSDK", object.toString());
        }
    }

    @Override
    public void onError(int cmd, int error_code, long seq) {
        showError(error_code);
    }

    @OnClick({R.id.Complete, R.id.left_imbt})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Complete:
                // This activity is not finished when RegFirstActivity starts, so it stays on the
                // back stack.
                AndroidUtil.recordAppEvent(38, 271, AndroidUtil.getCurrTime());
                Intent intent = new Intent(this, RegFirstActivity.class);
                startActivity(intent);
                break;
            case R.id.left_imbt:
                finish();
                break;
        }
    }

    private void showView() {
        // A missing extra gives null, which setText shows as empty text.
        String email = getIntent().getStringExtra("email");
        mEmail.setText(email);
    }
}
