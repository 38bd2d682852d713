package com.peergine.android.live;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.peergine.plugin.lib.pgLibJNINode;

/**
 * Stands in for the peergine live video SDK (pgLibLive). There is no P2P server: the peer is
 * always reachable. Events reach the listener on the main thread: Initialize logs in ("Login");
 * a render (mode 0) that starts on a peer connects ("Connect"), the peer joins this process's
 * capture (mode 1) back ("RenderJoin"), and while video runs the render reports a frame count
 * each second ("VideoStatus", "FrmPlay=n", 25 frames a second). Audio and the video windows are
 * not produced: the surface stays empty.
 */
public class pgLibLive {

    public interface OnEventListener {
        void event(String sAct, String sData, String sRender);
    }

    private static pgLibLive sCapture;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final pgLibJNINode node = new pgLibJNINode();
    private OnEventListener listener;
    private Context context;
    private int mode;
    private int frames;
    private boolean video;

    public boolean Initialize(int iMode, String sUser, String sPass, String sSvrAddr, String sRelayAddr,
                              int iTryTime, String sVideoParam, Context ctx) {
        mode = iMode;
        context = ctx;
        if (mode == 1)
            sCapture = this;
        event("Login", "0", "");
        return true;
    }

    public int getMode() {
        return mode;
    }

    public pgLibJNINode GetNode() {
        return node;
    }

    public void SetEventListener(OnEventListener l) {
        listener = l;
    }

    public SurfaceView WndCreate(int x, int y, int w, int h) {
        return new SurfaceView(context);
    }

    public void WndDestroy() {
    }

    public void Start(final String sPeer) {
        if (mode != 0)
            return;
        event("Connect", "", sPeer);
        if (sCapture != null)
            sCapture.event("RenderJoin", "", sPeer);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (video) {
                    frames += 25;
                    event("VideoStatus", "FrmPlay=" + frames, sPeer);
                }
                handler.postDelayed(this, 1000);
            }
        }, 1000);
    }

    public void Stop() {
        handler.removeCallbacksAndMessages(null);
    }

    public void Clean() {
        if (sCapture == this)
            sCapture = null;
    }

    public void VideoStart() {
        video = true;
    }

    public void VideoStop() {
        video = false;
    }

    public void AudioStart() {
    }

    public void AudioStop() {
    }

    public void AudioParam(String sParam) {
    }

    public void ServerNetMode(int iMode) {
    }

    public void VideoShowMode(int iGravity) {
    }

    /** The frames are only counted, so there is nothing to pull. */
    public void FramePull() {
    }

    /** Custom data for the peer, who takes it without an answer. */
    public int MessageSend(String sData, String sPeer) {
        return 0;
    }

    private void event(final String act, final String data, final String render) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.event(act, data, render);
            }
        });
    }
}
