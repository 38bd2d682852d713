package com.ximalaya.ting.android.opensdk.player;

import android.content.Context;

/**
 * Stands in for the Ximalaya open SDK's XmPlayerManager, the phone's own player. The app has the
 * robot play the albums and never loads anything into this player, so stop and seek find nothing
 * to act on; release lets the next getInstance make a new player.
 */
public class XmPlayerManager {
    private static XmPlayerManager sInstance;

    public static XmPlayerManager getInstance(Context context) {
        if (sInstance == null)
            sInstance = new XmPlayerManager();
        return sInstance;
    }

    public void stop() {
    }

    public void seekToByPercent(float percent) {
    }

    public void release() {
        sInstance = null;
    }
}
