/*
 * Shows MaterialUploadFragment in a frame and keeps a count of the items ticked in it on the
 * upload button. The fragment reports every change through updateCompleteBtnStatus, which stores
 * the ticked list and sets the button. Tapping upload puts that list and the stored dataType into
 * a Bundle and starts FileUploadPageActivity. Any click, back or upload, also closes this screen.
 */
package com.selrilia.home.activity.me.mps.upload;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.me.mps.bean.MaterialBean;
import com.selrilia.home.utils.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks local photos or videos (MaterialUploadFragment) and hands the ticked ones to
 * FileUploadPageActivity, which uploads them.
 */
public class UploadMaterialActivity extends BaseActivity implements MaterialUploadFragment.CallBack, View.OnClickListener {
    private Button mUploadBtn;
    /**
     * Set only by updateCompleteBtnStatus; it stays null until the fragment first reports.
     */
    private List<MaterialBean> mChecked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_material);
        AndroidUtil.setWindowTitle(this, getString(R.string.mps_upload_file_title));
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        findViewById(R.id.left_imbt).setOnClickListener(this);
        mUploadBtn = (Button) findViewById(R.id.btn_upload_material);
        mUploadBtn.setOnClickListener(this);
        // After the activity is recreated, the FragmentManager restores the fragment on its own,
        // so adding one here again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_upload_material, new MaterialUploadFragment()).commit();
        }
    }

    @Override
    public void updateCompleteBtnStatus(int chosedCount, List<MaterialBean> checkedList) {
        mChecked = checkedList;
        // The button is usable only while at least one item is ticked.
        mUploadBtn.setEnabled(chosedCount > 0);
        // With 3 items ticked the button reads the title followed by " (3)"; with 0 it shows the
        // title alone.
        mUploadBtn.setText(getString(R.string.mps_upload_file_title) + (chosedCount > 0 ? " (" + chosedCount + ")" : ""));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_upload_material) {
            Bundle bundle = new Bundle();
            // putParcelableArrayList needs an ArrayList, so the list is copied into one whatever
            // List type the fragment passed.
            bundle.putParcelableArrayList("uploadList", new ArrayList<>(mChecked));
            // The dataType value is taken from local storage at the moment of the click, not from
            // this screen.
            bundle.putInt("dataType", QLinkApp.getApplication().getLocalStorage().getInteger("dataType"));
            startActivity(new Intent(this, FileUploadPageActivity.class).putExtra("from", "UploadMaterialActivity")
                    .putExtra("mydata", bundle));
        }
        // Runs for the back button and for upload alike. The upload screen has already been
        // started, so it is left in place of this one.
        finish();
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
