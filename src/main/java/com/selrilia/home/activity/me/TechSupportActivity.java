/*
 * Shows a technical-support screen as a list of setting rows built from resource arrays, with a
 * back button in the title bar. onCreate sets the theme before super.onCreate and inflates the
 * layout. initView then wires the title bar, and initData fills the list. A tap on the back button
 * closes the activity, and a tap on a row opens a sub-screen or shows a notice. The BaseActivity
 * callback overrides are left empty here.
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

/**
 * 技术支持
 */

public class TechSupportActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView mLeftBtn;
    private ListView mSettings;
    private SettingsAdapter adapter;
    private List<SettingItem> items = new ArrayList<SettingItem>();
    /**
     * Only index 0 of icons is read, so every row gets the same icon however many entries texts
     * holds.
     */
    private int[] icons = {R.drawable.enter_controls};
    /**
     * Each entry serves as both the row's title string and its id, which onItemClick later
     * compares against. texts holds one entry, so the list has one row.
     */
    private int[] texts = {R.string.support_voice_info};

    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that it applies to the
        // window being inflated.
        setTheme(android.R.style.Theme_Black_NoTitleBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tech_support);

        initView();
        initData();
        AndroidUtil.recordAppEvent(47, 1291, AndroidUtil.getCurrTime());

    }

    private void initView() {
        AndroidUtil.onChangeSystemBarColor(this);
        AndroidUtil.setWindowTitle(this, getString(R.string.tech_support));
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        mLeftBtn = (ImageView) findViewById(R.id.left_imbt);
        if (mLeftBtn != null) {
            mLeftBtn.setOnClickListener(this);
        }

    }

    private void initData() {
        // Each pass adds one item, then binds the ListView, its listener and a fresh adapter
        // holding the whole items list. The last pass therefore leaves the adapter showing every
        // item; with one text entry the loop runs once.
        for (int i = 0; i < texts.length; i++) {
            SettingItem item = new SettingItem();
            item.setEmpty(false);
            item.setTitle(getString(texts[i]));
            item.setColor(Color.parseColor("#333333"));
            item.setLayoutId(R.layout.tech_supprot_item);
            item.setId(texts[i]);
            item.setImageId(icons[0]);
            items.add(item);
            mSettings = (ListView) findViewById(R.id.tech_supprot_listView);
            mSettings.setOnItemClickListener(this);
            adapter = new SettingsAdapter(this);
            adapter.setData(items);
            mSettings.setAdapter(adapter);
        }
    }

    @Override
    public void onSuccess(int cmd, Object object, long userData) {

    }

    @Override
    public void onError(int cmd, int err, long userData) {

    }

    @Override
    protected void handler(Message msg) {

    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    @Override
    protected void handTask(TaskParams taskParams) {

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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked row's view id is compared against string resource ids, the same values
        // initData stored through setId. support_voice_info opens VoicePromptActivity, the other
        // three cases show a construction notice, and any other id does nothing.
        switch (view.getId()) {
            case R.string.support_questions:
                showBottomToast(getString(R.string.construncting));

                break;
            case R.string.support_response:
                showBottomToast(getString(R.string.construncting));
                break;
            case R.string.support_voice_info:
                AndroidUtil.StartActivity(this, VoicePromptActivity.class);
                break;
            case R.string.support_tel:
                showBottomToast(getString(R.string.construncting));
                break;
        }

    }
}
