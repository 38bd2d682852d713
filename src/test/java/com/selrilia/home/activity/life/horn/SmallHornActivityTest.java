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
        android.content.Intent i = null;
        for (int t = 0; i == null; t += 200) {
            if (t > 10000) {
                throw new AssertionError("the grid stays unlit");
            }
            tap(main, t % 1000 == 800 ? R.id.toolbar_msg : R.id.toolbar_smart_life);
            App.idle(200);
            g.performItemClick(g.getAdapter().getView(cell, null, g), cell, 0);
            do {
                i = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
            } while (i != null && i.getComponent() == null);
        }
        return App.open(i);
    }

    /** Sends a setting command to the robot stand-in and returns its reply. */
    public static JSONObject robot(int type, String params) {
        Settings s = new Settings();
        s.setUid(ROBOT);
        s.setType(type);
        s.setParams(params);
        SettingParams[] out = new SettingParams[1];
        Robots.onSetting(0, s, 0, (cmd, result, obj, seq) -> out[0] = (SettingParams) obj);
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

    static ListView rows(Activity horn) throws Exception {
        ListView list = horn.findViewById(R.id.lv_hornList);
        App.until(() -> list.getAdapter().getCount() > 1, 5000);
        return list;
    }

    @Test
    public void listPlayAndDeleteHorns() throws Exception {
        robot(1050656, "{'name':'Sale','content':'Big sale today, come in!','type':5,'mode':1,'remark':1}");
        Activity horn = openLife(0);
        ListView list = rows(horn);
        assertTrue(App.texts(horn).contains("Sale"));
        int sale = list.getAdapter().getCount() - 2;
        list.getAdapter().getView(sale, null, list).findViewById(R.id.horn_play).performClick();
        App.until(() -> robot(1050662, "{}").optInt("state") == 1, 3000);
        assertEquals("Sale", robot(1050662, "{}").optString("name"));

        list.getAdapter().getView(sale, null, list).performLongClick();
        tapInDialog(R.id.ok);
        App.until(() -> !App.texts(horn).contains("Sale"), 5000);
        assertFalse(robot(1050655, "{}").toString().contains("Sale"));
    }
}
