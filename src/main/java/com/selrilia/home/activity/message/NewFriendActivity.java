/*
 * Shows the list of friend-verification notices. onCreate builds a NewFriendAdapter and registers
 * the activity as its click listener. Every onResume reloads the notices from the database into
 * that adapter, so the list is refreshed each time the screen returns to the front.
 */
package com.selrilia.home.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.message.adapter.NewFriendAdapter;
import com.selrilia.home.database.NoticeMessage;

import java.util.List;

/*
 * 新朋友验证列表
 */
public class NewFriendActivity extends BaseActivity implements View.OnClickListener
{
    private NewFriendAdapter mAdapter;
    @Bind(R.id.new_friend_list) ListView mNewFriendList;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friend);

        mAdapter = new NewFriendAdapter(this);
        // The adapter attaches this listener to each row's agree button and tags the button with
        // that row's NoticeMessage.
        mAdapter.setListener(this);
        // The list field is set only once the generated binder has run. If it is still null, the
        // adapter is created but not attached.
        if (mNewFriendList != null)
        {
            mNewFriendList.setAdapter(mAdapter);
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
    public void onClick(View v) {

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on every resume, not just the first one, so changes written to the database while
        // the screen was away show up.
        onLoadData();
    }

    /**
     * Reads every stored notice message, hands that list to the adapter and asks the list to
     * redraw. If the adapter does not exist yet, nothing happens.
     */
    private void onLoadData()
    {
        List<NoticeMessage> messages = QLinkApp.getApplication().getDbManager().getMessageManager().getNoticeMessages();
        if (mAdapter != null)
        {
            // The adapter keeps this list reference as its backing data. It does not copy it.
            mAdapter.setData(messages);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccess(int cmd, Object obj, long seq) {

    }

    @Override
    public void onError(int cmd, int error_code, long seq) {

    }

}
