/*
 * Screen that shows an album's name, tag and introduction, all taken from the launching Intent's
 * extras. onCreate binds the views with ButterKnife, sets the title bar and back icon, and fills
 * the text views. The back button finishes the activity. Every BaseActivity callback for messages,
 * broadcasts, tasks and network replies is empty, so this screen sends and handles no commands.
 */
package com.selrilia.home.activity.life.ximalaya;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilia.home.R;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.utils.AndroidUtil;

public class AlbumsInfoDetailActivity extends BaseActivity implements
		View.OnClickListener {
	@Bind(R.id.left_imbt)
	ImageButton leftBtn;
	@Bind(R.id.actionbar_title)
	TextView mActionbarTitle;
	@Bind(R.id.right_imbt)
	ImageButton mRightImbt;
	@Bind(R.id.actionbar)
	RelativeLayout mActionbar;
	@Bind(R.id.album_name)
	TextView mTitle;
	@Bind(R.id.album_tag)
	TextView mTag;
	@Bind(R.id.album_info)
	TextView mInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before any content is set, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_albums_info_detail);
		// Must follow setContentView because the generated binder finds views in the inflated
		// layout; a missing id throws there.
		ButterKnife.bind(this);
		AndroidUtil.onChangeSystemBarColor(this);
		AndroidUtil.setWindowTitle(this, getString(R.string.album_intro_detail));
		AndroidUtil.setImageViewSource(this, R.id.left_imbt,
				R.drawable.actionbar_back);
		// Lets a long introduction scroll inside the TextView itself.
		mInfo.setMovementMethod(ScrollingMovementMethod.getInstance());
		Intent intent = getIntent();
		// A missing extra yields null, which setText shows as empty text.
		String album_name = intent.getStringExtra("album_title");
		String album_tag = intent.getStringExtra("album_tag");
		String album_info = intent.getStringExtra("album_info");
		mTitle.setText(album_name);
		// A null tag leaves the layout's text in place, while an empty tag is replaced by the
		// tag_is_null placeholder.
		if (album_tag != null) {
			mTag.setText(album_tag.length() == 0 ? getString(R.string.tag_is_null) : album_tag);
		}
		mInfo.setText(album_info);
	}

	/**
	 * The generated binder calls this through its debouncing listener, so back presses reach
	 * finish only once per rapid burst.
	 */
	@Override
	@OnClick({ R.id.left_imbt})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_imbt:
			finish();
			break;
		}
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

	@Override
	public void onSuccess(int cmd, Object obj, long seq) {

	}

	@Override
	public void onError(int cmd, int error_code, long seq) {

	}

}
