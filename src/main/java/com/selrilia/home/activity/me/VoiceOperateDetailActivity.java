/*
 * Shows one voice-operation entry: a window title, a summary text and a scrollable detail text.
 * All three are chosen from string-resource arrays by the index passed in the launching intent.
 * onCreate sets the theme before super.onCreate and inflates the layout. initView then binds the
 * views and back button before initData fills them, so the text views exist when initData runs.
 * The back button finishes the activity, and the BaseActivity callbacks are left empty.
 */
package com.selrilia.home.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrilia.home.R;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.utils.AndroidUtil;

//显示语音操作的对话详情
public class VoiceOperateDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mLeftBtn;
    private TextView showInfo;
    private TextView showDetail;

    /**
     * titles, showInfos and showDetails each hold 14 entries and are read at the same position, so
     * valid indexes run from 0 to 13. Adding an entry means adding to all three arrays in step.
     */
    private int[] titles = {R.string.voice_operate_info_13, R.string.voice_operate_info_14, R.string.voice_operate_info_15,
            R.string.voice_operate_info_16, R.string.voice_operate_info_17,
            R.string.voice_operate_info_18, R.string.voice_operate_info_19,
            R.string.voice_operate_info_20, R.string.voice_operate_info_21,
            R.string.voice_operate_info_22, R.string.voice_operate_info_23,
            R.string.voice_operate_info_23_3, R.string.voice_operate_info_23_2, R.string.voice_operate_info_23_1,};
    //显示内容
    private int[] showInfos = {R.string.voice_operate_info_24, R.string.voice_operate_info_25, R.string.voice_operate_info_26,
            R.string.voice_operate_info_27, R.string.voice_operate_info_28,
            R.string.voice_operate_info_29, R.string.voice_operate_info_30,
            R.string.voice_operate_info_31, R.string.voice_operate_info_32,
            R.string.voice_operate_info_33, R.string.voice_operate_info_34,
            R.string.voice_operate_info_35, R.string.voice_operate_info_36, R.string.voice_operate_info_37,};
    //显示内容的详情
    private int[] showDetails = {R.string.voice_operate_info_24_1, R.string.voice_operate_info_25_1, R.string.voice_operate_info_26_1,
            R.string.voice_operate_info_27_1, R.string.voice_operate_info_28_1,
            R.string.voice_operate_info_29_1, R.string.voice_operate_info_30_1,
            R.string.voice_operate_info_31_1, R.string.voice_operate_info_32_1,
            R.string.voice_operate_info_33_1, R.string.voice_operate_info_34_1,
            R.string.voice_operate_info_35_1, R.string.voice_operate_info_36_1, R.string.voice_operate_info_37_1,};

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setTheme(android.R.style.Theme_Black_NoTitleBar);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_voice_opreate_detail);
        initView();
        initData();
    }

    private void initView() {
        AndroidUtil.onChangeSystemBarColor(this);

        //标题栏
        mLeftBtn = (ImageView) findViewById(R.id.left_imbt);
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        if (mLeftBtn != null) {
            mLeftBtn.setOnClickListener(this);
        }

        showInfo = (TextView) findViewById(R.id.oper_show_info);
        showDetail = (TextView) findViewById(R.id.oper_detail);
        // ScrollingMovementMethod lets long detail text scroll inside the TextView itself.
        showDetail.setMovementMethod(new ScrollingMovementMethod());

    }


    private void initData() {
        // The index arrives as a String extra and is parsed here. A missing or non-numeric extra
        // makes parseInt throw NumberFormatException, and a value outside 0 to 13 throws
        // ArrayIndexOutOfBoundsException; either one ends onCreate. For index "2" the title is
        // voice_operate_info_15, the summary voice_operate_info_26 and the detail
        // voice_operate_info_26_1.
        String index = getIntent().getStringExtra("index");
        int idx = Integer.parseInt(index);
        AndroidUtil.setWindowTitle(this, getString(titles[idx]));//设置标题
        showInfo.setText(getString(showInfos[idx]));
        showDetail.setText(getString(showDetails[idx]));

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
        // Only the back button is registered with this listener, so any other id falls through
        // without action.
        switch (v.getId()) {
            case R.id.left_imbt:
                finish();
                break;
        }
    }
}
