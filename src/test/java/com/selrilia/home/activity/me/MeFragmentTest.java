/*
 * Tests the Me tab. Signing in from its login panel fills in the user name, the device and family
 * counts and the grid items. An error reported to a removed tab still shows as a toast. The
 * community item opens the forum in the browser screen, and that page is then fetched over HTTP.
 * Tests that befriend a robot through Me.robotFriend rely on release to part it again after each
 * test.
 */
package com.selrilia.home.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.activity.account.LoginNewActivity;
import com.selrilia.home.common.BrowserActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    @After
    public void release() {
        // Runs after each test, failed ones included, so the Study robot befriended here is free
        // for later tests.
        Me.releaseRobots();
    }

    @Test
    public void meTabSignsInAndShowsNameCountsAndGrid() throws Exception {
        // The account becomes the Study robot's admin before the app starts, which is why the
        // device count later reads 1 and the family count 0.
        Me.robotFriend("meTab01", "secret1", Me.STUDY);
        Activity main = Me.meTab(App.start());
        View me = Me.fragment(main).getView();
        // Not yet signed in, so the tab shows its login panel.
        assertEquals(View.VISIBLE, me.findViewById(R.id.login_page).getVisibility());
        me.findViewById(R.id.tv_login_btn).performClick();
        Activity login = App.next(main);
        assertEquals(LoginNewActivity.class, login.getClass());
        ((EditText) login.findViewById(R.id.Account)).setText("meTab01");
        ((EditText) login.findViewById(R.id.password)).setText("secret1");
        login.findViewById(R.id.LoginBtn).performClick();
        // Waits up to five seconds for the device count to reach 1 after login; the name and
        // family count are read only once this has happened.
        App.until(() -> "1".equals(((TextView) me.findViewById(R.id.my_device_count)).getText().toString()), 5000);
        assertEquals("meTab01", ((TextView) me.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("0", ((TextView) me.findViewById(R.id.my_family_count)).getText().toString());
        // containsAll ignores order and extra entries, so the grid may hold more items than these
        // five.
        assertTrue(App.texts(main).containsAll(Arrays.asList(main.getString(R.string.center_album_string),
                main.getString(R.string.permission), main.getString(R.string.center_shequ_string),
                main.getString(R.string.center_support_string), main.getString(R.string.center_setting_string))));
    }

    /** An error that a worker reports after the tab has gone still shows, and the app goes on. */
    @Test
    public void anErrorAfterTheTabHasGoneStillShows() throws Exception {
        Activity main = Me.meTab(App.start());
        MeFragment me = Me.fragment(main);
        ((FragmentActivity) main).getSupportFragmentManager().beginTransaction().remove(me).commitNow();
        me.showError(201047);
        // idle(0) lets the looper run posted work so the toast exists before it is read.
        App.idle(0);
        assertEquals(main.getString(R.string.no_robot), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void communityOpensTheForumPageOnItsHostName() throws Exception {
        Activity browser = Me.grid(Me.meTab(App.signIn("meCommunity01", "secret1")), R.string.center_shequ_string);
        assertEquals(BrowserActivity.class, browser.getClass());
        String url = shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl();
        // The forum is opened on its host name with port 83 and an English login path.
        assertEquals("http://bbs.community.example:83/en/user/login", url);
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        // The \A delimiter makes the scanner return the whole response body as one token.
        assertTrue(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("<h1>Community</h1>"));
    }
}
