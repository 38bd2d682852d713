/*
 * Drives the cross-boundary screen, which is reached from the screen that
 * DefenceActivityTest.defence returns. The first test seeds a line through Circle.ask, taps a
 * direction and OK, and then checks what a later query returns. The second test taps a direction
 * before the screen has started or resumed, and checks the button's colour after the screen
 * resumes.
 */
package com.selrilia.home.activity.circle.safetyhome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.activity.circle.Circle;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CrossBoundaryActivityTest {

    @Test
    public void lineWithDirectionIsSaved() throws Exception {
        // Seeds an enabled vertical line from (50,10) to (50,90) with type 0. Only the direction
        // tapped below should change what is stored, so end_y must still read back as 90.
        Circle.ask(0x10083F, "{\"broder_enabled\":1,\"type\":0,\"start_x\":50,\"start_y\":10,\"end_x\":50,\"end_y\":90}");
        Activity cross = Circle.open(DefenceActivityTest.defence(), R.id.iv_cross_boundary);
        // Waits up to 60 s for PlayStatusText to turn invisible before touching the screen.
        // IntrudeActivityTest waits on the same signal when it counts the video as playing.
        App.until(() -> cross.findViewById(R.id.PlayStatusText).getVisibility() == View.INVISIBLE, 60000);
        cross.findViewById(R.id.left_cross).performClick();
        App.idle(0);
        cross.findViewById(R.id.ok).performClick();
        App.until(cross::isFinishing, 60000);
        JSONObject s = Circle.ask(0x10083E, "{}");
        assertEquals(1, s.getInt("broder_enabled"));
        // The seeded type was 0, so reading 1 here shows that the left_cross choice was sent when
        // OK was tapped.
        assertEquals(1, s.getInt("type"));
        assertEquals(90, s.getDouble("end_y"), 0.5);
    }

    /** A direction tapped before the robot has sent the line takes effect. */
    @Test
    public void directionBeforeTheRobotsReply() throws Exception {
        Activity defence = DefenceActivityTest.defence();
        defence.findViewById(R.id.iv_cross_boundary).performClick();
        Intent intent = shadowOf(defence).getNextStartedActivity();
        // Only create() runs at this point, so the tap below lands before start and resume. The
        // colour is captured at that moment, and the assertion waits until after the screen has
        // resumed and idled.
        ActivityController<CrossBoundaryActivity> c = Robolectric.buildActivity(CrossBoundaryActivity.class, intent).create();
        App.idle(0);
        c.get().findViewById(R.id.right_cross).performClick();
        int colour = ((Button) c.get().findViewById(R.id.right_cross)).getCurrentTextColor();
        c.start().resume().visible();
        App.idle(500);
        assertEquals(Color.WHITE, colour);
    }
}
