/*
 * Shows the friend list of a robot device, grouped into alphabetical sections with a letter index
 * bar, and lets the user open a friend's details or delete a friend; when started with the change
 * flag, a tapped friend is confirmed and its uid handed to IdentifyAdminTransferbySMSActivity.
 * initView resolves the device uid and sends the first request. The command 29 success reply, a
 * uid list, goes through PROCESS_MSG to onQueryFriends, which requests base info in pages of 50.
 * Each command 34 reply, a DevFriendInfo list, becomes item maps in getPhoneContacts, and each
 * UPDATE_MSG makes onLoadData rebuild sections, offsets and the flat list from tempItems. File
 * pull callbacks post ONFRESH, which re-sends the current lists to the adapter; the pull listener
 * is set in onResume and cleared in onPause.
 */
package com.selrilia.home.activity.circle;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.FilePullManager;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.life.adapter.FriendsAdapter;
import com.selrilia.home.activity.life.addressbook.BladeView;
import com.selrilia.home.activity.life.addressbook.PinnedHeaderListView;
import com.selrilia.home.activity.me.permission.IdentifyAdminTransferbySMSActivity;
import com.selrilia.home.dialog.CustomDialogUtil;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.CharacterParser;
import com.selrilia.home.utils.ErrorMessage;
import com.selrilia.net.DevFriendInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RobotFriendsActivity extends BaseActivity implements View.OnLongClickListener, View.OnClickListener,
        View.OnTouchListener, FilePullManager.FilePullListener {
    /**
     * Section test for the uppercased first character of a name's spelling; a character that fails
     * it puts the item under '#'.
     */
    private static final String FORMAT = "^[a-z,A-Z].*$";
    /**
     * Message codes read in handler(): ONFRESH re-sends the current lists to the adapter,
     * PROCESS_MSG pages the friend uid list, and UPDATE_MSG regroups tempItems.
     */
    private static final int ONFRESH = 6;
    private static final int PROCESS_MSG = 5;
    private static final int UPDATE_MSG = 4;
    /**
     * Item map behind the last clicked or long-pressed row, read later by the delete confirmation.
     */
    private Map<String, Object> currentItem;
    @Bind(R.id.left_imbt)
    ImageButton leftIMBT;
    private FriendsAdapter mAdapter;
    private Dialog mDialog;
    @Bind(R.id.friends_myletterlistview)
    BladeView mLetter;
    @Bind(R.id.friends_display)
    PinnedHeaderListView mListView;
    @Bind(R.id.right_imbt)
    ImageButton rightIMBT;
    /**
     * Device uid whose friends are listed; if neither the extras nor the database supply a
     * positive value, no list request is sent.
     */
    private int uid = 0;
    private ErrorMessage mError = new ErrorMessage();
    /**
     * Section keys in display order once onLoadData sorts them; mPositions holds each section's
     * start index at the same list index.
     */
    private List<String> mSections = new ArrayList<String>();
    /**
     * Items per section key, kept in the order they appear in tempItems.
     */
    private Map<String, List<Map<String, Object>>> mMap = new HashMap<String, List<Map<String, Object>>>();
    private List<Integer> mPositions = new ArrayList<Integer>();
    /**
     * Section key to start position in contactItems, used by the letter bar to jump the list.
     */
    private Map<String, Integer> mIndexer = new HashMap<String, Integer>();
    /**
     * Flat list in section order; this list, mSections and mPositions together are what the
     * adapter receives.
     */
    private List<Map<String, Object>> contactItems = new ArrayList<Map<String, Object>>();
    /**
     * Raw item maps from friend info replies; cleared when a new uid list arrives and appended to
     * by each page reply.
     */
    private List<Map<String, Object>> tempItems = new ArrayList<Map<String, Object>>();
    /**
     * True when the extras carry CAHNGE_ADMIN_FLAG equal to 1; a row tap then leads to the
     * transfer confirmation instead of the detail screen.
     */
    private boolean isChangeAdmin = false;
    /**
     * Set by any successful command 52 reply.
     */
    boolean isAdmin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_robot_friends);
        ButterKnife.bind(this);
        initView();
        AndroidUtil.recordAppEvent(31, 12289, AndroidUtil
                .getCurrTime());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume, so file pull callbacks reach this activity only between resume and
        // pause.
        QLinkApp.getApplication().getFilePullManager().setListener(null);
    }

    @Override
    public void onDestroy() {
        Log.i("0307", "onDestroy: ");
        super.onDestroy();
    }

    /**
     * Reads the start arguments, sends the friend list request, and wires the letter bar, list
     * adapter and back button; onSuccess calls it again after a command 31 reply, which creates a
     * new adapter and resends the request.
     */
    private void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing UID extra yields -1, which the check below treats the same as no uid.
            uid = bundle.getInt("UID", -1);
            isChangeAdmin = bundle.getInt("CAHNGE_ADMIN_FLAG", 0) == 1 ? true : false;
        }
        if (uid <= 0) {
            // Falls back to the robot stored as current in the database.
            uid = QLinkApp.getApplication().getDbManager().getFriendUserManager().getCurrentRobot();
        }
        if (uid > 0) {
            openDialog();
            // A non-zero return is shown through showError at once; replies arrive later through
            // onSuccess and onError.
            int ret = QLinkApp.getApplication().getNetAPI().getDevFriendList(uid, AndroidUtil.getSEQ());
            if (ret != 0) {
                showError(ret);
            }
        }
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        AndroidUtil.setWindowTitle(this, getString(R.string.smartlife_robot_friends));
        if (null != mLetter) {
            mLetter.setOnItemClickListener(new BladeView.OnItemClickListener() {
                @Override
                public void onItemClick(String s) {
                    // Letters with no friends have no indexer entry and are ignored.
                    if (RobotFriendsActivity.this.mIndexer.get(s) != null) {
                        mListView.setSelection(RobotFriendsActivity.this.mIndexer.get(s));
                    }
                }
            });
        }
        mAdapter = new FriendsAdapter(this);
        mAdapter.setOnClickListener(this);
        mAdapter.setLongClickListener(this);
        if (null != mListView) {
            mListView.setAdapter(mAdapter);
            mListView.setOnScrollListener(mAdapter);
            // The pinned header's visibility is set later, in onLoadData and on ONFRESH, depending
            // on whether any friends exist.
            mListView.setPinnedHeaderView(LayoutInflater.from(this).inflate(R.layout.listview_head1, mListView, false));
            mListView.setOnTouchListener(new android.view.View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false leaves touch handling to the list itself.
                    return false;
                }
            });
        }

        if (null != leftIMBT) {
            leftIMBT.setImageResource(R.drawable.actionbar_back);
            leftIMBT.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View v) {
                    AndroidUtil.recordAppEvent(11, 2821,
                            AndroidUtil
                                    .getCurrTime());
                    RobotFriendsActivity.this.finish();
                }
            });
        }
    }

    /**
     * Turns one reply's friend info into item maps appended to tempItems, then posts UPDATE_MSG so
     * the sections are rebuilt; a null list posts nothing.
     */
    private void getPhoneContacts(List<DevFriendInfo> list) {
        if (null != list) {
            for (DevFriendInfo dev : list) {
                Map<String, Object> map = new HashMap<>();
                String name = dev.getAccount();
                String mark = dev.getAlias(); // mark 标记 备注，特指好友用户给自己的好友的自定义标识名
                // The alias replaces the account as display name unless it is empty or exactly 32
                // characters long.
                if (!TextUtils.isEmpty(mark) && mark.length() != 32) {
                    name = mark;
                }
                // These keys are what onClick, onLongClick and onLoadData read back from each
                // item.
                map.put("name", name);
                map.put("phone", dev.getTel());
                map.put("friendid", dev.getFriend_uid());
                map.put("permission", dev.getPermission());
                map.put("qlink", dev.getAccount());
                map.put("url", dev.getLogoUrl());
                tempItems.add(map);
                String user = AndroidUtil.getLogoPath();
                // Cached logo path: the logo directory plus a hidden file named after the friend
                // uid. A download starts only when that file is missing and the logo value parses
                // to a non-zero number.
                String logoPath = user + "/." + dev.getFriend_uid() + ".jpg";
                File file = new File(logoPath);
                if (!file.exists() && Long.parseLong(dev.getLogoUrl()) != 0) {
                    QLinkApp.getApplication().getDbManager().getFriendUserManager().downloadLogo(dev.getLogoUrl(), dev.getFriend_uid());
                }
            }
            Message msg = new Message();
            msg.what = UPDATE_MSG;
            handler.sendMessage(msg);
        }
    }

    /**
     * Rebuilds all section data from tempItems. Example: spellings starting with b, a and 3 give
     * sections B, A and #, sorted to A, B, #, with start positions 0, 1 and 2 for one item each.
     */
    private void onLoadData() {
        mMap.clear();
        mSections.clear();
        contactItems.clear();
        mIndexer.clear();
        mPositions.clear();
        for (int i = 0; i < tempItems.size(); i++) {
            Map<String, Object> item = tempItems.get(i);
            // Items whose spelling is empty are left out of every section.
            String str = CharacterParser.getInstance().getSelling(item.get("name").toString());
            if (str.length() > 0) {
                String firstName = str.substring(0, 1).toUpperCase(Locale.US);
                if (firstName.matches(FORMAT)) {
                    if (mSections.contains(firstName)) {
                        mMap.get(firstName).add(item);
                    } else {
                        mSections.add(firstName);
                        List<Map<String, Object>> list = new ArrayList<>();
                        list.add(item);
                        mMap.put(firstName, list);
                    }
                } else {
                    if (mSections.contains("#")) {
                        mMap.get("#").add(item);
                    } else {
                        mSections.add("#");
                        List<Map<String, Object>> list = new ArrayList<>();
                        list.add(item);
                        mMap.put("#", list);
                    }
                }
            }
        }
        // Letters sort by their first character, and '#' always sorts after them.
        Collections.sort(mSections, new Comparator<String>() {
            public int compare(String s1, String s2) {
                int result = 1;
                if (!s1.equals("#") && !s2.equals("#")) {
                    if (s1.charAt(0) > s2.charAt(0)) {
                        result = 1;
                    } else {
                        result = -1;
                    }
                } else if (!s1.equals("#")) {
                    result = -1;
                }
                return result;
            }
        });
        // Each section's start is the number of items in the sections before it, so mIndexer and
        // mPositions match indices in contactItems.
        int position = 0;
        for (int i = 0; i < mSections.size(); i++) {
            for (Map<String, Object> item : mMap.get(mSections.get(i))) {
                contactItems.add(item);
            }
            mIndexer.put(mSections.get(i), position);
            mPositions.add(position);
            position += mMap.get(mSections.get(i)).size();
        }

        if (mAdapter != null && contactItems != null && contactItems.size() >= 0) {
            // The pinned header is hidden when there are no friends.
            if (contactItems.size() == 0) {
                mListView.shouldShowHeadView(false);
            } else {
                mListView.shouldShowHeadView(true);
            }
            mAdapter.setData(contactItems, mSections, mPositions);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {
    }

    /**
     * Runs the work posted by the callbacks; only the three message codes above are acted on.
     */
    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
            case UPDATE_MSG:
                onLoadData();
                break;
            case PROCESS_MSG:
                closeDialog();
                // msg.obj is cast to the uid list that onSuccess posts for command 29.
                onQueryFriends((ArrayList<Integer>) msg.obj);
                break;
            case ONFRESH:
                // Hands the lists to the adapter as they stand, without regrouping tempItems.
                if (mAdapter != null && contactItems != null && contactItems.size() >= 0) {
                    if (contactItems.size() == 0) {
                        mListView.shouldShowHeadView(false);
                    } else {
                        mListView.shouldShowHeadView(true);
                    }
                    mAdapter.setData(contactItems, mSections, mPositions);
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }

    }

    /**
     * Clears tempItems and requests friend base info in pages of up to 50 uids. Example with 120
     * uids: three pages, the first two taking indices 0 to 49 and 50 to 99. On the third, pagesize
     * shrinks to 120 - 100 = 20, so indices 100 to 119 are taken.
     */
    private void onQueryFriends(ArrayList<Integer> uidList) {
        ArrayList<Integer> dev_uids = uidList;
        tempItems.clear();
        if (null != dev_uids) {
            int pagesize = 50;
            int page = (int) Math.ceil(dev_uids.size() * 1.0 / pagesize);
            // An empty uid list still makes one pass, which sends a request with an empty friend
            // list.
            page = page > 0 ? page : 1;
            int currentPage = 1;
            for (int j = 0; j < page; j++) {
                int tmp = 0;
                // arrayLen keeps the full page size for the skip offset, because pagesize can
                // shrink below for the last page.
                int arrayLen = pagesize;
                if (dev_uids.size() < (currentPage - 1) * pagesize + pagesize) {
                    pagesize = dev_uids.size() - (currentPage - 1) * pagesize;
                }
                List<Integer> friends = new ArrayList<Integer>();
                //从集合中按范围取出tempUIDs
                for (int i = 0; i < dev_uids.size(); i++) {
                    if (i < (currentPage - 1) * arrayLen) {
                        continue;
                    } else {
                        friends.add(dev_uids.get(i));
                        tmp++;
                        if (tmp >= pagesize) {
                            break;
                        }
                    }
                }
                QLinkApp.getApplication().getNetAPI().getDevFriendsBaseInfo(uid, friends, AndroidUtil.getSEQ());
                currentPage++;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag is cast to an item map holding the keys built in
        // getPhoneContacts.
        currentItem = (Map<String, Object>) v.getTag();
        Bundle bundle = new Bundle();
        int friendid = (Integer) currentItem.get("friendid");
        int permission = (Integer) currentItem.get("permission");
        bundle.putInt("friendid", friendid);
        bundle.putInt("permission", permission);
        bundle.putInt("dev_uid", uid);
        bundle.putString("url", currentItem.get("url").toString());
        if (isChangeAdmin) {
            // Choosing the signed-in account itself only shows a toast.
            if (friendid == QLinkApp.getApplication().getLocalStorage().getAccountUid()) {
                showBottomToast(getString(R.string.cannot_transfer_to_yourself));
            } else {
                showPermissionTransferConfirmDialog((String) currentItem.get("name"), friendid);
            }
        } else {
            // Outside change mode, the detail screen receives friendid, permission, dev_uid and
            // url.
            AndroidUtil.StartActivity(this, RobotFriendDetailActivity.class, bundle);
        }

    }

    @Override
    public boolean onLongClick(View v) {
        currentItem = (Map<String, Object>) v.getTag();
        String[] menu = {getString(R.string.OK)};
        CustomDialogUtil.showAlertView(RobotFriendsActivity.this, 0,
                getString(R.string.Hint),
                String.format("%s?", getString(R.string.ConfirmDeleteFriend)),
                getString(R.string.Cancel),
                menu,
                new CustomDialogUtil.OnAlertViewClickListener() {
                    @Override
                    public void confirm(String result) {
                        if (currentItem != null) {
                            int friendid = (Integer) currentItem.get("friendid");
                            int ret = QLinkApp.getApplication().getNetAPI().delDevFriend(uid, friendid, AndroidUtil.getSEQ());
                            // The progress dialog opens after the call and closes right away if
                            // the call returned non-zero; otherwise onSuccess or onError closes
                            // it.
                            openDialog();
                            if (ret != 0) {
                                closeDialog();
                                showError(ret);
                            }
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                });
        return true;
    }

    /**
     * The uid parameter shadows the field and carries the chosen friend's id, which is passed on
     * as the UID extra.
     */
    private void showPermissionTransferConfirmDialog(final String userName, final int uid) {
        // Returns without a prompt while mDialog is showing.
        if (isCreatDialogPending()) {
            return;
        }
        String[] menu = {getString(R.string.OK)};
        CustomDialogUtil.showAlertView(RobotFriendsActivity.this, 0,
                getString(R.string.Hint),
                getString(R.string.transfer_admin_warning2, userName),
                getString(R.string.Cancel),
                menu,
                new CustomDialogUtil.OnAlertViewClickListener() {
                    @Override
                    public void confirm(String result) {
                        Intent intent = new Intent(RobotFriendsActivity.this, IdentifyAdminTransferbySMSActivity.class);
                        intent.putExtra("UID", uid);
                        startActivity(intent);
                        // The activity finishes once the next screen is started.
                        finish();
                        clearDialog();
                    }

                    @Override
                    public void cancel() {
                        clearDialog();
                    }
                });
    }

    private boolean isCreatDialogPending() {
        return mDialog != null && mDialog.isShowing();
    }

    private void clearDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only a touch on the view with id dialog_background dismisses mDialog; returning false
        // lets the event continue.
        switch (v.getId()) {
            case R.id.dialog_background:
                clearDialog();
                break;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        QLinkApp.getApplication().getFilePullManager().setListener(this);
        // Each resume regroups whatever tempItems holds at that moment.
        Message msg = new Message();
        msg.what = UPDATE_MSG;
        handler.sendMessage(msg);
    }

    @Override
    public void FilePullBack(long file_id, int uid, String path, long messageId, boolean isDone) {
        Message msg = new Message();
        msg.what = ONFRESH;
        handler.sendMessage(msg);
    }

    @Override
    public void FileDownloading(long file_id, long total, long current, boolean isUploading) {

    }

    @Override
    protected void handTask(TaskParams task) {

    }

    @Override
    public void onSuccess(int cmd, Object obj, long seq) {
        closeDialog();
        Message msg = new Message();
        if (cmd == 52) {
            isAdmin = true;
        }
        if (cmd == 29) {
            msg.what = PROCESS_MSG;
            msg.obj = obj;
            handler.sendMessage(msg);
        } else if (cmd == 34) {
            List<DevFriendInfo> list = (List<DevFriendInfo>) obj;
            getPhoneContacts(list);
            handler.sendMessage(msg);
        }
        if (cmd == 32 || cmd == 33) {
            handler.sendMessage(msg);
        }
        if (cmd == 31) {
            initView();
        }

    }

    @Override
    public void onError(int cmd, int error_code, long seq) {
        closeDialog();
        if (cmd == 52 || cmd == 29 || cmd == 34) {
            showError(error_code);

        } else if (cmd == 31) {
            // This code gets its own message text instead of the generic error.
            if (201035 == error_code) {
                showBottomToast(getString(R.string.net_erro_device_yourself_can_not_delete));
            } else {
                showError(error_code);
            }

        }
    }
}
