/*
 * Drives the main screen through Steps and checks which screen each action starts. While signed
 * out, each of the four tabs shows a login button that leads to the new-login screen, and the "+"
 * menu's voice button starts nothing that has a component. Once signed in, the three menu rows and
 * the voice button open their screens. Two more tests log the same account in from a Cloud party,
 * or store a wrong saved password, then wait for the app's dialog and follow its OK to the
 * matching login screen.
 */
package com.selrilia.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.Steps;
import com.selrilia.home.activity.account.LoginByAuthActivity;
import com.selrilia.home.activity.account.LoginNewActivity;
import com.selrilia.home.activity.eye.EyeActivity;
import com.selrilia.home.activity.life.addressbook.AddFriendActivity;
import com.selrilia.home.activity.life.addressbook.FriendsActivity;
import com.selrilia.home.utils.LocalStorage;
import com.selrilia.net.cloud.Cloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void fourTabsEachOfferTheLoginScreenWhileSignedOut() throws Exception {
        Activity main = App.start();
        // tabs and titles are parallel arrays: index i is the tab view to tap, the ViewPager page
        // it must select and the title the action bar must show, so their order must match the
        // pager's pages.
        int[] tabs = {R.id.toolbar_msg, R.id.toolbar_smart_life, R.id.toolbar_smart_circle, R.id.toolbar_profile};
        int[] titles = {R.string.toolbar_msg, R.string.toolbar_smart_life, R.string.toolbar_smart_circle, R.string.toolbar_profile};
        for (int i = 0; i < tabs.length; i++) {
            Steps.tap(main, tabs[i]);
            assertEquals(i, MainActivity.mViewPager.getCurrentItem());
            assertEquals(main.getString(titles[i]), ((TextView) main.findViewById(R.id.actionbar_title)).getText().toString());
            // The login button is looked up in the fragment the adapter returns for page i, so
            // each page's own button is checked rather than whichever one the activity's view tree
            // finds first.
            View login = ((FragmentStatePagerAdapter) MainActivity.mViewPager.getAdapter()).getItem(i).getView()
                    .findViewById(R.id.tv_login_btn);
            assertTrue(login.isShown());
            login.performClick();
            App.idle(0);
            // Steps.started takes the intent off the queue, so the next round of the loop sees
            // only the intent from its own click.
            assertEquals(LoginNewActivity.class.getName(), Steps.started(main).getComponent().getClassName());
        }
        Steps.tap(main, R.id.toolbar_msg);
        Steps.tap(main, R.id.right_imbt);
        Steps.tap(main, R.id.voice_btn);
        // Any intent still queued here must have no component, as a permission request has; a
        // started screen would fail the test.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNull(next.getComponent());
        }
    }

    @Test
    public void plusMenuAndEyeOpenTheirScreensOnceSignedIn() throws Exception {
        Activity main = App.signIn("main08plus", "secret1");
        // Index i of screens is the "+" menu row i that Steps.plusMenu taps.
        Class<?>[] screens = {AddFriendActivity.class, CaptureActivity.class, FriendsActivity.class};
        for (int i = 0; i < screens.length; i++) {
            Steps.plusMenu(main, i);
            Intent next = Steps.started(main);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        Steps.tap(main, R.id.voice_btn);
        assertEquals(EyeActivity.class.getName(), Steps.started(main).getComponent().getClassName());
    }

    @Test
    public void signedInElsewhereTheKickedAppOffersTheSmsCodeLogin() throws Exception {
        Activity main = App.signIn("main08kick", "secret1");
        // A second login of the same account from the Cloud side is what the app must notice.
        // Within 5000 ms it should show the login-again dialog, and by then it must have set its
        // auto-login flag to 0.
        Cloud.party("main08kick", "secret1").login();
        App.until(() -> Steps.dialogShows(main.getString(R.string.net_erro_login_again)), 5000);
        assertEquals(0, QLinkApp.getApplication().getLocalStorage().getAutoLogin());
        Steps.press(main.getString(R.string.OK));
        Intent next = Steps.started(main);
        assertEquals(LoginByAuthActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void autoLoginWithAStalePasswordShowsTheErrorBarAndLeadsToTheLoginScreen() throws Exception {
        // The account exists on Cloud with "secret1", while storage holds "old-secret" with
        // auto-login on, so the automatic login at start is refused. The test then expects the
        // password-invalid dialog, the error bar and the stored password emptied to "".
        Cloud.party("main08stale", "secret1");
        LocalStorage storage = QLinkApp.getApplication().getLocalStorage();
        storage.saveAccountInfo("main08stale", "old-secret");
        storage.setAutoLogin(1);
        Activity main = App.start();
        App.until(() -> Steps.dialogShows(main.getString(R.string.net_password_invalid_error)), 5000);
        assertTrue(main.findViewById(R.id.errorTip).isShown());
        assertEquals("", storage.getAccountPassword());
        Steps.press(main.getString(R.string.OK));
        Intent next = Steps.started(main);
        assertEquals(LoginNewActivity.class.getName(), next.getComponent().getClassName());
    }
}
