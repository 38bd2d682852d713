/*
 * Goes from the main screen to the login screen, types a special account text and taps login to
 * reach the next screen. It holds that screen's logo past 5 s to bring up the server choice,
 * enters a new address and checks the confirmation dialog. A new launch with phone state granted
 * must then log that host and port and use the host in the net library.
 */
package com.selrilia.home.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.Steps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServerSwitchTest {

    @Test
    public void addressSetOnTheHiddenAboutScreenIsWhatTheNetLibraryUsesNext() throws Exception {
        Activity main = App.start();
        Steps.tap(main, R.id.tv_login_btn);
        Activity login = Steps.await(main);
        Steps.type(login, R.id.Account, "#13974682*");
        Steps.tap(login, R.id.LoginBtn);
        Activity about = Steps.await(login);

        View logo = about.findViewById(R.id.imageView1);
        logo.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        Thread.sleep(5100); // the logo held for more than 5 s (of real time, as the screen measures it)
        logo.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        Steps.press(about.getString(R.string.env_other));
        Steps.type(about, R.id.address, "cloud.example:9100");
        Steps.tap(about, R.id.ok);
        // The expected tip is the system_address_change string with the address formatted in, the
        // same text the dialog must hold.
        String tip = String.format(about.getString(R.string.system_address_change), "cloud.example:9100");
        assertEquals(true, Steps.dialogShows(tip));

        // the next start, with the phone state allowed, sets up the net library at once
        shadowOf(QLinkApp.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        App.launch();
        List<ShadowLog.LogItem> domain = ShadowLog.getLogsForTag("domain");
        // Only the newest "domain" line is checked, the one written by this launch.
        assertEquals(true, domain.get(domain.size() - 1).msg.endsWith(" cloud.example port:9100"));
        assertEquals("cloud.example", QLinkApp.getApplication().getNetAPI().getServerInfo().getSmsServer());
    }
}
