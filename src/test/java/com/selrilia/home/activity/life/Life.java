package com.selrilia.home.activity.life;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.common.CommonConstant.SmartLife;
import com.selrilia.net.cloud.Cloud;
import com.selrilia.net.cloud.Party;
import com.selrilia.net.robot.Robots;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** What the life tests share: their user, friend of two robots that no other test asks, on the Life tab. */
public final class Life {

    public static final int KITCHEN = 900011, HALL = 900012;
    /** Wall time to wait for a chain of robot replies on a busy machine. */
    public static final int WAIT = 60000;

    private Life() {
    }

    /** Signs the user in and opens the Life tab; returns the main screen once the robot's reply lit the grid. */
    public static Activity tab() throws Exception {
        return tab("lifeuser", KITCHEN, HALL);
    }

    /** As tab(), for an account that is a friend of these robots. */
    public static Activity tab(String account, int... robots) throws Exception {
        Party p = Cloud.party(account, "secret1");
        p.login();
        for (int robot : robots) {
            p.sendFriendRequest(robot);
        }
        p.logout();
        Activity main = App.signIn(account, "secret1");
        // The tab asks the robot only when it becomes visible, so the robots must be known by then.
        App.until(() -> QLinkApp.getApplication().getDbManager().getFriendUserManager()
                .getFriendUsersByType("qlink", false).size() == robots.length, WAIT);
        App.idle(1000);
        click(main, R.id.toolbar_smart_life);
        App.until(() -> cell(main, R.id.basic_app, 0) == SmartLife.SMARTLIFE_BASIC_APP_ICON1[0], WAIT);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the main screen's permission requests
        }
        return main;
    }

    /** Picks the Kitchen robot, which has every function, in the tab's robot picker. */
    public static void kitchen(Activity main) throws Exception {
        int asked = asked(KITCHEN);
        click(main, R.id.item_logo);
        press(KITCHEN);
        App.until(() -> cell(main, R.id.basic_app, 1) == SmartLife.SMARTLIFE_BASIC_APP_ICON1[1], WAIT);
        // The tab asks for the robot's third-party apps (0x100847) last. Every open screen gets its reply, and a mode
        // screen keeps only the last reply of 100 ms, so the reply must be in before such a screen asks its robot.
        App.until(() -> since(KITCHEN, asked).stream().anyMatch(r -> r.startsWith("100847")), WAIT);
        App.idle(500);
    }

    public static int asked(int robot) {
        synchronized (Robots.class) {
            return Robots.settings(robot).size();
        }
    }

    public static List<String> since(int robot, int from) {
        synchronized (Robots.class) {
            List<String> s = Robots.settings(robot);
            return new java.util.ArrayList<>(s.subList(from, s.size()));
        }
    }

    /** The drawable resource that the image view shows. */
    public static int image(Activity a, int id) {
        ImageView v = a.findViewById(id);
        return v.getDrawable() == null ? 0 : shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /** The drawable that the grid shows in cell i. */
    public static int cell(Activity main, int grid, int i) {
        GridView g = main.findViewById(grid);
        return g.getCount() <= i ? 0 : (int) ((Map<?, ?>) g.getAdapter().getItem(i)).get("image");
    }

    /** Taps cell i of the grid as a user does. */
    public static void tap(Activity main, int grid, int i) {
        GridView g = main.findViewById(grid);
        g.performItemClick(g.getAdapter().getView(i, null, g), i, i);
    }

    public static int robot() {
        return QLinkApp.getApplication().getLocalStorage().getInteger("robot_uid", 0);
    }

    /** Waits for a dialog that shows a view with this text, or this id, and taps it as click() does. */
    public static void press(Object textOrId) throws Exception {
        App.until(() -> shown(textOrId) != null, WAIT);
        tap(shown(textOrId));
    }

    /** The view with this text, or this id, in the latest showing dialog that has one, or null. */
    public static View shown(Object textOrId) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View root = shown.get(i).getWindow().getDecorView();
            View v = textOrId instanceof Integer ? root.findViewById((Integer) textOrId) : find(root, (String) textOrId);
            if (shown.get(i).isShowing() && v != null) {
                return v;
            }
        }
        return null;
    }

    /**
     * Taps the view with this id and lets the looper run: ButterKnife's bound clicks turn taps off
     * for all views until a posted runnable runs, which a test must not leave pending.
     */
    public static void click(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        App.idle(300);
    }

    /** Taps the view that shows this text, or its nearest ancestor that takes taps, or its row. */
    public static void click(View root, String text) throws Exception {
        tap(find(root, text));
    }

    private static void tap(View v) throws Exception {
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        if (v.hasOnClickListeners()) {
            v.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int i = list.getPositionForView(v);
            list.performItemClick(v, i, list.getItemIdAtPosition(i));
        }
        App.idle(300);
    }

    public static View find(View v, String text) {
        return App.find(v, text);
    }
}
