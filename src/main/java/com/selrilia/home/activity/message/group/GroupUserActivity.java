/*
 * Lists the members of one group, apart from the signed-in account, in alphabetical sections and
 * lets the user pick one as the new group owner. onLoadData reads the members from the local
 * database, filters them by the search text and groups them under the first letter of their
 * spelling, or under '#'. It then hands the flattened rows and section starts to FriendsAdapter.
 * Typing schedules SEARCH_CMD, and the handler then reloads. Confirming a member queues
 * OWNER_GROUP_CMD, which handTask sends over the network; onSuccess for command 68 stores the new
 * owner and opens the group chat.
 */
package com.selrilia.home.activity.message.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import com.selrilia.home.activity.life.addressbook.BladeView;
import com.selrilia.home.activity.life.addressbook.NoticeActivity;
import com.selrilia.home.activity.life.addressbook.PinnedHeaderListView;
import com.selrilia.home.activity.message.ChatActivity;
import com.selrilia.home.database.DBGroupInfo;
import com.selrilia.home.database.GroupUser;
import com.selrilia.home.dialog.CustomDialogUtil;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.CharacterParser;
import com.selrilia.home.utils.PinyinUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GroupUserActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnLongClickListener, View.OnClickListener {
    /**header begin**/
    @Bind(R.id.friends_search_header)
    FrameLayout friendsSearchHeader;
    @Bind(R.id.left_imbt)
    ImageButton leftImbt;
    @Bind(R.id.right_imbt)
    TextView rightImbt;
    @Bind(R.id.actionbar_title)
    TextView actionbarTitle;
    @Bind(R.id.actionbar)
    RelativeLayout actionbar;
    /**header end**/

    @Bind(R.id.friends_myletterlistview)
    BladeView friendsMyletterlistview;
    @Bind(R.id.et_search_header)
    EditText etSearchHeader;
    @Bind(R.id.friends_display)
    PinnedHeaderListView friendsDisplay;
    @Bind(R.id.headerBar)
    LinearLayout headerBar;
    @Bind(R.id.rl_friend_layout)
    RelativeLayout rlFriendLayout;

    /**
     * SEARCH_CMD is the Message.what that the text watcher posts and the handler matches.
     * OWNER_GROUP_CMD is the task command set in the confirm dialog and matched in handTask.
     */
    private final int SEARCH_CMD = 33;
    private final int DELETE_CMD = 34;
    private final int OWNER_GROUP_CMD = 35;

    private FriendsAdapter mAdapter;
    /**
     * contactItems holds every shown row in section order. It is the list given to the adapter,
     * and onLoadData rebuilds it on each call.
     */
    private List<Map<String, Object>> contactItems = new ArrayList<Map<String,Object>>();
    private List<Map<String, Object>> tempItems = new ArrayList<>();
    /**
     * mMap maps each section key to its rows. mSections holds the keys, sorted A to Z with '#'
     * last. mPositions and mIndexer both give each section's first index in contactItems: one as a
     * list in section order, the other as a lookup by key.
     */
    private Map<String, List<Map<String, Object>>> mMap;
    private List<String> mSections;
    private List<Integer> mPositions;
    private Map<String, Integer> mIndexer;
    /**
     * Matches a single ASCII letter or a space. A section key that fails this match goes into the
     * '#' section.
     */
    private static final String FORMAT = "^[a-z A-Z]$";
    private int friendUid;
    private boolean chooseMode=false;
    private String searchKeyWord=null;//搜索时使用到的关键字
    private int groupId;
    private int chatType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_user);
        ButterKnife.bind(this);
        AndroidUtil.setWindowTitle(this, getString(R.string.message_group_new_manager));
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        mSections = new ArrayList<String>();
        mMap = new HashMap<String, List<Map<String, Object>>>();
        mPositions = new ArrayList<Integer>();
        mIndexer = new HashMap<String, Integer>();
        mAdapter = new FriendsAdapter(this);

        if(friendsDisplay!=null) {
            friendsDisplay.setAdapter(mAdapter);
            friendsDisplay.setOnItemClickListener(this);

            friendsDisplay.setOnScrollListener(mAdapter);
            View header = LayoutInflater.from(this).inflate(R.layout.listview_head1, friendsDisplay, false);
            friendsDisplay.setPinnedHeaderView(header);
            mAdapter.setOnClickListener(this);
            mAdapter.setLongClickListener(this);
        }
        // Tapping a letter on the side bar jumps the list to that section's first row. A letter
        // with no section among the current rows has no mIndexer entry and is ignored.
        friendsMyletterlistview.setOnItemClickListener(new BladeView.OnItemClickListener() {
            @Override
            public void onItemClick(String s) {
                if (mIndexer.get(s) != null) {
                    friendsDisplay.setSelection(mIndexer.get(s));
                }
            }
        });
        if(etSearchHeader!=null){
            etSearchHeader.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each text change stores the latest text and schedules SEARCH_CMD 500 ms
                    // later. Earlier pending messages stay queued, so several reloads may run,
                    // each using whatever searchKeyWord holds when it fires.
                    searchKeyWord = s.toString();
                    handler.sendEmptyMessageDelayed(SEARCH_CMD,500);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null) {
            // The 'check' extra defaults to false and turns on the adapter's check mode. groupId
            // must be read here before onLoadData runs, because the member query uses it.
            boolean isCheck = bundle.getBoolean("check",false);
            mAdapter.setCheckMode(isCheck);
            groupId = bundle.getInt("groupId");
            mAdapter.setSelectedUid(friendUid);
        }
        onLoadData();
    }

    /**
     * Handles clicks from the two bound action-bar buttons and, through
     * mAdapter.setOnClickListener, from any views the adapter gives this listener. The view id
     * decides the action.
     */
    @OnClick({R.id.left_imbt, R.id.right_imbt})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_imbt:
                finish();
                break;
            case R.id.right_imbt:
                if (chooseMode) {
                }
                break;
            case R.id.ll_new_friend:
                Intent intent = new Intent(this, NoticeActivity.class);
                startActivity(intent);
                break;
            case R.id.contact_item:
                // The row tag is one of the maps built in onLoadData, with keys name, friendid and
                // qlink. The dialog title has its {0} placeholder replaced by the display name,
                // and no dialog appears for a row without friendid.
                Map<String,Object> mapItem = ((Map<String, Object>) view.getTag());
                if(mapItem!=null){
                    final Object obj = mapItem.get("friendid");
                    Object name = mapItem.get("name");
                    if(obj!=null){
                        String[] menu = new String[] { getString(R.string.OK)};
                        String title = getString(R.string.message_group_new_manager_tip);
                        if(name!=null){
                            title = title.replace("{0}",name.toString());
                        }
                        CustomDialogUtil.showAlertView(GroupUserActivity.this, 0, getString(R.string.Hint), title, getString(R.string.Cancel), menu, new CustomDialogUtil.OnAlertViewClickListener() {
                            @Override
                            public void confirm(String result) {
                                // friendid is converted to an int through its string form and
                                // stored as arg1 of an OWNER_GROUP_CMD task, which handTask later
                                // reads back.
                                int uid = Integer.parseInt(obj.toString());
                                TaskParams taskParams = new TaskParams();
                                taskParams.setCmd(OWNER_GROUP_CMD);
                                taskParams.setArg1(uid);
                                addTask(taskParams);
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    }
                }

                break;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    /**
     * Rebuilds the list from scratch on every call, so it can run after each search change. The
     * steps run in a fixed order: filter into tempItems, clear the section structures, group the
     * rows, sort the sections, then flatten and index.
     */
    public void onLoadData(){
        List<GroupUser> groupUsers = QLinkApp.getApplication().getDbManager().getGroupManager().getAllGroupUsers(groupId);
        tempItems.clear();

        // When the query returns null, only tempItems is emptied. The sections, contactItems and
        // the adapter keep their previous content.
        if(groupUsers==null){
            tempItems.clear();
        }else{
            for(GroupUser sb : groupUsers) {
                if(QLinkApp.getApplication().getLocalStorage().getAccountUid()!=sb.getUid()) {
                    Map<String, Object> item = new HashMap<String, Object>();
                    String qlink = sb.getAccount();
                    String name = sb.getName();
                    String remarks = sb.getRemarks();
                    // The display name is the remarks unless they are empty or exactly 32
                    // characters long; otherwise it is the member name, and if that is also empty,
                    // the account. For example, remarks '' and name '' give the account string.
                    if (!TextUtils.isEmpty(remarks)&&remarks.length()!=32) {
                        name = remarks;
                    }
                    if (TextUtils.isEmpty(name)) {
                        name = qlink;
                    }
                    // Only members that pass filterContact against the current searchKeyWord are
                    // kept. A null keyword keeps all of them.
                    if (filterContact(name, searchKeyWord)) {
                        item.put("name", name);
                        item.put("friendid", sb.getUid());
                        item.put("qlink", sb.getAccount());
                        Log.e("GroupUser", "name:" + name + " uid:" + sb.getUid() + " account:" + sb.getAccount());
                        tempItems.add(item);
                    }
                }
            }

            // Clearing all five structures before regrouping keeps rows from an earlier call from
            // appearing twice.
            mMap.clear();
            mSections.clear();
            contactItems.clear();
            mIndexer.clear();
            mPositions.clear();


            for (int i = 0; i < tempItems.size(); i++) {
                Map<String, Object> it = tempItems.get(i);
                String cname = (String) it.get("name");
                if (cname != null) {
                    CharacterParser characterParser = CharacterParser.getInstance();
                    // For example, if getSelling gives 'zhang', the key is 'Z'. A row whose first
                    // character is Chinese punctuation, or whose key is not a letter, goes to '#'.
                    // A row with an empty spelling is placed in no section and is never shown.
                    String selling = characterParser.getSelling(cname);
                    if (selling.length() > 0) {
                        String key = selling.substring(0, 1).toUpperCase(Locale.US);
                        char firstChar = cname.charAt(0);
                        boolean punc = PinyinUtil.isChinesePunctuation(firstChar);

                        if (punc || !key.matches(FORMAT)) {
                            if (mSections.contains("#")) {
                                mMap.get("#").add(it);
                            } else {
                                mSections.add("#");
                                List<Map<String, Object>> tmp = new ArrayList<Map<String, Object>>();
                                tmp.add(it);
                                mMap.put("#", tmp);
                            }
                        } else {
                            if (mSections.contains(key)) {
                                mMap.get(key).add(it);
                            } else {
                                mSections.add(key);
                                List<Map<String, Object>> tmp = new ArrayList<Map<String, Object>>();
                                tmp.add(it);
                                mMap.put(key, tmp);
                            }
                        }
                    }
                }
            }

            // Puts '#' after every letter and orders letters by their first character, so ['#',
            // 'B', 'A'] becomes ['A', 'B', '#'].
            Collections.sort(mSections, new Comparator<String>() {
                @Override
                public int compare(String s1, String s2) {
                    if (s1.equals("#") || s2.equals("#")) {
                        return s1.equals("#")?1:-1;
                    } else {
                        return s1.charAt(0) > s2.charAt(0) ? 1 : -1;
                    }
                }
            });

            // Flattens the sections into contactItems and records where each one starts. For
            // example, A with 3 rows, B with 2 and # with 1 give mIndexer A to 0, B to 3, # to 5,
            // and mPositions [0, 3, 5].
            int index = 0;
            for (int i = 0; i < mSections.size(); i++) {
                for (Map<String, Object> it : mMap.get(mSections.get(i))) {
                    contactItems.add(it);
                }
                mIndexer.put(mSections.get(i), index);
                mPositions.add(index);
                index += mMap.get(mSections.get(i)).size();
            }
            if (mAdapter != null) {
                // An empty result hides the pinned section header; otherwise it is shown. The
                // adapter then receives the rows with their section keys and start positions and
                // is told to redraw.
                if (contactItems != null && contactItems.size() >= 0) {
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
    }

    /**
     * Keeps the name when the keyword is null or blank. Otherwise it keeps the name only if the
     * lower-cased, trimmed name, its pinyin initials or its full pinyin starts with the
     * lower-cased, trimmed keyword. For example, 'zs' keeps a name whose initials begin with 'zs'.
     */
    private boolean filterContact(String name, String word) {
        boolean result = true;
        if (word != null) {
            String tmp = name.trim().toLowerCase();
            String tmp2 = word.trim().toLowerCase();
            if (!TextUtils.isEmpty(tmp2) && (!tmp.startsWith(tmp2)
                    && !PinyinUtil.cn2FirstSpell(tmp).startsWith(tmp2)
                    && !PinyinUtil.cn2Spell(tmp).startsWith(tmp2))) {
                result = false;
            }
        }
        return result;
    }

    @Override
    protected void handler(Message msg) {
        switch (msg.what){
            case SEARCH_CMD:
                onLoadData();
                break;
        }
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    @Override
    protected void handTask(TaskParams task) {
        switch (task.getCmd()){
            case OWNER_GROUP_CMD:
                // openDialog is called before the request is sent. changeGroupOwner receives the
                // group id and the chosen uid twice, and a nonzero return is reported at once
                // through showError.
                openDialog();
                int uid = (int) task.getArg1();
                int ret = QLinkApp.getApplication().getNetAPI().changeGroupOwner(groupId,uid,uid);
                if(0!=ret){
                    showError(ret);
                }
                break;
        }
    }

    @Override
    public void onSuccess(int cmd, Object obj, long seq) {
        switch (cmd){
            // For command 68, seq is taken as the new owner and saved on the cached group record,
            // if that record exists. AppManager.finishAllActivity is then called before
            // ChatActivity starts with type 4114 and this groupId.
            case 68:{
                closeDialog();
                DBGroupInfo dbGroupInfo = QLinkApp.getApplication().getDbManager().getGroupManager().getDBGroupInfo(groupId);
                if(dbGroupInfo!=null){
                    dbGroupInfo.setOwner((int) seq);
                    QLinkApp.getApplication().getDbManager().getGroupManager().updateGroup(dbGroupInfo);
                }
                AppManager.getAppManager().finishAllActivity();
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("type", 4114);
                intent.putExtra("groupId",groupId);
                startActivity(intent);
            }
                break;
        }
    }

    @Override
    public void onError(int cmd, int error_code, long seq) {
        switch (cmd){
            case 68:
                // A failure of command 68 is reported through showError with its error code.
                showError(error_code);
                break;
        }
    }
}
