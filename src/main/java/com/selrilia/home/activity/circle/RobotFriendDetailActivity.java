/*
 * Shows a friend's profile for one device. onCreate reads friendid, dev_uid and url from the
 * intent extras and requests the friend's base info. onSuccess then passes the first DevFriendInfo
 * through handler to onUpdateInfo, which fills in the name, number, remark and group label.
 * Picking a group in the popup turns the row position into a permission code and sends a
 * permission change, and the buttons open the logo viewer, start a chat or send a friend request.
 * The avatar is read from a file named after friendid and reloaded when a file pull finishes while
 * the screen is resumed.
 */
package com.selrilia.home.activity.circle;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.FilePullManager;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.life.adapter.SanbotAdapter;
import com.selrilia.home.activity.message.ChatActivity;
import com.selrilia.home.common.LogoViewActivity;
import com.selrilia.home.database.FriendUser;
import com.selrilia.home.ui.CircleImageView;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.HandlerUtils;
import com.selrilia.home.utils.SelectPicPopupWindow;
import com.selrilia.net.CMDParam;
import com.selrilia.net.DevFriendInfo;
import com.selrilia.net.FriendPermission;
import com.selrilia.net.RequestBeFriend;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RobotFriendDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener, HandlerUtils.OnReceiveMessageListener, FilePullManager.FilePullListener {
    @Bind(R.id.contactLogo)
    CircleImageView logoImg;
    @Bind(R.id.name)
    TextView nameTxt;
    @Bind(R.id.qlink_number)
    TextView qlinkTxt;
    @Bind(R.id.markText)
    TextView markTxt;
    @Bind(R.id.horn_device_name)
    TextView groupName;
    @Bind(R.id.choose_group)
    LinearLayout showGroup;
    @Bind(R.id.left_imbt)
    ImageButton leftIMBT;
    @Bind(R.id.btnMSG)
    Button btnMSG;
    @Bind(R.id.btnAddFriend)
    Button btnAddFriend;
    private static final int TYPE_SEARCH = 1;
    /**
     * Maps a permission code to its display label: 1 admin, 2 family, 3 friend, 4 other. It is
     * filled in onCreate.
     */
    private Map<Integer, String> mNameList = new HashMap<>();
    private SelectPicPopupWindow mSelectPicPopupWindow;
    private IntentFilter intentFilter;
    String group;
    FriendUser user;
    /**
     * Rows for the group picker: the labels for codes 2, 3 and 4 in that order. Row position p
     * therefore stands for code p + 2, which matches the array in onItemClick.
     */
    List<FriendUser> friends = new ArrayList<>();
    private boolean update = true;
    private int friendid = 0;
    private int dev_uid = 0;
    /**
     * Numeric form of the "url" extra. It is 0 when that extra is missing or not a number, and it
     * is passed on to the logo viewer.
     */
    private long url = 0;
    private Bitmap bitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate, and the no-title feature is requested before
        // setContentView, because window features must be requested before any content is added.
        setTheme(android.R.style.Theme_Black_NoTitleBar);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_add_layout2);
        ButterKnife.bind(this);
        AndroidUtil.onChangeSystemBarColor(this);
        // This replaces the debouncing listener the binder set with the activity itself, so clicks
        // reach onClick directly; the later setOnClickListener calls do the same for their views.
        if (showGroup != null) {
            showGroup.setOnClickListener(this);
            showGroup.setVisibility(View.VISIBLE);
        }
        mNameList.put(4, getString(R.string.permission_other));
        mNameList.put(3, getString(R.string.permission_friend));
        mNameList.put(2, getString(R.string.permission_family));
        mNameList.put(1, getString(R.string.permission_admin));
        // Only codes 2 to 4 become rows, so the admin code 1 can never be picked from the popup.
        for (int i = 2; i <= 4; i++) {
            FriendUser info = new FriendUser();
            info.setName(mNameList.get(i));
            friends.add(info);
        }
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        if (leftIMBT != null) {
            leftIMBT.setOnClickListener(this);
        }
        logoImg.setOnClickListener(this);
        boolean flag = true;
        user = QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUser(friendid);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            update = bundle.getBoolean("update", true);
            friendid = bundle.getInt("friendid");
            dev_uid = bundle.getInt("dev_uid");
            try {
                // Long.parseLong throws for a null or non-numeric string, and the catch turns
                // either case into 0.
                url = Long.parseLong(bundle.getString("url"));
            } catch (Exception e) {
                url = 0;
            }
            // A friendid of 0 means there is no friend to look up, so no request is sent.
            if (friendid != 0) {
                getUserInfo(friendid);
            }
            btnMSG.setOnClickListener(this);
            btnAddFriend.setOnClickListener(this);
            // With no local friend record for this uid, the add-friend button is shown in place of
            // the message button.
            if (QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUser(friendid) == null) {
                btnMSG.setVisibility(View.GONE);
                btnAddFriend.setVisibility(View.VISIBLE);
            }
            // no actions on one's own profile
            if (friendid == QLinkApp.getApplication().getLoginInfo().getLoginUid()) {
                btnMSG.setVisibility(View.GONE);
                btnAddFriend.setVisibility(View.GONE);
            }

            onEnableCtrl(flag);
            int titleId = R.string.person_info_detail;
            AndroidUtil.setWindowTitle(this, getString(titleId));
        }
        // Registers for the broadcast that handBroadcastReceiver handles.
        registerReceiver("isFriend");
    }

    private void onEnableCtrl(boolean flag) {
        // The name and number fields are read-only, while the remark field stays focusable.
        nameTxt.setEnabled(false);
        qlinkTxt.setEnabled(false);
        markTxt.setFocusable(true);
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {
        // This action arrives once the friend relation exists; the add button then gives way to
        // the message button.
        if (intent.getAction().equals("isFriend")) {
            Log.i("0323", "is" + intent);
            btnAddFriend.setVisibility(View.GONE);
            btnMSG.setVisibility(View.VISIBLE);
        }
    }

    private void onGetGroups() {
        // Shows the three permission labels from friends in a popup anchored to the bottom of
        // ll_all.
        mSelectPicPopupWindow = new SelectPicPopupWindow(this, this, new SanbotAdapter(this), friends);
        mSelectPicPopupWindow.showAtLocation(findViewById(R.id.ll_all), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        TextView title = mSelectPicPopupWindow.getTitle();
        if (title != null) {
            title.setText(R.string.group_title);
        }
    }

    public void onUpdateInfo(DevFriendInfo info) {
        // The account fills both the name and the number fields. A permission code with no label,
        // for example 7, falls back to the "other" label. Code 1 shows the admin label, which
        // onClick checks before it opens the picker.
        nameTxt.setText(info.getAccount());
        qlinkTxt.setText(info.getAccount());
        markTxt.setText(info.getAlias());
        String name = mNameList.get(info.getPermission());
        if (name == null) {
            name = getString(R.string.permission_other);
        }
        groupName.setText(name);
    }

    public void getUserInfo(int uid) {
        // Opens the wait dialog and sends the base-info request for this one uid under dev_uid.
        // The request is tagged with a new sequence number that is also stored in the app's
        // command list. A nonzero return closes the dialog and shows the error at once.
        openDialog();
        List<Integer> friends = new ArrayList<>(1);
        friends.add(uid);
        CMDParam cmdParam = new CMDParam();
        cmdParam.setCmd(0);
        cmdParam.setSeq(AndroidUtil.getSEQ());
        QLinkApp.getApplication().setCmdList(cmdParam);
        int ret = QLinkApp.getApplication().getNetAPI().getDevFriendsBaseInfo(dev_uid, friends, cmdParam.getSeq());
        if (ret != 0) {
            closeDialog();
            showError(ret);
        }
    }

    @Override
    protected void handler(Message msg) {
        // TYPE_SEARCH is posted from onSuccess for cmd 34; here it hides the info dialog and shows
        // the friend record carried in msg.obj.
        switch (msg.what) {
            case TYPE_SEARCH:
                //更新所有界面的信息
                BaseActivity.hideInfoDialog();
                if (msg.obj != null) {
                    DevFriendInfo info = (DevFriendInfo) msg.obj;
                    onUpdateInfo(info);
                }
                break;
        }
    }

    private void onReloadBitmap() {
        String userDir = AndroidUtil.getLogoPath();
        // For friendid 42 this loads "<logo dir>/.42.jpg"; if the file is missing, the default
        // avatar is shown instead.
        String logoPath = userDir + "/." + friendid + ".jpg";
        Picasso.with(this).load("file://" + logoPath).noPlaceholder().error(R.drawable.mini_avatar_shadow).fit().into(logoImg);
    }

    @Override
    protected void handTask(TaskParams task) {

    }

    @Override
    @OnClick({R.id.choose_group, R.id.left_imbt, R.id.contactLogo, R.id.btnMSG, R.id.btnAddFriend})
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // The remark text is read first because the message case passes it to the chat screen as
        // the name.
        String mark = markTxt.getText().toString();
        switch (v.getId()) {
            case R.id.left_imbt:
                AndroidUtil.recordAppEvent(12, 3077, AndroidUtil.getCurrTime());
                finish();
                break;
            case R.id.contactLogo:
                AndroidUtil.recordAppEvent(12, 3073, AndroidUtil.getCurrTime());
                onShowDialog();
                break;
            case R.id.choose_group:
                // When a friend's group label equals the admin label, a tip is shown instead of
                // the picker.
                if (groupName.getText().toString().trim().equals(getString(R.string.permission_admin))) {
                    showBottomToast(getString(R.string.permission_invalid_tip));
                    break;
                }
                onGetGroups();
                break;
            case R.id.btnMSG:
                AndroidUtil.recordAppEvent(12, 3074, AndroidUtil.getCurrTime());
                //对方uid和name
                bundle.putSerializable("from", getLocalClassName());
                bundle.putString("name", mark);
                bundle.putInt("friendUid", friendid);
                AndroidUtil.StartActivity(this, ChatActivity.class, bundle);
                finish();
                break;
            case R.id.btnAddFriend:
                AndroidUtil.recordAppEvent(12, 2819, AndroidUtil.getCurrTime());
                RequestBeFriend requestBeFriend = new RequestBeFriend();
                requestBeFriend.setUid(friendid);
                requestBeFriend.setDesc(getString(R.string.friend_add_request));
                // The request carries the friend uid and a fixed request text, and its return code
                // goes to showError; onSuccess reports cmd 5 with a "request sent" toast.
                int mRet = QLinkApp.getApplication().getNetAPI().onRequestBeFriend(requestBeFriend, AndroidUtil.getSEQ());
                hideInfoDialog();
                showError(mRet);
                break;
        }
    }

    private void onShowDialog() {
        // Reuses the launching extras and adds friendid and url, with url now stored as a long
        // under the key that held a string.
        Bundle bundle = getIntent().getExtras();
        bundle.putInt("friendid", friendid);
        bundle.putLong("url", url);
        AndroidUtil.StartActivity(this, LogoViewActivity.class, bundle);
    }


    @Override
    public void handlerMessage(Message msg) {

    }

    @Override
    public void FilePullBack(long file_id, int uid, String path, long messageId, boolean isDone) {
        // Progress reports before the download is done are ignored; only a finished pull reloads
        // the logo, from the same path that onReloadBitmap uses.
        if (!isDone) {
            return;
        }
        String userDir = AndroidUtil.getLogoPath();
        String logoPath = userDir + "/." + friendid + ".jpg";
        Picasso.with(this).load("file://" + logoPath).noPlaceholder().error(R.drawable.mini_avatar_shadow).fit().into(logoImg);
    }

    @Override
    public void FileDownloading(long file_id, long total, long current, boolean isUploading) {

    }

    @Override
    public void onSuccess(int cmd, Object obj, long seq) {
        Log.e("0323", "cmd:" + cmd + " seq:" + seq);
        switch (cmd) {
            //添加好友
            case 5:
                showBottomToast(getString(R.string.friend_add_request_send));
                break;
            // For cmd 33, the base info is requested again so the views refresh.
            case 33:
                getUserInfo(friendid);
                break;
            case 34:
                // Only the first record is used, since getUserInfo asks for a single uid. The view
                // update goes through handler, and the logo download starts here only when no
                // local logo file exists for friendid.
                List<DevFriendInfo> users = (List<DevFriendInfo>) obj;
                if (users != null && users.size() > 0) {
                    Message msg = new Message();
                    msg.what = TYPE_SEARCH;
                    msg.obj = users.get(0);
                    handler.sendMessage(msg);
                    DevFriendInfo info = users.get(0);
                    if (!AndroidUtil.checkLogoExits(friendid)) {
                        QLinkApp.getApplication().getDbManager().getFriendUserManager().downloadLogo(info.getLogoUrl(), friendid);
                    }
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only clicks on a row whose view id is 0 are acted on.
        if (view.getId() == 0) {
            AndroidUtil.backgroundAlpha(this, 1f);
            if (mSelectPicPopupWindow != null) {
                mSelectPicPopupWindow.dismiss();
            }

            if (friends != null && friends.size() > position) {
                // Maps the row position to a permission code: 0 gives 2 (family), 1 gives 3
                // (friend) and 2 gives 4 (other). The size check keeps the index within the three
                // rows.
                int[] permissions = new int[]{2, 3, 4};
                FriendPermission friendPermission = new FriendPermission();
                friendPermission.setDev_uid(dev_uid);
                friendPermission.setFriend_uid(friendid);
                friendPermission.setPermission(permissions[position]);
                int ret = QLinkApp.getApplication().getNetAPI().modifyDevFriendPermission(friendPermission, AndroidUtil.getSEQ());
                if (ret != 0) {
                    closeDialog();
                    showError(ret);
                }
            }
        }
    }

    @Override
    public void onError(int cmd, int error_code, long seq) {
        // Only failures of the info request, the refresh and the friend request are shown; errors
        // for any other command are ignored.
        if (cmd == 34 || cmd == 33 || cmd == 5) {
            showError(error_code);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // group is read from the intent again on every resume.
        group = getIntent().getStringExtra("group");
        onReloadBitmap();
        // The pull listener is set only between onResume and onPause, so a finished logo download
        // updates the avatar only while this screen is in front.
        QLinkApp.getApplication().getFilePullManager().setListener(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        QLinkApp.getApplication().getFilePullManager().setListener(null);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
