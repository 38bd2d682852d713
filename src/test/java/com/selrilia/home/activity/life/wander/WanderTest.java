package com.selrilia.home.activity.life.wander;

import android.app.Activity;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.activity.life.Life;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WanderTest {

    /** From the video screen's menu: the user turns recording on, lets the robot walk about and stops it. */
    @Test
    public void walkWithRecording() throws Exception {
        Activity main = Life.tab();
        Life.click(main, R.id.voice_btn);
        Activity eye = App.next(main);
        Life.click(eye, R.id.right_imbt);
        Life.press("Free cruise");
        Activity wander = App.next(eye);
        App.until(() -> Life.image(wander, R.id.iv_img_freewalk) == R.drawable.freewalk_off, Life.WAIT);
        Life.click(wander, R.id.iv_img_record);
        Life.click(wander, R.id.iv_img_operater);
        App.until(() -> Life.image(wander, R.id.iv_img_freewalk) == R.drawable.freewalk_on, Life.WAIT);
        Life.click(wander, R.id.iv_img_operater);
        App.until(() -> Life.image(wander, R.id.iv_img_freewalk) == R.drawable.freewalk_off, Life.WAIT);
        Life.click(wander, R.id.right_imbt);
        App.until(() -> Life.image(wander, R.id.iv_img_record) == R.drawable.switch_on_controls, Life.WAIT);
        // The user leaves the live view too, which ends its volume polling of the robot.
        Life.click(eye, R.id.left_imbt);
    }
}
