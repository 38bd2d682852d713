/*
 * Checks the About screen opened from the settings list. It verifies the version line, then holds
 * the logo for just over five seconds to bring up a server choice. Picking an entry must store the
 * new address, port and app id in local storage and show a notice that names host and port.
 */
package com.selrilia.home.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.utils.LocalStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void holdingTheLogoSwitchesTheServer() throws Exception {
        Activity settings = Me.settings("meAbout01");
        Me.row(settings, R.string.about_Qlink);
        // Me.next skips intents that have no component and builds the screen that the About row
        // started.
        Activity about = Me.next(settings);
        assertEquals(about.getString(R.string.app_name) + "  3.1.1", ((TextView) about.findViewById(R.id.versionText)).getText().toString());
        View logo = about.findViewById(R.id.imageView1);
        logo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The up event carries time 5100 to match the sleep, so the event times and the real
        // elapsed time agree on a hold of just over five seconds.
        Thread.sleep(5100); // the logo is held on the wall clock
        logo.dispatchTouchEvent(MotionEvent.obtain(0, 5100, MotionEvent.ACTION_UP, 0, 0, 0));
        // Picking the dis entry in the dialog is what writes the three values checked below.
        Me.tap(about.getString(R.string.env_dis));
        LocalStorage storage = QLinkApp.getApplication().getLocalStorage();
        assertEquals("dis.server.example", storage.getString("qlink_server_address"));
        assertEquals(92, storage.getInteger("qlink_server_port"));
        assertEquals(10001, storage.getInteger("qlink_app_id"));
        // The notice text is system_address_change formatted with host and port joined as
        // host:port.
        assertNotNull(Me.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                String.format(about.getString(R.string.system_address_change), "dis.server.example:92")));
    }
}
