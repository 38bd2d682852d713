package com.selrilia.home.activity.life.horn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.net.SettingParams;
import com.selrilia.net.Settings;
import com.selrilia.net.cloud.Cloud;
import com.selrilia.net.cloud.Party;
import com.selrilia.net.robot.Robots;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmallHornActivityTest {
    /** The robot of the horn and schedule tests; their user is its admin. */
    public static final int ROBOT = 900110;

    /** Signs in as the user of the robot and opens the cell-th entry of the Life tab's basic grid. */
    public static Activity openLife(int cell) throws Exception {
        Party p = Cloud.party("horn11", "secret11");
        p.login();
        p.sendFriendRequest(ROBOT);
        p.logout();
        Activity main = App.signIn("horn11", "secret11");
        main.findViewById(R.id.toolbar_smart_life).performClick();
        GridView g = main.findViewById(R.id.basic_app);
        // The grid opens its entries once the robot's apps have lit it.
        for (int t = 0; ; t += 200) {
            if (t > 10000) {
                throw new AssertionError("the grid stays unlit");
            }
            tap(main, t % 1000 == 800 ? R.id.toolbar_msg : R.id.toolbar_smart_life);
            App.idle(200);
            if (g.getAdapter().getCount() <= cell) {
                continue;
            }
            g.performItemClick(g.getAdapter().getView(cell, null, g), cell, 0);
            Activity next = next(main);
            if (next != null) {
                return next;
            }
        }
    }

    /** The next activity started with a component (implicit intents, such as the overlay setting, are skipped), or null. */
    public static Activity next(Activity from) throws Exception {
        android.content.Intent i;
        do {
            i = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
        } while (i != null && i.getComponent() == null);
        return i == null ? null : App.open(i);
    }

    /** Sends a setting command to the robot stand-in and returns its reply. */
    public static JSONObject robot(int type, String params) {
        Settings s = new Settings();
        s.setUid(ROBOT);
        s.setType(type);
        s.setParams(params);
        SettingParams[] out = new SettingParams[1];
        Robots.onSetting(ROBOT, s, 0, (cmd, result, obj, seq) -> out[0] = (SettingParams) obj);
        try {
            return new JSONObject(out[0].getParams());
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps a view and lets the main looper run (ButterKnife ignores a second tap until then). */
    public static void tap(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        App.idle(100);
    }

    /** Taps the view with this id in the newest shown dialog that has one. */
    public static void tapInDialog(int id) throws Exception {
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            android.view.View v = shown.get(i).isShowing() ? shown.get(i).findViewById(id) : null;
            if (v != null) {
                v.performClick();
                App.idle(100);
                return;
            }
        }
        throw new AssertionError("no dialog shows " + id);
    }

    /** Taps the row showing this text in the newest popup window. */
    public static void tapInPopup(String text) throws Exception {
        android.view.View root = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        App.idle(100);
    }

    /** Taps the position-th row of the list in the newest popup window. */
    public static void tapPopupRow(int position) throws Exception {
        ListView list = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.popup_list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        App.idle(200);
    }

    /** Taps the view showing this text in the newest shown dialog that has one. */
    public static void tapInDialog(String text) throws Exception {
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        for (int i = shown.size() - 1; i >= 0 && found.isEmpty(); i--) {
            if (shown.get(i).isShowing()) {
                shown.get(i).getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
            }
        }
        found.get(0).performClick();
        App.idle(100);
    }

    /** Taps the view of the activity that shows this text. */
    public static void tapText(Activity a, String text) throws Exception {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        App.idle(100);
    }

    /** Turns the wheels of the open wheel dialog to these positions and confirms; returns the dialog. */
    public static android.app.Dialog wheels(int... positions) throws Exception {
        android.app.Dialog d = null;
        for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            d = shown.isShowing() && shown.findViewById(R.id.wheel_view_first) != null ? shown : d;
        }
        int[] ids = {R.id.wheel_view_first, R.id.wheel_view_second, R.id.wheel_view_third};
        for (int i = 0; i < positions.length; i++) {
            ((android.widget.ListView) d.findViewById(ids[i])).setSelection(positions[i]);
        }
        tapInDialog(RuntimeEnvironment.getApplication().getString(R.string.lay_ok));
        return d;
    }

    /** Opens the library row of the horn with this name. */
    static void tapRow(Activity horn, String name) throws Exception {
        ListView list = rows(horn);
        App.until(() -> row(list, name) >= 0, 5000);
        list.getAdapter().getView(row(list, name), null, list).performClick();
        App.idle(100);
    }

    static int row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            if (name.equals(((java.util.Map<?, ?>) list.getAdapter().getItem(i)).get("name"))) {
                return i;
            }
        }
        return -1;
    }

    /** The robot's horn with this name, or an empty object. */
    static JSONObject horn(String name) {
        return robot(1050665, "{'name':'" + name + "'}").optJSONObject("item");
    }

    static ListView rows(Activity horn) throws Exception {
        ListView list = horn.findViewById(R.id.lv_hornList);
        // A reply that crosses a newer request is dropped; the user then pulls the list down.
        for (int t = 0; list.getAdapter().getCount() < 2; t += 100) {
            if (t == 3000) {
                pull(horn.findViewById(R.id.mHornSwipeRefreshLayout));
            }
            if (t > 8000) {
                throw new AssertionError("no horns listed");
            }
            App.idle(100);
        }
        return list;
    }

    /** What a pull on the list does: the refresh layout calls its listener. */
    static void pull(android.view.View v) throws Exception {
        java.lang.reflect.Field f = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) f.get(v)).onRefresh();
    }



    @Test
    public void listPlayPauseModeVolumeAndDelete() throws Exception {
        robot(1050656, "{'name':'Sale','content':'Big sale today, come in!','type':5,'mode':1,'remark':1}");
        Activity horn = openLife(0);
        ListView list = rows(horn);
        App.until(() -> row(list, "Sale") >= 0, 5000);
        int sale = row(list, "Sale");
        list.getAdapter().getView(sale, null, list).findViewById(R.id.horn_play).performClick();
        App.until(() -> robot(1050662, "{}").optInt("state") == 1, 3000);
        assertEquals("Sale", robot(1050662, "{}").optString("name"));
        App.until(() -> "1".equals(((java.util.Map<?, ?>) list.getAdapter().getItem(row(list, "Sale"))).get("state")), 5000);
        int mode = robot(1050662, "{}").optInt("play_mode");
        tap(horn, R.id.iv_horn_task_play);
        App.until(() -> robot(1050662, "{}").optInt("state") == 2, 3000);
        tap(horn, R.id.play_mode);
        App.until(() -> robot(1050662, "{}").optInt("play_mode") == mode % 3 + 1, 3000);
        android.widget.SeekBar volume = horn.findViewById(R.id.horn_volume_seek);
        horn.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_VOLUME_UP));
        App.until(() -> robot(1050640, "{}").optInt("volume") == volume.getProgress(), 3000);

        list.getAdapter().getView(sale, null, list).performLongClick();
        tapInDialog(R.id.ok);
        App.until(() -> row(list, "Sale") < 0, 5000);
        assertFalse(robot(1050655, "{}").toString().contains("Sale"));
    }
}
