package com.selrilia.home.activity.life.freewalk;

import android.app.Activity;
import android.content.Intent;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.activity.life.Life;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FreeWalkTest {

    /** No screen opens it, so the test does: the robot's walk state shows, and start and stop reach the robot. */
    @Test
    public void startAndStopWalking() throws Exception {
        Activity main = Life.tab();
        Activity walk = App.open(new Intent(main, FreeWalkActivity.class));
        App.until(() -> Life.image(walk, R.id.iv_img_freewalk) == R.drawable.freewalk_off, Life.WAIT);
        Life.click(walk, R.id.iv_img_operater);
        App.until(() -> Life.image(walk, R.id.iv_img_freewalk) == R.drawable.freewalk_on, Life.WAIT);
        Life.click(walk, R.id.iv_img_operater);
        App.until(() -> Life.image(walk, R.id.iv_img_freewalk) == R.drawable.freewalk_off, Life.WAIT);
    }
}
