package com.selrilia.home.activity.life.freecruise;

import android.app.Activity;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.activity.life.Life;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FreeCruiseTest {

    /** The cruise cell of the Kitchen robot: the robot stands still, the user sends it cruising and stops it. */
    @Test
    public void startAndStopCruising() throws Exception {
        Activity main = Life.tab();
        Life.kitchen(main);
        Life.tap(main, R.id.life_app, 6);
        Activity cruise = App.next(main);
        App.until(() -> Life.image(cruise, R.id.iv_img_cruise) == R.drawable.cruise_off, Life.WAIT);
        Life.click(cruise, R.id.iv_img_operater);
        App.until(() -> Life.image(cruise, R.id.iv_img_cruise) == R.drawable.cruise_move, Life.WAIT);
        Life.click(cruise, R.id.iv_img_operater);
        App.until(() -> Life.image(cruise, R.id.iv_img_cruise) == R.drawable.cruise_off, Life.WAIT);
    }
}
