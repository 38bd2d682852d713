/*
 * Lists the user's friends from the local database under initial-letter sections, with a side
 * letter bar that jumps to a section and a search box that filters by name prefix or spelling.
 * With no extras it is a browser: a row tap opens the friend's details and a long press offers
 * deletion. Extras turn on check mode, where taps toggle a selection and the right button either
 * returns the chosen ids in the static users list, opens a chat or creates a group, or invites
 * members into an existing group. Those two buttons and the delete confirmation queue commands
 * with addTask, and handTask runs the matching network calls. Replies in onSuccess write prompt
 * messages, group records and group members to the database before moving on. Reloads are posted
 * through the handler and end in onLoadData.
 */
package com.selrilia.home.activity.life.addressbook;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.AppManager;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.life.adapter.FriendsAdapter;
import com.selrilia.home.activity.message.ChatActivity;
import com.selrilia.home.database.DBGroupInfo;
import com.selrilia.home.database.DBMessage;
import com.selrilia.home.database.FriendUser;
import com.selrilia.home.database.GroupUser;
import com.selrilia.home.database.LocalUser;
import com.selrilia.home.database.MessageManager;
import com.selrilia.home.dialog.CustomDialogUtil;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.CharacterParser;
import com.selrilia.home.utils.PinyinUtil;
import com.selrilia.net.CreateGroupStatus;
import com.selrilia.net.GroupInfo;
import com.selrilia.net.GroupMember;
import com.selrilia.net.InviteMembers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FriendsActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnLongClickListener, View.OnClickListener {

    /**
     * One ASCII letter or a space; onLoadData applies the same pattern inline when deciding
     * whether a name gets a letter section or "#".
     */
    private static final String FORMAT = "^[a-z A-Z]$";
    public final static int DEVICE_TYPE = 1;

    /**
     * The fields below are filled by the binder during ButterKnife.bind in onCreate and cleared by
     * its unbind.
     */
    @Bind(R.id.left_imbt)
    ImageButton leftImbt;
    @Bind(R.id.actionbar_title)
    TextView actionbarTitle;
    @Bind(R.id.right_imbt)
    TextView rightImbt;
    @Bind(R.id.et_search_header)
    EditText etSearchHeader;
    @Bind(R.id.friends_search_header)
    FrameLayout friendsSearchHeader;
    @Bind(R.id.contactLogo)
    ImageView contactLogo;
    @Bind(R.id.tv_newfriend)
    TextView tvNewfriend;
    @Bind(R.id.msgTag)
    TextView msgTag;
    @Bind(R.id.ll_new_friend)
    RelativeLayout llNewFriend;
    @Bind(R.id.ll_group)
    RelativeLayout llGroup;
    @Bind(R.id.friends_display)
    PinnedHeaderListView friendsDisplay;
    @Bind(R.id.friends_myletterlistview)
    BladeView friendsMyletterlistview;
    @Bind(R.id.rl_friend_layout)
    RelativeLayout rlFriendLayout;
    @Bind(R.id.actionbar)
    RelativeLayout actionbar;

    /**
     * Section keys in display order: letters sorted ascending with "#" last, rebuilt on every load
     * and kept parallel to mPositions.
     */
    private List<String> mSections;
    /**
     * Rows of each section, keyed by the same strings as mSections.
     */
    private Map<String, List<Map<String, Object>>> mMap;
    /**
     * Start index of each section inside contactItems, in mSections order; the adapter receives it
     * for its headers.
     */
    private List<Integer> mPositions;
    /**
     * Section key to its start index in contactItems, used by the side letter bar to scroll the
     * list.
     */
    private Map<String, Integer> mIndexer;
    private FriendsAdapter mAdapter;
    /**
     * Selected friend ids handed back when the screen finishes with RESULT_OK. It is static, so it
     * outlives this instance, and is cleared on the left button, on back and at the start of
     * returnUsers.
     */
    public static List<Integer> users = new ArrayList<>();

    /**
     * SEARCH_CMD is a handler message; the other three are TaskParams commands dispatched in
     * handTask.
     */
    private final int SEARCH_CMD = 0X21;
    private final int DELETE_CMD = 0X22;
    private final int CREATE_GROUP_CMD = 0X23;
    private final int MEMBER_GROUP_CMD = 0X24;
    /**
     * Final rows in display order, section after section; each row map carries name, phone,
     * friendid and qlink.
     */
    private List<Map<String, Object>> contactItems = new ArrayList<>();
    /**
     * Rows that passed the search filter, before they are grouped into sections.
     */
    private List<Map<String, Object>> tempItems = new ArrayList<>();
    /**
     * When true, the right button returns the selection to the caller instead of creating a group
     * or inviting members.
     */
    private boolean chooseMode = false;
    /**
     * Null until the first edit; a null or blank keyword lets every contact through filterContact.
     */
    private String searchKeyWord = null;
    /**
     * chatType, groupId and friendUid come from the extras. groupId 0 sends the right button to
     * group creation, and friendUid is preselected and listed first in group names.
     */
    private int chatType;
    private int groupId;
    private int friendUid;
    public static int forwardMessageId = 0;
    /**
     * When true, check mode refuses new selections once 10 are selected.
     */
    private boolean forward = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before bind, because the binder finds every required view
        // inside it.
        setContentView(R.layout.activity_friends);
        ButterKnife.bind(this);

        AndroidUtil.recordAppEvent(11, 12302, com.selrilia.home.utils.AndroidUtil.getCurrTime());

        onInitPage();

    }

    /**
     * Set from the mefragment extra; it restores the friends title and is passed on to the detail
     * screen.
     */
    boolean isMefragment = false;

    /**
     * onResume also runs right after onCreate, so the first load happens here as well as the
     * refresh after returning from another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        // reload the friend list
        handler.sendEmptyMessage(9502721);
    }

    private void onInitPage() {
        // Badge showing the notice-message count, for example 3 shows "3". At zero it is INVISIBLE
        // rather than GONE, so the row layout keeps its space.
        if (msgTag != null) {
            int msgCount = QLinkApp.getApplication().getDbManager().getMessageManager().getNoticeMessageCount();
            if (msgCount > 0) {
                msgTag.setText(String.format(Locale.CHINA, "%d", msgCount));
            }
            msgTag.setVisibility(msgCount > 0 ? View.VISIBLE : View.INVISIBLE);
        }

        AndroidUtil.setWindowTitle(this, getString(R.string.center_friends_string));
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        if (actionbar != null) {
            actionbar.setVisibility(View.VISIBLE);
        }

        // The containers are created here, before onResume posts the first load, because
        // onLoadData clears them and writes into them.
        mSections = new ArrayList<>();
        mMap = new HashMap<>();
        mPositions = new ArrayList<>();
        mIndexer = new HashMap<>();

        mAdapter = new FriendsAdapter(this);
        if (friendsDisplay != null) {
            friendsDisplay.setAdapter(mAdapter);
            friendsDisplay.setOnItemClickListener(this);
            // The adapter doubles as the scroll listener, which lets it drive the pinned section
            // header inflated on the next line.
            friendsDisplay.setOnScrollListener(mAdapter);
            friendsDisplay.setPinnedHeaderView(LayoutInflater.from(this).inflate(R.layout.listview_head1, friendsDisplay, false));
            // Row clicks and long presses from the adapter come back to this activity's onClick
            // (contact_item case) and onLongClick.
            mAdapter.setOnClickListener(this);
            mAdapter.setLongClickListener(this);
        }

        Bundle bundle = getIntent().getExtras();
        // Any extras at all put the screen into picker layout: the new-friend and group rows are
        // hidden and the selection extras are read.
        if (bundle != null) {
            boolean isCheck = bundle.getBoolean("check", false);
            isMefragment = bundle.getBoolean("mefragment", false);
            mAdapter.setCheckMode(isCheck);
            llNewFriend.setVisibility(View.GONE);
            llGroup.setVisibility(View.GONE);
            chatType = bundle.getInt("chatType");
            groupId = bundle.getInt("groupId");
            friendUid = bundle.getInt("friendUid");
            chooseMode = bundle.getBoolean("chooseMode");
            forward = bundle.getBoolean("forward");
            // In choose mode the right button becomes an OK label in the disabled color; onClick
            // recolors it and appends the count as the selection changes.
            if (chooseMode) {
                mAdapter.setCheckMode(chooseMode);
                int color = R.color.text_disabled;
                rightImbt.setTextColor(getResources().getColor(color));
                AndroidUtil.setTextViewText(this, R.id.right_imbt, getString(R.string.OK), true);
            }
            if (chatType == 4114) {
                AndroidUtil.setWindowTitle(this, getString(R.string.message_group_choose_member));
            } else {
                AndroidUtil.setWindowTitle(this, getString(R.string.message_group_choose_member));
            }
            // The mefragment extra overrides the chooser title set just above with the plain
            // friends title.
            if (isMefragment){
                AndroidUtil.setWindowTitle(this, getString(R.string.center_friends_string));
            }
            // friendUid is preselected only when no group id was passed.
            if (friendUid != 0 && groupId == 0) {
                mAdapter.setSelectedUid(friendUid);
            }
        }

        friendsMyletterlistview.setOnItemClickListener(new BladeView.OnItemClickListener() {

            // Letters with no contacts have no indexer entry and are ignored, so the list does not
            // move.
            @Override
            public void onItemClick(String s) {
                if (mIndexer.get(s) != null) {
                    friendsDisplay.setSelection(mIndexer.get(s));
                }
            }

        });

        if (etSearchHeader != null) {
            etSearchHeader.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each keystroke posts its own SEARCH_CMD half a second later, and earlier
                    // posts are not removed. A burst of typing therefore causes several reloads,
                    // all reading the latest keyword.
                    searchKeyWord = s.toString();
                    handler.sendEmptyMessageDelayed(SEARCH_CMD, 500);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    /**
     * Rebuilds the list from the database. It filters into tempItems, groups the rows by section
     * letter, sorts the sections and flattens them into contactItems with start positions, then
     * hands everything to the adapter.
     */
    public void onLoadData() {
        boolean isOnlyQlink = false;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The onlyQlink extra restricts the query to friends of the "qlink" type.
            isOnlyQlink = bundle.getBoolean("onlyQlink", false);
        }

        List<FriendUser> userList;
        if (isOnlyQlink) {
            userList = QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUsersByType("qlink", true);
        } else {
            userList = QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUsers();
        }
        tempItems.clear();
        // A null result from the database skips all the code after it, including the adapter
        // update, so the rows shown before stay on screen.
        if (userList == null) {
            tempItems.clear();
        } else {
            for (FriendUser user : userList) {
                // When choosing members for chatType 4114, friends already in groupId with any
                // type other than "remove" are skipped, so only non-members can be picked.
                if (chatType == 4114) {
                    GroupUser groupUser = QLinkApp.getApplication().getDbManager().getGroupManager().getGroupUser(groupId, user.getUserId());
                    if (groupUser != null && !"remove".equalsIgnoreCase(groupUser.getType())) {
                        continue;
                    }
                }

                Map<String, Object> map = new HashMap<>();

                // Display name precedence is the remark, unless it is empty or exactly 32
                // characters long, then the name, then the account. For example, remark "Ann" with
                // name "Anna" shows "Ann"; a 32-character remark falls back to "Anna".
                String defaultName = user.getAccount();
                String name = user.getName();
                String remark = user.getRemarks();
                if (!TextUtils.isEmpty(remark) && remark.length() != 32) {
                    name = remark;
                }
                if (TextUtils.isEmpty(name)) {
                    name = defaultName;
                }
                if (filterContact(name, searchKeyWord)) {
                    map.put("name", name);
                    map.put("phone", user.getPhone());
                    map.put("friendid", user.getUserId());
                    map.put("qlink", user.getAccount());
                    tempItems.add(map);
                }
            }
            // All five structures are cleared together so that section positions never mix old
            // rows with new ones.
            mMap.clear();
            mSections.clear();
            contactItems.clear();
            mIndexer.clear();
            mPositions.clear();
            for (int i = 0; i < tempItems.size(); i++) {
                Map<String, Object> map = tempItems.get(i);
                String name = (String) map.get("name");
                if (name != null) {
                    // The section key is the first character of CharacterParser's spelling of the
                    // name, upper-cased; a spelling starting "zh" gives "Z". An empty spelling
                    // adds the contact to no section, so it is not shown.
                    String firstLetter = CharacterParser.getInstance().getSelling(name);
                    if (firstLetter.length() > 0) {
                        firstLetter = firstLetter.substring(0, 1).toUpperCase(Locale.US);
                        char firstletter = name.charAt(0);
                        // A name starting with Chinese punctuation, or a spelling whose first
                        // character fails the letter pattern, goes to the "#" section.
                        boolean isPunc = PinyinUtil.isChinesePunctuation(firstletter);
                        if (!isPunc && firstLetter.matches("^[a-z A-Z]$")) {
                            if (mSections.contains(firstLetter)) {
                                mMap.get(firstLetter).add(map);
                            } else {
                                mSections.add(firstLetter);
                                List<Map<String, Object>> list = new ArrayList<>();
                                list.add(map);
                                mMap.put(firstLetter, list);
                            }
                        } else {
                            if (mSections.contains("#")) {
                                mMap.get("#").add(map);
                            } else {
                                mSections.add("#");
                                List<Map<String, Object>> list = new ArrayList<>();
                                list.add(map);
                                mMap.put("#", list);
                            }
                        }
                    }
                }
            }
            // Places "#" after every letter and orders the letters by character code.
            Collections.sort(mSections, new Comparator<String>() {

                @Override
                public int compare(String lhs, String rhs) {
                    if (lhs.equals("#") || rhs.equals("#")) {
                        if (lhs.equals("#")) {
                            return 1;
                        } else {
                            return -1;
                        }
                    } else {
                        return lhs.charAt(0) > rhs.charAt(0) ? 1 : -1;
                    }
                }
            });
            // Flattens the sections in sorted order and records where each one starts. For
            // example, A with 2 rows, B with 3 and # with 1 give positions 0, 2 and 5 and six rows
            // in all.
            int pos = 0;
            for (int i = 0; i < mSections.size(); i++) {
                for (Map<String, Object> mapping : mMap.get(mSections.get(i))) {
                    contactItems.add(mapping);
                }
                mIndexer.put(mSections.get(i), pos);
                mPositions.add(pos);
                pos += mMap.get(mSections.get(i)).size();
            }
            // The pinned header is shown only when at least one row exists; the adapter always
            // receives the flat rows with their section starts.
            if (mAdapter != null && contactItems != null && contactItems.size() >= 0) {
                if (contactItems.size() == 0) {
                    friendsDisplay.shouldShowHeadView(false);
                    if (etSearchHeader != null && !etSearchHeader.hasFocus()) {
                    }
                } else {
                    friendsDisplay.shouldShowHeadView(true);
                }
                mAdapter.setData(contactItems, mSections, mPositions);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A null or blank filter keeps every name. Otherwise the trimmed, lower-cased filter must
     * prefix the lower-cased name, its first-letter spelling or its full spelling; for example,
     * filter " Zh " becomes "zh".
     */
    private boolean filterContact(String name, String filter) {
        boolean ret = true;
        if (filter != null) {
            String strName = name.trim().toLowerCase();
            filter = filter.trim().toLowerCase();
            if (!TextUtils.isEmpty(filter)) {
                if (strName.startsWith(filter) || PinyinUtil.cn2FirstSpell(strName).startsWith(filter) || PinyinUtil.cn2Spell(strName).startsWith(filter)) {
                    ret = true;
                } else {
                    ret = false;
                }
            }
        }
        return ret;
    }

    /**
     * Handles the four bound views and the adapter's rows, whose tag carries the row map.
     */
    @Override
    @OnClick({R.id.left_imbt, R.id.right_imbt, R.id.ll_new_friend, R.id.ll_group})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_imbt:
                // Clears any earlier selection so the caller does not read stale ids, then
                // finishes with result code 0, the value of RESULT_CANCELED.
                users.clear();
                onRetrun(0);
                break;
            case R.id.right_imbt:
                // Choose mode returns the selection to the caller. Otherwise a create-group task
                // is queued when groupId is 0, and an invite task when a group id was passed.
                if (chooseMode) {
                    returnUsers();
                } else {
                    TaskParams params = new TaskParams();
                    params.setCmd(groupId == 0 ? CREATE_GROUP_CMD : MEMBER_GROUP_CMD);
                    addTask(params);
                }
                break;
            case R.id.ll_new_friend:
                Intent intent = new Intent(FriendsActivity.this, NoticeActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_group:
                Intent intent2 = new Intent(FriendsActivity.this, GroupsActivity.class);
                startActivity(intent2);
                break;
            case R.id.contact_item:
                @SuppressWarnings("unchecked")
                Map<String, Object> map = (Map<String, Object>) view.getTag();
                if (map != null) {
                    Object obj = map.get("friendid");
                    if (obj != null) {
                        // Check mode toggles a row's selection. While forwarding, a tap is
                        // accepted only if fewer than 10 are selected or mAdapter.checkUid accepts
                        // the uid; otherwise a limit message is shown.
                        if (mAdapter.isCheckMode()) {
                            int count = mAdapter.getMap().size();
                            if (!forward || count < 10 || mAdapter.checkUid(Integer.parseInt(obj.toString()))) {
                                mAdapter.setMap(Integer.parseInt(obj.toString()));
                                mAdapter.notifyDataSetChanged();
                                count = mAdapter.getMap().size();
                                // The button reads "OK (3)" with three selections, plain OK at
                                // zero; the color switches between disabled and white on the same
                                // condition.
                                String title = String.format(Locale.CANADA, "%s (%d)", getString(R.string.OK), count);
                                if (count == 0) {
                                    title = getString(R.string.OK);
                                }
                                AndroidUtil.setTextViewText(this, R.id.right_imbt, title, true);
                                Map<Integer, Integer> selectedMap = mAdapter.getMap();
                                int color = selectedMap.size() == 0 ? R.color.text_disabled : R.color.white;
                                rightImbt.setTextColor(getResources().getColor(color));
                            } else {
                                showInfoText(getString(R.string.max_len));
                            }
                        } else {
                            // Outside check mode a tap opens the friend's details with the friend
                            // id and the mefragment flag.
                            Intent detail = new Intent(FriendsActivity.this, FriendDetailActivity.class);
                            detail.putExtra("friendid", Integer.parseInt(obj.toString()));
                            detail.putExtra("isMefragment", isMefragment);
                            FriendsActivity.this.startActivity(detail);
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled, not auto-repeats; it clears the selection and
        // finishes with RESULT_CANCELED.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            users.clear();
            onRetrun(RESULT_CANCELED);
        }
        return false;
    }

    private void onRetrun(int resolutCode) {
        setResult(resolutCode);
        finish();
    }

    /**
     * Copies the selected ids (the map's values) into users and finishes with RESULT_OK. With
     * nothing selected it returns without finishing, so the screen stays open.
     */
    @SuppressWarnings("unused")
    private void returnUsers() {
        users.clear();
        int members = mAdapter.getMap().size();
        if (members > 0) {
            GroupInfo groupInfo = new GroupInfo();
            Map<Integer, Integer> map = mAdapter.getMap();
            for (Integer uid : map.keySet()) {
                int mapid = map.get(uid);
                users.add(mapid);
            }
            onRetrun(RESULT_OK);
        }
    }

    /**
     * Runs from handTask. It sends one invite for groupId that lists each selected id found in the
     * friend table; ids with no friend record are left out. A member's label is the remark, else
     * the name, else the account. A nonzero return is shown as an error, and the success reply is
     * handled in onSuccess.
     */
    private void onAddMemebers() {
        int members = mAdapter.getMap().size();
        if (members > 0) {
            openDialog();
            Map<Integer, Integer> map = mAdapter.getMap();
            InviteMembers inviteMembers = new InviteMembers();
            inviteMembers.setGroupId(groupId);
            for (Integer uid : map.keySet()) {
                int mapid = map.get(uid);
                FriendUser user = QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUser(mapid);
                if (user != null) {
                    GroupMember member = new GroupMember();
                    member.setMemberUid(user.getUserId());
                    String name = user.getName();
                    String remarksName = user.getRemarks();
                    if (!TextUtils.isEmpty(remarksName)) {
                        name = remarksName;
                    }
                    if (TextUtils.isEmpty(name)) {
                        name = user.getAccount();
                    }
                    member.setMemberRemarks(name);
                    inviteMembers.addMember(member);
                }
            }
            int ret = QLinkApp.getApplication().getNetAPI().inviteGroupMembers(inviteMembers, AndroidUtil.getSEQ());
            if (ret != 0) {
                showError(ret);
            }
        }
    }

    /**
     * Runs from handTask. With one selection it opens a one-to-one chat with that id and finishes
     * instead of creating a group. With more, it adds the local account to the selection map, so
     * two picked friends make three members, and requests a group owned by the local account.
     */
    private void onCreateGroup() {
        int members = mAdapter.getMap().size();
        Map<Integer, Integer> map;
        if (members > 0) {
            map = mAdapter.getMap();
            if (members == 1) {
                for (Integer uid : map.keySet()) {
                    int mapid = map.get(uid);
                    Intent intent = new Intent(FriendsActivity.this,
                            ChatActivity.class);
                    intent.putExtra("friendUid", mapid);
                    startActivity(intent);
                    finish();
                }
            } else {
                openDialog();

                GroupInfo groupInfo = new GroupInfo();
                int localUserId = QLinkApp.getApplication().getLocalStorage().getAccountUid();
                map.put(localUserId, localUserId);
                for (Integer uid : map.keySet()) {
                    int mapid = map.get(uid);
                    GroupMember member = new GroupMember();
                    // Each member's label comes from the friend table, else from the local user
                    // table. If neither has the id, the member is sent with its uid and no label.
                    FriendUser user = QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUser(mapid);
                    if (user != null) {
                        String name = user.getName();
                        String remarksName = user.getRemarks();
                        if (!TextUtils.isEmpty(remarksName)) {
                            name = remarksName;
                        }
                        member.setMemberRemarks(name);
                    } else {
                        LocalUser localUser = QLinkApp.getApplication().getDbManager().getLocalUserManager().getUserByUid(mapid);
                        if (localUser != null) {
                            String name = localUser.getName();
                            String remarksName = localUser.getRemarks();
                            if (!TextUtils.isEmpty(remarksName)) {
                                name = remarksName;
                            }
                            member.setMemberRemarks(name);
                        }
                    }
                    member.setMemberUid(mapid);
                    groupInfo.addMember(member);
                }
                groupInfo.setAnnouncement("");
                groupInfo.setGroupName(" ");
                groupInfo.setGroupOwner(QLinkApp.getApplication().getLocalStorage().getAccountUid());
                int ret = QLinkApp.getApplication().getNetAPI().createGroup(groupInfo, AndroidUtil.getSEQ());
                if (ret != 0) {
                    showError(ret);
                }
            }

        }
    }

    /**
     * SEARCH_CMD and 9502721 both rebuild the list from the database; 9502722 only redraws the
     * rows already held by the adapter.
     */
    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
            case SEARCH_CMD:
                onLoadData();
                break;
            case 9502721:
                onLoadData();
                break;
            case 9502722:
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {
    }

    @Override
    protected void handTask(TaskParams task) {
        switch (task.getCmd()) {
            case DELETE_CMD:
                // The uid is passed as both arguments. onSuccess for cmd 9 reads seq back as the
                // uid to delete locally, and showError receives the return code whatever its
                // value.
                int uid = (int) task.getArg1();
                int ret = QLinkApp.getApplication().getNetAPI().onDeleteFriend(uid, uid);
                showError(ret);
                break;
            case CREATE_GROUP_CMD:
                onCreateGroup();
                break;
            case MEMBER_GROUP_CMD:
                onAddMemebers();
                break;
        }
    }

    @Override
    public void onSuccess(int cmd, Object obj, long seq) {
        // cmd 9 deletes the friend locally and reloads. cmd 62 hands the created group's status
        // on. cmd 73 records a prompt message and session for groupId, stores the selected
        // members, then finishes.
        if (cmd == 9) {
            QLinkApp.getApplication().getDbManager().getFriendUserManager().deleteFriendUserByUid((int) seq);
            handler.sendEmptyMessage(9502721);
        } else if (cmd == 62) {
            CreateGroupStatus createGroupStatus = (CreateGroupStatus) obj;
            onCreateGroup(createGroupStatus);
        } else if (cmd == 73) {
            @SuppressWarnings("unchecked")
            List<Integer> failuseridlist = (List<Integer>) obj;
            // getUserNamesTip removes failed ids from this map, so addMembersToGroup below stores
            // only the members that succeeded.
            Map<Integer, Integer> map = mAdapter.getMap();
            String text = getUserNamesTip(map, failuseridlist);

            DBMessage message = new DBMessage();
            message.setEncodeType(0);
            message.setType(100);
            message.setSec(AndroidUtil.getTimeStamp());
            message.setFrom(QLinkApp.getApplication().getLocalStorage().getLoginUid());
            message.setTo(groupId);
            message.setGroup(groupId);
            message.setMessage(text);
            message.setStatus(1);
            QLinkApp.getApplication().getDbManager().getMessageManager().addMessage(message);

            // update session
            message.setType(0);
            MessageManager messageManager = QLinkApp.getApplication().getDbManager().getMessageManager();
            DBMessage oldsession = messageManager.getSessionMessage(message.getFrom(), message.getGroup());
            if (oldsession != null) {
                message.setId(oldsession.getId());
                messageManager.updateSessionMessage(message);
            } else {
                messageManager.addSessionMessage(message);
            }

            // add group members
            addMembersToGroup(groupId, map);
            finish();
        }
    }

    /**
     * Ignores a null status. It writes a prompt message into the new group, stores a group record
     * whose temporary name lists the members, then stores the members. Finally it closes every
     * activity and opens the group chat with type 4114 and the new id. A non-positive id from
     * addGroupInfo stops it before members are stored or any screen changes.
     */
    private void onCreateGroup(CreateGroupStatus status) {
        if (status != null) {
            Map<Integer, Integer> map = mAdapter.getMap();
            List<Integer> failuseridlist = status.getFailList();

            // add create group prompt message
            String text = getUserNamesTip(map, failuseridlist);

            DBMessage message = new DBMessage();
            message.setEncodeType(0);
            message.setType(100);
            message.setSec(AndroidUtil.getTimeStamp());
            message.setFrom(QLinkApp.getApplication().getLocalStorage().getAccountUid());
            message.setTo(status.getGroupId());
            message.setGroup(status.getGroupId());
            message.setMessage(text);
            message.setStatus(1);
            QLinkApp.getApplication().getDbManager().getMessageManager().addMessage(message);

            // add group info
            text = getUserNames(map, failuseridlist);

            DBGroupInfo groupInfo = new DBGroupInfo();
            groupInfo.setGroupId(status.getGroupId());
            groupInfo.setGroupName("");
            groupInfo.setTempName(text);
            groupInfo.setAnnouncement("");
            groupInfo.setType(0);
            groupInfo.setOwner(QLinkApp.getApplication().getLocalStorage().getAccountUid());
            int newId = QLinkApp.getApplication().getDbManager().getGroupManager().addGroupInfo(groupInfo);
            if (newId > 0) {
                List<Integer> groupids = new ArrayList<Integer>();
                groupids.add(status.getGroupId());
                QLinkApp.getApplication().getDbManager().getGroupManager().getGroupInfos(groupids);
            } else {
                return;
            }

            // add group members
            addMembersToGroup(status.getGroupId(), map);
            AppManager.getAppManager().finishAllActivity();
            Intent intent = new Intent(FriendsActivity.this, ChatActivity.class);
            intent.putExtra("type", 4114);
            intent.putExtra("groupId", status.getGroupId());
            startActivity(intent);
            finish();
        }
    }

    /**
     * Joins the display names of the selected ids with "、", after removing every failed id from
     * the passed map itself. When creating from a one-to-one chat (chatType 4114, groupId 0) and
     * friendUid did not fail, that friend comes first. For example, friendUid Carol, selected Ann,
     * and Bob failed gives "Carol、Ann". Ids with no friend record, such as the local account, and
     * empty names add nothing.
     */
    private String getUserNames(Map<Integer, Integer> map, List<Integer> failuseridlist) {
        String text = "";

        // process fail list
        boolean caninsert = true;
        if (failuseridlist != null) {
            for (Integer failuid : failuseridlist) {
                map.remove(failuid);
                if (failuid == friendUid) {
                    caninsert = false;
                }
            }
        }
        if (caninsert && chatType == 4114 && groupId == 0) {
            FriendUser user = QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUser(friendUid);
            if (user != null) {
                String name = user.getName();
                String remarksName = user.getRemarks();
                if (!TextUtils.isEmpty(remarksName)) {
                    name = remarksName;
                }
                if (!TextUtils.isEmpty(name)) {
                    if (!TextUtils.isEmpty(text)) {
                        text += "、";
                    }
                    text += name;
                }
            }
        }

        for (Integer uid : map.keySet()) {
            int mapid = map.get(uid);
            FriendUser user = QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUser(mapid);
            if (user != null) {
                String name = user.getName();
                String remarksName = user.getRemarks();
                if (!TextUtils.isEmpty(remarksName)) {
                    name = remarksName;
                }
                if (!TextUtils.isEmpty(name)) {
                    if (!TextUtils.isEmpty(text)) {
                        text += "、";
                    }
                    text += name;
                }
            }
        }
        return text;
    }

    /**
     * Puts the joined names, wrapped in double quotes, in place of "{0}" in the group-creation tip
     * string; "Ann、Bob" is inserted as "\"Ann、Bob\"".
     */
    private String getUserNamesTip(Map<Integer, Integer> map, List<Integer> failuseridlist) {
        String text = getUserNames(map, failuseridlist);
        // add create group prompt message
        String sourceUserNames = getString(R.string.message_group_create_tip);
        sourceUserNames = sourceUserNames.replace("{0}", String.format(Locale.CHINA, "%s%s%s", "\"", text, "\""));
        return sourceUserNames;
    }

    /**
     * Stores each selected id as a group member of type "normal" in the local database, updating
     * an existing record or adding a new one. With groupid 0 the local account is added to the map
     * first.
     */
    private void addMembersToGroup(int groupid, Map<Integer, Integer> map) {
        int localUserId = QLinkApp.getApplication().getLocalStorage().getAccountUid();
        if (groupid == 0) {
            map.put(localUserId, localUserId);
        }
        Log.i("GROUP", "create group add memeber size:" + map.size());
        for (Integer uid : map.keySet()) {
            int mapid = map.get(uid);
            // Ids not in the friend table are filled from the local user table; an id found in
            // neither is skipped.
            FriendUser user = QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUser(mapid);
            if (user == null) {
                LocalUser localUser = QLinkApp.getApplication().getDbManager().getLocalUserManager().getUserByUid(mapid);
                if (localUser != null) {
                    user = new FriendUser();
                    user.setName(localUser.getName());
                    user.setRemarks(localUser.getRemarks());
                    user.setUserId(mapid);
                    user.setLogoUrl(localUser.getLogoUrl());
                    user.setAccount(localUser.getAccount());
                }
            }
            if (user != null) {
                Log.i("GROUP", "create group add memeber:" + user.getAccount());
                GroupUser groupUser = QLinkApp.getApplication().getDbManager().getGroupManager().getGroupUser(groupid, user.getUserId());
                if (groupUser != null) {
                    groupUser.setType("normal");
                    String name = user.getName();
                    groupUser.setName(name);
                    String remarksName = user.getRemarks();
                    if (!TextUtils.isEmpty(remarksName)) {
                        name = remarksName;
                    }
                    groupUser.setRemarks(name);
                    groupUser.setAccount(user.getAccount());
                    groupUser.setGroupId(groupid);
                    groupUser.setUid(user.getUserId());
                    // An empty logo url stores 0. A non-empty one must be numeric, because
                    // Long.parseLong throws on anything else.
                    groupUser.setLogoUrl(TextUtils.isEmpty(user.getLogoUrl()) ? 0 : Long.parseLong(user.getLogoUrl()));
                    QLinkApp.getApplication().getDbManager().getGroupManager().updateGroupUser(groupUser);
                } else {
                    groupUser = new GroupUser();
                    groupUser.setType("normal");
                    String name = user.getName();
                    groupUser.setName(name);
                    String remarksName = user.getRemarks();
                    if (!TextUtils.isEmpty(remarksName)) {
                        name = remarksName;
                    }
                    groupUser.setRemarks(name);
                    groupUser.setAccount(user.getAccount());
                    groupUser.setGroupId(groupid);
                    groupUser.setUid(user.getUserId());
                    groupUser.setLogoUrl(TextUtils.isEmpty(user.getLogoUrl()) ? 0 : Long.parseLong(user.getLogoUrl()));
                    QLinkApp.getApplication().getDbManager().getGroupManager().addGroupUser(groupUser);
                }
            }
        }
    }

    @Override
    public void onError(int cmd, int error_code, long seq) {
        // Only the delete, group-creation and invite replies (9, 62, 73) show an error; failures
        // of any other command are ignored here.
        if (cmd == 9 || cmd == 62 || cmd == 73) {
            showError(error_code);
        }
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(FriendsActivity.this, FriendDetailActivity.class);
    }

    @Override
    public boolean onLongClick(View view) {
        // Delete is offered only outside check mode. Confirming queues DELETE_CMD with the row's
        // friendid, and the long press is consumed only outside check mode.
        if (!mAdapter.isCheckMode()) {
            @SuppressWarnings("unchecked")
            final Map<String, Object> map = (Map<String, Object>) view.getTag();
            String[] menus = new String[]{getString(R.string.OK)};
            CustomDialogUtil.showAlertView(this, 0, getString(R.string.Hint),
                    String.format("%s?", getString(R.string.ConfirmDeleteFriend)), getString(R.string.Cancel), menus,
                    new CustomDialogUtil.OnAlertViewClickListener() {

                        @Override
                        public void confirm(String str) {
                            if (map != null) {
                                Object obj = map.get("friendid");
                                if (obj != null) {
                                    TaskParams params = new TaskParams();
                                    params.setCmd(DELETE_CMD);
                                    params.setArg1(Integer.parseInt(obj.toString()));
                                    addTask(params);
                                }
                            }
                        }

                        @Override
                        public void cancel() {
                        }
                    });
        }
        return !mAdapter.isCheckMode();
    }
}
