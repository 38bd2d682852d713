/*
 * Searches stored chat messages as the user types. Each text change filters the text, keeps it in
 * keyword and posts message 9502721. The handler then runs onSearch against the message database
 * and hands the rows to a NoticeMessageAdapter. Tapping a result opens ChatActivity for the other
 * party of that message in search mode, and the back button finishes the activity.
 */
package com.selrilia.home.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.message.adapter.NoticeMessageAdapter;
import com.selrilia.home.database.DBMessage;
import com.selrilia.home.utils.AndroidUtil;

import java.util.List;
import java.util.Locale;

/**
 * 功    能: 消息查询
 * 文件名:  MessageSearchActivity.java
 */
public class MessageSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @Bind(R.id.left_imbt)
    ImageButton leftImbt;
    @Bind(R.id.actionbar_title)
    TextView actionbarTitle;
    @Bind(R.id.right_imbt)
    ImageButton rightImbt;
    @Bind(R.id.actionbar)
    RelativeLayout actionbar;
    @Bind(R.id.lv_notice_listview)
    ListView lvNoticeListview;
    @Bind(R.id.et_message_search)
    EditText    etMessageSearch;

    private NoticeMessageAdapter mAdapter;

    /**
     * Latest filtered search text, written by the text watcher and read by onSearch.
     */
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_search);
        // Binding has to follow setContentView so the bound ids exist in the window.
        ButterKnife.bind(this);
        AndroidUtil.setWindowTitle(this, getString(R.string.search));
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        mAdapter = new NoticeMessageAdapter(this);
        lvNoticeListview.setAdapter(mAdapter);
        lvNoticeListview.setOnItemClickListener(this);
        etMessageSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                keyword=  AndroidUtil.filtRiskChar(s.toString());
                // onSearch reads the keyword field when the message is handled, not when it is
                // posted, so each search uses the newest text.
                handler.sendEmptyMessage(9502721);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick(R.id.left_imbt)
    public void OnClick(View view){
        switch (view.getId()){
            case R.id.left_imbt:
                finish();
                break;
        }
    }



    public void onSearch() {
        // Empty text clears the adapter instead of querying the database.
        if (TextUtils.isEmpty(this.keyword)) {
            mAdapter.setKeyword(keyword);
            mAdapter.onClear();
            mAdapter.notifyDataSetChanged();
        } else {
            // Builds a where clause matching the text anywhere in a.message, newest id first.
            // Single quotes are doubled so the text stays inside the quoted literal: O'Neil
            // becomes like '%O''Neil%'.
            String sql = String.format(Locale.CANADA, " where a.message like '%s%s%s' order by id desc", "%", keyword.replace("'", "''"), "%");
            List<DBMessage> data = QLinkApp.getApplication().getDbManager().getMessageManager().getSearchDBMessages(sql);
            mAdapter.setData(data);
            mAdapter.setKeyword(keyword);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
            case 9502721:
                onSearch();
                break;
            default:
                break;
        }
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    @Override
    protected void handTask(TaskParams taskParams) {

    }

    @Override
    public void onSuccess(int cmd, Object obj, long seq) {

    }

    @Override
    public void onError(int cmd, int error_code, long seq) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Item lookup by position can give null, in which case the tap is ignored.
        DBMessage msg = mAdapter.getItem(position);
        if (msg != null) {
            Intent intent = new Intent(this, ChatActivity.class);
            int uid = msg.getFrom();
            // Uses whichever side of the message is not the local account: a message from 5 to 9,
            // with local uid 5, gives friendUid 9.
            if (uid == QLinkApp.getApplication().getLocalStorage().getAccountUid()) {
                uid = msg.getTo();
            }
            intent.putExtra("friendUid", uid);
            intent.putExtra("type", msg.getType());
            intent.putExtra("groupId", msg.getGroup());
            intent.putExtra("messageId", msg.getId());
            intent.putExtra("searchMode", true);
            startActivity(intent);
        }
    }
}
