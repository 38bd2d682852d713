package com.selrilia.home.utils;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;

/**
 * Turns the screen off while the phone is held to the ear (proximity wake lock), and on again.
 */
public class WakeLockUtil {
    private final PowerManager.WakeLock wakeLock;

    public WakeLockUtil(Activity activity) {
        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "selrilia:proximity");
        wakeLock.setReferenceCounted(false);
    }

    public void onCloseScreen(Activity activity) {
        wakeLock.acquire();
    }

    public void onScreenOn(Activity activity) {
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
