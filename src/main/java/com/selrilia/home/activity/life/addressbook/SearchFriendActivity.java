/*
 * Lets the user search for an account by the text typed into the number field, and send that
 * account a friend request. Clicks and the optional friendAccount extra queue TaskParams through
 * addTask, and handTask then runs the search or the add against the app's network API. Search
 * replies arrive in onSuccess and are filtered by the sequence number stored in currentSEQ. They
 * fill the FriendListAdapter and queue avatar downloads with the file pull manager. Message
 * 9502722 redraws the list and closes the dialog. The activity is the file pull listener only
 * between onResume and onPause.
 */
package com.selrilia.home.activity.life.addressbook;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.FilePullManager;
import com.selrilia.home.activity.base.FileTask;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.life.addressbook.adapter.FriendListAdapter;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.net.BaseAccount;
import com.selrilia.net.BaseInfo;
import com.selrilia.net.CMDParam;
import com.selrilia.net.GetUID;
import com.selrilia.net.RequestBeFriend;

import java.util.ArrayList;
import java.util.List;

public class SearchFriendActivity extends BaseActivity implements View.OnClickListener, FilePullManager.FilePullListener {

    /**
     * Task command codes that handTask dispatches on.
     */
    private static final int TYPE_SEARCH = 291;
    private static final int TYPE_ADD = 292;
    @Bind(R.id.actionbar)
    RelativeLayout actionbar;
    @Bind(R.id.left_imbt)
    ImageButton leftImbt;
    @Bind(R.id.actionbar_title)
    TextView actionbarTitle;
    @Bind(R.id.right_imbt)
    ImageButton rightImbt;
    @Bind(R.id.qlink_number)
    EditText qlinkNumber;
    @Bind(R.id.searchBtn)
    ImageView searchBtn;
    @Bind(R.id.friendListView)
    ListView friendListView;
    private FriendListAdapter mAdapter;
    /**
     * Sequence number of the latest friend-info request, or -1 before any search. onSuccess drops
     * replies whose sequence differs, so a reply to an earlier search cannot overwrite the list.
     */
    private long currentSEQ = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_friend);
        ButterKnife.bind(this);
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        AndroidUtil.setWindowTitle(this, getString(R.string.secretary_friend_add));
        if (leftImbt != null) {
            leftImbt.setOnClickListener(this);
        }
        if (searchBtn != null) {
            searchBtn.setOnClickListener(this);
        }
        mAdapter = new FriendListAdapter(this);
        friendListView.setAdapter(mAdapter);
        // The activity becomes the listener for every row's add button. A click therefore reaches
        // onClick with the row's BaseInfo as the button tag.
        mAdapter.setListener(this);
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            String friendAccount = bd.getString("friendAccount");
            // With a friendAccount extra, the field is prefilled, the cursor is put at its end and
            // a search is queued at once. This path skips the blank-text check that onSearch
            // makes.
            if (friendAccount != null) {
                qlinkNumber.setText(friendAccount);
                qlinkNumber.setSelection(friendAccount.length());
                TaskParams taskParams = new TaskParams();
                taskParams.setCmd(TYPE_SEARCH);
                addTask(taskParams);
            }
        }
    }

    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
            // Posted after results are added, and half a second after each download ends. Rows
            // redraw and the search dialog closes.
            case 9502722:
                if (null != mAdapter) {
                    mAdapter.notifyDataSetChanged();
                }
                closeDialog();
                break;
        }
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    @Override
    protected void handTask(TaskParams task) {
        switch (task.getCmd()) {
            case TYPE_SEARCH:
                openDialog();
                String qlinkNulberStr = qlinkNumber.getText().toString();
                // 32 characters is a device id, digits only a phone number
                String accountType = "qlink_id";
                // Any other input is treated as qlink_id. Length is tested first, so a 32-digit
                // string counts as device rather than tel.
                if (qlinkNulberStr.length() == 32) {
                    accountType = "device";
                } else if (TextUtils.isDigitsOnly(qlinkNulberStr)) {
                    accountType = "tel";
                }
                BaseAccount be = new BaseAccount();
                be.setAccount(qlinkNulberStr);
                be.setAccountType(accountType);
                GetUID ret = QLinkApp.getApplication().getNetAPI().onGetAccountUId(be);
                // The account is resolved to a uid before any info request. A null reply only
                // closes the dialog, and a nonzero result is shown as an error.
                if (ret == null) {
                    closeDialog();
                } else if (ret.getResult() == 0) {
                    int uid = ret.getUid();
                    // Searching for one's own account shows a message instead of requesting info.
                    if (uid == QLinkApp.getApplication().getLocalStorage().getLoginUid()) {
                        showInfoText(getString(R.string.net_erro_add_myself));
                        return;
                    }
                    // The request is recorded as a CMDParam holding its sequence and uid list. It
                    // is handed to the friend manager only when the send call returns 0. The reply
                    // comes back later through onSuccess carrying this sequence.
                    CMDParam param = new CMDParam();
                    param.setCmd(535);
                    param.setSeq(AndroidUtil.getSEQ());
                    List<Integer> uids = new ArrayList<Integer>();
                    uids.add(uid);
                    param.setObject(uids);
                    currentSEQ = param.getSeq();
                    int iRet = QLinkApp.getApplication().getNetAPI().onGetFriendBaseInfos(uids, param.getSeq());
                    if (iRet != 0) {
                        showError(iRet);
                    } else {
                        param.setFailed(iRet != 0);
                        QLinkApp.getApplication().getFriendManager().addCmdParam(param);
                    }
                } else {
                    showError(ret.getResult());
                }
                break;
            case TYPE_ADD: {
                // The tag that FriendListAdapter put on the clicked row's button, which is that
                // row's BaseInfo.
                BaseInfo baseInfo = (BaseInfo) task.getObject();
                if (baseInfo != null) {
                    RequestBeFriend reqBeFriend = new RequestBeFriend();
                    reqBeFriend.setUid(baseInfo.getUid());
                    reqBeFriend.setDesc(getString(R.string.friend_add_request));
                    // Only the send status is checked here. The later outcome arrives through
                    // onSuccess or onError with type 5.
                    int mRet = QLinkApp.getApplication().getNetAPI().onRequestBeFriend(reqBeFriend, AndroidUtil.getSEQ());
                    if (mRet != 0) {
                        showError(mRet);
                    }
                }
                break;
            }

        }
    }

    @Override
    public void onSuccess(int nType, Object obj, long SeqNum) {
        // Type 16 carries the info list. A sequence other than currentSEQ belongs to another
        // request and is ignored.
        if (nType == 16 && currentSEQ == SeqNum) {
            List<BaseInfo> versions = (List<BaseInfo>) obj;
            // A null or empty list leaves the previous results on screen.
            if (versions != null && versions.size() > 0) {
                mAdapter.onClear();
                for (BaseInfo baseInfo : versions) {
                    mAdapter.addData(baseInfo);
                    // Avatars missing on disk are queued for download, with the logo URL parsed as
                    // the file id. When each download ends, FilePullBack schedules a redraw.
                    if (!AndroidUtil.checkLogoExits(baseInfo.getUid())) {
                        FileTask temp = new FileTask();
                        temp.setType(1);
                        temp.setSubType(0);
                        temp.setFile_id(Long.parseLong(baseInfo.getLogoUrl()));
                        temp.setUid(baseInfo.getUid());
                        TaskParams taskParams = new TaskParams();
                        taskParams.setCmd(4099);
                        taskParams.setObject(temp);
                        QLinkApp.getApplication().getFilePullManager().addTask(taskParams);
                    }
                }
                handler.sendEmptyMessage(9502722);
            }
        } else if (nType == 5) {
            Message msg = handler.obtainMessage();
            msg.what = 9502727;
            msg.obj = getString(R.string.friend_add_request_send);
            handler.sendMessage(msg);
            finish();
        }
    }

    @Override
    public void onError(int nType, int nError, long SeqNum) {
        // Only errors of the two types this screen handles are shown. Other errors are ignored.
        if (nType == 5 || nType == 16) {
            showError(nError);
        }
    }

    public void onReturn() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The listener is cleared while paused so download callbacks do not reach a hidden
        // activity. onResume sets it again.
        QLinkApp.getApplication().getFilePullManager().setListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        QLinkApp.getApplication().getFilePullManager().setListener(this);
    }

    private void onSearch() {
        String qlinkNulberStr = qlinkNumber.getText().toString();
        // Blank or whitespace-only input queues nothing. Otherwise the keyboard is hidden and a
        // search task is queued.
        if (!TextUtils.isEmpty(qlinkNulberStr.trim())) {
            AndroidUtil.hideKeyBoard(this);
            TaskParams taskParams = new TaskParams();
            taskParams.setCmd(TYPE_SEARCH);
            addTask(taskParams);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_imbt:
                onReturn();
                break;
            case R.id.searchBtn:
                onSearch();
                break;
            // Add buttons inside list rows land here, because the adapter gives them this
            // listener.
            case R.id.friend_add:
                TaskParams task = new TaskParams();
                task.setCmd(TYPE_ADD);
                task.setObject(v.getTag());
                addTask(task);
                break;
        }
    }

    @Override
    public void FilePullBack(long file_id, int uid, String path, long message_id, boolean bsuccess) {
        // Every finished download, successful or not, schedules a redraw 500 ms later so rows
        // reload their avatar files.
        handler.sendEmptyMessageDelayed(9502722, 500);
    }

    @Override
    public void FileDownloading(long file_id, long total, long current, boolean bDownloadType) {

    }

}
