/*
 * Covers choosing materials on MPSPushActivity's five tabs and pushing them to chosen robots.
 * pushScreen reaches the push screen from MPS home through the materials screen. tab pulls one
 * page's ListView out of the ViewPager's fragment and waits until it has loaded.
 * twoHornsForTwoRobots builds on both: it ticks two horns on tab 0, checks the Intent sent to the
 * robot chooser, and leaves two of its four robots ticked. The tests run these helpers and then
 * check either the Mps push logs or the failure toast.
 */
package com.selrilia.home.activity.me.mps.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.me.mps.MPSChooseDeviceActivity;
import com.selrilia.home.activity.me.mps.MpsApp;
import com.selrilia.home.activity.me.mps.bean.Business;
import com.selrilia.home.activity.me.mps.util.MPSUtils;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.standin.Mps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** MPSPushActivity as the materials screen opens it. */
    static Activity pushScreen() throws Exception {
        Activity home = MpsApp.home();
        MpsApp.tap(home.findViewById(R.id.iv_mps_sucai));
        Activity materials = App.open(MpsApp.started(home));
        MpsApp.tap(materials.findViewById(R.id.tv_material_push));
        // Each screen is opened from the Intent the previous one started after the tap, so these
        // steps only work in this order.
        return App.open(MpsApp.started(materials));
    }

    /** The material list of the push screen's tab, loaded. */
    static ListView tab(Activity push, int index) throws Exception {
        ViewPager pager = push.findViewById(R.id.myviewpager);
        ListView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.lv_hornList);
        // More than one row is the same "loaded" threshold the other lists in these tests use,
        // since a list holds one row beyond its data.
        App.until(() -> list.getAdapter().getCount() > 1, 30000);
        return list;
    }

    /** Ticks the first two horns, goes on to the robots and ticks all but the offline one. */
    static Activity twoHornsForTwoRobots(Activity push) throws Exception {
        ListView horns = tab(push, 0);
        MpsApp.tapRow(horns, 0);
        MpsApp.tapRow(horns, 1);
        TextView next = push.findViewById(R.id.tv_material_push);
        assertEquals(push.getString(R.string.next_step) + "(2)", next.getText().toString());
        MpsApp.tap(next);
        Intent choose = MpsApp.started(push);
        // The ticked horn ids are joined with "|", so horns 1 and 2 give "1|2". Type 1 is what the
        // first tab sends.
        assertEquals("1|2", choose.getStringExtra("ids"));
        assertEquals(1, choose.getIntExtra("type", 0));
        Activity robots = App.open(choose);
        ListView list = robots.findViewById(R.id.lv_robot_list);
        // The chooser must list all four robots before any row is tapped, or the tap on row 2
        // could hit an unbound row.
        App.until(() -> list.getAdapter().getCount() == 4, 30000);
        MpsApp.tap(robots.findViewById(R.id.tv_choseAll));
        MpsApp.tapRow(list, 2);
        // After choose-all and a tap on row 2, the button counts 2 robots. The choose-all label is
        // expected to read check_all at this point.
        assertEquals(robots.getString(R.string.material_push) + "(2)", ((TextView) robots.findViewById(R.id.PushBtn)).getText().toString());
        assertEquals(robots.getString(R.string.check_all), ((TextView) robots.findViewById(R.id.tv_choseAll)).getText().toString());
        return robots;
    }

    // The first tab is tapped before any page change (it used to crash); each tab lists its own type; the
    // ticked horns go to the ticked robots only.
    @Test
    public void materialsOfTheFiveTabsPushedToTheTickedRobots() throws Exception {
        Activity push = pushScreen();
        MpsApp.tap(push.findViewById(R.id.btn_first));
        // The loop reads tab (i + 1) % 5 after tapping tabs[i]. Tapping btn_second checks tab 1
        // ("Shop poster"), and the last tap, btn_first at i = 4, wraps to tab 0 ("Greeting 1").
        int[] tabs = {R.id.btn_second, R.id.btn_third, R.id.btn_four, R.id.btn_fifth, R.id.btn_first};
        List<String> first = Arrays.asList("Shop poster", "Morning song", "Product video", "Robot dance", "Greeting 1");
        for (int i = 0; i < tabs.length; i++) {
            MpsApp.tap(push.findViewById(tabs[i]));
            // The short idle lets the page change settle before the tab's list is read.
            App.idle(300);
            assertEquals(first.get(i), ((Business) tab(push, (i + 1) % 5).getItemAtPosition(0)).getName());
        }
        int online = Mps.pushed(900001).size(), offline = Mps.pushed(900003).size();
        Activity robots = twoHornsForTwoRobots(push);
        MpsApp.tap(robots.findViewById(R.id.PushBtn));
        App.idle(500);
        assertEquals(robots.getString(R.string.mps_pushing2), ShadowToast.getTextOfLatestToast());
        assertEquals(MPSPushActivity.class.getName(), MpsApp.started(robots).getComponent().getClassName());
        App.until(() -> Mps.pushed(900001).size() == online + 2, 30000);
        // Compared as sets because the two horns may reach robot 900001 in either order.
        assertEquals(new HashSet<>(Arrays.asList(1, 2)), new HashSet<>(Mps.pushed(900001).subList(online, online + 2)));
        List<Integer> shop = Mps.pushed(900002);
        // Robot 900002's size was not recorded beforehand, so its last two entries are taken as
        // this push's.
        assertEquals(new HashSet<>(Arrays.asList(1, 2)), new HashSet<>(shop.subList(shop.size() - 2, shop.size())));
        // The offline robot 900003 was left unticked and must receive nothing.
        assertEquals(offline, Mps.pushed(900003).size());
    }

    // The operator signs in elsewhere, which ends this token: the push fails and the screen says so and stays.
    @Test
    public void aRefusedPushIsShownAsFailed() throws Exception {
        Activity robots = twoHornsForTwoRobots(pushScreen());
        // This login request sends the 32-character MD5 hex of the password, as AndroidUtil builds
        // it, and yields a new operator token on the server.
        MPSUtils.getJsonData(QLinkApp.getApplication().getMPSServerIP() + "/api/v1/qlink/admin/authorize/token",
                "{\"user_name\":\"mpsop\",\"password\":\"" + AndroidUtil.getByteMD5_32("mpssecret".getBytes()) + "\"}", 8);
        MpsApp.tap(robots.findViewById(R.id.PushBtn));
        // The replies come in real time, well within the screen's 3 s: wait for them with the looper's clock held.
        for (int i = 0; i < 200 && !robots.getString(R.string.mps_push_result_2).equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Advancing 4 s takes the clock past the screen's 3 s window, so any delayed navigation
        // would already have happened before the checks below.
        App.idle(4000);
        assertEquals(robots.getString(R.string.mps_push_result_2), ShadowToast.getTextOfLatestToast());
        // On failure no activity may be started, the push button must be enabled again for a
        // retry, and the chooser stays the current screen.
        assertNull(MpsApp.next(robots));
        assertTrue(robots.findViewById(R.id.PushBtn).isEnabled());
        assertEquals(MPSChooseDeviceActivity.class, robots.getClass());
    }
}
