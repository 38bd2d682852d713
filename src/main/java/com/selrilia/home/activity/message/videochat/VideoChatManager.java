/*
 * Runs one voice or video call between the local account and a remote user on top of two
 * VideoChatUtil instances: localeLive captures and publishes the local stream, and remoteLive
 * renders the peer. A call starts from onStartTalk, or from onProccessCmd, which turns incoming
 * call, answer, refuse and hang-up messages (types 10 to 14) into handler commands. Timer threads
 * and stream listeners also post commands, so answering and closing run on the handler's thread.
 * The app-wide VideoTalkStatus, the static mode fields and the static surfaces carry call state
 * for the talk screen. onCloseTalk writes the outcome into the stored message and resets that
 * state.
 */
package com.selrilia.home.activity.message.videochat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.message.ChatTalkActivity;
import com.selrilia.home.activity.message.MsgContant;
import com.selrilia.home.database.DBMessage;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.ErrorMessage;
import com.selrilia.home.utils.SpeakerUtil;
import com.selrilia.home.utils.ToastUtils;
import com.selrilia.net.ChatMessage;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class VideoChatManager {
	
	/**
	 * Stored message row for this call. Its id is the sequence number for outgoing call messages,
	 * and onCloseTalk rewrites its text and status and then nulls it.
	 */
	private DBMessage talkMessage;
	/**
	 * Receives status 8 from the remote stream listener; events are only forwarded while it is
	 * set.
	 */
	private ChatStatusChange statusChange; 
	private SpeakerUtil speakerUtil;  
	

	/**
	 * Kept as separate instances so local capture and remote render can be initialised and closed
	 * independently.
	 */
	private VideoChatUtil remoteLive;  //播放上下行视频
	private VideoChatUtil localeLive;
	private Context mContext;
	
	private int localUser = 0;
	private int remoteUser = 0;

    /**
     * Static so the talk screen can fetch them through the static getters without a manager
     * reference; onCloseTalk nulls both.
     */
    public static SurfaceView localeSurface;
    public static SurfaceView remoteSurface;
	
	/**
	 * Static, so every instance and the getters share the last mode set by onStartTalk.
	 */
	public static int mMode = 10; //语音视频 (10 视频, 11 语音)
	public static int mFunctionMode = -1; //呼叫模式 (4097 主叫, 4098 被叫)

	/**
	 * Handler "what" codes; handler(msg) dispatches on them, and CMD_START is removed by id when a
	 * call is withdrawn before it opens.
	 */
	protected final int SHOW_TEXT = 9502727;
	protected final int CMD_CLOSE = 9502728;
	protected final int CMD_ANSWER = 9502729;
	protected final int CMD_CANCEL = 9502730;
	protected final int CMD_START = 9502731;
	protected final int CMD_REFUSE = 9502732;
	protected final int CMD_AGREE = 9502733;
	private ErrorMessage mError = new ErrorMessage();

	/**
	 * Guards onStartConnect so rendering of the peer starts once per call; onCloseTalk resets it.
	 */
	private boolean isRemoteConnected = false;
	/**
	 * True when the call ended without being answered; it picks the refuse wording in onCloseTalk.
	 */
	private boolean isRefuse = false;

	private Timer mStatusTimer;

	/**
	 * Set by the 40-second check task; onCloseTalk uses it to choose the timeout text.
	 */
	private boolean isTimeout = false;

	/**
	 * Last nonzero result from onProccessCmd; onCloseTalk maps 0 to message status 3 and anything
	 * else to 4 for calls this account placed.
	 */
	private int error_code = 0;

	/**
	 * Uses the looper of the thread that builds the manager, so every command posted from timer or
	 * listener threads is handled there in order.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			handler(msg);
		}
	};

	public VideoChatManager(Context context) {
		super();
		mContext = context;
		remoteLive = new VideoChatUtil(mContext);
		localeLive = new VideoChatUtil(mContext);
		speakerUtil = new SpeakerUtil(context);
	}

	/**
	 * Both timers are cancelled before new ones start, so a repeated start leaves one 40-second
	 * timeout and one heartbeat check running. A missing "messageId" key reads as 0 and keeps the
	 * current talkMessage; CMD_START relies on this.
	 */
	public void onStartTalk(Bundle bundle) {
		onCloseTimer();
		onCloseCheckTimer();
		openCheckTimer();
		mMode = bundle.getInt("mode");
		mFunctionMode = bundle.getInt("funcMode");
		remoteUser = bundle.getInt("remoteDevId");
		int messageId = bundle.getInt("messageId");
		if (messageId > 0) {
			talkMessage = QLinkApp.getApplication().getDbManager().getMessageManager().getDBMessage(messageId);
		}
		// A video call whose camera cannot be used shows a toast and stops here, with no capture
		// or talk screen.
		if (mMode == 10) {
			if (!AndroidUtil.isCameraCanUse()) {
				Message msg = mHandler.obtainMessage();
				msg.arg1 = R.string.forbidden_video;
				msg.what = SHOW_TEXT;
				mHandler.sendMessage(msg);
			} else {
				onInitParams();
				openLocalChat();
			}
		} else {
			onInitParams();
			openLocalChat();
		}
	}



	/**
	 * Time of the last status-9 event from either stream; 0 means none seen yet, which keeps the
	 * heartbeat check idle.
	 */
	private long mLastHeartBeatTime = 0;

	/**
	 * Polls every 3 seconds after 100 ms. Example: last beat at 10,000 ms and now 41,000 ms gives
	 * 31,000 > 30,000, so CMD_CANCEL is posted 500 ms later and the time is reset to 0 so only one
	 * cancel follows that silence.
	 */
	private void openCheckHeartTimer() {
		mStatusTimer = new Timer();
		mStatusTimer.schedule(new TimerTask() {

					@Override
					public void run() {
						if (System.currentTimeMillis() - mLastHeartBeatTime > 30000 && mLastHeartBeatTime != 0) {
							Log.i("VideoTalk", "not receive heart beat message for long time.");
							mLastHeartBeatTime = 0;
							Message msg = new Message();
							msg.what = CMD_CANCEL;
							mHandler.sendMessageDelayed(msg, 500);
						}
					}
				}, 100, 3000);
	}

	private Timer mCheckTimer = null;

	/**
	 * One-shot 40-second limit. If no answer cancels it first, it sends a type 14 message to the
	 * peer and posts CMD_CANCEL, which closes the call with isTimeout set.
	 */
	private void openCheckTimer() {
		isTimeout = false;
		mCheckTimer = new Timer();
		mCheckTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				isTimeout = true;
				byte[] data = mContext.getString(R.string.chat_video_type).getBytes();
				int type = 14;
				long seq = AndroidUtil.getSEQ();
				if(talkMessage != null){
					seq = talkMessage.getId();
				} 
				QLinkApp.getApplication().getNetAPI().onSendMsg(remoteUser, data, data.length, type, seq);
                
				Message msg = new Message();
				msg.what = CMD_CANCEL;
				mHandler.sendMessage(msg);
			}
		}, 40 * 1000);
		openCheckHeartTimer();
	}

	/**
	 * Cancels the heartbeat poll timer (mStatusTimer), not the 40-second timer.
	 */
	private void onCloseCheckTimer() {
		if (mStatusTimer != null) {
			mStatusTimer.cancel();
			mStatusTimer = null;
		}
	}

	/**
	 * Cancels the 40-second timer; called on answer, cancel and incoming type 12 so an accepted
	 * call is not timed out.
	 */
	private void onCloseTimer() {
		if (mCheckTimer != null) {
			mCheckTimer.cancel();
			mCheckTimer = null;
		}
	}

	public void setStatusChange(ChatStatusChange statusChange) {
		this.statusChange = statusChange;
	}

	/**
	 * Only the answering side replies to heartbeats, through the remote instance.
	 */
	public void onSendHeartBeat() {
		if (mFunctionMode == MsgContant.VIDEO_TALK_MODE_ANSWER) {
			if (remoteLive != null) {
				remoteLive.onSendHeartBeat();
			}
		}
	}

	/**
	 * Both instances get their listener and a "host:port" from local storage, for example stored
	 * port 7781 gives "host:7781". A non-empty address in VideoTalkStatus then replaces it on
	 * both.
	 */
	private void onInitParams() {
		if (remoteLive == null) {
			remoteLive = new VideoChatUtil(mContext);
		}
		if (localeLive == null) {
			localeLive = new VideoChatUtil(mContext);
		}
		QLinkApp.getApplication().getVideoTalkStatus().setConnected(false);
		QLinkApp.getApplication().getVideoTalkStatus().setAgree(false);
		String p2pserver = QLinkApp.getApplication().getLocalStorage().getString("p2pserver", "203.0.113.10");
		int p2pserverport = QLinkApp.getApplication().getLocalStorage().getInteger("p2pserverport", 7781);
		if (remoteLive != null) {
			remoteLive.setLiveChangeListener(remoteListener);
			remoteLive.setP2pServerAddress(String.format(Locale.CHINA, "%s:%d", p2pserver,
					p2pserverport));
		}
		if (localeLive != null) {
			localeLive.setLiveChangeListener(localeListener);
			localeLive.setP2pServerAddress(String.format(Locale.CHINA, "%s:%d", p2pserver,p2pserverport));
		}
		String p2pAddress = QLinkApp.getApplication().getVideoTalkStatus().getP2PSvrAddr();
		if(!TextUtils.isEmpty(p2pAddress)){
			remoteLive.setP2pServerAddress(p2pAddress);
			localeLive.setP2pServerAddress(p2pAddress);
			Log.i("P2P", "p2pAddress:"+p2pAddress);
		}
		
		Log.i("P2P", "p2pserver:"+p2pserver +" p2pport:"+p2pserverport);
	}

	/**
	 * Capture starts under the account uid, with video enabled only in mode 10. On failure nothing
	 * else happens; the caller gets no message and no talk screen.
	 */
	public void openLocalChat() {
		localUser = QLinkApp.getApplication().getLocalStorage().getAccountUid();
		boolean ret = localeLive.onInitCapture(localUser, mMode == 10, true);
		if (ret) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.ALIGN_TOP);
			params.addRule(RelativeLayout.ALIGN_LEFT);
			localeLive.getSurfaceView().setLayoutParams(params);
			localeSurface = localeLive.getSurfaceView();
			// Only the calling side sends the request, using the mode (10 or 11) as message type
			// and the P2P JSON as body. A nonzero send result shows its error text and posts a
			// close.
			if (mFunctionMode == MsgContant.VIDEO_TALK_MODE_REQUEST) {
				String text = getP2PJson();
				long seq = AndroidUtil.getSEQ();
				if(talkMessage != null){
					seq = talkMessage.getId();
				} 
				int iRet = QLinkApp.getApplication().getNetAPI().onSendMsg(remoteUser, text.getBytes(),
						text.getBytes().length, mMode, seq);
				if (iRet != 0) {
					Message msg = mHandler.obtainMessage();
					msg.arg1 = mError.getStringId(iRet);
					msg.arg2 = iRet;
					msg.what = SHOW_TEXT;
					mHandler.sendMessage(msg);
					onCmdClose();
					return;
				}
			}
			QLinkApp.getApplication().getVideoTalkStatus().setTalking(true);
			if (speakerUtil != null) {
				speakerUtil.onPlayRing();
			}
			Intent intent = new Intent(mContext, ChatTalkActivity.class);
			// The context here need not be an activity, and starting an activity from a
			// non-activity context needs a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
			// Started last, after the talk screen is launched and the call is marked as talking.
			localeLive.onStartHeartTimer();
		}
	}

	/**
	 * Runs on the handler for both CMD_ANSWER (this side answered) and CMD_AGREE (peer answered).
	 * Only a successful render marks the call agreed and stamps the start time that onCloseTalk
	 * uses for the duration.
	 */
	private void onAnswerTalk() {
		if (remoteLive != null) {
			boolean retRender = remoteLive.onInitRender(localUser + "", mMode == 10, true);
			if (retRender) {
				QLinkApp.getApplication().getVideoTalkStatus().setAgree(true);
				QLinkApp.getApplication().getVideoTalkStatus().setStartTime(AndroidUtil.getTimeStamp());
				remoteSurface = remoteLive.getSurfaceView();
				if (remoteSurface != null) {
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
					remoteSurface.setLayoutParams(params);
				}
			}
		}
	}

	/**
	 * Synchronized with the flag so repeated status-0 events from the listener thread start
	 * rendering only once.
	 */
	public synchronized void onStartConnect() {
		if (!isRemoteConnected) {
			if (remoteLive != null) {
				remoteLive.onStartRender(remoteUser + "", true);
				isRemoteConnected = true;
			}
		}
	}

	/**
	 * Builds the body of the call request, for example {"P2PSvrAddr":"host:7781"}. It reads local
	 * storage only, not the VideoTalkStatus override used in onInitParams.
	 */
	public String getP2PJson() {
		String p2pserver = QLinkApp.getApplication().getLocalStorage().getString("p2pserver", "203.0.113.10");
		int p2pserverport = QLinkApp.getApplication().getLocalStorage().getInteger("p2pserverport", 7781);
		return String.format(Locale.CANADA, "{\"P2PSvrAddr\":\"%s:%d\"}", p2pserver, p2pserverport);
	}

	public static SurfaceView getLocaleSurface() {
		return localeSurface;
	}

	public static SurfaceView getRemoteSurface() {
		return remoteSurface;
	}

	/**
	 * Listeners are detached before each instance is closed, so late stream events cannot post
	 * further commands into this close.
	 */
	private void onCloseTalk() {
		QLinkApp.getApplication().getVideoTalkStatus().setEndTime(AndroidUtil.getTimeStamp());
		QLinkApp.getApplication().getVideoTalkStatus().setTalking(false);
		if (speakerUtil != null) {
			speakerUtil.onCloseRing();
		}
		if (remoteLive != null) {
			remoteLive.setLiveChangeListener(null);
			remoteLive.onClose();
		}
		if (localeLive != null) {
			localeLive.setLiveChangeListener(null);
			localeLive.onClose();
		}
		if (talkMessage != null) {
			// Duration stays 0 when no start time was stamped, that is when the call never
			// connected or was never answered.
			int time = 0;
			if (QLinkApp.getApplication().getVideoTalkStatus().getStartTime() != 0) {
				time = QLinkApp.getApplication().getVideoTalkStatus().getEndTime()
						- QLinkApp.getApplication().getVideoTalkStatus().getStartTime();
			}
			String text = "";
			if (QLinkApp.getApplication().getVideoTalkStatus().isLocalAction()) {
				if (isRefuse && mFunctionMode == MsgContant.VIDEO_TALK_MODE_ANSWER) {
					text = mContext.getString(R.string.chat_self_refuse);
				} else {
					text = mContext.getString(R.string.chat_close_cancel);
				}
			} else {
				if (isRefuse && mFunctionMode == MsgContant.VIDEO_TALK_MODE_REQUEST) {
					text = mContext.getString(R.string.chat_close_refuse);
				} else {
					if (isTimeout) {
						text = mContext.getString(R.string.chat_talk_timeout2);
					} else {
						text = mContext.getString(R.string.chat_close_cancel);
					}
				}
			}
			// A timeout overrides the wording chosen above: the caller sees the timeout text and
			// the callee sees the cancel text.
			if (isTimeout) {
				text = mContext.getString(mFunctionMode == MsgContant.VIDEO_TALK_MODE_REQUEST ? R.string.chat_talk_timeout2
						: R.string.chat_close_cancel);
			}

			talkMessage.setStatus(1);
			// An answered call always shows the talk time instead; time is multiplied by 1000
			// before formatSecond. An unanswered call is marked 0 only on the callee side.
			if (QLinkApp.getApplication().getVideoTalkStatus().isAgree()) {
				text = String.format("%s %s", mContext.getString(R.string.chat_talk_time),
						AndroidUtil.formatSecond(time * 1000));
				talkMessage.setStatus(1);
			} else {
				if (mFunctionMode != MsgContant.VIDEO_TALK_MODE_REQUEST) {
					talkMessage.setStatus(0);
				}
			}
			Log.i("videoTalk", "text:" + text);
			// For messages this account sent, the status becomes 3 or 4 from error_code and
			// replaces the values set above. Example: unanswered incoming call hung up by the peer
			// gives cancel text and status 0.
			if (talkMessage.getFrom() == QLinkApp.getApplication().getLocalStorage().getAccountUid()) {
				talkMessage.setStatus(error_code == 0? 3 : 4);
			}
						
			talkMessage.setMessage(text);
			QLinkApp.getApplication().getDbManager().getMessageManager().updateMessage(talkMessage);
			talkMessage = null;
		}
		// Shared call state is reset so the next onProccessCmd call of type 10 or 11 sees no call
		// in progress.
		QLinkApp.getApplication().getVideoTalkStatus().setConnected(false);
		QLinkApp.getApplication().getVideoTalkStatus().setAgree(false);
		QLinkApp.getApplication().getVideoTalkStatus().setTalking(false);
		QLinkApp.getApplication().getVideoTalkStatus().setFriendId(0);
		QLinkApp.getApplication().getVideoTalkStatus().setMessageid(-1);
		QLinkApp.getApplication().getVideoTalkStatus().setStartTime(0);
		QLinkApp.getApplication().getVideoTalkStatus().setEndTime(0);
		QLinkApp.getApplication().onClearNotify(R.string.chat_audio_talk);
		isRemoteConnected = false;
		isTimeout = false;
		error_code = 0;
        localeSurface = null;
        remoteSurface = null;
        QLinkApp.getApplication().onSendBroadcast("com.selrilia.message_new");
		QLinkApp.getApplication().onSendBroadcast("com.selrilia.message_talk_close");
		onCloseCheckTimer();
		onCloseTimer();
	}

	/**
	 * Posts instead of closing directly, so the close runs on the handler's thread.
	 */
	public void onCmdClose() {
		mHandler.sendEmptyMessage(CMD_CLOSE);
	}

	/**
	 * Sends type 13 (refuse) when the call was never agreed and type 14 (hang up) otherwise. The
	 * sequence is read before the posted close clears talkMessage on the handler.
	 */
	public void onCmdCancel() {
		onCloseTimer();
		isRefuse = !QLinkApp.getApplication().getVideoTalkStatus().isAgree();
		mHandler.sendEmptyMessage(CMD_CANCEL);
		byte[] data = mContext.getString(R.string.chat_video_type).getBytes();
		int type = 13;
		if (QLinkApp.getApplication().getVideoTalkStatus().isAgree()) {
			type = 14;
		}
		long seq = AndroidUtil.getSEQ();
		if(talkMessage != null){
			seq = talkMessage.getId();
		} 
        QLinkApp.getApplication().getNetAPI().onSendMsg(remoteUser, data, data.length, type, seq);
	}

	/**
	 * Sends type 12 (answer) to the caller; the render setup itself runs later through CMD_ANSWER.
	 */
	public void onCmdAnswer() {
		onCloseTimer();
		mHandler.sendEmptyMessage(CMD_ANSWER);
		byte[] data = mContext.getString(R.string.chat_video_type).getBytes();
		int type = 12;
		long seq = AndroidUtil.getSEQ();
		if(talkMessage != null){
			seq = talkMessage.getId();
		} 
        QLinkApp.getApplication().getNetAPI().onSendMsg(remoteUser, data, data.length, type, seq);
	}

	protected void handler(Message msg) {
		switch (msg.what) {
			case SHOW_TEXT:
				try {
					int resId = msg.arg1;
					String text = mContext.getString(resId);
					// Only the network error text gets the numeric code, as "text:code";
					// onProccessCmd leaves arg2 at 0.
					if (resId == R.string.net_code_error) {
						text += ":";
						text += msg.arg2;
					}
					ToastUtils.setGravity(Gravity.CENTER);
					ToastUtils.showShortToast(text);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case CMD_START:
				// Rebuilds the bundle as the answering side without "messageId", so onStartTalk
				// keeps the talkMessage loaded in onProccessCmd.
				ChatMessage chatMessage = (ChatMessage) msg.obj;
				if (chatMessage != null) {
					Bundle bundle = new Bundle();
					bundle.putInt("mode", chatMessage.getType());
					bundle.putInt("funcMode", MsgContant.VIDEO_TALK_MODE_ANSWER);
					bundle.putInt("remoteDevId", chatMessage.getFromId());
					onStartTalk(bundle);
				}
				break;
			case CMD_CLOSE:
				onCloseTalk();
				break;
			case CMD_CANCEL:
			case CMD_REFUSE:
				onCloseTalk();
				break;
			case CMD_ANSWER:
				onAnswerTalk();
				break;
			case CMD_AGREE:
				onAnswerTalk();
				break;
		}
	}

	/**
	 * An error result with no stored call message skips the error path and handles chatMessage as
	 * a normal command.
	 */
	public void onProccessCmd(int cmd, int result, ChatMessage chatMessage, long seq, long messageId) {
		if (result != 0 && talkMessage != null) {
			error_code = result;
			Message msg = mHandler.obtainMessage();
			msg.arg1 = mError.getStringId(result);
			msg.what = SHOW_TEXT;
			mHandler.sendMessage(msg);
			// Only this result code also closes the call; other errors just show a toast.
			if (result == 103017) {
				onCmdClose();
			}
		} else {
			boolean isTalking = QLinkApp.getApplication().getVideoTalkStatus().isTalking();
			if (chatMessage != null) {
				// 10 视频, 11 语音, 12 接听, 13 拒绝, 14 挂断
				switch (chatMessage.getType()) {
					case 11:
					case 10:
						// A new incoming call starts after 500 ms; while a call is already active
						// it is answered with a type 13 busy reply.
						if (!QLinkApp.getApplication().getVideoTalkStatus().isTalking()) {
							QLinkApp.getApplication().getVideoTalkStatus().setTalking(true);
							QLinkApp.getApplication().getVideoTalkStatus().setFriendId(chatMessage.getFromId());
							// 获取消息ID 修改消息内容
							Message msg = mHandler.obtainMessage();
							msg.what = CMD_START;
							msg.obj = chatMessage;
							mHandler.sendMessageDelayed(msg, 500);
							talkMessage = QLinkApp.getApplication().getDbManager().getMessageManager()
									.getDBMessage(messageId);
							if (talkMessage != null) {
								String text = mContext.getString(chatMessage.getType() == 11 ? R.string.chat_audio_type
										: R.string.chat_video_type);
								talkMessage.setMessage(text);
								QLinkApp.getApplication().getDbManager().getMessageManager().updateMessage(talkMessage);
							}
						} else { // 通讯中 直接发送忙
							String text = mContext.getString(R.string.chat_close_refuse);
							byte[] data = text.getBytes();
                            QLinkApp.getApplication().getNetAPI().onSendMsg(chatMessage.getFromId(), data, data.length, 13, AndroidUtil.getSEQ());
						}
						break;
					case 12:
						onCloseTimer();
						QLinkApp.getApplication().getVideoTalkStatus().setLocalAction(false);
						Message msg = mHandler.obtainMessage();
						msg.what = CMD_AGREE;
						msg.obj = chatMessage;
						mHandler.sendMessageDelayed(msg, 500);
						break;
					case 13:
						// The sender must be the incoming caller (its pending CMD_START is removed
						// so the call never opens) or the current remote user; anything else is
						// ignored. Refuse sets isRefuse before the delayed close.
						if (isTalking) {
							if (chatMessage.getFromId() == QLinkApp.getApplication().getVideoTalkStatus().getFriendId()) {
								mHandler.removeMessages(CMD_START);
							} else if (chatMessage.getFromId() != remoteUser) {
								break;
							}
							QLinkApp.getApplication().getVideoTalkStatus().setLocalAction(false);
							Message msg1 = mHandler.obtainMessage();
							msg1.what = CMD_REFUSE;
							msg1.obj = chatMessage;
							isRefuse = true;
							mHandler.sendMessageDelayed(msg1, 500);
						}
						break;
					case 14:
						// Same sender check as type 13, but isRefuse is cleared so onCloseTalk
						// uses the hang-up wording.
						if (isTalking) {
							if (chatMessage.getFromId() == QLinkApp.getApplication().getVideoTalkStatus().getFriendId()) {
								mHandler.removeMessages(CMD_START);
							} else if (chatMessage.getFromId() != remoteUser) {
								break;
							}
							QLinkApp.getApplication().getVideoTalkStatus().setLocalAction(false);
							Message msg3 = mHandler.obtainMessage();
							msg3.what = CMD_CANCEL;
							msg3.obj = chatMessage;
							isRefuse = false;
							mHandler.sendMessageDelayed(msg3, 500);
						}
						break;
				}
			}
		}
	}

	public int getLocalUser() {
		return localUser;
	}

	public int getRemoteUser() {
		return remoteUser;
	}

	public int getMode() {
		return mMode;
	}

	public int getFunctionMode() {
		return mFunctionMode;
	}

    /**
     * The switch treats status 4 as a cancel only for a voice call being answered, and status 6 as
     * a cancel in every mode. Both mark the hang-up as a local action.
     */
    private VideoChatUtil.LiveMsgChange remoteListener = new VideoChatUtil.LiveMsgChange() {
        private long lastPlayCount = 0;
		private long lastAccessTime = 0;
		private int badcounter = 0;
        @Override
        public void onLiveChange(int status) {
        	Log.e("videoTalk", "remoteListener status:"+status);
            switch (status) {
                case 0:
                    onStartConnect();
                    break;
                case 4:
                	Log.i("videoTalk","mMode:"+mMode +" mFunctionMode:"+mFunctionMode+"pgLibLive.OFFLINE  remoteListener");
                	if(mMode == 11 && mFunctionMode == MsgContant.VIDEO_TALK_MODE_ANSWER ){
    					QLinkApp.getApplication().getVideoTalkStatus().setLocalAction(true);
    					onCmdCancel();
    				}
                    break;
                case 5:
                	QLinkApp.getApplication().getVideoTalkStatus().setStartRequestTime(0);
                   QLinkApp.getApplication().getVideoTalkStatus().setConnected(true);
                   if (QLinkApp.getApplication().getVideoTalkStatus().getStartTime() == 0) {
                	   QLinkApp.getApplication().getVideoTalkStatus().setStartTime(AndroidUtil.getTimeStamp());
                   }
                    if (speakerUtil != null) {
                        speakerUtil.onCloseRing();
                    }
                    break;
                case 6:
					QLinkApp.getApplication().getVideoTalkStatus().setLocalAction(true);
					onCmdCancel();
					break;
                case 8:
                    if (statusChange != null) {
                        remoteLive.FramePull();
                        statusChange.ChatStatus(8);
                    }
                    break;
                case 9:
                    mLastHeartBeatTime = System.currentTimeMillis();
                    onSendHeartBeat();
					break;
            }
        }

        @Override
        public void onVideoFramePlay(String frmplay) {
			try {
				if(lastAccessTime ==0){
					lastAccessTime = System.currentTimeMillis();
				}
				long playCount = Long.parseLong(frmplay);
				if(System.currentTimeMillis() - lastAccessTime >5 * 1000){
					lastAccessTime = System.currentTimeMillis(); 
					lastPlayCount = playCount;
				}
				if(playCount - lastPlayCount < 20){
					badcounter ++ ;
					if(badcounter > 5){
						QLinkApp.getApplication().getVideoTalkStatus().setNetWorkNotStable(true);
					} 
				}else{
					badcounter = 0;
					QLinkApp.getApplication().getVideoTalkStatus().setNetWorkNotStable(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    };

    /**
     * Status 5 and 6 are handled as in the remote listener. Status 9 also sends a greeting with a
     * fresh sequence number after recording the heartbeat.
     */
    private VideoChatUtil.LiveMsgChange localeListener = new VideoChatUtil.LiveMsgChange() {
        private boolean isLayout = false;
        @Override
        public void onLiveChange(int status) {
        	Log.e("videoTalk", "localeListener status:"+status);
            switch (status) {
                case 5:
                	QLinkApp.getApplication().getVideoTalkStatus().setStartRequestTime(0);
                	QLinkApp.getApplication().getVideoTalkStatus().setConnected(true);
                    if (QLinkApp.getApplication().getVideoTalkStatus().getStartTime() == 0) {
                    	QLinkApp.getApplication().getVideoTalkStatus().setStartTime(AndroidUtil.getTimeStamp());
                    }
                    if (speakerUtil != null) {
                        speakerUtil.onCloseRing();
                    }
                    break;
                case 6:
                	QLinkApp.getApplication().getVideoTalkStatus().setLocalAction(true);
                	onCmdCancel();
                    break;
                case 8:
                    if (!isLayout) {
                    	isLayout = true;
                    }
                    break;
                case 9:
                    mLastHeartBeatTime = System.currentTimeMillis();
                    onSendHeartBeat();
                    QLinkApp.getApplication().getNetAPI().sendVideoTalkGreeting(AndroidUtil.getSEQ());
					break;
            }
        }

        @Override
        public void onVideoFramePlay(String frmplay) {

        }
    };
}
