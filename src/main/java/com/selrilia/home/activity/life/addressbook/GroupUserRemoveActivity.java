/*
 * Screen for picking members of one group and removing them. onCreate reads the group id and posts
 * a message whose handler loads the group's members (minus the local account) into a selectable
 * list; a search box filters that list by display name. Tapping delete queues a task that sends
 * the selected uids to the network API; the uids are kept in a field so that onSuccess can look
 * each user up, mark them removed in the database, write a group notice message and session entry,
 * and close the screen.
 */
package com.selrilia.home.activity.life.addressbook;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import com.selrilia.home.activity.life.addressbook.adapter.GroupUserAdapter;
import com.selrilia.home.database.DBMessage;
import com.selrilia.home.database.GroupUser;
import com.selrilia.home.database.MessageManager;
import com.selrilia.home.utils.AndroidUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GroupUserRemoveActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
    @Bind(R.id.actionbar)
    RelativeLayout actionbar;
    @Bind(R.id.groupList)
    ListView groupList;
    @Bind(R.id.et_search_header)
    EditText etSearchHeader;
    @Bind(R.id.rl_friend_layout)
    RelativeLayout rlFriendLayout;
    @Bind(R.id.headerBar)
    LinearLayout headerBar;
    @Bind(R.id.friends_search_header)
    FrameLayout friendsSearchHeader;
    @Bind(R.id.actionbar_title)
    TextView actionbarTitle;
    @Bind(R.id.left_imbt)
    ImageButton leftImbt;
    @Bind(R.id.right_imbt)
    TextView rightImbt;
    /**
     * Command id used to queue the delete through addTask and recognize it again in handTask.
     */
    private final int DELETE_CMD = 34;
    private final int GET_CMD = 35;
    /**
     * Full member list from the last load, the source that every search filters from.
     */
    private List<GroupUser> mGroupUser;
    private int groupId;
    private GroupUserAdapter mAdapter;
    /**
     * Reused scratch list holding the current search matches; cleared on every keystroke.
     */
    private List<GroupUser> mSelectGroupUser;
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Nothing is filtered until onLoadData has filled mGroupUser.
            if (mGroupUser != null) {
                if (mSelectGroupUser == null) {
                    mSelectGroupUser = new ArrayList<GroupUser>();
                }

                mSelectGroupUser.clear();
                // An empty query shows the full list again rather than an empty match list.
                if (TextUtils.isEmpty(s)) {
                    setAdapter(mGroupUser);
                } else {
                    for (GroupUser user : mGroupUser) {
                        String name = user.getName();
                        String remark = user.getRemarks();
                        // A non-empty remark replaces the name for matching, so a user with remark
                        // "Bob" and name "Robert" does not match the query "Rob"; matching is
                        // case-sensitive substring.
                        if (!TextUtils.isEmpty(remark)) {
                            name = remark;
                        }
                        if (name != null && name.contains(s)) {
                            mSelectGroupUser.add(user);
                        }
                    }
                    setAdapter(mSelectGroupUser);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_user_remove);
        ButterKnife.bind(this);
        etSearchHeader.addTextChangedListener(mTextWatcher);
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        AndroidUtil.setWindowTitle(this, getString(R.string.message_group_delete_user));
        AndroidUtil.setTextViewText(this, R.id.right_imbt, getString(R.string.delete), true);
        mAdapter = new GroupUserAdapter(this);
        groupList.setAdapter(mAdapter);
        groupList.setOnItemClickListener(this);
        // Assumes the starting intent carries extras with an int "groupId"; without extras
        // getExtras returns null and this line throws.
        Bundle bundle = getIntent().getExtras();
        groupId = bundle.getInt("groupId");

        // Loading is posted to the handler rather than run inline; the handler's matching case
        // calls onLoadData.
        handler.sendEmptyMessage(9502722);
    }

    @OnClick({R.id.left_imbt, R.id.right_imbt})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.left_imbt:
                finish();
                break;
            case R.id.right_imbt:
                // The delete work is queued as a task; handTask later maps DELETE_CMD to
                // onDeleteGroupUsers.
                TaskParams params = new TaskParams();
                params.setCmd(DELETE_CMD);
                addTask(params);
                break;
        }
    }

    /**
     * 移除群成员
     */
    private void onDeleteGroupUsers() {
        if (mAdapter != null) {
            // 取得选中的群成员
            members = mAdapter.getSelectList();

            // With no members selected nothing is sent, so no success callback follows and the
            // screen stays open.
            if (members != null && !members.isEmpty()) {
                // The uids are held in the members field because onSuccess reads that same list to
                // name and update the removed users.
                int ret = QLinkApp.getApplication().getNetAPI().delGroupMembers(groupId, members, AndroidUtil.getSEQ());
                showError(ret);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void onLoadData() {
        List<GroupUser> list = QLinkApp.getApplication().getDbManager().getGroupManager().getAllGroupUsers(groupId);

        // Drops the logged-in account from the list so users cannot select themselves; the loop
        // ends right after the removal, so iteration never continues over the changed list.
        for (GroupUser groupUser : list) {
            if (groupUser.getUid() == QLinkApp.getApplication().getLocalStorage().getAccountUid()) {
                list.remove(groupUser);
                break;
            }
        }

        mGroupUser = list;
        mAdapter.setGroupUserList(list);
        mAdapter.notifyDataSetChanged();

        // The delete label is greyed when the adapter reports zero selected members and white
        // otherwise, matching onItemClick.
        int color = R.color.white;
        if (mAdapter.getSelect() == 0) {
            color = R.color.text_disabled;
        }
        rightImbt.setTextColor(getResources().getColor(color));
    }

    /**
     * Swaps the list shown by the adapter, creating and attaching one only if none exists yet.
     */
    private void setAdapter(List<GroupUser> list) {
        if (mAdapter == null) {
            mAdapter = new GroupUserAdapter(this);
            mAdapter.setGroupUserList(list);
            groupList.setAdapter(mAdapter);
        } else {
            mAdapter.setGroupUserList(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
            case 9502722:
                onLoadData();
                break;
        }
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    @Override
    protected void handTask(TaskParams params) {
        switch (params.getCmd()) {
            case DELETE_CMD:
                onDeleteGroupUsers();
                break;
        }
    }

    @Override
    public void onSuccess(int cmd, Object object, long seq) {
        // Only the response for command 76 is handled; every other command is ignored here.
        if (cmd == 76) {
            String contents = "";
            // Builds a display string of removed names joined by "、", e.g. users shown as "A" and
            // "B" give "A、B"; uids with no stored user are skipped.
            for (Integer uid : members) {
                GroupUser user = QLinkApp.getApplication().getDbManager().getGroupManager().getGroupUser(groupId, uid);
                if (user != null) {
                    if (!TextUtils.isEmpty(contents)) {
                        contents += "、";
                    }

                    String name = user.getName();
                    String remarks = user.getRemarks();
                    if (!TextUtils.isEmpty(remarks)) {
                        name = remarks;
                    }
                    contents += name;
                    // Each removed member stays in the database but is marked with type "remove".
                    user.setType("remove");
                    QLinkApp.getApplication().getDbManager().getGroupManager().updateGroupUser(user);
                }
            }

            // If none of the uids resolved to a stored user, no notice is written and the screen
            // just closes.
            if (!TextUtils.isEmpty(contents)) {
                String tips = getString(R.string.message_group_remove_member_tip);
                // The tip's "{0}" placeholder is replaced by the quoted names, e.g. "A、B" becomes
                // "\"A、B\"".
                tips = tips.replace("{0}", String.format(Locale.CHINA, "%s%s%s", "\"", contents, "\""));
                DBMessage message = new DBMessage();
                message.setEncodeType(0);
                message.setType(100);
                message.setSec(AndroidUtil.getTimeStamp());
                message.setFrom(QLinkApp.getApplication().getLocalStorage().getLoginUid());
                message.setTo(groupId);
                message.setGroup(groupId);
                message.setMessage(tips);
                message.setStatus(1);
                QLinkApp.getApplication().getDbManager().getMessageManager().addMessage(message);

                // The same message object, after being added as type 100, is reused as the session
                // entry with type 0.
                message.setType(0);
                MessageManager messageManager = QLinkApp.getApplication().getDbManager().getMessageManager();
                // An existing session for this sender and group is updated in place by copying its
                // id; otherwise a new session entry is added.
                DBMessage dbMessage = messageManager.getSessionMessage(message.getFrom(), message.getGroup());
                if (dbMessage != null) {
                    message.setId(dbMessage.getId());
                    messageManager.updateSessionMessage(message);
                } else {
                    messageManager.addSessionMessage(message);
                }
                finish();
            } else {
                finish();
            }
        }
    }

    /**
     * Uids of the members last sent for deletion, shared between onDeleteGroupUsers and onSuccess.
     */
    List<Integer> members = new ArrayList();

    @Override
    public void onError(int cmd, int error_code, long seq) {
        // Errors from commands 76 and 65 are reported through showError; others are ignored.
        if (cmd == 76
                || cmd == 65) {
            showError(error_code);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked user's uid is passed to the adapter's selection, and the button is then
        // redrawn from the adapter's selected count.
        GroupUser user = mAdapter.getItem(position);
        if (user != null) {
            mAdapter.setSelect(user.getUid());
            int select = mAdapter.getSelect();
            // With a count the label reads like "Delete (2)"; at zero it falls back to the plain
            // label and the disabled color.
            String text = String.format(Locale.CANADA, "%s (%d)", getString(R.string.delete), select);
            if (select == 0) {
                text = getString(R.string.delete);
            }

            int color = R.color.white;
            if (select == 0) {
                color = R.color.text_disabled;
            }
            rightImbt.setTextColor(getResources().getColor(color));
            AndroidUtil.setTextViewText(this, R.id.right_imbt, text, true);
        }
    }
}
