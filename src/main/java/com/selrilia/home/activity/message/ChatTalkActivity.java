/*
 * Call screen for an audio or video chat that follows the call state kept by the app-wide
 * VideoChatManager and talk status. onCreate registers it as the manager's status listener, and
 * onDestroy removes it. Each resume reloads the remote user, lays out the capture surfaces, and
 * starts a one-second timer that posts UI_UPDATE_TIME to the base class handler. The timer either
 * closes the screen once the call is no longer talking or updates the elapsed time and network
 * warning. Answer and reject taps send commands to the manager, and server results of types 12, 13
 * and 14 switch the layout or close the screen.
 */
package com.selrilia.home.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.message.videochat.ChatStatusChange;
import com.selrilia.home.activity.message.videochat.VideoChatManager;
import com.selrilia.home.database.FriendUser;
import com.selrilia.home.ui.CircleImageView;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.net.ChatMessage;
import com.squareup.picasso.Picasso;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频音频进入activity类
 */
public class ChatTalkActivity extends BaseActivity implements ChatStatusChange {

    @Bind(R.id.contactLogo)         CircleImageView contactLogo;
    @Bind(R.id.name)                TextView name;
    @Bind(R.id.status)              TextView status;
    @Bind(R.id.timeCount)           TextView timeCount;
    @Bind(R.id.VideoContainer)      RelativeLayout VideoContainer;
    @Bind(R.id.chat_head)           RelativeLayout chatHead;
    @Bind(R.id.video_chat_bg)       LinearLayout videoChatBg;

    @Bind(R.id.answerImg)           ImageView answerImg;
    @Bind(R.id.rejectImg)           ImageView rejectImg;

    @Bind(R.id.editText2)           EditText editText2;
    @Bind(R.id.editText3)           EditText editText3;

    /**
     * Remote user id taken from the manager. It is also used to clear that user's notification and
     * to build the avatar file name.
     */
    private int friendUid;
    private FriendUser mFriendUser;

    /**
     * Set when the call ends from this screen or from a remote end message, so that onPause does
     * not post an ongoing-call notification.
     */
    private boolean isStop = false;
    /**
     * Created on every resume and cancelled and cleared on every pause, so at most one timer ticks
     * while the screen is visible.
     */
    private Timer mTimer = null;

    private VideoChatManager videoChatManager;
    /**
     * Private message codes, used only to route work through the handler below.
     */
    private static final int UI_UPDATE_TIME = 9502721;
    private static final int UI_SHOW_REMOTE_VIDEO = 9502722;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_talk);
        ButterKnife.bind(this);
        // The manager is shared app-wide, so registering here sends its ChatStatus callbacks to
        // this screen. onDestroy resets the listener to null so the manager stops calling a
        // destroyed activity.
        videoChatManager = QLinkApp.getApplication().getVideoChatManager();
        videoChatManager.setStatusChange(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        videoChatManager.setStatusChange(null);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The order matters. onGetInfo may call finish, but onShowRemote and onStartTimer still
        // run afterwards in the same resume.
        onGetInfo();

        onShowRemote();
        onStartTimer();
    }

    /**
     * Uses the app's talk status and manager state. For uid 42 the avatar path is the logo
     * directory plus "/.42.jpg", and Picasso shows the error drawable if that file cannot be
     * loaded.
     */
    public void onGetInfo() {
        if (!QLinkApp.getApplication().getVideoTalkStatus().isTalking()) {
            finish();
        } else {
            QLinkApp.getApplication().onClearNotify(R.string.chat_audio_talk);

            friendUid = QLinkApp.getApplication().getVideoChatManager().getRemoteUser();
            QLinkApp.getApplication().onClearNotify(friendUid);
            mFriendUser = QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUser(friendUid);
            String userDir = AndroidUtil.getLogoPath();
            String logoPath = userDir + "/." + friendUid + ".jpg";
            Picasso.with(this).load("file://" + logoPath).noPlaceholder().error(R.drawable.mini_avatar_shadow).fit().into(contactLogo);
            if(name != null) {
                if(mFriendUser != null) {
                    name.setText(mFriendUser.getName());
                }
            }

            // When this side placed the request, or the call is already agreed, the in-call layout
            // is shown at once. Otherwise the screen stays in the ringing state with the answer
            // button.
            if (videoChatManager.getFunctionMode() == MsgContant.VIDEO_TALK_MODE_REQUEST || QLinkApp.getApplication().getVideoTalkStatus().isAgree()) {
                onAgree();
            } else {
                status.setText(R.string.chat_session_init);
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Detaching the surfaces on pause lets onShowRemote add them again on the next resume. A
        // view can have only one parent.
        VideoContainer.removeAllViews();

        // The notification is posted only when the call carries on in the background, not after a
        // local or remote end.
        if (!isStop && QLinkApp.getApplication().getVideoTalkStatus().isTalking()) {
            onShowNotify();
        }
        onCancelTimer();
    }

    //显示对方视频
    private void onShowRemote() {
        // Clearing first keeps the same surface from being added twice when this runs again on
        // resume or on a status callback.
        VideoContainer.removeAllViews();
        SurfaceView localCaptureSurface = VideoChatManager.getLocaleSurface();
        SurfaceView remoteCaptureSurface = VideoChatManager.getRemoteSurface();
        if (QLinkApp.getApplication().getVideoTalkStatus().isConnected()) {
            if (localCaptureSurface != null) {
                VideoContainer.addView(localCaptureSurface);
            }
            if (remoteCaptureSurface != null) {
                VideoContainer.addView(remoteCaptureSurface);
            }
            // The local preview is one third of the screen wide at a 3:4 shape. For a 1080 px
            // width it is 360 by 480, with a left margin of 720 that pushes it to the right edge.
            // The cast relies on addView having given the surface RelativeLayout params.
            int width = AndroidUtil.getDisplayMetrics(this).widthPixels / 3;
            if (localCaptureSurface != null) {
                RelativeLayout.LayoutParams localCaptureSurfaceLayoutParams = (RelativeLayout.LayoutParams) localCaptureSurface.getLayoutParams();
                localCaptureSurfaceLayoutParams.width = width;
                localCaptureSurfaceLayoutParams.height = width * 4 / 3;
                localCaptureSurfaceLayoutParams.topMargin = 20;
                localCaptureSurfaceLayoutParams.rightMargin = 20;
                localCaptureSurfaceLayoutParams.leftMargin = AndroidUtil.getDisplayMetrics(this).widthPixels - width;
                localCaptureSurfaceLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT);
                localCaptureSurfaceLayoutParams.addRule(RelativeLayout.ALIGN_TOP);
                localCaptureSurface.setLayoutParams(localCaptureSurfaceLayoutParams);
            }
        } else {
            // Before the call connects, only the local preview is shown, with its existing layout
            // params.
            if (localCaptureSurface != null) {
                VideoContainer.addView(localCaptureSurface);
            }
        }
    }

    /**
     * The notification text replaces "{0}" with the friend's remarks, or with the name when the
     * remarks are empty. The intent reopens the chat activity as single-top with fromId -1. The
     * title says video when the mode is 10 and audio otherwise.
     */
    public void onShowNotify() {
        if (mFriendUser == null) {
            return;
        }
        int notifyId = R.string.chat_audio_talk;
        String content = getString(R.string.chat_talk_status);
        String userName = mFriendUser.getName();
        String remarks = mFriendUser.getRemarks();
        if (!TextUtils.isEmpty(remarks)) {
            userName = remarks;
        }
        content = content.replace("{0}", userName);

        Intent intent = new Intent("com.selrilia.home.activity.message.ChatActivity2");
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("fromId", -1);
        intent.putExtra("type", notifyId);
        // 10: 视频模式
        int modeId = VideoChatManager.mMode == 10 ? R.string.chat_video_type : R.string.chat_audio_type;
        String title = getString(modeId);
        QLinkApp.getApplication().onShowNotify(notifyId, mFriendUser.getUserId(), title, content, intent);
    }


    /**
     * One handler serves both buttons and chooses the action by view id.
     */
    @OnClick({R.id.rejectImg, R.id.answerImg}) public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.rejectImg: // 挂断
                onRejectTalk();
                break;
            case R.id.answerImg: // 接听
                onAnswerTalk();
                break;
        }
    }

    private void onCancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * The first tick comes after one second and then one every second on the Timer's own thread.
     * Only a message is sent from there, so the UI work happens on the handler's thread.
     */
    private void onStartTimer() {
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(UI_UPDATE_TIME);
            }
        }, 1000, 1000);
    }


    /**
     * isStop is set before finish so the onPause that follows skips the notification. The
     * local-action flag marks the hang-up as coming from this side.
     */
    public void onRejectTalk() {
        isStop = true;
        QLinkApp.getApplication().getVideoTalkStatus().setLocalAction(true);
        videoChatManager.onCmdCancel();
        finish();
    }

    /**
     * Sends the answer command and switches straight to the in-call layout. The timer and status
     * text update on later ticks.
     */
    public void onAnswerTalk() {
        QLinkApp.getApplication().getVideoTalkStatus().setLocalAction(true);
        videoChatManager.onCmdAnswer();
        onAgree();
    }

    /**
     * Hides the answer button and centers the reject button at the bottom, with 20 px right and 50
     * px bottom margins.
     */
    public void onAgree() {
        answerImg.setVisibility(View.GONE);

        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rightParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rightParams.setMargins(0, 0, 20, 50);
        rejectImg.setLayoutParams(rightParams);
    }


    /**
     * Elapsed seconds are the current epoch seconds minus the stored start time, then turned back
     * into milliseconds for formatting. A start of 1000 s and a current time of 1065 s give 65 s,
     * passed as 65000 ms.
     */
    private void onUpdateTime() {
        if (!QLinkApp.getApplication().getVideoTalkStatus().isTalking()) {
            finish();
        } else {
            if (QLinkApp.getApplication().getVideoTalkStatus().isConnected() && QLinkApp.getApplication().getVideoTalkStatus().isAgree()) {
                long time = System.currentTimeMillis() / 1000 - QLinkApp.getApplication().getVideoTalkStatus().getStartTime();
                String times = String.format(Locale.CHINA, "%s", AndroidUtil.formatSecond(time * 1000));
                timeCount.setText(times);
                if (QLinkApp.getApplication().getVideoTalkStatus().isConnected()) {
                    status.setText(R.string.chat_talking);
                }
            }

            // The request time is in milliseconds. Seconds waited are counted only when it is
            // nonzero and the mode is 10, and stay 0 otherwise.
            long requestTime = QLinkApp.getApplication().getVideoTalkStatus().getStartRequestTime();
            long currentTime = 0;
            // 视频模式下统计请求已等待的秒数
            if (requestTime != 0 && VideoChatManager.mMode == 10) {
                currentTime = (System.currentTimeMillis() - requestTime) / 1000;
            }
            // In mode 11 the tick ends here, so no network warning is shown.
            if (QLinkApp.getApplication().getVideoChatManager().getMode() == 11) {
                return;
            }
            // && binds tighter than ||. The toast shows when the network is unstable while
            // connected, or when more than 20 s have passed since the request and the call is
            // agreed. For example, 25 s of waiting on an agreed call raises it on every tick.
            if (QLinkApp.getApplication().getVideoTalkStatus().isNetWorkNotStable() && QLinkApp.getApplication().getVideoTalkStatus().isConnected() ||
                    currentTime > 20 && QLinkApp.getApplication().getVideoTalkStatus().isAgree()) {
                showToast(getString(R.string.chat_network_stable));
            }
        }
    }

    /**
     * Runs the timer ticks and surface refreshes on the handler's thread.
     */
    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
            case UI_UPDATE_TIME:
                onUpdateTime();
                break;
            case UI_SHOW_REMOTE_VIDEO:
                onShowRemote();
                break;
        }
    }
    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }
    @Override
    protected void handTask(TaskParams params) {
    }

    /**
     * Results 22, 23 and 24 are handled alike. Message types 13 and 14 end the screen, and type 12
     * means the other side accepted. The video refresh is posted rather than called directly.
     */
    @Override
    public void onSuccess(int sid, Object ret, long reqId) {
        switch (sid) {
            case 22:
            case 23:
            case 24:
                if (ret instanceof ChatMessage) {
                    ChatMessage message = (ChatMessage) ret;
                    if (message == null) {
                        return;
                    }
                    if (message.getType() == 14 || message.getType() == 13) {
                        isStop = true;
                        finish();
                    } else if (message.getType() == 12) {
                        onAgree();
                        Message hand = handler.obtainMessage();
                        hand.what = UI_SHOW_REMOTE_VIDEO;
                        handler.sendMessage(hand);
                    }
                }
                break;
        }
    }

    @Override
    public void onError(int sid, int error, long reqId) {

    }

    /**
     * Only status 8 is acted on. It refreshes the surfaces by posting to the handler, so
     * onShowRemote runs on the handler's thread instead of the caller's.
     */
    @Override
    public void ChatStatus(int status) {
        switch (status) {
            case 8:
                Message hand = handler.obtainMessage();
                hand.what = UI_SHOW_REMOTE_VIDEO;
                handler.sendMessage(hand);
                break;
            default:
                break;
        }
    }




}
