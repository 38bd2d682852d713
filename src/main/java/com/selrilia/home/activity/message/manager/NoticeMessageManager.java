/*
 * Shows the message session list with up to two extra rows on top: a friend-request summary of
 * type 4113 and the latest DumiMessage as type 4115. onLoadData builds that list from the database
 * and hands it to NoticeMessageAdapter. A tap opens the notice screen, DumiActivity or a chat,
 * depending on the row type. A popup menu with delete and cancel removes the data behind a row.
 * The type values set in onLoadData are the ones the click and delete handlers test, so they must
 * stay in step.
 */
package com.selrilia.home.activity.message.manager;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.life.addressbook.NoticeActivity;
import com.selrilia.home.activity.message.ChatActivity;
import com.selrilia.home.activity.message.DumiActivity;
import com.selrilia.home.activity.message.adapter.NoticeMessageAdapter;
import com.selrilia.home.database.DBMessage;
import com.selrilia.home.database.DumiMessage;
import com.selrilia.home.database.NoticeMessage;
import com.selrilia.home.utils.PupupList;
import com.selrilia.home.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class NoticeMessageManager implements AdapterView.OnItemClickListener {
    private Context context;
    private ListView mListView;
    private NoticeMessageAdapter mAdapter;
    private PupupList pupupList;
    private List<String> popupMenuItemList;

    //删除 取消
    public NoticeMessageManager(Context _context, ListView listView) {
        context = _context;
        mListView = listView;
        mAdapter = new NoticeMessageAdapter(context);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        // Index 0 is delete and index 1 cancel; the popup handler acts only on index 0.
        popupMenuItemList = new ArrayList<String>();
        popupMenuItemList.add(context.getString(R.string.delete));
        popupMenuItemList.add(context.getString(R.string.Cancel));
        initPopupMenu();
    }

    /**
     * 加载数据
     */
    public int onLoadData() {
        NoticeMessage noticeMessage = QLinkApp.getApplication().getDbManager().getMessageManager().getLastNoticeMessage();
        DumiMessage dumiMessage = QLinkApp.getApplication().getDbManager().getDumiManager().getLastDumiMessage();
        List<DBMessage> messages = QLinkApp.getApplication().getDbManager().getMessageManager().getSessionMessages();
        // A null session list becomes an empty one so the summary rows can still be inserted.
        if (messages == null) {
            messages = new ArrayList<DBMessage>();
        }
        DBMessage nMessage;
        // The friend-request row is built here rather than read from the session table: it carries
        // a fixed resource id, the notice count and the last notice's time.
        if (noticeMessage != null) {
            nMessage = new DBMessage();
            nMessage.setName(QLinkApp.getApplication().getString(R.string.message_friend_request));
            nMessage.setId(R.string.NC_ERROR_ILLEGAL_ID);
            nMessage.setType(4113);
            nMessage.setMessageCount(QLinkApp.getApplication().getDbManager().getMessageManager().getNoticeMessageCount());
            nMessage.setSec(noticeMessage.getTimestamp());
            messages.add(0, nMessage);
        }

        // Inserted at index 0 after the notice row, so when both exist the Dumi row comes first
        // and the friend-request row second.
        if (dumiMessage != null) {
            nMessage = new DBMessage();
            nMessage.setName(QLinkApp.getApplication().getString(R.string.message_dumi));
            nMessage.setId(R.string.NC_ERROR_ILLEGAL_ID);
            nMessage.setType(4115);
            nMessage.setMessage(dumiMessage.getTitle());
            nMessage.setSec(dumiMessage.getTimestamp());
            messages.add(0, nMessage);
        }
        mAdapter.setData(messages);
        mAdapter.notifyDataSetChanged();
        // The count includes the added summary rows.
        return messages.size();
    }

    private void initPopupMenu() {
        pupupList = new PupupList();
        pupupList.init(context, mListView, popupMenuItemList, new PupupList.OnPopupListClickListener() {
            @Override
            public void onPopupListClick(View contextView, int contextPosition, int position) {
                DBMessage dbMessage = mAdapter.getItem(contextPosition);
                if (position == 0) {
                    // Deleting the friend-request row removes the stored notice messages rather
                    // than a session.
                    if (dbMessage.getType() == 4113) {
                        QLinkApp.getApplication().getDbManager().getMessageManager().deleteNoticeMessage();
                        QLinkApp.getApplication().onSendBroadcast("com.selrilia.msg.update");
                    } else {
                        if (dbMessage.getType() == 4115) {
                            // The Dumi row is removed by setting the Dumi message status to -1
                            // rather than by deleting records.
                            QLinkApp.getApplication().getDbManager().getDumiManager().updateUDumiMessageStatus(-1);
                        } else {
                            // For an ordinary session the session row is deleted, then its
                            // messages: by group id when the group is non-zero, otherwise by
                            // sender.
                            QLinkApp.getApplication().getDbManager().getMessageManager().deleteSessionMessage(dbMessage.getId());
                            if (dbMessage.getGroup() != 0) {
                                QLinkApp.getApplication().getDbManager().getMessageManager().deleteAllMessageByGroupId(dbMessage.getGroup());
                            } else {
                                QLinkApp.getApplication().getDbManager().getMessageManager().deleteAllMessage(dbMessage.getFrom());
                            }
                            QLinkApp.getApplication().onSendBroadcast("com.selrilia.message_new");
                        }
                        // Dumi and session deletes both broadcast an update and clear the
                        // notification; the friend-request branch only broadcasts. The list itself
                        // is not reloaded here.
                        QLinkApp.getApplication().onSendBroadcast("com.selrilia.msg.update");
                        QLinkApp.getApplication().onClearNotify(R.string.app_name);
                    }
                }
            }
        });
        ImageView indicatorView = new ImageView(context);
        indicatorView.setImageResource(R.drawable.popuplist_default_arrow);
        pupupList.setIndicatorView(indicatorView);
        pupupList.setIndicatorSize(ScreenUtil.dp2px(16.0F), ScreenUtil.dp2px(8.0F));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Routing uses the type values set in onLoadData; any other type opens a chat with the
        // sender, type and group id.
        if (mAdapter != null) {
            DBMessage dbMessage = mAdapter.getItem(position);
            if (dbMessage.getType() == 4113) {
                Intent it = new Intent(context, NoticeActivity.class);
                context.startActivity(it);
            } else if (dbMessage.getType() == 4115) {
                Intent it = new Intent(context, DumiActivity.class);
                context.startActivity(it);
            } else {
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("friendUid", dbMessage.getFrom());
                intent.putExtra("type", dbMessage.getType());
                intent.putExtra("groupId", dbMessage.getGroup());
                context.startActivity(intent);
            }
        }
    }

    /**
     * 清空
     */
    public void onClear() {
        if (mAdapter != null) {
            mAdapter.onClear();
            mAdapter.notifyDataSetChanged();
        }
    }
}
