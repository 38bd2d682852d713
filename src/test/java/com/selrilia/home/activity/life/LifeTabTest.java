package com.selrilia.home.activity.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.account.LoginNewActivity;
import com.selrilia.home.activity.life.music.MusicActivity;
import com.selrilia.home.common.CommonConstant.SmartLife;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LifeTabTest {

    @Test
    public void pickARobotAndOpenAFunction() throws Exception {
        Activity start = App.start();
        Life.click(start, R.id.toolbar_smart_life);
        assertEquals(View.VISIBLE, start.findViewById(R.id.login_page).getVisibility());

        Activity main = Life.tab();
        TextView title = main.findViewById(R.id.robot_name);
        Life.click(main, R.id.item_logo);
        Life.press(Life.KITCHEN);
        App.until(() -> Life.cell(main, R.id.basic_app, 1) == SmartLife.SMARTLIFE_BASIC_APP_ICON1[1], Life.WAIT);
        assertEquals(Life.KITCHEN, Life.robot());
        assertEquals("Kitchen robot", title.getText().toString());
        assertEquals(SmartLife.SMARTLIFE_BASIC_APP_ICON2[0], Life.cell(main, R.id.life_app, 0));

        Life.tap(main, R.id.life_app, 3);
        Activity music = App.next(main);
        assertEquals(MusicActivity.class, music.getClass());
        assertEquals(0, music.getIntent().getIntExtra("type", -1));
    }

    /** The Hall robot lacks most functions: their cells stay grey and open nothing; the robot's init parameters are kept. */
    @Test
    public void cellsAreLitByTheRobotsFunctions() throws Exception {
        Activity main = Life.tab();
        assertEquals("Hall robot", ((TextView) main.findViewById(R.id.robot_name)).getText().toString());
        assertEquals(SmartLife.icon_unoper[1], Life.cell(main, R.id.basic_app, 1));
        assertEquals(SmartLife.lifeAppsIconUnOperate[0], Life.cell(main, R.id.life_app, 0));
        assertEquals(SmartLife.SMARTLIFE_BASIC_APP_ICON2[3], Life.cell(main, R.id.life_app, 3));
        Life.tap(main, R.id.life_app, 0);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertEquals("" + Life.HALL, QLinkApp.getApplication().getLocalStorage().getString("app_init_param_did"));
    }
}
