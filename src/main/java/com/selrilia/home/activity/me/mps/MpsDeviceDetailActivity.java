/*
 * Shows a device's name, remark, owner and permission role, all taken from Intent extras, and lets
 * the user go back or move on to FileUploadPageActivity. onCreate sets the layout, binds the
 * views, sets up the action bar and then fills the text fields. The right button passes the shown
 * texts back out as extras under the same keys. The BaseActivity callbacks for messages,
 * broadcasts, tasks and results do nothing here.
 */
package com.selrilia.home.activity.me.mps;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilia.home.R;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.me.mps.upload.FileUploadPageActivity;
import com.selrilia.home.database.FriendUser;
import com.selrilia.home.utils.AndroidUtil;

public class MpsDeviceDetailActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = MpsDeviceDetailActivity.class.getSimpleName();

	@Bind(R.id.left_imbt) ImageButton mLeftImbt;
	@Bind(R.id.actionbar_title) TextView mActionbarTitle;
	@Bind(R.id.right_imbt) ImageButton mRightImbt;
	@Bind(R.id.actionbar) RelativeLayout mActionbar;
	@Bind(R.id.device_name) TextView mDeviceName;
	@Bind(R.id.device_remarks) TextView mDeviceRemarks;
	@Bind(R.id.device_belong_to) TextView mDeviceBelongTo;
	@Bind(R.id.device_curr_permission) TextView mDeviceCurrPermission;
	@Bind(R.id.device_online_time) TextView mDeviceOnlineTime;
	@Bind(R.id.device_admin) TextView mDeviceAdmin;


	private int messageId = -1;
	private int friendUid = -1;
	private FriendUser mFriendUser;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mps_device_detail);
		// Views must be bound after setContentView and before onDataInit, which writes to the
		// bound fields.
		ButterKnife.bind(this);
		onElementInit();
		onDataInit();
	}

	private void onElementInit() {
		AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
		AndroidUtil.setWindowTitle(this, getString(R.string.robot_detail));
	}

	private void onDataInit() {
		Intent intent = getIntent();
		if (intent == null) {
			return;
		}
		String name = intent.getStringExtra("name");
		String remark = intent.getStringExtra("remark");
		String owner = intent.getStringExtra("owner");
		String role = intent.getStringExtra("role");

		mDeviceName.setText(name);
		// A missing, empty or literal "null" remark shows the no-remark string instead, so the
		// next screen receives that text rather than an empty one.
		mDeviceRemarks.setText(TextUtils.isEmpty(remark) || remark==null || "".equals(remark) ||"null".equals(remark)?
							   getString(R.string.mps_robot_no_remark):remark);
		mDeviceBelongTo.setText(owner);
		boolean isChinese = AndroidUtil.isChinese(this);
		// Chinese locales show the role text as received; other locales translate the three known
		// role names to permission levels 1 to 3, and any other role leaves the field as the
		// layout set it.
		if (isChinese) {
			mDeviceCurrPermission.setText(role);
		} else {
			if (role.equals("一级运营")) {
				mDeviceCurrPermission.setText(getString(R.string.mps_permission_level_1));
			}
			if (role.equals("二级运营")) {
				mDeviceCurrPermission.setText(getString(R.string.mps_permission_level_2));
			}
			if (role.equals("三级运营")) {
				mDeviceCurrPermission.setText(getString(R.string.mps_permission_level_3));
			}
		}

	}




	@Override public void onDestroy() {
		super.onDestroy();
		// Clears the view fields bound in onCreate.
		ButterKnife.unbind(this);
	}

	@Override @OnClick({R.id.left_imbt, R.id.right_imbt}) public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left_imbt:
			finish();
			break;
		case R.id.right_imbt:
			// The from extra marks this screen as the caller; the activity then finishes, so going
			// back does not return here.
			Intent intent = new Intent(MpsDeviceDetailActivity.this, FileUploadPageActivity.class);
			intent.putExtra("from", "MpsDeviceDetailActivity");
			intent.putExtra("name", mDeviceName.getText().toString());
			intent.putExtra("remark", mDeviceRemarks.getText().toString());
			intent.putExtra("owner", mDeviceBelongTo.getText().toString());
			intent.putExtra("role", mDeviceCurrPermission.getText().toString());
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override protected void handler(Message msg) {

	}

	@Override protected void handBroadcastReceiver(Intent intent) {

	}

	@Override protected void handTask(TaskParams task) {

	}

	@Override public void onSuccess(int command, Object result, long tag) {

	}

	@Override public void onError(int command, int type, long tag) {

	}
}
