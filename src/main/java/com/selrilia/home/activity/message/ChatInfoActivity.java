/*
 * Shows the settings of a one-to-one or group conversation and sends the user's changes to the
 * network API. onCreate reads ids from the intent extras and sets up the member grid; when groupId
 * is nonzero it also queues a GET_CMD task that calls getGroupInfos for that id. onResume,
 * successful network callbacks and finished file pulls all post GetGroupInfoSuccess, and its
 * handler runs onLoadData, which rebuilds every view from the local database. Row clicks either
 * open a follow-up screen or call the network API, and results return through onSuccess and
 * onError, which update the database and redraw. Leaving a group queues DELETE_CMD; a cmd-75
 * success then queues LEAVE_AWAY, which ends in onLeaveAway.
 */
package com.selrilia.home.activity.message;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.AppManager;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.FilePullManager;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.life.addressbook.FriendDetailActivity;
import com.selrilia.home.activity.life.addressbook.FriendsActivity;
import com.selrilia.home.activity.life.addressbook.GroupUserRemoveActivity;
import com.selrilia.home.activity.message.adapter.UserInfo;
import com.selrilia.home.activity.message.adapter.UserListAdapter;
import com.selrilia.home.activity.message.group.GroupManagerActivity;
import com.selrilia.home.database.DBGroupInfo;
import com.selrilia.home.database.FriendUser;
import com.selrilia.home.database.GroupUser;
import com.selrilia.home.dialog.CustomDialogUtil;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.net.GroupStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChatInfoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, FilePullManager.FilePullListener {

    private static final String TAG = "ChatInfoActivity";
    @Bind(R.id.left_imbt)
    ImageButton leftImbt;
    @Bind(R.id.right_imbt)
    TextView rightImbt;
    @Bind(R.id.actionbar_title)
    TextView actionbarTitle;
    @Bind(R.id.actionbar)
    RelativeLayout actionbar;
    @Bind(R.id.memberList)
    GridView memberList;
    @Bind(R.id.groupName)
    TextView groupName;
    @Bind(R.id.groupNameValue)
    TextView groupNameValue;
    @Bind(R.id.groupNameLayout)
    RelativeLayout groupNameLayout;
    @Bind(R.id.remarks)
    TextView remarks;
    @Bind(R.id.groupRemarksLayout)
    RelativeLayout groupRemarksLayout;
    @Bind(R.id.groupManager)
    RelativeLayout groupManager;
    @Bind(R.id.clear)
    TextView clear;
    @Bind(R.id.leaveLayout)
    LinearLayout leaveLayout;
    @Bind(R.id.switchButton)
    ImageView switchButton;
    @Bind(R.id.saveToContact)
    LinearLayout saveToContact;
    @Bind(R.id.qrcode_title)
    TextView qrcodeTitle;
    @Bind(R.id.qr_code)
    ImageView qrCode;
    @Bind(R.id.arrowImg)
    ImageView arrowImg;
    @Bind(R.id.groupQRCodeLayout)
    RelativeLayout groupQRCodeLayout;
    @Bind(R.id.announcement_title)
    TextView announcementTitle;
    @Bind(R.id.announcement)
    TextView announcement;
    @Bind(R.id.announcementEmpty)
    TextView announcementEmpty;
    @Bind(R.id.groupAnnouncementLayout)
    RelativeLayout groupAnnouncementLayout;
    @Bind(R.id.remarks_title)
    TextView remarksTitle;
    @Bind(R.id.leaveBtn)
    Button leaveBtn;
    @Bind(R.id.silentButton)
    ImageView silentButton;
    private UserListAdapter mAdapter;
    /**
     * Command codes passed to addTask and dispatched in handTask; SEARCH_CMD has an empty case
     * there.
     */
    private final int SEARCH_CMD = 33;
    private final int DELETE_CMD = 34;
    private final int GET_CMD = 35;
    private final int CLEAR_CMD = 36;
    private final int LEAVE_AWAY = 37;
    /**
     * These three are read from the intent extras in onCreate; a missing key yields 0 through
     * Bundle.getInt.
     */
    private int friendId;
    private int chatType;
    private int groupId;
    /**
     * Holds the sequence number generated for the latest leaveGroup request in DELETE_CMD.
     */
    private long mSEQ = 0;

    /**
     * Only the length of this value is used, to decide isDevice.
     */
    private String qlink;
    /**
     * Recomputed by onLoadData whenever a stored group exists. It gates name and announcement
     * editing, the remove-member tile and the manager row.
     */
    boolean isOwner = false;
    private Boolean isDevice = false;
    private Bitmap bitmap = null;

    private int[] buttonTypes = {3, 4};//3: add member; 4: remove member
    private int[] buttons = {R.drawable.add_friend, R.drawable.delete_friend};
    private boolean mFrist = true;


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dispatches on the tile type that onLoadData assigned. Types 1 (partner) and 2 (group
        // member) open FriendDetailActivity with the uid stored as the tile's value. Type 3 opens
        // FriendsActivity in check mode, and type 4 opens GroupUserRemoveActivity. For types 3 and
        // 4 the value is a drawable id rather than a uid, so it is not passed on.
        UserInfo userInfo = mAdapter.getItem(position);
        if (userInfo != null) {
            if (userInfo.getType() == 2 || userInfo.getType() == 1) {
                Intent intent = new Intent(this, FriendDetailActivity.class);

                intent.putExtra("friendid", userInfo.getValue());
                intent.putExtra("userType", userInfo.getType());
                intent.putExtra("groupId", groupId);
                startActivity(intent);

            } else if (userInfo.getType() == 3) {
                Intent intent = new Intent(this, FriendsActivity.class);
                intent.putExtra("check", true);
                intent.putExtra("onlyQlink", true);
                intent.putExtra("groupId", groupId);
                intent.putExtra("friendUid", friendId);
                intent.putExtra("chatType", chatType);
                startActivity(intent);
            } else if (userInfo.getType() == 4) {
                Intent intent = new Intent(this, GroupUserRemoveActivity.class);
                intent.putExtra("check", true);
                intent.putExtra("groupId", groupId);
                intent.putExtra("chatType", chatType);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts a reload instead of calling onLoadData directly, so returning from the name,
        // announcement or member screens redraws from the database through the handler.
        handler.sendEmptyMessage(GetGroupInfoSuccess);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_info);
        ButterKnife.bind(this);
        // Requires extras on the launching intent; friendid, type and groupId become 0 when
        // absent.
        Bundle bundle = getIntent().getExtras();
        friendId = bundle.getInt("friendid");
        chatType = bundle.getInt("type");
        groupId = bundle.getInt("groupId");

        qlink = bundle.getString("qlink");

        // Example: a 19-character qlink sets isDevice, while an 18-character or null one clears
        // it. The flag is copied onto the partner tile in onLoadData.
        if (qlink != null && qlink.length() > 18)
            isDevice = true;
        else
            isDevice = false;

        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        AndroidUtil.setWindowTitle(this, getString(R.string.chat_message));

        String userDir = AndroidUtil.getLogoPath();
        String avatarFile = userDir + "/." + friendId + ".jpg";

        mAdapter = new UserListAdapter(this);
        memberList.setAdapter(mAdapter);
        memberList.setOnItemClickListener(this);
        // A transparent selector means grid tiles show no highlight when tapped.
        memberList.setSelector(new ColorDrawable(Color.TRANSPARENT));

        // Replaces the debouncing listener that ButterKnife.bind attached to this row, so taps
        // here reach onClick without debouncing. This call only takes effect because it runs after
        // bind.
        groupNameLayout.setOnClickListener(this);

        // GET_CMD wraps the single groupId in a list for getGroupInfos. The visible refresh itself
        // comes from onResume and the network callbacks.
        if (groupId != 0) {
            TaskParams taskParams = new TaskParams();
            taskParams.setCmd(GET_CMD);
            addTask(taskParams);
        }
        // Registers for file-pull callbacks; onDestroy sets the listener back to null.
        QLinkApp.getApplication().getFilePullManager().setListener(this);
    }

    /**
     * Fixes the grid's height to the sum of one measured item per row, assuming 5 columns: it
     * measures items 0, 5, 10 and so on with unconstrained specs. Example: 7 tiles measures items
     * 0 and 5, so the height is those two heights added, while 5 tiles give a single row. It also
     * sets 10-pixel margins on every side. The grid's layout params must therefore be
     * MarginLayoutParams, or the cast throws.
     */
    public static void setListViewHeightBasedOnChildren(GridView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        int col = 5;
        for (int i = 0; i < listAdapter.getCount(); i = i + col) { // listAdapter.getCount()返回数据项的数目
            // Passing null gives the adapter no view to reuse, so each measured row gets a newly
            // built item view.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);//设置间距
        listView.setLayoutParams(params);
    }

    /**
     * Rebuilds the whole screen from the database: name, ownership, announcement and switch states
     * when a stored group exists, then row visibility by chatType, then the tile list. Tiles are
     * added in a fixed order (partner or members first, then the add tile unless hidden, then the
     * remove tile for owners), so add and remove always end the grid.
     */
    private synchronized void onLoadData() {
        DBGroupInfo dbGroupInfo = QLinkApp.getApplication().getDbManager().getGroupManager().getDBGroupInfo(groupId);
        if (dbGroupInfo != null) {
            String groupname = dbGroupInfo.getGroupName();
            // A blank or whitespace-only stored name falls back to the unnamed-group string.
            if (TextUtils.isEmpty(groupname.trim())) {
                groupname = getString(R.string.message_group_unname);
            }
            groupNameValue.setText(groupname);
            // Compares the group's owner uid with the logged-in account uid. With no stored group,
            // isOwner keeps its previous value.
            isOwner = dbGroupInfo.getOwner() == QLinkApp.getApplication().getLocalStorage().getAccountUid();
            String announcementText = dbGroupInfo.getAnnouncement();
            // Exactly one of announcement and announcementEmpty is visible. The text is set in
            // both cases, so any previous text is replaced.
            if (TextUtils.isEmpty(announcementText)) {
                announcement.setVisibility(View.GONE);
                announcementEmpty.setVisibility(View.VISIBLE);
            } else {
                announcementEmpty.setVisibility(View.GONE);
                announcement.setVisibility(View.VISIBLE);
            }
            announcement.setText(announcementText);
            if (silentButton != null) {
                // A silent type of 1 draws silentButton on and anything else draws it off. getType
                // works the same way for switchButton, and 1 is the value onSuccess stores for cmd
                // 65.
                silentButton.setBackgroundResource(dbGroupInfo.getSilentType() == 1 ? R.drawable.switch_on_controls : R.drawable.switch_off_controls);
            }

            switchButton.setBackgroundResource(dbGroupInfo.getType() == 1 ? R.drawable.switch_on_controls : R.drawable.switch_off_controls);
        }
        // chatType 4114 shows the leave, QR code, name and remarks rows, and any other value hides
        // them. The announcement and manager rows start hidden and are re-shown below when they
        // apply; saveToContact stays hidden in every case.
        leaveLayout.setVisibility(chatType == 4114 ? View.VISIBLE : View.GONE);
        groupQRCodeLayout.setVisibility(chatType == 4114 ? View.VISIBLE : View.GONE);
        groupNameLayout.setVisibility(chatType == 4114 ? View.VISIBLE : View.GONE);
        groupRemarksLayout.setVisibility(chatType == 4114 ? View.VISIBLE : View.GONE);
        groupAnnouncementLayout.setVisibility(View.GONE);
        groupManager.setVisibility(View.GONE);
        saveToContact.setVisibility(View.GONE);
        // Looked up by friendId in both branches; it supplies the partner's display name and
        // decides whether the add tile appears.
        FriendUser friendUser = QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUser(friendId);
        List<UserInfo> members = new ArrayList<>();
        if (chatType != 4114) {
            // A single type-1 tile for the partner. Non-empty remarks win over the name, and with
            // no stored friend the name stays empty.
            UserInfo userInfo = new UserInfo();
            userInfo.setType(1);
            userInfo.setValue(friendId);
            String name = "";
            if (friendUser != null) {
                name = friendUser.getName();
                String remarks = friendUser.getRemarks();
                if (!TextUtils.isEmpty(remarks))
                    name = remarks;
            }
            userInfo.setName(name);
            userInfo.setIsdevice(isDevice);
            members.add(userInfo);
        } else {
            groupAnnouncementLayout.setVisibility(View.VISIBLE);
            // Adds one type-2 tile per stored member, preferring remarks to name. The member whose
            // uid matches the account also fills the remarks row with their own remark.
            List<GroupUser> groupUsers = QLinkApp.getApplication().getDbManager().getGroupManager().getAllGroupUsers(groupId);
            if (groupUsers != null) {
                for (GroupUser user : groupUsers) {
                    UserInfo icon = new UserInfo();
                    icon.setType(2);
                    icon.setValue(user.getUid());
                    String name = user.getName();
                    String remark = user.getRemarks();
                    if (!TextUtils.isEmpty(remark))
                        name = remark;
                    icon.setName(name);
                    members.add(icon);
                    if (user.getUid() == QLinkApp.getApplication().getLocalStorage().getAccountUid()) {
                        remarks.setText(user.getRemarks());
                    }
                    Log.e("GROUP", "init group member:" + user.getUid() + "  " + user.getRemarks());
                }
            }

            // The title shows the member count: a 6-member list gives the chat_message string
            // followed by (6), and a null list gives (0).
            AndroidUtil.setWindowTitle(this, String.format(Locale.CHINA, "%s(%d)", getString(R.string.chat_message), groupUsers == null ? 0 : groupUsers.size()));
        }
        boolean showAdd = true;
        // A stored friend whose account string is exactly 32 characters hides the add tile.
        if (friendUser != null && friendUser.getAccount().length() == 32) {
            showAdd = false;
        }
        if (showAdd) {
            UserInfo icon = new UserInfo();
            icon.setType(3);
            // For tile types 3 and 4, value carries a drawable id rather than a uid.
            icon.setValue(R.drawable.add_friend);
            members.add(icon);
        }
        if (isOwner) {
            UserInfo delete = new UserInfo();
            delete.setType(4);
            delete.setValue(R.drawable.delete_friend);
            members.add(delete);
        }
        groupManager.setVisibility(isOwner ? View.VISIBLE : View.GONE);
        // The adapter gets its list before the height pass, because
        // setListViewHeightBasedOnChildren measures items through the adapter.
        mAdapter.setUserLists(members);
        setListViewHeightBasedOnChildren(memberList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Message code for every reload request posted to the handler.
     */
    private static final int GetGroupInfoSuccess = 0x00910002;

    @Override
    protected void handler(Message msg) {
        // All redraws funnel through this case, so onLoadData runs on the handler's thread.
        switch (msg.what) {
            case GetGroupInfoSuccess: {
                onLoadData();
                break;
            }
        }
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    @Override
    protected void handTask(TaskParams task) {
        // Runs queued commands. DELETE_CMD asks the network API to leave the group and passes its
        // return code to showError. GET_CMD requests info for this single group id, CLEAR_CMD
        // deletes local messages, and LEAVE_AWAY removes the group from contacts and then clears
        // local data.
        switch (task.getCmd()) {
            case SEARCH_CMD:
                break;
            case DELETE_CMD: {
                mSEQ = AndroidUtil.getSEQ();
                int ret = QLinkApp.getApplication().getNetAPI().leaveGroup(groupId, mSEQ);
                showError(ret);
                break;
            }
            case GET_CMD: {
                List<Integer> groups = new ArrayList<>();
                groups.add(groupId);
                QLinkApp.getApplication().getDbManager().getGroupManager().getGroupInfos(groups);
                break;
            }
            case CLEAR_CMD:
                clearMsg();
                break;
            case LEAVE_AWAY: {
                // onLeaveAway runs even when this call returns nonzero; the error is only shown
                // first.
                int ret = QLinkApp.getApplication().getNetAPI().delGroupFromContacts(groupId, groupId);
                if (ret != 0) {
                    showError(ret);
                }
                onLeaveAway();
                break;
            }
        }
    }

    /**
     * Flips the stored silent flag between 1 and 0 and redraws silentButton, but only when status
     * is true. onSuccess for cmd 102 passes true, while onError passes false, which leaves the
     * database and button unchanged. Example: a stored 1 becomes 0 and the button then shows off.
     */
    public void updateDisturb(boolean status) {
        if (status) {
            DBGroupInfo dbGroupInfo = QLinkApp.getApplication().getDbManager().getGroupManager().getDBGroupInfo(groupId);
            if (dbGroupInfo != null) {
                int silent = dbGroupInfo.getSilentType();
                if (silent == 1) {
                    silent = 0;
                } else {
                    silent = 1;
                }
                dbGroupInfo.setSilentType(silent);
                QLinkApp.getApplication().getDbManager().getGroupManager().updateGroup(dbGroupInfo);
                if (silentButton != null) {
                    silentButton.setBackgroundResource(dbGroupInfo.getSilentType() == 1 ? R.drawable.switch_on_controls : R.drawable.switch_off_controls);
                }
            }
        }
    }

    /**
     * Routes results by command code. 75 queues LEAVE_AWAY, 74 and 64 reload, 65 and 66 store the
     * contacts flag and reload, and 102 flips the silent flag.
     */
    @Override
    public void onSuccess(int cmd, Object obj, long seq) {
        if (cmd == 75) {
            TaskParams taskParams = new TaskParams();
            taskParams.setCmd(LEAVE_AWAY);
            addTask(taskParams);
        } else if (cmd == 74 || cmd == 64) {
            handler.sendEmptyMessage(GetGroupInfoSuccess);
        } else if (cmd == 65 || cmd == 66) {
            DBGroupInfo dbGroupInfo = QLinkApp.getApplication().getDbManager().getGroupManager().getDBGroupInfo(groupId);
            if (dbGroupInfo != null) {
                // cmd 65 stores type 1 and cmd 66 stores 0; the reload posted next draws
                // switchButton from that value.
                dbGroupInfo.setType(cmd == 65 ? 1 : 0);
                QLinkApp.getApplication().getDbManager().getGroupManager().updateGroup(dbGroupInfo);
            }
            handler.sendEmptyMessage(GetGroupInfoSuccess);
        } else if (cmd == 102) {
            updateDisturb(true);
        }
    }

    private void onLeaveAway() {
        // Removes the group's members, the group record and its messages from the local database,
        // then finishes every activity the app manager tracks.
        QLinkApp.getApplication().getDbManager().getGroupManager().deleteGroupUser(groupId);
        QLinkApp.getApplication().getDbManager().getGroupManager().deleteGroupByGroupId(groupId);
        QLinkApp.getApplication().getDbManager().getMessageManager().deleteAllMessageByGroupId(groupId);
        AppManager.getAppManager().finishAllActivity();
    }

    @Override
    public void onError(int cmd, int error_code, long seq) {
        // For cmd 75 with error 201029, the local cleanup runs exactly as it does after a
        // successful leave; the other errors in this set are shown. A failed 66 redraws
        // switchButton on and a failed 65 redraws it off, the opposite of what each would store on
        // success.
        if (cmd == 75 || cmd == 74 || cmd == 65 || cmd == 66) {
            if (cmd == 75 && error_code == 201029) {
                onLeaveAway();
            } else {
                showError(error_code);
            }

            if (cmd == 65 || cmd == 66)
                switchButton.setBackgroundResource(cmd == 66 ? R.drawable.switch_on_controls : R.drawable.switch_off_controls);
        } else if (cmd == 102) {
            // Shows the error; updateDisturb(false) leaves the stored flag and button as they
            // were.
            showError(error_code);
            updateDisturb(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press with no repeat goes through goBack, so RESULT_OK is set before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            goBack();
        }
        return false;
    }

    @OnClick({R.id.left_imbt, R.id.groupNameLayout, R.id.groupNameValue, R.id.groupQRCodeLayout, R.id.qrcode_title, R.id.groupAnnouncementLayout, R.id.announcementEmpty, R.id.announcement, R.id.groupRemarksLayout, R.id.remarks, R.id.manager, R.id.manager_title, R.id.switchButton, R.id.clear, R.id.leaveBtn, R.id.silentButton})
    @Override
    public void onClick(View v) {
        // Handles every bound click by view id. Name and announcement rows require isOwner;
        // otherwise only a notice is shown. QR code, remarks and manager rows open their screens
        // for anyone. The silent and contacts toggles only send a request, and the stored value
        // changes later in onSuccess or onError.
        switch (v.getId()) {
            case R.id.left_imbt:
                goBack();
                break;
            case R.id.groupNameLayout:
            case R.id.groupNameValue: {
                if (!isOwner) {
                    showInfoText(getString(R.string.message_group_not_admin));
                    break;
                }
                Intent intent = new Intent(this, GroupNameActivity.class);
                intent.putExtra("type", 4114);
                intent.putExtra("groupId", groupId);
                startActivity(intent);
                break;
            }
            case R.id.groupQRCodeLayout:
            case R.id.qrcode_title: {
                Intent intent = new Intent(this, GroupQRCodeActivity.class);
                intent.putExtra("type", 4114);
                intent.putExtra("groupId", groupId);
                startActivity(intent);
                break;
            }
            case R.id.groupAnnouncementLayout:
            case R.id.announcementEmpty:
            case R.id.announcement: {
                if (!isOwner) {
                    showInfoText(getString(R.string.message_group_not_admin));
                    break;
                }
                Intent intent = new Intent(this, GroupAnnouncementActivity.class);
                intent.putExtra("type", 4114);
                intent.putExtra("groupId", groupId);
                startActivity(intent);
                break;
            }
            case R.id.groupRemarksLayout:
            case R.id.remarks: {
                Intent intent = new Intent(this, GroupUserRemarks.class);
                intent.putExtra("type", 4114);
                intent.putExtra("groupId", groupId);
                startActivity(intent);
                break;
            }
            case R.id.manager_title:
            case R.id.manager: {
                Intent intent = new Intent(this, GroupManagerActivity.class);
                intent.putExtra("groupId", groupId);
                startActivity(intent);
                break;
            }
            case R.id.silentButton: {
                // Sends the opposite of the stored silent flag: 1 becomes 0 and anything else
                // becomes 1. Nothing is stored here; updateDisturb flips the flag once cmd 102
                // succeeds.
                DBGroupInfo dbGroupInfo = QLinkApp.getApplication().getDbManager().getGroupManager().getDBGroupInfo(groupId);
                if (dbGroupInfo != null) {
                    int silent = dbGroupInfo.getSilentType();
                    if (silent == 1) {
                        silent = 0;
                    } else {
                        silent = 1;
                    }
                    GroupStatus groupStatus = new GroupStatus();
                    groupStatus.setGroupId(groupId);
                    groupStatus.setMode(silent);
                    int ret = QLinkApp.getApplication().getNetAPI().setGroupDisturbMode(groupStatus, AndroidUtil.getSEQ());
                    if (ret != 0) {
                        showError(ret);
                    }
                }
                break;
            }
            case R.id.switchButton: {
                DBGroupInfo dbGroupInfo = QLinkApp.getApplication().getDbManager().getGroupManager().getDBGroupInfo(groupId);
                if (dbGroupInfo != null) {
                    int ret;
                    // A type of 1 means the group is saved, so the tap sends the delete request;
                    // any other type sends the save request.
                    if (dbGroupInfo.getType() != 1) {
                        ret = QLinkApp.getApplication().getNetAPI().saveGroupToContacts(groupId, AndroidUtil.getSEQ());
                    } else {
                        ret = QLinkApp.getApplication().getNetAPI().delGroupFromContacts(groupId, AndroidUtil.getSEQ());
                    }
                    if (ret != 0) {
                        showError(ret);
                    }
                }
                break;
            }
            case R.id.clear: {
                // Records an app event before the confirm dialog appears; the deletion itself is
                // queued only when the user confirms.
                AndroidUtil.recordAppEvent(18, 4610, AndroidUtil.getCurrTime());
                String[] menu = new String[1];
                menu[0] = getString(R.string.OK);
                CustomDialogUtil.showAlertView(this, 0, getString(R.string.Hint), getString(R.string.chat_empty_message_confirm), getString(R.string.Cancel),
                        menu, new CustomDialogUtil.OnAlertViewClickListener() {
                            @Override
                            public void confirm(String result) {
                                TaskParams taskParams = new TaskParams();
                                taskParams.setCmd(CLEAR_CMD);
                                addTask(taskParams);
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                break;
            }
            case R.id.leaveBtn: {
                String[] menu = new String[1];
                menu[0] = getString(R.string.OK);
                Dialog dialog = CustomDialogUtil.ShowDialog(this, getString(R.string.message_group_leave_tip), menu, new CustomDialogUtil.DialogItemClickListener() {
                    @Override
                    public void confirm(String result, int position) {
                        TaskParams taskParams = new TaskParams();
                        taskParams.setCmd(DELETE_CMD);
                        addTask(taskParams);
                    }

                    @Override
                    public void cancel() {

                    }
                });
                // Shrinks the dialog title to 12 sp, but only if both the dialog and its title
                // view exist.
                if (dialog != null) {
                    TextView title = (TextView) dialog.findViewById(R.id.title);
                    if (title != null) {
                    	title.setTextSize(12);
                    }
                }
                break;
            }
        }
    }

    private void goBack() {
        // Every exit through goBack reports RESULT_OK, whether or not anything changed.
        setResult(RESULT_OK);
        finish();
    }

    private void clearMsg() {
        // chatType 4114 deletes the group's messages, and any other value deletes the friend's.
        // The matching id is recorded through setClearMsg, and openDialog and closeDialog bracket
        // the work.
        openDialog();
        if (chatType == 4114) {
            QLinkApp.getApplication().getDbManager().getMessageManager().deleteAllMessageByGroupId(groupId);
            QLinkApp.getApplication().getLoginInfo().setClearMsg(groupId);
        } else {
            QLinkApp.getApplication().getDbManager().getMessageManager().deleteAllMessage(friendId);
            QLinkApp.getApplication().getLoginInfo().setClearMsg(friendId);
        }
        closeDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        QLinkApp.getApplication().getFilePullManager().setListener(null);
    }

    @Override
    public void FilePullBack(long file_id, int uid, String path, long messageId, boolean isDone) {
        // Only finished pulls matter. Any pending reload is removed and one is posted 500 ms
        // later, so several files finishing within that window cause a single onLoadData.
        if (isDone) {
            handler.removeMessages(GetGroupInfoSuccess);
            handler.sendEmptyMessageDelayed(GetGroupInfoSuccess, 500);
        }
    }

    @Override
    public void FileDownloading(long file_id, long total, long current, boolean isUploading) {

    }

}
