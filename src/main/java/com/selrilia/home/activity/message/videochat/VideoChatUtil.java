/*
 * Wraps one pgLibLive session for a video call, either capturing and publishing the local device's
 * stream or rendering a remote one. A caller runs onInitCapture or onInitRender, which lazily
 * create the session object, initialize it in the chosen mode, create a video surface and attach
 * the internal event listener; onStartRender can then bind to a remote id. The listener maps event
 * names to integer status codes, forwards them to a single LiveMsgChange callback, and records the
 * latest render id that heartbeats are sent to. onClose tears everything down and resets the flags
 * so a new session can be started.
 */
package com.selrilia.home.activity.message.videochat;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;

import com.peergine.android.live.pgLibLive;
import com.peergine.plugin.lib.pgLibJNINode;

import java.util.Timer;
import java.util.TimerTask;

public class VideoChatUtil {
    private pgLibLive m_live;
    private SurfaceView surfaceView = null;
    private int videoWidth = 320;
    private int videoHeight = 240;
    /**
     * Set true by both init methods and checked by both, so a second init is refused until onClose
     * or setTalking(false) clears it.
     */
    private boolean isTalking = false;
    private boolean isAgree = false;
    /**
     * Read by the init methods at the moment they call Initialize, so a new address only affects
     * sessions initialized afterwards.
     */
    private String p2pServerAddress = "203.0.113.10:7781";
    private int StartMode = 0;
    private int mTryTime = 1;
    private Context context;
    /**
     * Last non-empty render id seen in an event; heartbeats are not sent until it is set.
     */
    private String mRender = null;
    private Timer mTimer = null;

    public VideoChatUtil(Context context) {
        this.context = context;
    }

    public String getP2pServerAddress() {
        return p2pServerAddress;
    }

    public void setP2pServerAddress(String p2pServerAddress) {
        this.p2pServerAddress = p2pServerAddress;
    }

    /**
     * Called from the event listener: onLiveChange gets the mapped status code, and
     * onVideoFramePlay gets the text after the last '=' of a VideoStatus event's data, in mode 0
     * only.
     */
    public interface LiveMsgChange {
        public void onLiveChange(int status);

        public void onVideoFramePlay(String freDevID);
    }

    public void onChangeStatus(int status) {
        if (liveChangeListener != null)
            liveChangeListener.onLiveChange(status);
    }

    public void onStartHeartTimer() {
        // Only one timer runs, because later calls do nothing until onClose cancels and nulls it.
        // The task first fires after 5 seconds and then every 5 seconds, on the Timer's own
        // thread.
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    onSendHeartBeat();
                }
            }, 5000, 5000);
        }
    }

    /**
     * Synchronized on this instance, the same lock onClose takes, so a tick cannot send while the
     * session is being torn down. Nothing is sent before a session exists and an event has
     * supplied a render id.
     */
    public synchronized void onSendHeartBeat() {
        if (m_live != null && mRender != null) {
            m_live.MessageSend("HEART_BEAT", mRender);
        }
    }

    private LiveMsgChange liveChangeListener;

    public void setLiveChangeListener(LiveMsgChange liveChangeListener) {
        this.liveChangeListener = liveChangeListener;
    }

    public boolean onInitCapture(int devId, boolean isStartVideo, boolean isStartAudio) {

        boolean bool = true;
        // The do-while(false) lets each failed check break out with bool set to false. The setup
        // steps after Initialize run only when every check has passed.
        do {
            if (!onCreateLive()) {
                bool = false;
                break;
            }
            if (isTalking()) {
                bool = false;
                break;
            }
            Log.e("VIDEOTALK", "pgLibLiveMode.Capture:" + devId);
            // mode 1: capture
            if (!m_live.Initialize(1, devId + "", "", getP2pServerAddress(), "", mTryTime, "(Code){3}(Mode){3}(Rate){66}(Portrait){1}(BitRate){" + 600 + "}(MaxStream){3}(Forward){0}", context)) {
                bool = false;
                break;
            }
            m_live.AudioParam("(Reliable){1}");
            surfaceView = m_live.WndCreate(0, 0, videoWidth, videoHeight);
            // 传入事件监听器
            m_live.SetEventListener(eventListener);
            // Set before Start and the media calls, whose results are not checked, so the method
            // returns true once Initialize has succeeded.
            isTalking = true;
            // 启动并播放
            m_live.Start(devId + "");
            if (isStartVideo) {
                m_live.VideoStart();
            }
            if (isStartAudio) {
                m_live.AudioStart();
            }
        } while (false);
        return bool;

    }

    /**
     * Applies a volume gate through a temporary audio object on the session's node: the object is
     * added, sent one request carrying the encoded parameter string, and deleted again. The result
     * is true only when a session and node exist and ObjectAdd succeeds, since the request's own
     * outcome is not checked. For 30, the string before encoding is (TailLen){0}(VolGate){30}.
     */
    public boolean SetVolumeGate(int iVolumeGate) {
        boolean ret = false;
        if (m_live != null) {
            pgLibJNINode Node = m_live.GetNode();
            if (Node != null && Node.ObjectAdd("_aTemp", "PG_CLASS_Audio", "", 0)) {
                String sValue = "(TailLen){0}(VolGate){" + iVolumeGate + "}";
                sValue = Node.omlEncode(sValue);
                Node.ObjectRequest("_aTemp", 2, "(Item){3}(Value){" + sValue + "}", "");
                Node.ObjectDelete("_aTemp");
                ret = true;
            }
        }
        return ret;
    }

    // 创建监控对象


    private boolean onCreateLive() {
        // Reuses any existing instance, so after a failed init the next call initializes the same
        // object. Only onClose drops it.
        if (m_live == null) {
            m_live = new pgLibLive();
        }

        return m_live != null;
    }

    /**
     * Does the same checks and setup as onInitCapture, but calls Initialize in mode 0 and does not
     * call Start; onStartRender is the method here that binds a remote id. It returns false if a
     * session is already talking or Initialize fails.
     */
    public boolean onInitRender(String remoteDevId, boolean isStartVideo, boolean isStartAudio) {
        do {
            if (!onCreateLive()) {
                // 创建失败
                return false;
            }
            if (isTalking()) {
                return false;
            }
            Log.e("VIDEOTALK", "pgLibLiveMode.Render:" + remoteDevId);
            // mode 0: render
            if (!m_live.Initialize(0, remoteDevId, "XXX", getP2pServerAddress(), "", mTryTime, "(MaxStream){0}", context)) {
                return false;
            }

            m_live.AudioParam("(Reliable){1}");
            surfaceView = m_live.WndCreate(0, 0, videoWidth, videoHeight);
            // 传入事件监听器
            m_live.SetEventListener(eventListener);
            isTalking = true;
            if (isStartVideo) {
                m_live.VideoStart();
            }
            if (isStartAudio) {
                m_live.AudioStart();
            }
            return true;
        } while (false);
    }

    // 内部事件通知处理
    private pgLibLive.OnEventListener eventListener = new pgLibLive.OnEventListener() {
        // last reported status; kept for events that do not change it
        private int status;
        private boolean isLayout = false;

        @Override
        public void event(String sAct, String sData, String sRender) {
            // Locks the listener object, so events are handled one at a time. This is a different
            // lock from the one onSendHeartBeat and onClose hold.
            synchronized (this) {
                // A null or empty render id keeps the previous one, so heartbeats keep going to
                // the last known render.
                if (sRender != null && sRender.length() > 0) {
                    mRender = sRender;
                }
                if (!sAct.equals("VideoStatus")) {
                    Log.d("event", "sAct:" + sAct + " sData:" + sData + " sRender:" + sRender);
                }
                int iAct = -1;
                if (m_live != null) {
                    m_live.getMode();
                }
                // Names not in this chain leave iAct at -1. Those events, like Notify (1) and
                // LanScanResult (10), change no status but still report the last one below.
                if (sAct.equals("RenderJoin")) {
                    // 远程连接加入
                    iAct = 2;
                } else if (sAct.equals("RenderLeave")) {
                    // 远程使用离开
                    iAct = 3;
                } else if (sAct.equals("VideoStatus")) {
                    // 视频帧率以及码率的变化
                    iAct = 0;
                } else if (sAct.equals("Message")) {
                    // 用户自定义数据
                    iAct = 4;
                } else if (sAct.equals("Notify")) {
                    // P2P通知信息
                    iAct = 1;
                } else if (sAct.equals("Login")) {
                    // 用户登录信息
                    iAct = 5;
                    // Clearing isLayout lets the first VideoStatus after each login report status
                    // 8 again.
                    isLayout = false;
                } else if (sAct.equals("Logout")) {
                    // 用户登出信息
                    iAct = 6;
                } else if (sAct.equals("Connect")) {
                    iAct = 7;
                } else if (sAct.equals("Disconnect")) {
                    iAct = 8;
                } else if (sAct.equals("Offline")) {
                    iAct = 9;
                } else if (sAct.equals("LanScanResult")) {
                    // 扫描LAN成功
                    iAct = 10;
                }
                // Turns the event index into the reported status; for example, Connect gives iAct
                // 7 and is reported as status 2.
                switch (iAct) {
                    case 2:
                        status = 5;
                        break;
                    case 3:
                        status = 6;
                        break;
                    case 4:
                        status = 9;
                        break;
                    case 5:
                        status = 0;
                        break;
                    case 6:
                        status = 1;
                        break;
                    case 7:
                        status = 2;
                        break;
                    case 8:
                        status = 3;
                        break;
                    case 9:
                        status = 4;
                        break;
                    default:
                        break;
                }
                // VideoStatus events never reach onLiveChange with the stored status. They only
                // trigger the one-time status 8 and frame updates.
                if (iAct == 0) {
                    if (!isLayout) {
                        isLayout = true;
                        onChangeStatus(8);
                    }
                    // For data such as x=12, the last piece, 12, is passed on. Data without '=' is
                    // dropped after the status 8 check.
                    String[] ss = sData.split("=");
                    if (ss != null && ss.length > 1) {
                        String frmplay = ss[ss.length - 1];
                        if (liveChangeListener != null && m_live != null && m_live.getMode() == 0) {
                            liveChangeListener.onVideoFramePlay(frmplay);
                        }
                        return;
                    }
                } else {
                    if (liveChangeListener != null) {
                        liveChangeListener.onLiveChange(status);
                    }
                }
            }
        }
    };

    public boolean isTalking() {
        return isTalking;
    }

    public void setTalking(boolean talking) {
        isTalking = talking;
    }

    public boolean isAgree() {
        return isAgree;
    }

    public void setAgree(boolean agree) {
        isAgree = agree;
    }

    /**
     * Calls Start with the remote id and starts media; audio always starts, video only when asked.
     * If no session exists, it creates one and calls Start without Initialize.
     */
    public void onStartRender(String remoteDevId, boolean isStartVideo) {
        if (onCreateLive()) {
            // 绑定远程设备地址
            m_live.Start(remoteDevId);
            if (isStartVideo)
                m_live.VideoStart();
            m_live.AudioStart();
        }
    }

    /**
     * 设置网络模式
     */
    public void setNetMode(int mode) {
        if (m_live != null) {
            m_live.ServerNetMode(mode);
        }
    }

    /**
     * Detaches the listener first, so no callbacks reach the caller during teardown, then stops
     * media and the session and destroys the surface. Nulling m_live and resetting the flags lets
     * a later init build a fresh session; mRender is kept.
     */
    public synchronized void onClose() {
        if (m_live != null) {
            m_live.SetEventListener(null);
            m_live.AudioStop();
            m_live.VideoStop();
            m_live.Stop();
            m_live.WndDestroy();
            m_live.Clean();
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        m_live = null;
        isTalking = false;
        surfaceView = null;
        setAgree(false);
        setTalking(false);
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    /**
     * Does nothing without a session.
     */
    public void FramePull() {
        if (m_live != null) {
            m_live.FramePull();
        }
    }

    public void VideoShowMode(int iGravity) {
        if (m_live != null)
            m_live.VideoShowMode(iGravity);
    }
}
