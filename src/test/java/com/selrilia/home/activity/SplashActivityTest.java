/*
 * Launches the splash, which must have requested READ_PHONE_STATE, and hands it the answer
 * directly. When granted, the net library is set up, shown by exactly one "domain" log line where
 * there was none before. When denied, a no-permission toast shows within 600 ms and the splash
 * finishes.
 */
package com.selrilia.home.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.Steps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The splash's answer to its phone-state request: granted sets up the net library, denied says so. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE};

    @Test
    public void grantedPhoneStateSetsUpTheNetLibrary() throws Exception {
        Activity splash = App.launch();
        assertArrayEquals(PHONE, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        assertTrue(ShadowLog.getLogsForTag("domain").isEmpty());
        // The permission is granted on the application as well as reported in the answer, so any
        // check the splash makes of it agrees with the result.
        shadowOf(QLinkApp.getApplication()).grantPermissions(PHONE);
        splash.onRequestPermissionsResult(1, PHONE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, ShadowLog.getLogsForTag("domain").size());
    }

    @Test
    public void deniedPhoneStateSaysSoAndClosesTheSplash() throws Exception {
        Activity splash = App.launch();
        splash.onRequestPermissionsResult(1, PHONE, new int[]{PackageManager.PERMISSION_DENIED});
        App.idle(600);
        assertEquals(splash.getString(R.string.no_permission), Steps.toast());
        assertTrue(splash.isFinishing());
    }
}
