/*
 * Robolectric tests, under the Chinese qualifier, of an app's detail page reached from the Life
 * tab's recommended list or through the market. Each test starts from Life.tab(), clicks a row by
 * its text, and takes the started activity with App.next. It then checks toasts through
 * ShadowToast or the text of the state button app_download_1. Installing asks for a password in
 * the dialog field et_new_name, which is confirmed with ok. The offline case puts Life.HALL into
 * the shared Robots.OFF set and takes it out in finally, so the robot is not left off for later
 * tests.
 */
package com.selrilia.home.activity.life.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.activity.life.Life;
import com.selrilia.net.robot.Robots;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class AppDetailTest {

    /** A recommended app's page: not on the robot yet; the robot's admin confirms the password and the robot installs it. */
    @Test
    public void installARecommendedApp() throws Exception {
        Activity main = Life.tab();
        App.until(() -> App.texts(main).contains("Kids Songs"), Life.WAIT);
        Life.click(main.findViewById(R.id.fl_recommand), "Kids Songs");
        Activity detail = App.next(main);
        // The page first reports by toast that the app can be downloaded, and the test waits for
        // that before tapping download.
        App.until(() -> "Ready to download".equals(ShadowToast.getTextOfLatestToast()), Life.WAIT);

        Life.click(detail, R.id.app_download);
        App.until(() -> Life.shown(R.id.et_new_name) != null, Life.WAIT);
        ((EditText) Life.shown(R.id.et_new_name)).setText("wrong1");
        Life.press(R.id.ok);
        // This is checked at once, with no wait, because the wrong password's toast is already the
        // latest one when press returns.
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        // A second tap brings the password field back, and it is looked up again rather than
        // reused from the first dialog.
        Life.click(detail, R.id.app_download);
        App.until(() -> Life.shown(R.id.et_new_name) != null, Life.WAIT);
        ((EditText) Life.shown(R.id.et_new_name)).setText("secret1");
        Life.press(R.id.ok);
        App.until(() -> "The robot is downloading the app".equals(ShadowToast.getTextOfLatestToast()), Life.WAIT);

        // A new page built from the same intent must read the state again, so Installed here shows
        // that the install lasted beyond the first page.
        Activity again = App.open(detail.getIntent());
        App.until(() -> "Installed".equals(((Button) again.findViewById(R.id.app_download_1)).getText().toString()), Life.WAIT);
    }

    /** The button that shows an installed app's state answers a tap with that state. */
    @Test
    public void theInstalledButtonAnswersATap() throws Exception {
        Activity main = Life.tab();
        Life.click(main, R.id.tv_app_market_btn);
        Activity market = App.next(main);
        App.until(() -> App.texts(market).contains("生活"), Life.WAIT);
        Life.click(market.findViewById(R.id.appTypeList), "生活");
        Activity list = App.next(market);
        App.until(() -> App.texts(list).contains("Weather"), Life.WAIT);
        Life.click(list.findViewById(R.id.appList), "Weather");
        Activity detail = App.next(list);
        Button state = detail.findViewById(R.id.app_download_1);
        App.until(() -> "Installed".equals(state.getText().toString()), Life.WAIT);
        // Earlier toasts are cleared so that the one asserted below can only come from the tap on
        // the state button.
        ShadowToast.reset();
        Life.click(detail, R.id.app_download_1);
        assertEquals("Installed", ShadowToast.getTextOfLatestToast());
    }

    /** While the robot is off, the page does not complain about the install state it cannot get; an install is refused aloud. */
    @Test
    public void anOfflineRobotRefusesTheInstall() throws Exception {
        Activity main = Life.tab();
        App.until(() -> App.texts(main).contains("Movies"), Life.WAIT);
        Robots.OFF.add(Life.HALL);
        try {
            Life.click(main.findViewById(R.id.fl_recommand), "Movies");
            Activity detail = App.next(main);
            // A fixed idle is used instead of App.until because the check is that a toast does not
            // appear, which no condition can wait for.
            App.idle(3000);
            assertNotEquals("The other side is offline", ShadowToast.getTextOfLatestToast());
            Life.click(detail, R.id.app_download);
            App.until(() -> Life.shown(R.id.et_new_name) != null, Life.WAIT);
            ((EditText) Life.shown(R.id.et_new_name)).setText("secret1");
            Life.press(R.id.ok);
            App.until(() -> "The other side is offline".equals(ShadowToast.getTextOfLatestToast()), Life.WAIT);
        } finally {
            Robots.OFF.remove(Life.HALL);
        }
    }
}
