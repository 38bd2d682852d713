package com.selrilia.home;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

import java.time.Duration;

/**
 * SystemClock.sleep advances the paused clock as Robolectric's does, and off the main thread also yields for a
 * few real milliseconds: the app's background loops (FriendManager's resend loop and others) sleep between
 * rounds, and would otherwise spin at full speed in every test that started them. The eye tests, which need
 * real sleeps, use their own RealSleep shadow.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class RealSleepSystemClock extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        advanceBy(Duration.ofMillis(millis));
        if (Looper.myLooper() != Looper.getMainLooper()) {
            try {
                Thread.sleep(Math.min(millis, 10));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
