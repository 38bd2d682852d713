/*
 * A Robolectric test of the projector screen, opened from life_app cell 0 with the Kitchen robot
 * chosen. It switches the projection mode, leaves, and checks on a newly opened page from the same
 * intent that the mode was kept.
 */
package com.selrilia.home.activity.life.projecter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.activity.life.Life;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProjecterTest {

    /** The Kitchen robot projects on the wall; the user turns it to the ceiling, which the robot keeps. */
    @Test
    public void projectOnTheCeiling() throws Exception {
        Activity main = Life.tab();
        Life.kitchen(main);
        Life.tap(main, R.id.life_app, 0);
        Activity projecter = App.next(main);
        App.until(() -> App.texts(projecter).contains("Wall projection"), Life.WAIT);
        Life.click(projecter.findViewById(R.id.listview), "Projection mode");
        Life.click(projecter.findViewById(R.id.listview), "Ceiling projection");
        // This gives the mode change time to go out before the page is left.
        App.idle(2000);
        Life.click(projecter, R.id.left_imbt);
        assertTrue(projecter.isFinishing());

        // A fresh page from the same intent has to read the mode again.
        Activity again = App.open(projecter.getIntent());
        App.until(() -> App.texts(again).contains("Ceiling projection"), Life.WAIT);
        assertFalse(App.texts(again).contains("Wall projection"));
    }
}
