package com.selrilia.home.activity.me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.common.SettingItem;
import com.selrilia.net.cloud.Cloud;
import com.selrilia.net.cloud.Party;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Steps of the Me area's tests: a robot friend, the Me tab and its grid, dialog buttons. */
public final class Me {
    private static final List<Object[]> owned = new ArrayList<>();

    private Me() {
    }

    /** Robots of stubs/robots.json that only these tests befriend: the Study, Porch and Attic robots. */
    public static final int STUDY = 900014, PORCH = 900015, ATTIC = 900016;

    /** Makes the account (new if need be) befriend the robot, which has no friend yet: it becomes its admin. */
    public static int robotFriend(String account, String password, int robot) {
        Party p = Cloud.party(account, password);
        p.login();
        p.sendFriendRequest(robot);
        if (p.last(58) == null) {
            throw new AssertionError("robot " + robot + " has an admin already");
        }
        owned.add(new Object[]{p, robot});
        p.logout();
        return robot;
    }

    /** Has a second account (new if need be) befriend the robot of admin, who accepts it. */
    public static int join(String account, String admin, int robot) {
        Party p = Cloud.party(account, "secret1"), a = Cloud.party(admin, "secret1");
        p.login();
        a.login();
        p.sendFriendRequest(robot);
        if (a.answer(p.uid(), true) != 0) {
            throw new AssertionError("the admin could not answer");
        }
        owned.add(new Object[]{p, robot});
        int uid = p.uid();
        p.logout();
        a.logout();
        return uid;
    }

    /** Parts the accounts of robotFriend from their robots again, so that other tests find them free. */
    public static void releaseRobots() {
        for (Object[] o : owned) {
            ((Party) o[0]).login();
            Cloud.deleteFriend((Party) o[0], (int) o[1], 0);
            ((Party) o[0]).logout();
        }
        owned.clear();
    }

    /** The main screen switched to its Me tab. */
    public static Activity meTab(Activity main) throws Exception {
        main.findViewById(R.id.toolbar_profile).performClick();
        App.idle(600);
        return main;
    }

    public static MeFragment fragment(Activity main) {
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                return (MeFragment) f;
            }
        }
        throw new AssertionError("no Me tab");
    }

    /** Taps the Me tab's grid item with that title and returns the screen it opens. */
    public static Activity grid(Activity main, int title) throws Exception {
        AdapterView<?> grid = fragment(main).getView().findViewById(R.id.gv_setting_list);
        for (int i = 0; i < grid.getCount(); i++) {
            if (main.getString(title).equals(((java.util.Map<?, ?>) grid.getItemAtPosition(i)).get("text"))) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                App.idle(200);
                return next(main);
            }
        }
        throw new AssertionError("no grid item " + main.getString(title));
    }

    /** The settings screen of a signed-in account, opened from the Me tab. */
    public static Activity settings(String account) throws Exception {
        return grid(meTab(App.signIn(account, "secret1")), R.string.center_setting_string);
    }

    /** Taps the settings row whose id is that string. */
    public static void row(Activity settings, int title) throws Exception {
        ListView list = settings.findViewById(R.id.settingListView);
        for (int i = 0; i < list.getCount(); i++) {
            if (((SettingItem) list.getItemAtPosition(i)).getId() == title) {
                list.performItemClick(list.getChildAt(i), i, i);
                App.idle(100);
                return;
            }
        }
        throw new AssertionError("no row " + settings.getString(title));
    }

    /** The next screen that from started, built and shown (intents to the system's permission screen skipped). */
    public static Activity next(Activity from) throws Exception {
        Intent i;
        while ((i = shadowOf(from).getNextStartedActivity()) != null && i.getComponent() == null) {
            continue;
        }
        return i == null ? null : App.open(i);
    }

    /** Taps the button with that text in the latest dialog. */
    public static void tap(String text) throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        View b = find(d.getWindow().getDecorView(), text);
        if (b == null) {
            throw new AssertionError("no " + text + " in the dialog");
        }
        b.performClick();
        App.idle(100);
    }

    public static View find(View v, String text) {
        return App.find(v, text);
    }
}
