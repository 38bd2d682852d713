/*
 * Lets the user pick which device friends are saved as family members for one of three safety
 * settings, chosen by the TYPE extra, for the device given by the UID extra. A friend-list request
 * is sent on create, and its reply (cmd 29, a uid list) triggers a base-info request whose reply
 * (cmd 34) fills tempItems. Every change goes through the handler into onLoadData, which rebuilds
 * the sectioned list. Taps toggle uids in mUidList, which starts from the ADDED_FAMILY_MEMBER
 * extra. Confirming serializes the picked members to JSON, and the screen finishes once the reply
 * matching the type's fixed seq reports success.
 */
package com.selrilia.home.activity.circle.safetyhome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.FilePullManager;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.circle.safetyhome.bean.FamilyMemberBean;
import com.selrilia.home.activity.life.addressbook.BladeView;
import com.selrilia.home.activity.life.addressbook.PinnedHeaderListView;
import com.selrilia.home.common.CommonOperationUtil;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.ErrorMessage;
import com.selrilia.net.DevFriendInfo;
import com.selrilia.net.SettingParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddFamilyMemberActivity extends BaseActivity implements View.OnClickListener, FilePullManager.FilePullListener {

    /**
     * Handler message codes: UPDATE_MSG and UPDATE_FRIEND_LIST both lead to onLoadData,
     * PROCESS_MSG leads to the base-info request and UPDATE_STATUS handles the settings reply.
     */
    private final static int UPDATE_MSG = 4;
    private final static int PROCESS_MSG = 5;
    private final static int UPDATE_STATUS = 6;
    private final static int UPDATE_FRIEND_LIST = 7;

    private PinnedHeaderListView mListView;
    private BladeView mLetter;
    private FamilyMemberAdapter mAdapter;
    /**
     * Every visible friend as a bean, rebuilt by onLoadData in tempItems order; it stays null
     * until the first load, and until then setStatue only finishes.
     */
    private List<FamilyMemberBean> mFullFamilyMemberBeanList;
    /**
     * Device uid from the UID extra, distinct from the friend uids held in the row maps.
     */
    private int uid = 0;
    private ErrorMessage mError = new ErrorMessage();
    /**
     * Section titles in display order, each a key of mMap; mPositions and mIndexer hold each
     * section's start offset in contactItems.
     */
    private List<String> mSections = new ArrayList<>();
    private Map<String, List<Map<String, Object>>> mMap = new HashMap<>();
    private List<Integer> mPositions = new ArrayList<>();
    private Map<String, Integer> mIndexer = new HashMap<>();
    /**
     * contactItems is the flattened list the adapter shows; tempItems holds the raw rows built
     * from the last cmd 34 reply, plus one row for the login uid.
     */
    private List<Map<String, Object>> contactItems = new ArrayList<>();
    private List<Map<String, Object>> tempItems = new ArrayList<>();
    /**
     * Uids currently ticked, seeded from the intent and toggled by onClick.
     */
    List<Integer> mUidList = new ArrayList<>();
    private Map<String, Object> currentItem;
    /**
     * Counter that gives ticked members ascending priorities 0, 1, 2 and so on, in tempItems
     * order, during onLoadData.
     */
    private int mPriority = 0;
    private List<FamilyMemberBean> mAddedFamilyMemberBeanList;
    /**
     * Seq of the latest friend-list or base-info request, compared in onError.
     */
    private int seqStatus = -1;
    /**
     * Values 0, 1 and 2 choose the stranger, defence and emergency settings; -1 aborts onCreate.
     */
    int type;
    @Bind(R.id.left_imbt)
    TextView mLeftImbt;
    @Bind(R.id.right_imbt)
    TextView mRightImbt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_family_member);
        ButterKnife.bind(this);
        // Registered so that finished file pulls post a list rebuild while this screen is open;
        // cleared again in onDestroy.
        QLinkApp.getApplication().getFilePullManager().setListener(this);
        // Defaults to -1, so without a positive UID no request is sent and the list stays empty.
        uid = getIntent().getIntExtra("UID", -1);
        if (uid > 0) {
            seqStatus = AndroidUtil.getSEQ();
            QLinkApp.getApplication().getNetAPI().getDevFriendList(uid, seqStatus);
        }
        if (getIntent().hasExtra("ADDED_FAMILY_MEMBER")) {
            mAddedFamilyMemberBeanList = getIntent().getParcelableArrayListExtra("ADDED_FAMILY_MEMBER");
        }
        // Must run after the extra is read, because getAddedMemberUidList reads
        // mAddedFamilyMemberBeanList.
        mUidList = getAddedMemberUidList();
        type = getIntent().getIntExtra("TYPE", -1);
        if (type == -1) {
            throw new UnsupportedOperationException("should not here");
        }
        initView();
    }

    private void initView() {
        mLeftImbt.setText(R.string.cancel);
        mRightImbt.setText(R.string.OK);
        mListView = (PinnedHeaderListView) findViewById(R.id.friends_display);
        mLetter = (BladeView) findViewById(R.id.friends_myletterlistview);
        AndroidUtil.setWindowTitle(this, getString(R.string.add_member));
        if (mLetter != null) {
            mLetter.setVisibility(View.GONE);
            // Jumps to the first row of the tapped section using the offsets stored by onLoadData;
            // letters with no section are ignored.
            mLetter.setOnItemClickListener(s -> {
                if (mIndexer.get(s) != null) {
                    mListView.setSelection(mIndexer.get(s));
                }
            });
        }
        mLeftImbt.setOnClickListener(v -> finish());
        mRightImbt.setOnClickListener(v -> setStatue());
        mAdapter = new FamilyMemberAdapter(this);
        mAdapter.setOnClickListener(this);
        if (mListView != null) {
            mListView.setAdapter(mAdapter);
            mListView.setOnScrollListener(mAdapter);
            mListView.setPinnedHeaderView(LayoutInflater.from(this).inflate(R.layout.listview_head_family,
                    mListView, false));
            // Returns false so touches are not consumed and the list still scrolls and takes
            // clicks.
            mListView.setOnTouchListener((v, event) -> false);
        }
    }

    /**
     * With no list loaded yet the screen just closes. Otherwise one settings request is sent for
     * the type, and the dialog is hidden when UPDATE_STATUS arrives. A type outside 0 to 2 sends
     * nothing.
     */
    private void setStatue() {
        openDialog();
        if (mFullFamilyMemberBeanList == null) {
            finish();
        } else {
            switch (type) {
                case 0:
                    SafeHouseCommonOperationUtil.setStrangerBasicParam(uid, buildGson());
                    break;
                case 1:
                    SafeHouseCommonOperationUtil.setDefenceBasicParam(uid, buildGson());
                    break;
                case 2:
                    SafeHouseCommonOperationUtil.setEmergencyBasicFamilyParam(uid, buildGson());
                    break;
            }
        }
    }

    /**
     * Keeps only ticked beans, in the full list's order and with their priorities. For example,
     * ticked uids 7 and 3, with 3 earlier in the list, give [3, 7], wrapped as {"family_member":
     * [...]}.
     */
    private String buildGson() {
        // Replaces the list taken from the intent with the confirmed selection.
        mAddedFamilyMemberBeanList = new ArrayList<>();
        for (FamilyMemberBean familyMemberBean : mFullFamilyMemberBeanList) {
            // The bean uid was built with String.valueOf, so it is turned back into an Integer to
            // match the boxed values in mUidList.
            if (mUidList.contains(Integer.valueOf(familyMemberBean.getUid()))) {
                mAddedFamilyMemberBeanList.add(familyMemberBean);
            }
        }
        return "{\"family_member\":" + QLinkApp.sGson.toJson(mAddedFamilyMemberBeanList) + "}";
    }

    /**
     * 该方法可以不进行size为0的判空
     *
     * @return List 已添加的家庭成员的uid集合
     */
    private List<Integer> getAddedMemberUidList() {
        List<Integer> list = new ArrayList<>();
        if (mAddedFamilyMemberBeanList == null || mAddedFamilyMemberBeanList.size() == 0) {
            return list;
        }
        for (FamilyMemberBean familyMemberBean : mAddedFamilyMemberBeanList) {
            list.add(Integer.valueOf(familyMemberBean.getUid()));
        }
        return list;
    }

    /**
     * Rebuilds all list state from tempItems on each call, so it can run repeatedly for taps,
     * replies and finished pulls.
     */
    private void onLoadData() {
        mMap.clear();
        mSections.clear();
        contactItems.clear();
        mIndexer.clear();
        mPositions.clear();
        mPriority = 0;
        mFullFamilyMemberBeanList = new ArrayList<>();
        String frequentContact = getString(R.string.frequent_contact);
        String familyMember = getString(R.string.family_member);
        for (int i = 0; i < tempItems.size(); i++) {
            Map<String, Object> item = tempItems.get(i);
            String name = item.get("name").toString();
            // Rows with empty names are dropped.
            if (name.length() > 0) {
                // Friend uid; inside this loop it hides the device uid field.
                int uid = (Integer) item.get("friendid");
                String qlink = (String) item.get("qlink");
                // Skips the row added for the login user, whose qlink is the string 0, so that
                // user is never listed.
                if ("0".equals(qlink)) {
                    continue;
                }
                // Ticked friends go under the frequent-contact section and take the next priority;
                // all others go under the family-member section.
                if (mUidList.contains(uid)) {
                    if (mSections.contains(frequentContact)) {
                        mMap.get(frequentContact).add(item);
                    } else {
                        mSections.add(frequentContact);
                        List<Map<String, Object>> list = new ArrayList<>();
                        list.add(item);
                        mMap.put(frequentContact, list);
                    }
                    mFullFamilyMemberBeanList.add(new FamilyMemberBean(String.valueOf(uid), name, mPriority++));
                } else {
                    if (mSections.contains(familyMember)) {
                        mMap.get(familyMember).add(item);
                    } else {
                        mSections.add(familyMember);
                        List<Map<String, Object>> list = new ArrayList<>();
                        list.add(item);
                        mMap.put(familyMember, list);
                    }
                    //非常重要，需使所有非频繁联系人均返回默认值，既int最大值
                    mFullFamilyMemberBeanList.add(new FamilyMemberBean(String.valueOf(uid), name, Integer.MAX_VALUE));
                }
            }
        }
        // Puts the frequent-contact section ahead of the family-member section; only these two
        // sections can exist.
        Collections.sort(mSections, (String lhs, String rhs) -> lhs.equals(frequentContact) ? -1 : 1);
        int position = 0;
        // Flattens the sections and records their start offsets. For example, 2 ticked and 5 other
        // friends give offsets 0 and 2 and seven rows.
        for (int i = 0; i < mSections.size(); i++) {
            for (Map<String, Object> item : mMap.get(mSections.get(i))) {
                contactItems.add(item);
            }
            mIndexer.put(mSections.get(i), position);
            mPositions.add(position);
            position += mMap.get(mSections.get(i)).size();
        }
        if (mAdapter != null && contactItems != null && contactItems.size() >= 0) {
            if (contactItems.size() == 0) {
                // The pinned header is hidden when no rows remain, for example when every row was
                // skipped.
                mListView.shouldShowHeadView(false);
            } else {
                mListView.shouldShowHeadView(true);
            }
            mAdapter.setData(contactItems, mSections, mPositions, mUidList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Turns base-info results into row maps and then posts UPDATE_MSG; a null list leaves
     * tempItems unchanged and posts nothing.
     */
    private void getPhoneContacts(List<DevFriendInfo> friends) {
        if (friends != null) {
            tempItems.clear();
            for (DevFriendInfo info : friends) {
                Map<String, Object> map = new HashMap<>();
                String name = info.getAccount();
                String mark = info.getAlias();
                // The alias replaces the account name unless it is empty or exactly 32 characters
                // long.
                if (!TextUtils.isEmpty(mark) && mark.length() != 32) {
                    name = mark;
                }
                map.put("name", name);
                map.put("phone", info.getTel());
                map.put("friendid", info.getFriend_uid());
                map.put("permission", info.getPermission());
                // The account is stored under qlink, which onLoadData checks to drop the login
                // row.
                map.put("qlink", info.getAccount());
                tempItems.add(map);
                String logoUrl = info.getLogoUrl();
                // Starts a logo download for each friend; FilePullBack rebuilds the list whenever
                // a pull finishes.
                QLinkApp.getApplication().getDbManager().getFriendUserManager().downloadLogo(logoUrl, info.getFriend_uid());
            }
            // Appends a row for the logged-in user, marked with qlink 0 so that onLoadData skips
            // it.
            int uid = QLinkApp.getApplication().getLoginInfo().getLoginUid();
            String name = QLinkApp.getApplication().getDbManager().getFriendUserManager().getCurrentRobotName();
            Map<String, Object> map = new HashMap<>();
            map.put("name", name);
            map.put("phone", "0");
            map.put("qlink", "0");
            map.put("permission", "0");
            map.put("friendid", uid);
            tempItems.add(map);
            Message msg = new Message();
            msg.what = UPDATE_MSG;
            handler.sendMessage(msg);
        }
    }

    /**
     * Requests base info for the given friend uids under a fresh seq, which also replaces the seq
     * that onError checks.
     */
    private void onQueryFriends(ArrayList<Integer> object) {
        if (object != null) {
            seqStatus = AndroidUtil.getSEQ();
            QLinkApp.getApplication().getNetAPI().getDevFriendsBaseInfo(uid, object, seqStatus);
        }
    }

    /**
     * Each row view carries its row map as a tag. Toggling changes mUidList and posts UPDATE_MSG,
     * so a newly ticked friend moves into the frequent-contact section.
     */
    @Override
    public void onClick(View v) {
        currentItem = (Map<String, Object>) v.getTag();
        int friendid = (Integer) currentItem.get("friendid");
        if (mUidList.contains(friendid)) {
            // Removes by index, because remove with an int argument would treat the uid as a
            // position.
            int location = mUidList.indexOf(friendid);
            mUidList.remove(location);
        } else {
            // An add is refused while more than ten uids are ticked, so the eleventh add succeeds
            // and the twelfth is refused.
            if (mUidList.size() > 10) {
                showInfoText(getString(R.string.max_len));
                return;
            } else {
                mUidList.add(friendid);
            }
        }
        Message msg = new Message();
        msg.what = UPDATE_MSG;
        handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(int cmd, Object obj, long seq) {
        Message msg = new Message();
        // cmd 29 brings friend uids and cmd 34 their details; other cmds only reach the seq check
        // below.
        if (cmd == 29) {
            msg.what = PROCESS_MSG;
            msg.obj = obj;
            handler.sendMessage(msg);
        } else if (cmd == 34) {
            List<DevFriendInfo> object = (List<DevFriendInfo>) obj;
            getPhoneContacts(object);
            // This message keeps what as 0, so the handler drops it in its default branch.
            handler.sendMessage(msg);
        }

        int msgId = 0;

        // Each type's settings reply is recognised by a fixed seq; any success whose seq matches,
        // whatever its cmd, is treated as that result.
        switch (type) {
            case 0:
                msgId = 17004;
                break;
            case 1:
                msgId = 17006;
                break;
            case 2:
                msgId = 17014;
                break;
        }

        if (seq == msgId) {
            Message msg1 = new Message();
            msg1.what = UPDATE_STATUS;
            msg1.obj = obj;
            handler.sendMessage(msg1);
        }
    }

    @Override
    public void onError(int cmd, int error_code, long seq) {
        // Errors are shown for the most recent friend-list or base-info request, and for the
        // settings request sent on confirm (its fixed seq per type, as in onSuccess).
        if (seq == seqStatus || seq == 17004L && type == 0 || seq == 17006L && type == 1 || seq == 17014L && type == 2) {
            showError(error_code);
        }
    }

    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
            case UPDATE_MSG:
            case UPDATE_FRIEND_LIST:
                onLoadData();
                break;
            case PROCESS_MSG:
                onQueryFriends((ArrayList<Integer>) msg.obj);
                break;
            case UPDATE_STATUS:
                // Closes the dialog opened in setStatue. On failure the screen stays open with the
                // selection kept.
                BaseActivity.hideInfoDialog();
                SettingParams setParams = (SettingParams) msg.obj;
                boolean isSuccess = CommonOperationUtil.parseBoolResult(setParams);
                if (!isSuccess) {
                    showBottomToast(getString(R.string.NC_FAILED));
                    return;
                }
                showBottomToast(getString(R.string.modify_success));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    @Override
    protected void handTask(TaskParams task) {

    }

    @Override
    public void FilePullBack(long file_id, int uid, String path, long messageId, boolean isDone) {
        // Only finished pulls trigger a rebuild; progress callbacks are ignored.
        if (isDone) {
            Log.i("AddF", "file_id:" + file_id);
            handler.sendEmptyMessage(UPDATE_FRIEND_LIST);
        }
    }

    @Override
    public void FileDownloading(long file_id, long total, long current, boolean isUploading) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the listener set in onCreate so pull callbacks stop reaching this destroyed
        // activity.
        QLinkApp.getApplication().getFilePullManager().setListener(null);
    }
}
