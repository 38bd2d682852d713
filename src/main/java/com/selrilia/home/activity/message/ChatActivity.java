/*
 * Runs one chat screen, either with a single friend or, when the launch extras carry a positive
 * groupId, with a group (chatType then becomes 4114). onCreate binds the views, reads the extras
 * in onInitPage, hands the friend, group and search settings to a ChatMessageManager that holds
 * the message list, and posts 0x910001 to load history. Text and some audio go out through that
 * manager; images, files and the remaining audio are queued as TaskParams on the application task
 * manager. Replies come back through the RequestListener and FilePullListener callbacks, which
 * fetch the message from the database by seq or id and hand it to the manager. updateListView then
 * posts refresh and scroll messages to the handler. A proximity sensor switches playing voice
 * clips between the voice-call and music streams.
 */
package com.selrilia.home.activity.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilia.home.R;
import com.selrilia.home.activity.MainActivity;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.FilePullManager;
import com.selrilia.home.activity.base.RequestTaskManager;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.life.addressbook.FriendsActivity;
import com.selrilia.home.activity.message.adapter.ChatFileListAdapter;
import com.selrilia.home.activity.message.bean.FileBean;
import com.selrilia.home.activity.message.manager.ChatMessageManager;
import com.selrilia.home.common.PermissionUtil;
import com.selrilia.home.database.DBGroupInfo;
import com.selrilia.home.database.DBMessage;
import com.selrilia.home.database.FriendUser;
import com.selrilia.home.database.GroupUser;
import com.selrilia.home.dialog.CustomDialogUtil;
import com.selrilia.home.ui.OnRefreshListener;
import com.selrilia.home.ui.RefreshListView;
import com.selrilia.home.ui.audiobutton.AudioManager;
import com.selrilia.home.ui.audiobutton.AudioRecordButton;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.L;
import com.selrilia.home.utils.MediaManager;
import com.selrilia.home.utils.WakeLockUtil;
import com.selrilia.net.GroupAddMemberNote;
import com.selrilia.net.GroupDeleteMembersNote;
import com.selrilia.net.GroupMember;
import com.selrilia.net.VersionInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ChatActivity extends BaseActivity implements OnRefreshListener, View.OnClickListener, SensorEventListener, AdapterView.OnItemClickListener, RequestTaskManager.RequestListener, FilePullManager.FilePullListener, AbsListView.OnScrollListener {

    private static final String TAG = "ChatActivity";
    /**
     * Has the same value as the literal 0x10004 that the handler treats as "scroll to the last
     * row". The keyboard listener and updateListView send that literal.
     */
    protected final int PAGE_UPDATE_POSITION = 0x10004;
    public static final int UPDATE_LOADING_VIEW = 0x12;
    /**
     * These codes serve both as TaskParams commands and as handler message codes. handTask runs
     * GET_FILE and CREATE_GROUP_LOGO; the handler reacts to UPDATE_FILE and UPDATE_POSITION.
     */
    private final int GET_FILE = 0x1003;
    private final int UPDATE_FILE = 0x1004;
    private final int SEND_IMAGE = 0x1005;
    private final int SEND_FILE_TO_SERVER = 0x1006;
    private final int CREATE_GROUP_LOGO = 0x1007;
    private final int UPDATE_POSITION = 0x1008;
    public static final String STATUS_BAR_COVER_CLICK_ACTION = "com.selrilia.home.activity.message.ChatActivity2";

    /**
     * File-panel paging: the file list shows currFilePage pages of pageFileSize entries each.
     * currFilePage starts at 1 and grows as the user scrolls to the list's footer, up to
     * totalFilePage.
     */
    private int totalFilePage = 0;
    private int pageFileSize = 5;
    private int currFilePage = 1;

    /**
     * 100 × 1024 × 1024 = 104,857,600 bytes. The file panel does not open when
     * getAvailableInternalMemorySize reports less than this.
     */
    public static final long MIN_EXTERNAL_STORAGE = 100 * 1024 * 1024;

    private InputMethodManager imm;

    private ChatFileListAdapter fileListAdapter;

    /**
     * Holds the shown prefix of mFileListTemp, the first pageFileSize × currFilePage entries.
     */
    private List<FileBean> mFileList = new ArrayList<>();

    private ChatMessageManager chatMessageManager;

    private WakeLockUtil wakeLockUtil;

    /**
     * Send gate. It turns false once text or audio is handed to chatMessageManager. It turns true
     * again when the manager returns -1, or when onSuccess or onError sees cmd 22 or 85. sendText
     * refuses new text while it is false.
     */
    private boolean isSended = true;

    private Map<Long, String> filePaths = new HashMap<>();

    private Map<Long, Integer> fileType = new HashMap<>();

    private int friendUid = 0;
    /**
     * friendUid, groupId, searchMessageId, searchMode and qlink come from the launching intent's
     * extras. chatType is overwritten with 4114 whenever groupId > 0.
     */
    private int chatType = 0;
    private int groupId = 0;
    private int searchMessageId;

    /**
     * While this is true, updateListView refreshes the list without jumping to the bottom, and
     * onResume freezes the list. It is cleared the first time the keyboard is detected.
     */
    private boolean searchMode = false;

    private SensorManager mManager;

    private Sensor mSensor;

    @Bind(R.id.listview2)
    RefreshListView mChatListView;

    @Bind(R.id.et_sendmessage)
    EditText mEditTextContent;

    @Bind(R.id.btn_send)
    ImageView mBtnSend;
    @Bind(R.id.ll_chat_file)
    LinearLayout mChatFileLayout;
    @Bind(R.id.ll_chat_audio)
    LinearLayout mChatAudioLayout;

    @Bind(R.id.lv_chat_fileList)
    ListView mFileListView;

    @Bind(R.id.btnAudio)
    AudioRecordButton mBtnAudio;
    @Bind(R.id.actionbar_title)
    TextView mTitle;
    @Bind(R.id.right_imbt )
    ImageView rightBtn;
    /**
     * Passed unchanged to ChatInfoActivity in the "qlink" extra.
     */
    private String qlink = null;

    private FriendUser mUser = null;

    /**
     * Stays null until a cmd 61 reply arrives, so onCheckVersion keeps asking until one answer is
     * stored. canUseNewInterface then decides whether recorded audio in a one-to-one chat is sent
     * as raw bytes or as a queued task.
     */
    private String mUserVersion = null;
    private boolean canUseNewInterface = false;

    private boolean isShowKeyBoard = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Must run before onInitPage, which dereferences the bound views straight away.
        ButterKnife.bind(this);
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        AndroidUtil.setImageViewSource(this, R.id.right_imbt, R.drawable.profile);

        onInitPage();

        registerReceiver("com.selrilia.message_talk_close");

        // Marks the chat as open on the shared login info and posts 0x910001 so that history loads
        // through the handler. It then registers this activity with the shared task and file-pull
        // managers; onDestroy clears them only if they still point here.
        QLinkApp.getApplication().getLoginInfo().setChatOpen(true);
        handler.sendEmptyMessage(0x910001);
        QLinkApp.getApplication().getTaskManager().setListener(this);
        QLinkApp.getApplication().getFilePullManager().setListener(this);

    }

    private void onInitPage() {
        mEditTextContent.setFocusable(false);
        mEditTextContent.setFocusableInTouchMode(true);
        wakeLockUtil = new WakeLockUtil(this);
        onRegisterSensor();

        // Footer under the file list, shown while loadMore waits. It starts hidden, and
        // onScrollStateChanged pages forward only while it is hidden.
        loadMoreView = getLayoutInflater().inflate(R.layout.load_more_1, null);
        loadMoreView.setVisibility(View.GONE);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mChatListView.setOnRefreshListener(this);
        chatMessageManager = new ChatMessageManager(this, mChatListView);
        chatMessageManager.setKeyboardActive(false);

        Bundle data = getIntent().getExtras();
        // Missing int extras read as 0, which selects the one-to-one, non-search path below.
        friendUid = data.getInt("friendUid");
        chatType = data.getInt("type");
        groupId = data.getInt("groupId");
        searchMessageId = data.getInt("messageId");
        searchMode = data.getBoolean("searchMode");
        qlink = data.getString("qlink");

        // The chat type is reset to 0 (one-to-one) and set to 1 for groups. onSendFileMsg(int,
        // int, String, int) reads it to decide whether to stamp the group id onto a message.
        QLinkApp.getApplication().getLoginInfo().setChatingType(0);
        // Group chats also listen for group updates, which refresh the title, and queue
        // CREATE_GROUP_LOGO to build the cached logo file.
        if (groupId > 0) {
            registerReceiver("com.selrilia.group.update");
            chatType = 4114;
            TaskParams taskParams = new TaskParams();
            taskParams.setCmd(CREATE_GROUP_LOGO);
            addTask(taskParams);
            QLinkApp.getApplication().getLoginInfo().setChatingType(1);

        }
        // The manager needs all five settings before the 0x910001 load that onCreate posts.
        chatMessageManager.setChatType(chatType);
        chatMessageManager.setFriendUid(friendUid);
        chatMessageManager.setGroupId(groupId);
        chatMessageManager.setSearchMessageId(searchMessageId);
        chatMessageManager.setSearchMode(searchMode);

        if (mEditTextContent != null) {
            mEditTextContent.addTextChangedListener(mTextWatcher);
        }
        mChatListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            private int firstItem = 0;
            private boolean isViewAll = true;
            private boolean isTouch = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // A finger drag hides the keyboard. A fling after release is neither of these
                // states, so isTouch keeps its last value.
                if (scrollState == SCROLL_STATE_IDLE) {
                    //屏幕停止滚动

                    isTouch = false;

                } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    //屏幕手指滑动

                    isTouch = true;

                    hideKeyBoard();
                }

                mChatListView.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                isViewAll = visibleItemCount >= totalItemCount;

                firstItem = firstVisibleItem;

                // The freeze flag changes only while the finger is down. The list stays frozen
                // unless its last row is visible. Example: first 10 + visible 8 = 18 of 18 total
                // gives false; 9 of 18 would give true.
                if (isTouch) {
                    chatMessageManager.setListFreeze(firstVisibleItem + visibleItemCount == totalItemCount ? false : true);
                }

                // Both scroll events are passed on to mChatListView's own handlers, so the list's
                // own scroll logic still runs after this listener replaces it.
                mChatListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

            }
        });

        mBtnAudio.setStateListener(new AudioManager.AudioStageListener() {

            @Override
            public void wellPrepared() {

            }

            @Override
            public void onError(Exception exception) {
                // The recording button reports failures here; wellPrepared needs no action.
                showBottomToast(getString(R.string.net_error_open_audio));
            }
        });

        mBtnAudio.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {

            @Override
            public void onFinished(float seconds, String filePath) {

                // A null path means nothing was recorded. A path whose file does not exist is only
                // logged.
                if (filePath != null) {
                    File temp = new File(filePath);
                    if (!temp.exists()) {
                        Log.i("audio", filePath + " is not exists");
                    } else {
                        // For one-to-one chats, while the peer's version is unknown or fails
                        // checkUserSysVersion, the whole recording is read into one byte array and
                        // sent directly as type 1. Group chats and capable peers instead get a
                        // task carrying friend, group and path on the app task manager.
                        if (!canUseNewInterface && groupId == 0) {
                            try {
                                RandomAccessFile file = new RandomAccessFile(filePath, "r");

                                if (file != null) {
                                    // The file length is cast to int, so the buffer holds the
                                    // entire recording and a single read fills it.
                                    byte[] audioBytes = new byte[(int) file.length()];
                                    file.read(audioBytes);
                                    //回调发送
                                    onSendMsg(audioBytes, filePath, 1);

                                    file.close();
                                }


                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        } else {
                            TaskParams params = new TaskParams();
                            params.setCmd(UPDATE_POSITION);
                            params.setArg1(friendUid);
                            params.setArg3(groupId);
                            params.setObject(filePath);
                            QLinkApp.getApplication().getTaskManager().addTask(params);
                        }


                    }
                }

            }

            @Override
            public void onKeyDown() {
                // Pressing the record button first stops any clip that is playing and tells the
                // manager that audio stopped.
                MediaManager.close();
                onAudioStop();
            }

            @Override
            public void onKeyUp() {

            }
        });
        // Detects the soft keyboard from the window's visible frame, since the app gets no direct
        // keyboard event.
        mEditTextContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            int lastRootInvisibleHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();

                //获取整个视图自己这个布局的尺寸大小
                mEditTextContent.getWindowVisibleDisplayFrame(rect);

                //获取rootView布局整个够不着的高度
                int rootInvisibleHeight = mEditTextContent.getRootView().getHeight() - rect.bottom;
                // Example: root height 1920 with visible bottom 1100 gives 820. That differs from
                // the previous value and is nonzero, so the keyboard counts as shown: the list
                // scrolls to the end, the panels close, and search mode ends with a full reload. A
                // later pass with the same 820, or with 0, takes the else branch and clears the
                // keyboard flag.
                if ((lastRootInvisibleHeight != rootInvisibleHeight)&&(rootInvisibleHeight !=0)) {

                    handler.sendEmptyMessage(0x10004);
                    onHidenBottom();
                    if (searchMode) {
                        searchMode = false;
                        chatMessageManager.onloadMessage();

                    }
                    chatMessageManager.setKeyboardActive(true);
                    Log.i("0516", "1111->" + chatMessageManager.isKeyboardActive());
                    isShowKeyBoard = true;
                    lastRootInvisibleHeight = rootInvisibleHeight;
                } else {

                    chatMessageManager.setKeyboardActive(false);
                    isShowKeyBoard = false;
                    Log.i("0516","3333->"+chatMessageManager.isKeyboardActive());
                    Log.i("0516","iskey->"+isShowKeyBoard);

                    lastRootInvisibleHeight = rootInvisibleHeight;
                }
            }
        });
        fileListAdapter = new ChatFileListAdapter(this);
        // The footer is added before setAdapter, which older Android versions require for footer
        // views.
        mFileListView.addFooterView(loadMoreView);
        mFileListView.setFooterDividersEnabled(false);
        mFileListView.setAdapter(fileListAdapter);
        mFileListView.setOnItemClickListener(this);
        mFileListView.setOnScrollListener(this);
    }

    /**
     * type matches the photo menu index: 0 opens the camera, 1 the gallery. When openCamera
     * returns false, the permission text is shown.
     */
    public void openWindow(int type) {
        if (type == 0) {
            boolean ret = AndroidUtil.openCamera(this);
            if (!ret) {
                showInfoText(getString(R.string.no_camera_permission));
            }
        } else if (type == 1) {
            AndroidUtil.openSystemGallery(this);
        }
    }

    private void onAudioStop() {

        chatMessageManager.onAudioStop();

    }


    /**
     * Asks the server only while no version is stored. The reply arrives as cmd 61 in onSuccess.
     */
    public void onCheckVersion() {
        if (mUserVersion == null) {
            QLinkApp.getApplication().getNetAPI().getUserVersion(friendUid, AndroidUtil.getSEQ());
        }
    }

    /**
     * Sets the window title and, for groups, the right button. Called from onResume, from
     * group-update broadcasts, and from onSuccess for group notes.
     */
    private void onLoadInfo() {


        if (chatType == 4114) {
            // 0 is View.VISIBLE and 8 is View.GONE. The right button is hidden only when the local
            // account's own group row has type "remove".
            int hideRight = 0;

            AndroidUtil.setImageViewSource(this, R.id.right_imbt, R.drawable.chatgroup);
            String name = getString(R.string.message_group);
            int count = 0;
            DBGroupInfo dbGroupInfo = QLinkApp.getApplication().getDbManager().getGroupManager().getDBGroupInfo(groupId);
            if (dbGroupInfo != null) {
                List<GroupUser> list = QLinkApp.getApplication().getDbManager().getGroupManager().getAllGroupUsers(groupId);
                name = dbGroupInfo.getGroupName();
                // A blank or whitespace-only group name falls back to the generic group label.
                if (!TextUtils.isEmpty(name.trim())) {
                } else {
                    name = getString(R.string.message_group);
                }
                count = list.size();
            }


            GroupUser groupUser = QLinkApp.getApplication().getDbManager().getGroupManager().getGroupUser(groupId,QLinkApp.getApplication().getLocalStorage().getAccountUid());

            if (groupUser != null) {


                Log.i("QHSDK",groupUser.getType());
                if ("remove".equalsIgnoreCase(groupUser.getType())) {
                    hideRight = 8;
                }
            }

            if (rightBtn != null) {
                rightBtn.setVisibility(hideRight);
            }
            // The member count is queried again when no group info row was found, so the title
            // still shows a count.
            if (count == 0) {

                List<GroupUser> list = QLinkApp.getApplication().getDbManager().getGroupManager().getAllGroupUsers(groupId);
                count =list.size();
            }

            // Example: group "Family" with 4 rows gives the title "Family(4)".
            AndroidUtil.setWindowTitle(this, String.format(Locale.CHINA, "%s(%d)", name, count));
        } else {

            // For a friend, a non-empty remark replaces the name. If no friend row exists, the
            // title is left unchanged.
            mUser = QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUser(friendUid);
            if (mUser != null) {
                String name = mUser.getName();
                String remarks = mUser.getRemarks();
                if (!TextUtils.isEmpty(remarks)) {
                    name = remarks;
                }
                AndroidUtil.setWindowTitle(this, name);
            }
        }
    }

    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
            // Clears the freeze flag and then scrolls to the bottom. It is sent 100 ms after the
            // audio or file panel opens, when that panel has just been shown.
            case UPDATE_POSITION:
                chatMessageManager.setFreeze(false);
                chatMessageManager.moveToLastPosition();
                break;
            case 0x10004:
                chatMessageManager.moveToLastPosition();
                break;
            // Initial and post-ChatInfoActivity load. With a search id, messages load around that
            // id without scrolling; otherwise the list scrolls to the last message. Either way,
            // the friend's version is requested afterwards.
            case 0x910001:
                if (searchMessageId > 0) {
                    chatMessageManager.onLoadMessage(friendUid, searchMessageId);
                    chatMessageManager.refresh();
                } else {
                    chatMessageManager.onLoadMessage(friendUid);
                    chatMessageManager.refresh();
                    chatMessageManager.moveToLastPosition();
                }

                onCheckVersion();
                break;
            case 0x910002:
                chatMessageManager.refresh();
                break;


            // Sent from onPause. Unless audio is in background playback, the open clip is closed.
            // Every message of this friend or group is set to status 1 in the database, and the
            // session entry is updated.
            case 0x910003:
                if (!MediaManager.isIsBackPlaying()) {
                    chatMessageManager.onCloseAudio();
                }
                if (groupId == 0) {
                    QLinkApp.getApplication().getDbManager()
                            .getMessageManager().updateMessageStatus(
                            "status", 1, friendUid);
                } else {
                    QLinkApp.getApplication().getDbManager()
                            .getMessageManager()
                            .updateGroupMessageStatus(
                                    "status", 1, groupId);
                }


                if (!MediaManager.isIsBackPlaying()) {
                    MediaManager.close();
                    chatMessageManager.onAudioStop();
                }

                chatMessageManager.onUpdateSession(friendUid, groupId);
                break;

            case UPDATE_LOADING_VIEW:
                if (loadMoreView != null) {
                    loadMoreView.setVisibility(View.GONE);
                }
                break;
            // An empty scan shows a toast and leaves the panel as it was; otherwise the panel is
            // shown with the current page.
            case UPDATE_FILE:
                if (mFileList.size() <= 0) {
                    showBottomToast(getString(R.string.no_file_to_send));
                } else {
                    if (mChatFileLayout != null) {
                        mChatFileLayout.setVisibility(View.VISIBLE);
                    }
                    if (fileListAdapter != null) {
                        fileListAdapter.setList(mFileList);
                        fileListAdapter.notifyDataSetChanged();
                    }
                }

                break;


        }
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {
        // Group updates refresh the title; the talk-close broadcast reloads the messages without
        // scrolling.
        String action = intent.getAction();

        if ("com.selrilia.group.update".equalsIgnoreCase(action)) {
            onLoadInfo();
        } else if ("com.selrilia.message_talk_close".equalsIgnoreCase(action)) {

            juestUpdateListView();
        }
    }

    public boolean onTouchDTouchown(View v) {
        onHidenBottom();
        // Closes both bottom panels and returns false, so the touch still reaches the view.
        return false;
    }

    private void onHidenBottom() {
        mChatAudioLayout.setVisibility(View.GONE);
        mChatFileLayout.setVisibility(View.GONE);
    }

    @Override
    protected void handTask(TaskParams task) {
        switch (task.getCmd()) {

            case GET_FILE:
                Log.i(TAG, "handTask: name=" + Thread.currentThread().getName());
                // Scans a per-account folder. Example: 12 files with page size 5 gives 12 % 5 = 2,
                // not 0, so 3 pages; on page 1 the loop copies indices 0 to 4. If no files are
                // found, mFileList is left as it was and UPDATE_FILE is still sent.
                String tempFilePath = MainActivity.PATH + "qlink/chat_file/" + QLinkApp.getApplication().getLocalStorage().getAccountUid() + "/";
                mFileListTemp = FileUtils.getSpecificTypeOfFile(tempFilePath);

                if (mFileListTemp != null && mFileListTemp.size() > 0) {
                    int len = mFileListTemp.size();
                    totalFilePage = len % pageFileSize == 0 ? len / pageFileSize : len / pageFileSize + 1;

                    if (mFileList != null) {
                        mFileList.clear();
                    }
                    for (int i = 0; i < pageFileSize * currFilePage; i++) {
                        if (i < len) {
                            FileBean fileBean = mFileListTemp.get(i);
                            mFileList.add(fileBean);
                        }
                    }
                }
                handler.sendEmptyMessage(UPDATE_FILE);
                break;
            case CREATE_GROUP_LOGO:

                // Builds "<group logo dir>/.<groupId>.jpg", e.g. ".42.jpg" for group 42. A bitmap
                // is taken from the database and saved only when checkGroupLogo reports no logo.
                String pathTemp = String.format(Locale.CHINA, "%s/.%d.jpg", AndroidUtil.getGroupLogoPath(), groupId);
                boolean isHave = AndroidUtil.checkGroupLogo(groupId);
                if (!isHave) {
                    Bitmap bitmap = QLinkApp.getApplication().getDbManager().getGroupManager().getGroupLogo(this, groupId);
                    if (bitmap != null) {
                        String path = String.format(Locale.CHINA, "%s/.%d.jpg", AndroidUtil.getGroupLogoPath(), groupId);
                        AndroidUtil.saveMyBitmap(bitmap, path);
                    }
                }

                break;

        }
    }


    /**
     * Builds an outgoing message from the login uid with status 5. The final type is the argument,
     * as it replaces the earlier setType(1). The message is stored, given the database id,
     * appended to the list and refreshed.
     */
    private synchronized int onSendFileMsg(String msg, int type) {
        DBMessage message = new DBMessage();
        message.setType(1);
        message.setFrom(QLinkApp.getApplication().getLoginInfo().getLoginUid());
        message.setTo(friendUid);
        message.setSec(AndroidUtil.getTimeStamp());
        message.setMessage(msg);
        message.setStatus(5);
        message.setType(type);
        message.setDirect(DBMessage.Direct.SENDED);

        int id = QLinkApp.getApplication().getDbManager().getMessageManager()
                .addMessage(message);
        message.setId(id);
        chatMessageManager.addMessage(message);
        updateListView();
        return id;
    }


    @Override
    public void onSuccess(int cmd, Object response, long seq) {
        // incoming messages and group notifications
        if (cmd == 23
                || cmd == 86 || cmd == 87
                || cmd == 78
                || cmd == 79
                || cmd == 80
                || cmd == 81
                || cmd == 82
                || cmd == 83
                || cmd == 84
        ) {

            // These group-related commands also refresh the title and member count.
            if (cmd == 81
                    || cmd == 82
                    || cmd == 83
                    || cmd == 84
                    || cmd == 78) {
                onLoadInfo();
            }

            // seq is used as the database key of the message the reply refers to; a missing row
            // ends the call.
            DBMessage msg = QLinkApp.getApplication().getDbManager().getMessageManager().getDBMessage(seq);
            if (msg == null) {
                return;
            }
            // A message for the open group is added once and the method returns, so the checks
            // below cannot add it a second time.
            if (msg.getGroup() == groupId && groupId != 0) {
                chatMessageManager.addMessage(msg);
                updateListView();
                return;
            }

            // One-to-one case: a message from the friend with no group is shown, but not one whose
            // sender equals its receiver.
            if (msg != null && msg.getFrom() != msg.getTo() && ((msg.getFrom() == friendUid && groupId == 0 && msg.getGroup() == 0) || (groupId != 0 && groupId == msg.getGroup()))) {
                chatMessageManager.addMessage(msg);
                updateListView();
            }

            // Messages whose sender is the local account are shown when they target this friend
            // outside any group, or this group.
            if (msg.getFrom() == QLinkApp.getApplication().getLocalStorage()
                    .getAccountUid() && ((msg.getTo() == friendUid && msg.getGroup() == 0) || (msg.getGroup() == groupId && groupId != 0))) {
                chatMessageManager.addMessage(msg);
                updateListView();
            }
        } else if (cmd == 22 || cmd == 85) {
            // Acknowledgement for a sent message: status 3 on success (onError uses 4). The send
            // gate reopens and the progress dialog closes.
            DBMessage message = QLinkApp.getApplication().getDbManager()
                    .getMessageManager().getDBMessage(seq);
            if (message != null) {
                updateMessageStatus(message, 3);
            }
            isSended = true;
            closeDialog();
        } else if (cmd == 61) {
            // Stores the peer's system version and passes the derived flag to the manager, which
            // uses it for later sends.
            VersionInfo v = (VersionInfo) response;
            if (v != null) {
                mUserVersion = v.getSysVersion();
                canUseNewInterface = AndroidUtil.checkUserSysVersion(mUserVersion);
                if (chatMessageManager != null) {
                    chatMessageManager.setCanUseNewInterface(canUseNewInterface);
                }
            }
        }
        // For group notes, the right button is hidden if the local account was removed and shown
        // if it was added.
        if (cmd == 83) {

            GroupDeleteMembersNote note = (GroupDeleteMembersNote) response;

            for (int uid : note.getMembers()) {

                if (uid == QLinkApp.getApplication().getLocalStorage().getAccountUid()) {
                    if (rightBtn != null) {
                        rightBtn.setVisibility(View.GONE);
                    }
                }
            }

        }else if (cmd == 82) {

            GroupAddMemberNote note = (GroupAddMemberNote) response;

            for (GroupMember member : note.getMembers()) {

                if (member.getMemberUid() == QLinkApp.getApplication().getLocalStorage().getAccountUid()) {
                    if (rightBtn != null) {
                        rightBtn.setVisibility(View.VISIBLE);
                    }
                }
            }

        }
    }

    /**
     * Posts a refresh and then, unless in search mode, a scroll to the end. Both go through the
     * handler in that order.
     */
    public void updateListView() {
        handler.sendEmptyMessage(0x910002);
        if (!searchMode) {
            handler.sendEmptyMessage(0x10004);
        }

    }

    private void juestUpdateListView() {
        // Reloads the messages without moving to the end.
        chatMessageManager.onloadMessage();
    }

    @Override
    public void onError(int cmd, int error_code, long seq) {
        if (cmd == 22 || cmd == 85) {
            DBMessage message = QLinkApp.getApplication().getDbManager()
                    .getMessageManager().getDBMessage(seq);
            if (message != null) {
                updateMessageStatus(message, 4);
            }
            isSended = true;
            closeDialog();
        } else if (cmd == 39 && error_code == 213082) {
            showError(error_code);
        }
    }

    /**
     * Pull-down and load-more share the same steps and differ only in the manager's more-mode
     * flag.
     */
    @Override
    public void onDownPullRefresh() {
        chatMessageManager.setMoreMode(false);
        chatMessageManager.setIndexMark();
        chatMessageManager.getMore(friendUid);
        chatMessageManager.refresh();
        if (mChatListView != null) {
            mChatListView.hideHeaderView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Posts the 0x910003 clean-up and clears the current chat id that onResume sets.
        handler.sendEmptyMessage(0x910003);

        QLinkApp.getApplication().getLoginInfo().setChatingId(0);
        L.e(this.getClass().getSimpleName(), "onPause");

    }

    /**
     * Lets the first onResume skip a reload, since onCreate already posted 0x910001.
     */
    private boolean isFirst = true;

    @Override
    public void onResume() {
        onLoadInfo();

        super.onResume();
        // A pending clear for this friend empties the list; it applies only outside groups.
        if (QLinkApp.getApplication().getLoginInfo().getClearMsg() == friendUid && groupId == 0){
            chatMessageManager.onClearMessage();
        }

        if (searchMode) {
            chatMessageManager.setFreeze(true);
        }

        if (!isFirst) {
            juestUpdateListView();
        }
        isFirst = false;
        int chatId = friendUid;
        if (groupId > 0) {
            chatId = groupId;
        }
        // Notifications are cleared by group id in a group and by friend uid otherwise. The same
        // id is published as the current chat id.
        QLinkApp.getApplication().onClearNotify(groupId > 0 ? groupId : friendUid);
        QLinkApp.getApplication().getLoginInfo().setChatingId(chatId);
        L.e(this.getClass().getSimpleName(), "onResume");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        onUnRegisterSensor();
        // Listeners are cleared only when they still point at this activity, so another chat
        // screen registered later keeps its registration.
        if (QLinkApp.getApplication().getTaskManager().getListener() == this) {
            QLinkApp.getApplication().getTaskManager().setListener(null);
        }
        if (QLinkApp.getApplication().getFilePullManager().getListener() == this) {
            QLinkApp.getApplication().getFilePullManager().setListener(null);
        }
        QLinkApp.getApplication().getLoginInfo().setChatOpen(false);
        L.e(this.getClass().getSimpleName(), "onDestory");
    }

    @Override
    public void onLoadingMore() {
        chatMessageManager.setMoreMode(true);
        chatMessageManager.setIndexMark();
        chatMessageManager.getMore(friendUid);
        chatMessageManager.refresh();
        if (mChatListView != null) {
            mChatListView.hideFooterView();
        }
    }

    /**
     * Hides the soft keyboard and marks it inactive in the manager so that scroll handling
     * reflects it at once.
     */
    private void hideKeyBoard() {
        imm.hideSoftInputFromWindow(mEditTextContent.getWindowToken(), 0);
        chatMessageManager.setKeyboardActive(false);
        isShowKeyBoard = false;
    }

    @Override
    @OnClick({R.id.right_imbt, R.id.ll_imageFile, R.id.imageFile, R.id.imageAudio,R.id.ll_imageAudio, R.id.btn_send, R.id.imagePhoto, R.id.imageVideo,R.id.left_imbt})
    public void onClick(View v) {


        Log.e("JNI", v.getId() + " 2131558692");
        // Every button except send hides the keyboard, so typing can go on after a send.
        if (v.getId() != R.id.btn_send) {
            hideKeyBoard();
        }

        switch (v.getId()) {
            case R.id.left_imbt:
                goBack();
                break;

            case R.id.right_imbt:
                // Opens chat details with request code 0x08; returning reloads the history through
                // 0x910001.
                Intent intent = new Intent(this, ChatInfoActivity.class);
                intent.putExtra("friendid", friendUid);
                intent.putExtra("type", chatType);
                intent.putExtra("groupId", groupId);

                intent.putExtra("qlink", qlink);

                startActivityForResult(intent, 0x08);

                break;


            case R.id.btn_send:
                sendText();
                // 获取焦点
                mEditTextContent.setFocusable(true);
                mEditTextContent.setFocusableInTouchMode(true);
                mEditTextContent.requestFocus();
                mEditTextContent.requestFocusFromTouch();
                break;
            case R.id.ll_imageAudio:
            case R.id.imageAudio:
                // The audio panel toggles only with record permission. The file panel closes
                // first, and on opening, the list scrolls to the end 100 ms later.
                onCheckVersion();

                if (PermissionUtil.checkAudioPermission()) {
                    mChatFileLayout.setVisibility(View.GONE);
                    int type = mChatAudioLayout.getVisibility();
                    if (type == View.VISIBLE) {
                        mChatAudioLayout.setVisibility(View.GONE);
                    } else {
                        mChatAudioLayout.setVisibility(View.VISIBLE);
                        handler.sendEmptyMessageDelayed(UPDATE_POSITION, 100);
                    }
                } else {
                    showInfoText(getString(R.string.no_record_permission));
                }
                break;

            case R.id.imagePhoto:
                // 图片

                mChatFileLayout.setVisibility(View.GONE);
                mChatAudioLayout.setVisibility(View.GONE);
                // Menu index 0 opens the camera and 1 the gallery through openWindow.
                String[] menu = new String[2];
                menu[0] = getString(R.string.choose_picture_from_camera);
                menu[1] = getString(R.string.choose_picture_from_file);
                CustomDialogUtil.ShowDialog(this, null, menu,new CustomDialogUtil.DialogItemClickListener() {
                    @Override
                    public void confirm(String name, int index) {
                        openWindow(index);
                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
            case R.id.imageVideo:
                // 电话

                mChatFileLayout.setVisibility(View.GONE);
                mChatAudioLayout.setVisibility(View.GONE);

                // Groups get only a notice. For a friend, menu index 0 calls with type 11 and
                // index 1 with type 10.
                if (groupId > 0) {
                    showInfoText(getString(R.string.chat_video_talk_not_support));
                } else {
                    String []menuName = new String[]{getString(R.string.chat_audio_type),getString(R.string.chat_video_type)};
                    CustomDialogUtil.ShowDialog(this, null, menuName, new CustomDialogUtil.DialogItemClickListener() {
                        @Override
                        public void confirm(String name, int index) {
                            int []talk_type = new int[]{11,10};
                            chatMessageManager.onCallFriend(talk_type[index]);
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }

                break;
            case R.id.ll_imageFile:
            case R.id.imageFile:
                // Nothing opens when reported free space is below MIN_EXTERNAL_STORAGE.
                if (AndroidUtil.getAvailableInternalMemorySize() < MIN_EXTERNAL_STORAGE) {
                    showBottomToast(getString(R.string.no_enough_storage));
                    break;
                }
                if (mChatFileLayout != null) {

                    mChatFileLayout.setVisibility(mChatFileLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }

                mChatAudioLayout.setVisibility(View.GONE);

                // Visibility is read after the toggle, so the scan is queued only when the panel
                // has just opened.
                if (mChatFileLayout.getVisibility() == View.VISIBLE) {
                    TaskParams params = new TaskParams();
                    params.setCmd(GET_FILE);
                    addTask(params);
                    handler.sendEmptyMessageDelayed(UPDATE_POSITION, 100);
                }
                break;
            default:
                break;
        }
    }

    private void goBack() {
        // Clears both shared listeners unconditionally and stops the sensor before finishing.
        QLinkApp.getApplication().getTaskManager().setListener(null);
        QLinkApp.getApplication().getFilePullManager().setListener(null);
        onUnRegisterSensor();

        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first back-key event triggers goBack; held-key repeats are ignored.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            goBack();
        }
        return false;
    }


    /**
     * 发送文本
     */
    private void sendText() {
        if (!isSended) {
            showBottomToast(getString(R.string.chat_wait_tip));
        } else {
            String contString = mEditTextContent.getText().toString();
            // Whitespace-only text, e.g. "   ", sends nothing and leaves the gate open. Otherwise
            // the box is cleared and the text is sent as bytes with type 0.
            if (contString != null && !TextUtils.isEmpty(contString.trim())
                    && isSended) {
                isSended = false;
                mEditTextContent.setText("");
                onSendMsg(contString.getBytes(), null, 0);
            }
        }

    }


    /**
     * Closes the send gate and returns the manager's message id. A -1 id reopens the gate because
     * no acknowledgement will follow.
     */
    private synchronized long onSendMsg(byte[] msg, String path, int type) {

        isSended = false;

        long messageId = chatMessageManager.onSendMsg(friendUid, msg, path, type);

        if (messageId == -1) {
            isSended = true;
        }


        updateListView();
        return messageId;
    }

    /**
     * Status codes used here are 3 for an acknowledged send and 4 for a failed one.
     */
    private void updateMessageStatus(DBMessage message, int status) {
        chatMessageManager.updateMessageStatus(message, status);
        updateListView();
    }


    public void onStartForward() {
        Intent intent = new Intent(this, FriendsActivity.class);
        intent.putExtra("chooseMode", true);
        intent.putExtra("forward", true);
        // The forward result comes back as request code 0x07.
        startActivityForResult(intent, 0x07);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent intent) {
        Log.e("onActivityResult", "requestCode:" + requestCode + " resultCode:" + resultCode);
        if (requestCode == 0x08) {
            handler.sendEmptyMessage(0x910001);
        } else if (requestCode == 0x07) {
            // Recipients and the message id are read from static fields on FriendsActivity. An
            // empty or null selection returns before super.onActivityResult.
            List<Integer> user = FriendsActivity.users;
            int messageId = FriendsActivity.forwardMessageId;

            if (user == null || user.isEmpty()) {
                return;
            }

            chatMessageManager.onSendMsgToFriends(user, messageId);

            showInfoText(getString(R.string.forwarding_done));

        } else if (requestCode == 5) {

            // Request code 5 returns at once and also skips super.onActivityResult.
            return;

        } else if (requestCode == 0x04) {
            if (intent != null) {
                String result = intent.getStringExtra("result");
                Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 0x02) {
            if (intent == null) {
                closeDialog();
                return;
            }
            Uri selectedImage = intent.getData();

            if (selectedImage == null) {
                return;
            }

            // When getRealFilePath yields nothing, the path is resolved a second way. The image is
            // then queued as SEND_IMAGE with friend and group.
            String path = AndroidUtil.getRealFilePath(this, selectedImage);
            if (TextUtils.isEmpty(path)) {
                path = AndroidUtil.getRealPathFromURI(this, selectedImage);
            }

            TaskParams params = new TaskParams();
            params.setCmd(SEND_IMAGE);
            params.setArg1(friendUid);
            params.setArg3(groupId);
            params.setObject(path);
            QLinkApp.getApplication().getTaskManager().addTask(params);

        } else if (requestCode == 0x01) {

            // A result code of 0 is Activity.RESULT_CANCELED, so only the dialog is closed.
            if (resultCode == 0) {

                closeDialog();
                return;
            }

            // The captured photo is read from temp_photo.jpg at the root of external storage,
            // stored on the shared AndroidUtil.tempFile.
            AndroidUtil.tempFile = new File(Environment
                    .getExternalStorageDirectory(), "temp_photo.jpg");
            if (AndroidUtil.tempFile != null) {
                Log.e("onActivityResult", "requestCode:" + requestCode + " resultCode:" + resultCode + " AndroidUtil.tempFile:" + AndroidUtil.tempFile.getAbsolutePath());
                TaskParams params = new TaskParams();
                params.setCmd(SEND_IMAGE);
                params.setArg1(friendUid);
                params.setArg3(groupId);
                params.setObject(AndroidUtil.tempFile.getAbsolutePath());
                QLinkApp.getApplication().getTaskManager().addTask(params);
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The footer sits at index getCount(), so a tap on it is excluded.
            if (position < fileListAdapter.getCount()) {
                FileBean sendFileBean = (FileBean) fileListAdapter.getItem(position);
                Log.i("TAG", "sendFileBean:" + sendFileBean.toString());
                if (sendFileBean != null) {
                    long len = Long.parseLong(sendFileBean.getFileSize());
                    // The size string is parsed as bytes. A size from 1 to 1,073,741,824 (1024³)
                    // queues a task with cmd 4103; 0 and out-of-range sizes show different toasts.
                    if (len > 0 && len <= 1024 * 1024 * 1024) {

                        TaskParams params = new TaskParams();
                        params.setCmd(4103);
                        params.setArg1(friendUid);
                        params.setArg3(groupId);
                        params.setObject(sendFileBean.getFilePath());
                        QLinkApp.getApplication().getTaskManager().addTask(params);
                    } else if (len == 0) {
                        showBottomToast(getString(R.string.send_file_size_error));
                    } else {
                        showBottomToast(getString(R.string.file_size_error));
                    }
                }
            }

        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }


    /**
     * Stores a sent file message with status 2 under the local account, stamping the current group
     * id when a group chat is active. It then reports through responseBack(1, id, status) to
     * whichever listener the task manager holds.
     */
    private synchronized int onSendFileMsg(int friendUid, int groupId, String msg, int type) {
        DBMessage message = new DBMessage();
        message.setType(1);
        message.setFrom(QLinkApp.getApplication().getLocalStorage()
                .getAccountUid());
        message.setTo(friendUid);
        message.setSec(AndroidUtil.getTimeStamp());
        message.setMessage(msg);
        message.setStatus(2);
        message.setType(type);
        message.setGroup(groupId);
        message.setDirect(DBMessage.Direct.SENDED);


        if (QLinkApp.getApplication().getLoginInfo().getChatingType() == 1 && QLinkApp.getApplication().getLoginInfo().getChatingId() != 0) {
            message.setGroup(QLinkApp.getApplication().getLoginInfo().getChatingId());
        }

        int id = QLinkApp.getApplication().getDbManager().getMessageManager()
                .addMessage(message);

        message.setId(id);

        if (QLinkApp.getApplication().getTaskManager().getListener() != null) {
            QLinkApp.getApplication().getTaskManager().getListener()
                    .responseBack(1, message.getId(), message.getStatus());
        }

        return id;
    }

    @Override
    public void responseBack(final int cmd, final int messageId, final int status) {

        if (cmd == 1) {

            // cmd 1 loads the stored message by id and adds it on the handler's thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    DBMessage message = QLinkApp.getApplication().getDbManager()
                            .getMessageManager().getDBMessage(messageId);
                    chatMessageManager.addMessage(message);
                    updateListView();
                }
            });
        } else if (cmd == 2) {
            // cmd 2 changes the status of a listed message, refreshes, and closes the dialog.
            chatMessageManager.updateMessageStatus(messageId, status);
            updateListView();
            closeDialog();
        }
    }


    @Override
    public void FilePullBack(long file_id, int uid, String savePath, long messageId, boolean isOver) {
        Log.i("TAG", "执行了FilePullBack->path=" + savePath + ",isDone=" + isOver + ",file_id=" + file_id + ",name=" + Thread.currentThread().getName());

        // When the pulled file belongs to a message, the listed message's text is replaced with
        // the database copy so that the list shows the stored content.
        if (chatMessageManager != null && messageId != 0) {
            DBMessage message = chatMessageManager.getMessageId(messageId);

            if (message != null) {
                DBMessage tempMessage = QLinkApp.getApplication().getDbManager().getMessageManager().getDBMessage(messageId);
                if (tempMessage != null) {
                    message.setMessage(tempMessage.getMessage());
                }
            }

            updateListView();

        }
    }

    @Override
    public void FileDownloading(long file_id, long sumsize, long loadsize, boolean download) {

    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example: 5 entries put the footer at index 5. An idle stop with visibleLastIndex 5 loads
        // the next page while pages remain, or reports the end on the last page.
        int itemsLastIndex = fileListAdapter.getCount() - 1;    //数据集最后一项的索引
        int lastIndex = itemsLastIndex + 1;             //加上底部的loadMoreView项
        if (scrollState == SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
            if (currFilePage < totalFilePage && loadMoreView.getVisibility() == View.GONE) {
                //加载更多功能的代码
                currFilePage++;
                loadMore(view);

            } else if (currFilePage == totalFilePage && loadMoreView.getVisibility() == View.GONE) {
                showBottomToast(getString(R.string.file_list_download_over));
            }
        }
    }

    private int visibleLastIndex = 0;   //最后的可视项索引
    private int visibleItemCount = 0;
    private List<FileBean> mFileListTemp = new ArrayList<>();

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        // Example: first 0 + visible 6 − 1 = 5, the footer row in the case above.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }

    private View loadMoreView;

    public void loadMore(View v) {
        // Shows the footer, then after 1000 ms rebuilds the list for the new page and hides the
        // footer through UPDATE_LOADING_VIEW.
        loadMoreView.setVisibility(View.VISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMoreFileData();
                Message msg = new Message();
                msg.what = UPDATE_LOADING_VIEW;
                handler.sendMessage(msg);
            }
        }, 1000);
    }

    private void loadMoreFileData() {

        if (mFileList != null) {
            mFileList.clear();
        }
        // Rebuilds the prefix from the cached scan. Example: page 2 of 12 files copies indices 0
        // to 9.
        for (int i = 0; i < pageFileSize * currFilePage; i++) {
            if (i < mFileListTemp.size()) {
                FileBean fileBean = mFileListTemp.get(i);
                mFileList.add(fileBean);
            }
        }
        fileListAdapter.setList(mFileList);
        Message msg = new Message();
        msg.what = UPDATE_FILE;
        handler.sendMessage(msg);

    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Log.i("0215", "count:" + count);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.i("0215", "count:" + count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The first change caches the original layout height in the view's tag, so later line
            // counts scale from that value.
            Object height = mEditTextContent.getTag();
            if (height == null) {
                int h = mEditTextContent.getLayoutParams().height;
                mEditTextContent.setTag(h);
                height = mEditTextContent.getTag();
            }
            if (height != null) {
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mEditTextContent.getLayoutParams();

                int inputH = (int) height;
                int lineCnt = mEditTextContent.getLineCount();

                if (lineCnt > 1) {

                    if (lineCnt > 3) {

                        lineCnt = 3;

                    }

                    // Example: base height 100 on 2 lines gives (100 × 3 / 5) × 2 = 120. Five
                    // lines are capped at 3, giving 180; a single line restores 100.
                    p.height = (inputH * 3 / 5) * lineCnt;
                } else if (lineCnt == 1) {
                    p.height = inputH;
                }
                mEditTextContent.setLayoutParams(p);
            }

            String tmp = s.toString();

            if (mBtnSend != null) {
                // The send icon shows its active image only when the trimmed text is non-empty.
                mBtnSend.setImageResource(TextUtils.isEmpty(tmp.trim()) ? R.drawable.chat_image_send_default :R.drawable.chat_image_sending);
            }
            // Text of 1000 or more characters is cut to its first 999, the cursor moves to the
            // end, and a notice is shown. Setting the text runs this watcher again on the shorter
            // value.
            if (!TextUtils.isEmpty(tmp) && tmp.length() >= 1000) {
                String temp = tmp.substring(0, 999);
                if (mEditTextContent != null) {
                    mEditTextContent.setText(temp);
                    mEditTextContent.setSelection(temp.length());
                }
                showInfoText(getString(R.string.chat_text_too_long));

            }


        }
    };

    private void onUnRegisterSensor() {
        if (mManager != null) {
            mManager.unregisterListener(this);
            mManager = null;
        }
    }

    private void onRegisterSensor() {
        // Unregisters first, so calling this again never leaves two registrations.
        onUnRegisterSensor();
        if (mManager == null) {
            mManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            mSensor = mManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }
        if (mManager != null) {
            mManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_UI);
        }


    }


    @Override
    public void onSensorChanged(SensorEvent event) {

        float range = event.values[0];

        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            // A reading below the sensor's maximum counts as near. A playing clip then turns the
            // screen off and restarts on the voice-call stream; a far reading turns the screen on
            // and restarts it on the music stream.
            if (range < mSensor.getMaximumRange()) {
                if (MediaManager.isPlaying()) {
                    wakeLockUtil.onCloseScreen(this);
                    MediaManager.setBackPlaying(true);
                    MediaManager.changeStreamType(android.media.AudioManager.STREAM_VOICE_CALL);
                    MediaManager.onRePlay();
                }
            } else {
                wakeLockUtil.onScreenOn(this);
                if (MediaManager.isPlaying()) {
                    MediaManager.setBackPlaying(false);
                    MediaManager.changeStreamType(android.media.AudioManager.STREAM_MUSIC);
                    MediaManager.onRePlay();
                }
            }
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

}
