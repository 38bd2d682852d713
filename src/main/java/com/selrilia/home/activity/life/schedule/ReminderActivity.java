/*
 * Edits reminder text. It reads a request code and any existing content from the launching Intent,
 * and titles the screen by that code. The screen opens with the cursor at the end of the text and
 * the soft keyboard requested. ok() checks the text, then returns it with a MODIFY flag that says
 * whether it differs from the original content, using result code 4, and finishes.
 */
package com.selrilia.home.activity.life.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selrilia.home.R;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.T;

public class ReminderActivity extends BaseActivity {

    @Bind(R.id.content) EditText contentEdt;

    int reqCode = 10;
    String mContentString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // Replaces the field's initial 10; an absent extra gives -1, so neither title branch below
        // runs and the layout's own title stays.
        reqCode = intent.getIntExtra("req_reminder_info", -1);
        mContentString = intent.getStringExtra("content_reminder_info");

        if (mContentString != null) {
            contentEdt.setText(mContentString);
        }

        if (reqCode == 8) {
            AndroidUtil.setWindowTitle(this, getString(R.string.voice_reminder));
        } else if (reqCode == 16) {
            AndroidUtil.setWindowTitle(this, getString(R.string.message));
        }

        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        ImageView ib = (ImageView) findViewById(R.id.left_imbt);
        if (ib != null) {
            ib.setOnClickListener(v -> finish());
        }

        // 设置光标位置带回末尾
        contentEdt.requestFocus();
        // Places the cursor after the last character of any prefilled text rather than at position
        // 0.
        contentEdt.setSelection(contentEdt.getText().length());
        // Posted so the keyboard request runs after onCreate returns, once the EditText has focus
        // in a shown window.
        contentEdt.post(() -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(contentEdt, InputMethodManager.SHOW_IMPLICIT);
        });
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

    /**
     * Empty text and text longer than 100 characters each show a toast and keep the screen open;
     * for example, a 101-character entry shows the length message.
     */
    public void ok(View view){
        String contentString = contentEdt.getText().toString();
        if(TextUtils.isEmpty(contentString)){
            T.s(getString(R.string.voice_reminder_content_can_not_empty));
        }else if(contentString.length() > 100){
            T.s(getString(R.string.voice_remain_small_than_100));
        }else {
            Intent intent = new Intent("REMINDER");
            Bundle bundle = new Bundle();
            bundle.putString("resp_reminder_info", contentString);
            // MODIFY is true when there was no original content and the text is non-empty, or when
            // the text differs from the original; an unchanged original such as "call" gives
            // false.
            boolean flag = false;
            if (mContentString == null) {
                if (!TextUtils.isEmpty(contentString)) {
                    flag = true;
                }
            } else {
                if (!mContentString.equals(contentString)) {
                    flag = true;
                }
            }
            bundle.putBoolean("MODIFY", flag);
            intent.putExtras(bundle);
            // The result Intent carries the "REMINDER" action and the bundle; the keyboard is
            // hidden before finish().
            setResult(4, intent);
            AndroidUtil.hideKeyBoard(this);
            finish();
        }
    }

    @Override
    public void onSuccess(int command, Object response, long seq) {

    }

    @Override
    public void onError(int command, int errCode, long seq) {

    }
}
