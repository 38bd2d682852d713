/*
 * Tests the strategy switches on the safe-home screen. status() reads one flag through a query,
 * and a switch tap must flip it. A change the robot refuses must leave the switch ready to send
 * the same change again.
 */
package com.selrilia.home.activity.circle.safetyhome;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.activity.circle.Circle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectStrategyActivityTest {

    private static int status(String key) throws Exception {
        return Circle.ask(0x100836, "{}").getInt(key);
    }

    private static void toast(Activity a, int text) throws Exception {
        App.until(() -> a.getString(text).equals(ShadowToast.getTextOfLatestToast()), 60000);
        ShadowToast.reset();
    }

    @Test
    public void strangerSwitchSetsTheStrategy() throws Exception {
        int before = status("stranger_status");
        Activity strategy = Circle.safeHome(0);
        strategy.findViewById(R.id.custom_switch_stranger).performClick();
        toast(strategy, R.string.NC_SUCCESS);
        // Since 1 - before turns 0 into 1 and 1 into 0, the test holds whichever value the robot
        // starts with.
        assertEquals(1 - before, status("stranger_status"));
    }

    /** A switch the robot refuses goes back, so the next tap asks for the same change again. */
    @Test
    public void refusedSwitchGoesBack() throws Exception {
        int before = status("alarm_status");
        Activity strategy = Circle.safeHome(0);
        strategy.findViewById(R.id.custom_switch_defence).performClick();
        toast(strategy, R.string.NC_SUCCESS);
        Circle.reply(0x100837, "{\"result\":0}", 18001);
        toast(strategy, R.string.NC_FAILED);
        // Puts the flag back to its starting value, so the next tap must again ask for 1 - before.
        // A switch that had stayed in its new position would ask for before instead.
        Circle.ask(0x100837, "{\"alarm_status\":" + before + "}");
        strategy.findViewById(R.id.custom_switch_defence).performClick();
        toast(strategy, R.string.NC_SUCCESS);
        assertEquals(1 - before, status("alarm_status"));
    }
}
