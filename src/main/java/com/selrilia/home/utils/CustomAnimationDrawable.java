/*
 * Animation drawable that copies another drawable's frames and, on each start, schedules
 * onAnimationFinish on the main thread after the summed frame durations.
 */
package com.selrilia.home.utils;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;

/**
 * A copy of the given frames that calls onAnimationFinish once one pass has been shown.
 */
public abstract class CustomAnimationDrawable extends AnimationDrawable {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public CustomAnimationDrawable(AnimationDrawable drawable) {
        for (int i = 0; i < drawable.getNumberOfFrames(); i++) {
            addFrame(drawable.getFrame(i), drawable.getDuration(i));
        }
    }

    @Override
    public void start() {
        super.start();
        int total = 0;
        for (int i = 0; i < getNumberOfFrames(); i++) {
            // Three frames of 100 ms each give a 300 ms delay.
            total += getDuration(i);
        }
        // Drops any callback still pending, so a restart reports only once.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onAnimationFinish();
            }
        }, total);
    }

    public abstract void onAnimationFinish();
}
