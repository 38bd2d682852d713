package com.selrilia.home.activity.life.catchduck;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.life.Life;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CatchDuckTest {

    /** The duck cell of the Kitchen robot: the game is off, the user starts it and stops it. */
    @Test
    public void startAndStopTheGame() throws Exception {
        Activity main = Life.tab();
        Life.kitchen(main);
        Life.tap(main, R.id.life_app, 2);
        Activity duck = App.next(main);
        // The layout shows the off images before the robot's status reply, which the first tap needs.
        App.until(() -> QLinkApp.getApplication().getLocalStorage().getInteger("duck_status") == 0, Life.WAIT);
        assertEquals(R.drawable.operater_close, Life.image(duck, R.id.iv_img_operater));
        Life.click(duck, R.id.iv_img_operater);
        App.until(() -> Life.image(duck, R.id.iv_img_duck) == R.drawable.duck_move, Life.WAIT);
        Life.click(duck, R.id.iv_img_operater);
        App.until(() -> Life.image(duck, R.id.iv_img_duck) == R.drawable.duck_off, Life.WAIT);
    }
}
