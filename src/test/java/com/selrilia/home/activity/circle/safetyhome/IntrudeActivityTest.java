/*
 * Tests the intrusion-area screen reached from the defence screen. A seeded area must be drawn on
 * IntrudeSettingView and saved back unchanged, and an area drawn by taps must be saved in percent
 * of the view. With auto-play off, neither video screen may start by itself. intrude() waits for
 * the video before returning, and tap() turns view fractions into touch points.
 */
package com.selrilia.home.activity.circle.safetyhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.circle.Circle;
import com.selrilia.home.ui.IntrudeSettingView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IntrudeActivityTest {

    /**
     * A rectangle in percent of the view, with x from 10 to 90 and y from 20 to 80, and intrusion
     * enabled.
     */
    private static final String AREA = "{\"invasion_enabled\":1,\"left_top_x\":10,\"left_top_y\":20,\"left_bottom_x\":10,"
            + "\"left_bottom_y\":80,\"right_bottom_x\":90,\"right_bottom_y\":80,\"right_top_x\":90,\"right_top_y\":20}";

    /** The intrusion screen from the defence screen, with the robot's video playing. */
    static Activity intrude() throws Exception {
        Activity intrude = Circle.open(DefenceActivityTest.defence(), R.id.iv_intrude);
        App.until(() -> intrude.findViewById(R.id.PlayStatusText).getVisibility() == View.INVISIBLE, 60000);
        return intrude;
    }

    /**
     * Sends a down and then an up at one point, given as fractions of the view size. For example,
     * (0.2, 0.1) on a 500 by 400 view lands at (100, 40).
     */
    private static void tap(View v, float fx, float fy) {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, fx * v.getWidth(), fy * v.getHeight(), 0));
        }
    }

    @Test
    public void robotsAreaIsShownOnLiveVideoAndSaved() throws Exception {
        Circle.ask(0x10083D, AREA);
        Activity intrude = intrude();
        IntrudeSettingView area = intrude.findViewById(R.id.intrude_setting_view);
        // Path point 2 is the right-bottom corner, so its x must be 90 percent of the view width.
        // The 0.5 px tolerance allows for float rounding.
        assertEquals(0.9f * area.getWidth(), area.getPathList().get(2).x, 0.5f);
        // Disables intrusion after the screen has loaded. The saved state must still read 1 below,
        // which shows that OK sends the area together with invasion_enabled 1.
        Circle.ask(0x10083D, "{\"invasion_enabled\":0}");
        intrude.findViewById(R.id.ok).performClick();
        App.until(intrude::isFinishing, 60000);
        JSONObject s = Circle.ask(0x10083C, "{}");
        assertEquals(1, s.getInt("invasion_enabled"));
        assertEquals(90, s.getDouble("right_bottom_x"), 0.1);
        assertEquals(80, s.getDouble("right_bottom_y"), 0.1);
    }

    /** OK with fewer than 4 points asks for the area; 4 points drawn are saved as percentages of the view. */
    @Test
    public void drawnAreaIsSavedAsPercentages() throws Exception {
        Activity intrude = intrude();
        IntrudeSettingView area = intrude.findViewById(R.id.intrude_setting_view);
        // Clears the loaded path so that only the taps below form the area.
        intrude.findViewById(R.id.reset).performClick();
        // Points are saved in tap order as left top, left bottom, right bottom and right top, each
        // as its fraction times 100. For example, (0.7, 0.1) becomes right_top 70 and 10.
        tap(area, 0.2f, 0.1f);
        tap(area, 0.2f, 0.6f);
        App.idle(0);
        // With only two points, OK must refuse with path_can_not_be_null and leave the screen
        // open.
        intrude.findViewById(R.id.ok).performClick();
        assertEquals(intrude.getString(R.string.path_can_not_be_null), ShadowToast.getTextOfLatestToast());
        tap(area, 0.7f, 0.6f);
        tap(area, 0.7f, 0.1f);
        App.idle(0);
        intrude.findViewById(R.id.ok).performClick();
        App.until(intrude::isFinishing, 60000);
        JSONObject s = Circle.ask(0x10083C, "{}");
        assertEquals(20, s.getDouble("left_top_x"), 0.5);
        assertEquals(60, s.getDouble("left_bottom_y"), 0.5);
        assertEquals(70, s.getDouble("right_top_x"), 0.5);
        assertEquals(10, s.getDouble("right_top_y"), 0.5);
    }

    /** With auto-play turned off in the settings, neither video screen starts the video. */
    @Test
    public void autoPlaySettingIsFollowed() throws Exception {
        Activity defence = DefenceActivityTest.defence();
        // The auto_video key is built from the account uid, so it has to be written for the
        // signed-in account.
        QLinkApp.getApplication().getLocalStorage().saveBoolean(
                "auto_video_" + QLinkApp.getApplication().getLocalStorage().getAccountUid(), false);
        for (int id : new int[]{R.id.iv_intrude, R.id.iv_cross_boundary}) {
            Activity video = Circle.open(defence, id);
            // After 3 s of idling, a PlayStatusText that is still shown means the video did not
            // start by itself.
            App.idle(3000);
            assertTrue(video.findViewById(R.id.PlayStatusText).isShown());
            video.finish();
        }
    }
}
