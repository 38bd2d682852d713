package com.selrilia.home.activity.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A Handler whose messages go to the IHandler set on it; without one they are dropped.
 */
public class UIHandler extends Handler {
    private IHandler handler;

    public UIHandler(Looper looper) {
        super(looper);
    }

    public void setHandler(IHandler handler) {
        this.handler = handler;
    }

    @Override
    public void handleMessage(Message msg) {
        if (handler != null) {
            handler.handleMessage(msg);
        }
    }
}
