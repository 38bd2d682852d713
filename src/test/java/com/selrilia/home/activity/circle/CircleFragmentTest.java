/*
 * Checks the main screen's Circle tab in two states. Signed out, the tab shows a two-page banner
 * and a login panel whose button starts the login screen. Signed in with no robots, the add button
 * opens the scanner on a QR image Circle.qr left for it. The scan leads to the friend search, and
 * adding the Yard robot there puts its row on the tab and hides the add button.
 */
package com.selrilia.home.activity.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.activity.account.LoginNewActivity;
import com.selrilia.home.activity.life.addressbook.SearchFriendActivity;
import com.google.zxing.client.android.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleFragmentTest {

    @Test
    public void signedOutTabShowsBannerAndLogin() throws Exception {
        // fresh runs first in both tests to clear screens left by earlier tests and to grant the
        // app's permissions.
        Circle.fresh();
        Activity main = App.start();
        main.findViewById(R.id.toolbar_smart_circle).performClick();
        ViewPager banner = main.findViewById(R.id.vp_device_banner);
        // The banner's adapter is set later, so the test waits up to 60 s before counting its
        // pages.
        App.until(() -> banner.getAdapter() != null, 60000);
        assertEquals(2, banner.getAdapter().getCount());
        View tab = (View) banner.getParent();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.login_page).getVisibility());
        tab.findViewById(R.id.tv_login_btn).performClick();
        assertEquals(LoginNewActivity.class, App.next(main).getClass());
    }

    @Test
    public void addRobotByQrCode() throws Exception {
        Circle.fresh();
        Activity main = App.signIn("circle12qr", Circle.PW);
        main.findViewById(R.id.toolbar_smart_circle).performClick();
        App.idle(300);
        assertTrue(main.findViewById(R.id.add_robot).isShown());
        // The QR image must be in place before the scan screen opens.
        Circle.qr(main, "robot900121");
        Activity scan = Circle.open(main, R.id.btn_addDevice);
        assertEquals(CaptureActivity.class, scan.getClass());
        // The search screen is taken as the next screen started from main.
        Activity search = App.next(main);
        assertEquals(SearchFriendActivity.class, search.getClass());
        App.until(() -> App.texts(search).contains("Yard robot"), 60000);
        search.findViewById(R.id.friend_add).performClick();
        App.until(() -> Circle.device(Circle.QR_ROBOT), 60000);
        // Back on the main screen, the user opens the Circle tab again.
        main.findViewById(R.id.toolbar_smart_life).performClick();
        App.idle(0);
        main.findViewById(R.id.toolbar_smart_circle).performClick();
        // The tab lists robots only when it is shown, so switching away and back brings in the new
        // robot. Its row is found by the robot's uid used as the row's view id.
        App.until(() -> main.findViewById(Circle.QR_ROBOT) != null, 60000);
        assertEquals("Yard robot", ((android.widget.TextView) main.findViewById(Circle.QR_ROBOT)
                .findViewById(R.id.tv_device_name)).getText().toString());
        assertTrue(!main.findViewById(R.id.add_robot).isShown());
    }
}
