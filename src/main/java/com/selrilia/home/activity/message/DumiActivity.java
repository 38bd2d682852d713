/*
 * Lists stored messages from the DumiManager table in a pull-to-refresh list, growing the page on
 * each pull and offering delete and forward from a popup attached to each row. onCreate reads the
 * total count and posts a load message; the handler turns that message and delete requests into
 * calls to onLoad, which queries and redisplays everything again. Forwarding starts a friend
 * picker for a result, then onActivityResult copies the chosen message, tagged with the sender's
 * display name, into a new outgoing chat message and session record for each picked user. A row
 * tap opens the title and link held in the message's JSON.
 */
package com.selrilia.home.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.life.addressbook.FriendsActivity;
import com.selrilia.home.activity.message.adapter.ChatMessageAdapter;
import com.selrilia.home.activity.message.adapter.DumiAdapter;
import com.selrilia.home.database.DBMessage;
import com.selrilia.home.database.DumiMessage;
import com.selrilia.home.database.LocalUser;
import com.selrilia.home.database.MessageManager;
import com.selrilia.home.ui.OnRefreshListener;
import com.selrilia.home.ui.RefreshListView;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.PupupList;
import com.selrilia.home.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DumiActivity extends BaseActivity implements View.OnClickListener, ChatMessageAdapter.BindView, OnRefreshListener {

    @Bind(R.id.left_imbt)
    ImageButton leftImbt;
    @Bind(R.id.actionbar_title)
    TextView actionbarTitle;
    @Bind(R.id.right_imbt)
    ImageButton rightImbt;
    @Bind(R.id.actionbar)
    RelativeLayout actionbar;

    @Bind(R.id.lv_notice_listview)
    RefreshListView lvNoticeListview;

    private DumiAdapter mAdapter;

    /**
     * Handler what-code for deleting a row; arg1 carries the adapter position.
     */
    private final int DELETE_CMD = 1;
    private final int AGREE_BE_FRIEND = 3;
    private final int AGREE_DEVICE_FRIEND = 4;
    /**
     * Adapter position of the row being forwarded; -1 until a forward is chosen.
     */
    private int mCurrentIndex = -1;

    private PupupList pupupList;
    private List<String> popupMenuItemList = new ArrayList<>();
    /**
     * Tag of the row whose popup item was last chosen. Once set, it is preferred over the position
     * in both delete and forward, and nothing here resets it.
     */
    private DumiMessage mCurrentMessage;

    /**
     * Read once in onCreate and compared with the loaded row count in onLoad to detect that every
     * row is shown.
     */
    private int totalCount = 0;
    private int pageSize = 20;
    /**
     * Each page adds pageSize rows to the single query that onLoad runs.
     */
    private int currentPage = 1;

    /**
     * Row count saved before a pull-down load, or 0; onLoad uses it to restore the scroll position
     * and then resets it.
     */
    private int indexMark = 0;

    @Override
    public void onDownPullRefresh() {
        // The count must be saved before currentPage changes, so onLoad can measure how many rows
        // the larger query added.
        setIndexMark(); //设置标记
        currentPage += 1;
        onLoad();
    }

    @Override
    public void onLoadingMore() {
        // Only hides the footer; more rows are loaded only through pull-down refresh.
        if (lvNoticeListview != null) {
            lvNoticeListview.hideFooterView();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dumi);
        ButterKnife.bind(this);

        AndroidUtil.setWindowTitle(this, getString(R.string.message_dumi));
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        findViewById(R.id.left_imbt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mAdapter = new DumiAdapter(this);
        mAdapter.setmBindView(this);
        mAdapter.setListener(this);
        if (lvNoticeListview != null) {
            lvNoticeListview.setAdapter(mAdapter);
            lvNoticeListview.setOnRefreshListener(this);
        }

        totalCount = QLinkApp.getApplication().getDbManager().getDumiManager().getMessageCount();
        // The first load is requested as message 9502721, the same path a delete uses to reload.
        handler.sendEmptyMessage(9502721);
    }

    private void initPopUp(View v, int id) {
        // The list is rebuilt for each bound view; ids other than ll_dumi_msg_layout get an empty
        // menu.
        popupMenuItemList.clear();
        switch (id) {
            case R.id.ll_dumi_msg_layout:
                popupMenuItemList.add(getString(R.string.delete));
                popupMenuItemList.add(getString(R.string.forwarding));
                popupMenuItemList.add(getString(R.string.Cancel));
                break;
        }
        pupupList = new PupupList();
        pupupList.init(this, v, popupMenuItemList, new PupupList.OnPopupListClickListener() {
            @Override
            public void onPopupListClick(View contextView, int contextPosition, int position) {
                mCurrentMessage = (DumiMessage) contextView.getTag();
                // Choices are matched by their localized text. Cancel matches neither branch, so
                // choosing it does nothing.
                if (popupMenuItemList.get(position).contains(getString(R.string.delete))) {
                    Message msg = handler.obtainMessage();
                    msg.what = DELETE_CMD;
                    msg.arg1 = contextPosition;
                    handler.sendMessage(msg);
                } else if (popupMenuItemList.get(position).contains(getString(R.string.forwarding))) {
                    mCurrentIndex = contextPosition;
                    Intent intent = new Intent(DumiActivity.this, FriendsActivity.class);
                    intent.putExtra("chooseMode", true);
                    intent.putExtra("forward", true);
                    // Request code 7 is the one onActivityResult checks before it runs the
                    // forward.
                    startActivityForResult(intent, 7);
                }
            }
        });
        ImageView indicator = new ImageView(this);
        indicator.setImageResource(R.drawable.popuplist_default_arrow);
        pupupList.setIndicatorView(indicator);
        pupupList.setIndicatorSize(ScreenUtil.dp2px(16.0F), ScreenUtil.dp2px(8.0F));
    }

    public int getIndexMark() {
        return indexMark;
    }

    public void setIndexMark() {
        if (mAdapter != null) {
            indexMark = mAdapter.getCount();
        }
    }

    public void onLoad() {
        // Always reads from offset 0 and enlarges the limit: page 1 loads 20 rows, page 3 loads
        // 60.
        String sql = " LIMIT " + (pageSize + pageSize * (currentPage - 1)) + " offset 0";
        List<DumiMessage> messages = QLinkApp.getApplication().getDbManager().getDumiManager().getAllDumiMessages(sql);

        // When every row is loaded, the page snaps back to the last page needed, so later pulls
        // don't keep raising the limit; for example, 45 rows gives ceil(2.25) = 3. With no rows,
        // ceil gives 0 and the next check restores 1.
        if (totalCount == messages.size()) {
            currentPage = (int) Math.ceil(totalCount * 1.0 / pageSize);
        }
        if (currentPage <= 0) {
            currentPage = 1;
        }

        mAdapter.setData(messages);
        mAdapter.notifyDataSetChanged();

        if (getIndexMark() != 0) {
            // For example, 20 rows before the pull and 40 after selects position 20.
            int position = mAdapter.getCount() - getIndexMark();
            lvNoticeListview.setSelection(position);//回到之前加载更多前的位置
            indexMark = 0;
        } else {
            int position = mAdapter.getCount();
            lvNoticeListview.setSelection(position);//回到底部
        }
        //隐藏header
        if (lvNoticeListview != null) {
            lvNoticeListview.hideHeaderView();
        }
    }

    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
            case DELETE_CMD:
                int position = msg.arg1;
                // The row tag recorded by the popup wins over the item at the position when both
                // exist.
                DumiMessage dumiMessage = mAdapter.getItem(position);
                if (mCurrentMessage != null) {
                    dumiMessage = mCurrentMessage;
                }
                if (dumiMessage != null) {
                    QLinkApp.getApplication().getDbManager().getDumiManager().deleteDumiMessage(dumiMessage.getId());
                }
                // Reloads from the database after any delete request, even when no message was
                // found.
                handler.sendEmptyMessage(9502721);
                break;
            case 9502721:
                onLoad();
                break;
        }
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    @Override
    protected void handTask(TaskParams task) {
        task.getCmd();
    }

    @Override
    public void onSuccess(int oper_type, Object result, long seq) {
    }

    @Override
    public void onError(int oper_type, int err_code, long seq) {
    }

    @Override
    public void onBindView(View v) {
        // Invoked through the BindView hook registered with the adapter in onCreate, so each row
        // view gets its own popup.
        initPopUp(v, v.getId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 7) {
            // Picked user ids are read from a static list on FriendsActivity rather than from the
            // result intent; an empty pick ends here.
            List<Integer> users = FriendsActivity.users;
            if (users == null || users.isEmpty()) return;
            String message = "";
            if (mAdapter != null) {
                DumiMessage dbmessage = mAdapter.getItem(mCurrentIndex);
                if (mCurrentMessage != null) {
                    dbmessage = mCurrentMessage;
                }
                if (dbmessage != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(dbmessage.getMessage());
                        LocalUser localUser = QLinkApp.getApplication().getDbManager().getLocalUserManager().getUserByUid(QLinkApp.getApplication().getLocalStorage().getAccountUid());
                        if (localUser != null) {
                            String origin = localUser.getName();
                            // Remarks replace the account name as the origin when they are
                            // non-empty.
                            if (localUser.getRemarks() != null && !TextUtils.isEmpty(localUser.getRemarks())) {
                                origin = localUser.getRemarks();
                            }
                            jsonObject.put("origin", origin);
                            // Without a local user, or on a JSON error, message stays "" and
                            // nothing is sent.
                            message = jsonObject.toString();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (TextUtils.isEmpty(message)) return;
            // Each picked user gets its own stored row and send; the id returned by addMessage is
            // passed to onSendMsg.
            for (int user : users) {
                DBMessage dbMessage = new DBMessage();
                dbMessage.setDirect(DBMessage.Direct.SENDED);
                dbMessage.setType(6);
                dbMessage.setSec(AndroidUtil.getTimeStamp());
                dbMessage.setEncodeType(0);
                dbMessage.setMessage(message);
                dbMessage.setStatus(2);
                dbMessage.setTo(user);
                dbMessage.setFrom(QLinkApp.getApplication().getLocalStorage().getLoginUid());

                int lastMessageId = QLinkApp.getApplication().getDbManager().getMessageManager().addMessage(dbMessage);
                dbMessage.setId(lastMessageId);

                int code = QLinkApp.getApplication().getNetAPI().onSendMsg(dbMessage.getTo(), message.getBytes(), message.getBytes().length, dbMessage.getType(), dbMessage.getId());
                // A non-zero send code changes the stored row's status from 2 to 4 and saves it.
                if (code != 0) {
                    dbMessage.setStatus(4);
                    QLinkApp.getApplication().getDbManager().getMessageManager().updateMessage(dbMessage);
                }
                MessageManager messageManager = QLinkApp.getApplication().getDbManager().getMessageManager();
                DBMessage fromSession = messageManager.getSessionMessage(user, dbMessage.getGroup());
                // From is switched to the recipient before the session record is saved. An
                // existing session for that user and group keeps its own id, so it is updated
                // rather than duplicated.
                dbMessage.setFrom(user);
                if (fromSession != null) {
                    dbMessage.setId(fromSession.getId());
                    messageManager.updateSessionMessage(dbMessage);
                } else {
                    messageManager.addSessionMessage(dbMessage);
                }
            }
            showInfoText(getString(R.string.forwarding_done));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_dumi_msg_layout:
                DumiMessage dumiMessage = (DumiMessage) v.getTag();
                if (dumiMessage != null) {
                    try {
                        String message = dumiMessage.getMessage();
                        // Only messages that start like JSON objects are opened. optString yields
                        // an empty string for a missing title or link, and any exception is
                        // printed and ignored.
                        if (message != null && message.startsWith("{")) {
                            JSONObject jsonObject = new JSONObject(message);
                            String title = jsonObject.optString("title");
                            String url = jsonObject.optString("link");

                            AndroidUtil.openDumiMsg(this, title, url);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}
