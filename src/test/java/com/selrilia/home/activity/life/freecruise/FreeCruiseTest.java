package com.selrilia.home.activity.life.freecruise;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.activity.life.Life;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FreeCruiseTest {

    /** A robot of stubs/robots.json that only this test befriends; it has every function. */
    private static final int CELLAR = 900017;

    /**
     * The cruise cell of the robot the Life tab shows (the only robot of its user, not picked): the robot stands
     * still, the user sends it cruising and stops it.
     */
    @Test
    public void startAndStopCruising() throws Exception {
        int asked = Life.asked(CELLAR);
        Activity main = Life.tab("cruiseuser", CELLAR);
        // The tab's last request (its third-party apps) is answered before the screen asks the robot.
        App.until(() -> Life.since(CELLAR, asked).stream().anyMatch(r -> r.startsWith("100847")), Life.WAIT);
        App.idle(500);
        Life.tap(main, R.id.life_app, 6);
        Activity cruise = App.next(main);
        App.until(() -> Life.image(cruise, R.id.iv_img_cruise) == R.drawable.cruise_off, Life.WAIT);
        Life.click(cruise, R.id.iv_img_operater);
        App.until(() -> Life.image(cruise, R.id.iv_img_cruise) == R.drawable.cruise_move, Life.WAIT);
        assertTrue(Life.since(CELLAR, asked).stream().anyMatch(r -> r.startsWith("100833")));
        Life.click(cruise, R.id.iv_img_operater);
        App.until(() -> Life.image(cruise, R.id.iv_img_cruise) == R.drawable.cruise_off, Life.WAIT);
        assertTrue(Life.since(CELLAR, asked).stream().anyMatch(r -> r.startsWith("100834")));
    }
}
