package com.selrilia.home.activity.me.mps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.selrilia.home.App;
import com.selrilia.home.R;

/** The way to the MPS screens that the tests share: the Me tab's MPS item as the stand-in's operator. */
public final class MpsApp {
    public static final String OPERATOR = "mpsop", PASSWORD = "mpssecret";

    private MpsApp() {
    }

    /** Signs in and taps the Me tab's MPS item; returns the main screen. */
    public static Activity tapMps(String account, String password) throws Exception {
        Activity main = App.signIn(account, password);
        main.findViewById(R.id.toolbar_profile).performClick();
        App.idle(300);
        AbsListView items = main.findViewById(R.id.gv_setting_list);
        int at = 4; // album, permission, community, support, MPS, settings
        items.performItemClick(items.getChildAt(at), at, at);
        return main;
    }

    /** The next screen that from has started, skipping the permission requests; null if none. */
    public static Intent next(Activity from) {
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) {
                return i;
            }
        }
        return null;
    }

    /** The next screen that from starts, waited for (up to 30 s of the looper's clock). */
    public static Intent started(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        App.until(() -> (next[0] = next(from)) != null, 30000);
        return next[0];
    }

    /** The MPS home (MpsMainActivity) opened from the Me tab, with its robot list loaded. */
    public static Activity home() throws Exception {
        Activity home = App.open(started(tapMps(OPERATOR, PASSWORD)));
        ListView robots = home.findViewById(R.id.lv_robot_list);
        App.until(() -> robots.getAdapter().getCount() > 1, 30000);
        return home;
    }

    /** Taps the view and lets the looper run (ButterKnife takes a second tap only after that). */
    public static void tap(View view) throws Exception {
        view.performClick();
        App.idle(100);
    }

    /** Taps the list's row at position, as the user does. */
    public static void tapRow(ListView list, int position) throws Exception {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        App.idle(0);
    }
}
