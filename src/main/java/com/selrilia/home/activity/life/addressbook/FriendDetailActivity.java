/*
 * Shows one person's profile (display name, account, remark and avatar) and leads from it to chat,
 * remark settings, the full avatar or a friend request. onCreate reads friendid, userType and
 * groupId from the extras and queues a CMD_GET task. handTask sends a base-info request tagged
 * with requestSEQ. onSuccess accepts only the reply carrying that sequence and posts its first
 * BaseInfo to handler, which fills the remark and account views. Separately, onLoadInfo fills the
 * name from the local database and loads the avatar file on every resume. It picks the table from
 * whether friendid is the logged-in uid and from userType.
 */
package com.selrilia.home.activity.life.addressbook;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.AppManager;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.message.ChatActivity;
import com.selrilia.home.common.LogoViewActivity;
import com.selrilia.home.database.FriendUser;
import com.selrilia.home.database.GroupUser;
import com.selrilia.home.database.LocalUser;
import com.selrilia.home.ui.CircleImageView;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.net.BaseInfo;
import com.selrilia.net.RequestBeFriend;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FriendDetailActivity extends BaseActivity implements View.OnClickListener{
    @Bind(R.id.left_imbt)
    ImageButton leftImbt;
    @Bind(R.id.right_imbt)
    TextView rightImbt;
    @Bind(R.id.contactLogo)
    CircleImageView contactLogo;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.qlink_number)
    TextView qlinkNumber;
    @Bind(R.id.markText)
    TextView markText;
    @Bind(R.id.item_logo)
    ImageView itemLogo;
    @Bind(R.id.item_name)
    TextView itemName;
    @Bind(R.id.horn_device_name)
    TextView hornDeviceName;
    @Bind(R.id.choose_group)
    LinearLayout chooseGroup;
    @Bind(R.id.btnMSG)
    Button btnMSG;
    @Bind(R.id.btnAddFriend)
    Button btnAddFriend;
    @Bind(R.id.ll_all)
    LinearLayout llAll;

    /**
     * Serves both as the task command passed to addTask and as a handler message code, and both
     * paths lead to CMD_GET work.
     */
    private final int CMD_GET=0x12;
    /**
     * Uid of the person shown. It is compared with the logged-in account and also names the avatar
     * file, the chat target and the uid passed to remark settings.
     */
    private int friendid;
    /**
     * Bundle.getInt returns 0 for a missing key, so this default of 1 survives only when the
     * intent has no extras at all. Only the value 2 selects the group-member lookup.
     */
    private int userType=1;
    private int groupId;
    private Bitmap bitmap=null;
    /**
     * Stays -1 until handTask sends a request, so no network reply can match before then.
     */
    private int requestSEQ = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_detail);
        // Must follow setContentView, because binding looks the views up in the layout just
        // inflated.
        ButterKnife.bind(this);
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        AndroidUtil
                .setWindowTitle(this, getString(R.string.person_info_detail));
        if (leftImbt != null) {
            leftImbt.setOnClickListener(this);
        }
        if (btnMSG != null) {
            btnMSG.setOnClickListener(this);
        }
        if (rightImbt != null) {
            rightImbt.setOnClickListener(this);
        }
        if (contactLogo != null){
            contactLogo.setOnClickListener(this);
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            friendid = bundle.getInt("friendid");
            userType = bundle.getInt("userType");
            groupId = bundle.getInt("groupId");
            // When the flag is set, the right button gets different text. Its click still opens
            // remark settings.
            Boolean isMefragment = bundle.getBoolean("isMefragment", false);
            if(isMefragment){
                AndroidUtil.setTextViewText(this, R.id.right_imbt, getString(R.string.string_8),true);
            }
        }
        // Queued once per creation, so the network fetch happens once per opening, while the local
        // data reloads on every resume.
        TaskParams params=new TaskParams();
        params.setCmd(CMD_GET);
        addTask(params);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here makes a remark edited in FriendInfoSettingActivity visible when the user
        // comes back.
        onLoadInfo();
    }

    private void onLoadInfo()
    {
        int uid = QLinkApp.getApplication().getLocalStorage().getAccountUid();
        // Viewing one's own uid uses the local user table, whatever userType says.
        if (uid == friendid)
        {
            loadLocalUserInfo();
        }
        else{
            // user type 2 is a group chat member
            if (userType == 2)
            {
                loadGroupTalkUserInfo();
            }
            else
            {
                loadSingleTalkUserInfo();
            }
        }
        String userDir = AndroidUtil.getLogoPath();
        // For example, friendid 1024 gives userDir + "/.1024.jpg". If that file cannot be loaded,
        // Picasso shows the shadow avatar, and fit scales the image to the view's size.
        String logoPath = userDir + "/." + friendid + ".jpg";
        Picasso.with(this).load("file://" + logoPath).noPlaceholder()
                .error(R.drawable.mini_avatar_shadow).fit().into(contactLogo);
    }


    /**
     * Looks the person up as a member of groupId. If there is no friend record for them, the
     * message button is hidden and the add-friend button is shown and wired to onClick.
     */
    private void loadGroupTalkUserInfo()
    {
        GroupUser user = QLinkApp.getApplication().getDbManager().getGroupManager().getGroupUser(groupId, friendid);
        if (user != null)
        {
            String userName = user.getRemarks();
            // A null or empty remark falls back to the member's own name.
            if (userName == null || TextUtils.isEmpty(userName))
            {
                userName = user.getName();
            }
            name.setText(userName);
            FriendUser fdUser=QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUser(friendid);
            if(fdUser==null){
                if(btnMSG!=null) {
                    btnMSG.setVisibility(View.GONE);
                }
                if(btnAddFriend!=null) {
                    btnAddFriend.setVisibility(View.VISIBLE);
                    btnAddFriend.setOnClickListener(this);
                }
            }
        }
        else{
            // With no member record, only the group's member list is requested and no view is
            // filled on this pass.
            QLinkApp.getApplication().getDbManager().getGroupManager().getGroupUserList(groupId);
        }
    }
    /**
     * Fills the name (remark first), the account, and markText with the friend's stored name. If
     * there is no record, the views stay unchanged.
     */
    private void loadSingleTalkUserInfo()
    {
        FriendUser user = QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUser(friendid);
        if (user != null)
        {
            String userName = user.getRemarks();
            if (userName == null || TextUtils.isEmpty(userName))
            {
                userName = user.getName();
            }
            name.setText(userName);
            qlinkNumber.setText(user.getAccount());
            markText.setText(user.getName());
        }
    }

    /**
     * Same filling as for a friend, but from the local user table. The message button is hidden
     * even when no record is found.
     */
    private void loadLocalUserInfo()
    {
        LocalUser user = QLinkApp.getApplication().getDbManager().getLocalUserManager().getUserByUid(friendid);
        if (user != null)
        {
            String userName = user.getRemarks();
            if (userName == null || TextUtils.isEmpty(userName))
            {
                userName = user.getName();
            }
            name.setText(userName);
            qlinkNumber.setText(user.getAccount());
            markText.setText(user.getName());

        }
        if(btnMSG!=null) {
            btnMSG.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.left_imbt, R.id.btnMSG, R.id.right_imbt, R.id.contactLogo, R.id.btnAddFriend})
    @Override
    public void onClick(View v) {
        // Each branch first records an app event with its own numeric code and the current time,
        // and then acts.
        switch (v.getId()) {
            case R.id.left_imbt:
                AndroidUtil.recordAppEvent(12, 3077, AndroidUtil.getCurrTime());
                finish();
                break;
            case R.id.right_imbt:
                AndroidUtil.recordAppEvent(12, 3075, AndroidUtil.getCurrTime());
                Bundle bundle = new Bundle();
                bundle.putInt("uid", friendid);
                // Remark settings receives the uid under the key "uid", which
                // FriendInfoSettingActivity reads in onCreate.
                AndroidUtil.StartActivity(this,FriendInfoSettingActivity.class, bundle);
                break;
            case R.id.contactLogo:
                AndroidUtil.recordAppEvent(12, 3073, AndroidUtil.getCurrTime());
                Intent intent = new Intent(FriendDetailActivity.this, LogoViewActivity.class);
                intent.putExtra("friendid", friendid);
                startActivity(intent);
                break;
            case R.id.btnMSG:
                AndroidUtil.recordAppEvent(12, 3074, AndroidUtil.getCurrTime());
                // Closes the activities tracked by AppManager before opening the chat with
                // friendid under "friendUid".
                AppManager.getAppManager().finishAllActivity();
                Intent mIntent = new Intent(this,ChatActivity.class);
                mIntent.putExtra("friendUid", friendid);
                startActivity(mIntent);
                break;
            case R.id.btnAddFriend:
                RequestBeFriend mReqFriend = new RequestBeFriend();
                mReqFriend.setUid(friendid);
                mReqFriend.setDesc(getString(R.string.friend_add_request));
                // A non-zero return means the request was not sent, and the code is shown at once.
                // Otherwise the outcome arrives later through onSuccess or onError with cmd 5.
                int mRet = QLinkApp.getApplication().getNetAPI().onRequestBeFriend(mReqFriend, AndroidUtil.getSEQ());
                if (mRet != 0)
                    showError(mRet);
                break;
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
            case CMD_GET:
                onLoadInfo();
                break;
            // Posted by onSuccess with the first BaseInfo of the reply. Its alias overwrites the
            // markText that the local load set, and the account comes from the server.
            case 9502722:
                BaseInfo mInfo = (BaseInfo) msg.obj;
                if (mInfo != null) {
                    String mark=mInfo.getAlias();
                    markText.setText(mark);
                    qlinkNumber.setText(mInfo.getAccount());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {
    }

    @Override
    protected void handTask(TaskParams params) {
        switch (params.getCmd()){
            case CMD_GET:
                List<Integer> friends = new ArrayList<>();
                friends.add(friendid);
                // The sequence is stored before sending, so onSuccess can tell this reply from
                // others with the same cmd.
                requestSEQ = AndroidUtil.getSEQ();
                QLinkApp.getApplication().getNetAPI().onGetFriendBaseInfos(friends, requestSEQ);
                break;
        }
    }

    @Override
    public void onSuccess(int cmd, Object result,long seq) {
        // Results with cmd 42 or 74 are dropped before any other check.
        if(cmd != 42 && cmd != 74){
            // Only one uid was requested, so only element 0 is used. An empty list or a non-List
            // result posts nothing.
            if (cmd == 16 && seq == requestSEQ) {
                if (result instanceof List<?>) {
                    List<BaseInfo> friends = (List<BaseInfo>) result;
                    if (friends != null && friends.size() > 0) {
                        BaseInfo info = friends.get(0);
                        Message msg = handler.obtainMessage();
                        msg.obj = info;
                        msg.what = 9502722;
                        handler.sendMessage(msg);
                    }
                }
            }
            else if(cmd == 5)
            {
                // For cmd 5, a message is posted carrying the text of the friend_add_request_send
                // string.
                Message msg = handler.obtainMessage();
                msg.what = 9502727;
                msg.obj = getString(R.string.friend_add_request_send);
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onError(int cmd, int error_code,long seq) {
        // Errors for these two commands are shown without checking seq, unlike the success path.
        if (cmd == 16 || cmd == 5) {
            showError(error_code);
        }
    }
}
