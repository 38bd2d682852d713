/*
 * Drives the Life tab through the shared Life helpers: signed out it shows a login page, signed in
 * it lights its two function grids from the chosen robot's reply. The tests check which robot ends
 * up picked, by the picker or by swiping the cards, which drawables the grid cells show, and which
 * screen a tap on a cell opens, if any.
 */
package com.selrilia.home.activity.life;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.life.music.MusicActivity;
import com.selrilia.home.common.CommonConstant.SmartLife;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LifeTabTest {

    /** Signed out the tab asks to log in; signed in, the user picks a robot and opens its music. */
    @Test
    public void pickARobotAndOpenAFunction() throws Exception {
        Activity start = App.start();
        Life.click(start, R.id.toolbar_smart_life);
        // Before sign-in the tab shows its login page in place of the grids.
        assertEquals(View.VISIBLE, start.findViewById(R.id.login_page).getVisibility());

        // Life.tab signs in the shared user and waits for the grids; kitchen then picks the
        // Kitchen robot and waits for its last reply, so the cells and stored robot id reflect it.
        Activity main = Life.tab();
        Life.kitchen(main);
        assertEquals(Life.KITCHEN, Life.robot());
        assertEquals("Kitchen robot", ((TextView) main.findViewById(R.id.robot_name)).getText().toString());
        // The Kitchen robot has every function, so life cell 0 shows its lit icon.
        assertEquals(SmartLife.SMARTLIFE_BASIC_APP_ICON2[0], Life.cell(main, R.id.life_app, 0));

        Life.tap(main, R.id.life_app, 3);
        Activity music = App.next(main);
        assertEquals(MusicActivity.class, music.getClass());
        // Cell 3 opens the music screen with type 0 in its intent.
        assertEquals(0, music.getIntent().getIntExtra("type", -1));
    }

    /** The Hall robot lacks most functions: their cells stay grey and open nothing; the robot's init parameters are kept. */
    @Test
    public void cellsAreLitByTheRobotsFunctions() throws Exception {
        Activity main = Life.tab();
        // Without a pick, the tab shows the Hall robot; its missing functions leave cells with the
        // grey arrays' icons while life cell 3 stays lit.
        assertEquals("Hall robot", ((TextView) main.findViewById(R.id.robot_name)).getText().toString());
        assertEquals(SmartLife.icon_unoper[1], Life.cell(main, R.id.basic_app, 1));
        assertEquals(SmartLife.lifeAppsIconUnOperate[0], Life.cell(main, R.id.life_app, 0));
        assertEquals(SmartLife.SMARTLIFE_BASIC_APP_ICON2[3], Life.cell(main, R.id.life_app, 3));
        Life.tap(main, R.id.life_app, 0);
        // A grey cell starts nothing, so no activity is queued.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        // The shown robot's id is kept as a string under app_init_param_did.
        assertEquals("" + Life.HALL, QLinkApp.getApplication().getLocalStorage().getString("app_init_param_did"));
    }

    /** Swiping to the next robot card picks that robot as the picker does. */
    @Test
    public void swipingTheCardsPicksTheRobot() throws Exception {
        Activity main = Life.tab();
        ViewPager cards = main.findViewById(R.id.mypager);
        // Page 1 is the Kitchen card; waiting for basic cell 1 to light shows its functions
        // arrived before the stored robot id is checked.
        cards.setCurrentItem(1);
        App.until(() -> Life.cell(main, R.id.basic_app, 1) == SmartLife.SMARTLIFE_BASIC_APP_ICON1[1], Life.WAIT);
        assertEquals(Life.KITCHEN, Life.robot());
    }
}
