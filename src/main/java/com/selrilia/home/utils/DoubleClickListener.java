package com.selrilia.home.utils;

import android.view.View;

/**
 * A click within 300 ms of the one before counts as a double click.
 */
public abstract class DoubleClickListener implements View.OnClickListener {
    private static final long DOUBLE_CLICK_TIME = 300;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < DOUBLE_CLICK_TIME) {
            lastClickTime = 0;
            onDoubleClick();
        } else {
            lastClickTime = now;
            onSingleClick();
        }
    }

    public abstract void onSingleClick();

    public abstract void onDoubleClick();
}
