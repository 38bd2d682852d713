/*
 * Shows a list of voice operation topics and opens a detail screen for the one tapped. onCreate
 * inflates the layout. initView then sets up the title bar with a back button that finishes the
 * activity. initData builds one SettingItem per entry of texts and binds the rows to the list.
 * Tapping a row starts VoiceOperateDetailActivity with the row position as the string extra
 * "index"; the remaining BaseActivity callbacks are empty.
 */
package com.selrilia.home.activity.me;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.selrilia.home.R;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.life.SettingItem;
import com.selrilia.home.activity.life.SettingsAdapter;
import com.selrilia.home.utils.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

/**语音提示
 */
public class VoicePromptActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener{
	// 标题栏
	private ImageView mLeftBtn;

	/**
	 * Rows for the list, filled once in initData in the same order as texts.
	 */
	private List<SettingItem> items = new ArrayList<SettingItem>();// 数据集合
	private SettingsAdapter adapter;
	private ListView mSettings;
	/**
	 * Only icons[0] is read, so every row gets the same arrow image.
	 */
	private int[] icons = { R.drawable.setting_icon_right_arrow};
	/**
	 * String resource ids for the rows. Each id serves as both the row title and the item id, and
	 * its array position becomes the "index" sent to the detail screen.
	 */
	private int[] texts = { R.string.voice_operate_info_2, R.string.voice_operate_info_3, 
			R.string.voice_operate_info_4, R.string.voice_operate_info_5, R.string.voice_operate_info_6, 
			R.string.voice_operate_info_7, R.string.voice_operate_info_8, R.string.voice_operate_info_9, 
			R.string.voice_operate_info_10,R.string.voice_operate_info_11,R.string.voice_operate_info_12,
			R.string.voice_operate_info_12_3,R.string.voice_operate_info_12_2,R.string.voice_operate_info_12_1 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate and setContentView so it is in effect when the
		// layout is inflated.
		setTheme(android.R.style.Theme_Black_NoTitleBar);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voice_prompt);
		initView();
		initData();

	}

	private void initView() {
		AndroidUtil.onChangeSystemBarColor(this);
		AndroidUtil.setWindowTitle(this, getString(R.string.voice_operate_info));
		AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
		mLeftBtn = (ImageView) findViewById(R.id.left_imbt);
		if (mLeftBtn != null) {
			mLeftBtn.setOnClickListener(this);
		}
	}

	private void initData() {
		for (int i = 0; i < texts.length; i++) {
			SettingItem settingItem = new SettingItem();
			settingItem.setEmpty(false);
			settingItem.setTitle(getString(texts[i]));
			settingItem.setColor(Color.GRAY);
			settingItem.setLayoutId(R.layout.tech_supprot_item_1);
			// The item id is the string resource id itself, which is what onItemClick compares the
			// clicked view's id against.
			settingItem.setId(texts[i]);
			settingItem.setImageId(icons[0]);
			items.add(settingItem);

			mSettings = (ListView) findViewById(R.id.tech_supprot_listView_1);
			mSettings.setOnItemClickListener(this);
			adapter = new SettingsAdapter(this);
			adapter.setData(items);
			mSettings.setAdapter(adapter);
		}
	}

	@Override
	protected void handTask(TaskParams param) {

	}

	@Override
	protected void handler(Message msg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_imbt:
			finish();
			break;
		}
	}

	@Override
	public void onError(int cmd, int error_code, long seq) {

	}

	@Override
	public void onSuccess(int cmd, Object obj, long seq) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, VoiceOperateDetailActivity.class);
		// The detail screen opens only when the clicked view's id equals one of the text resource
		// ids. Any other id matches no case, and nothing is started.
		switch (view.getId()) {
		case R.string.voice_operate_info_2:
		case R.string.voice_operate_info_3:
		case R.string.voice_operate_info_4:
		case R.string.voice_operate_info_5:
		case R.string.voice_operate_info_6:
		case R.string.voice_operate_info_7:
		case R.string.voice_operate_info_8:
		case R.string.voice_operate_info_9:
		case R.string.voice_operate_info_10:
		case R.string.voice_operate_info_11:
		case R.string.voice_operate_info_12:
		case R.string.voice_operate_info_12_3:
		case R.string.voice_operate_info_12_2:
		case R.string.voice_operate_info_12_1:
			// The position is sent as a String rather than an int; for the third row the extra is
			// "2".
			intent.putExtra("index", String.valueOf(position));
			startActivity(intent);
			break;
		}
	}


	@Override
	protected void handBroadcastReceiver(Intent intent) {

    }

}
