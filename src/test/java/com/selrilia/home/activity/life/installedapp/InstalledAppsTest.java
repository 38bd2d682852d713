package com.selrilia.home.activity.life.installedapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.life.Life;
import com.selrilia.home.activity.life.ximalaya.XimalayaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class InstalledAppsTest {

    /** Opens an app from the Life tab's strip, closes it from the list of all apps; the radio has its own screen. */
    @Test
    public void openAndCloseTheRobotsApps() throws Exception {
        Activity main = Life.tab();
        App.until(() -> App.texts(main).contains("Weather"), Life.WAIT);
        Life.click(main.findViewById(R.id.fl_installed), "Weather");
        Life.press("OK");
        App.until(() -> ShadowToast.showedToast("Opened: Weather"), Life.WAIT);

        int robot = QLinkApp.getApplication().getDbManager().getFriendUserManager().getCurrentRobot(), asked = Life.asked(robot);
        Life.click(main, R.id.installed_findmore);
        Activity list = App.next(main);
        App.until(() -> App.texts(list).contains("Close"), Life.WAIT);
        Life.click(list.getWindow().getDecorView(), "Close");
        Life.press("OK");
        App.until(() -> ShadowToast.showedToast("Closed: Weather"), Life.WAIT);
        // The list asks for the open app and the apps once, and for the apps again after the close.
        App.until(() -> Life.since(robot, asked).size() >= 4, Life.WAIT);
        App.idle(500);
        assertEquals(Arrays.asList("10084a", "100847", "100849", "100847"),
                Life.since(robot, asked).stream().map(r -> r.split(" ")[0]).collect(Collectors.toList()));
        Life.click(list.getWindow().getDecorView(), "Radio");
        assertEquals(XimalayaActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
