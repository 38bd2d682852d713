/*
 * Tests the emergency screen, plus the refusal path it shares with the stranger screen. Each
 * scenario seeds the robot's state through Circle.ask, opens a screen from safe-home, acts on it,
 * waits for a toast, and reads the outcome back with a query. Circle.reply forces a refused
 * answer, after which the member line and the device names must still be shown.
 */
package com.selrilia.home.activity.circle.safetyhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.activity.circle.Circle;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmergencyActivityTest {

    /**
     * A JSON fragment with no outer braces, listing devices with enable types 1, 2 and 3. The
     * tests expect the type-3 entry to be left out of the grid, and to read 2 once it is added.
     */
    private static final String DEVICES = "\"device_list\":["
            + "{\"device_enable_type\":1,\"mac_addr\":\"00:12:4b:00:01:01\"},"
            + "{\"device_enable_type\":2,\"mac_addr\":\"00:12:4b:00:01:02\"},"
            + "{\"device_enable_type\":3,\"mac_addr\":\"00:12:4b:00:01:03\"}]";

    /** The emergency screen of the robot whose smart devices Door, Smoke and Window are on, off and not chosen. */
    private static Activity emergency(Activity safeHome) throws Exception {
        // Registers the Window device only when the listing lacks it, so calling emergency() more
        // than once adds no duplicate.
        if (!Circle.ask(0x100500, "{}").toString().contains("Window")) {
            Circle.ask(0x100502, "{\"device_name\":\"Window\",\"mac_addr\":\"00:12:4b:00:01:03\"}");
        }
        // Splices the shared MEMBERS and DEVICES fragments into one JSON object. Both must stay
        // bare key/value fragments for the result to parse.
        Circle.ask(0x100843, "{\"video_talk_enabled\":1,\"picture_storage\":0," + StrangerActivityTest.MEMBERS + "," + DEVICES + "}");
        return Circle.open(safeHome, R.id.tv_edit_emergency);
    }

    private static int enable(String name) throws Exception {
        JSONArray list = Circle.ask(0x100842, "{}").getJSONArray("device_list");
        // The loop has no upper bound. If no entry has this device_name, getJSONObject throws a
        // JSONException once i passes the end, and the test fails.
        for (int i = 0; ; i++) {
            if (name.equals(list.getJSONObject(i).getString("device_name"))) {
                return list.getJSONObject(i).getInt("device_enable_type");
            }
        }
    }

    private static void toast(Activity a, int text) throws Exception {
        App.until(() -> a.getString(text).equals(ShadowToast.getTextOfLatestToast()), 60000);
        // Clearing the toast record makes the next call wait for a fresh toast instead of matching
        // this one.
        ShadowToast.reset();
        App.idle(0);
    }

    @Test
    public void devicesSwitchedAndAdded() throws Exception {
        Activity emergency = emergency(Circle.safeHome(0));
        assertTrue(App.texts(emergency).containsAll(Arrays.asList("Door", "Smoke")));
        assertTrue(!App.texts(emergency).contains("Window"));
        ViewGroup grid = emergency.findViewById(R.id.gv_device_item);
        Button door = (Button) ((View) Circle.find(grid, "Door").getParent()).findViewById(R.id.device_switcher);
        // Door starts with enable type 1 and shows the close label. One tap is expected to store
        // type 2.
        assertEquals(emergency.getString(R.string.close), door.getText().toString());
        door.performClick();
        toast(emergency, R.string.NC_SUCCESS);
        assertEquals(2, enable("Door"));
        // Taps the icon in the last grid cell. This opens the screen used to pick a device that is
        // not yet shown, here Window, and confirm it with tv_ok.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.icon).performClick();
        Activity add = App.next(emergency);
        App.idle(300);
        ((View) Circle.find(add.getWindow().getDecorView(), "  Window").getParent()).performClick();
        add.findViewById(R.id.tv_ok).performClick();
        App.until(add::isFinishing, 60000);
        assertEquals(2, enable("Window"));
    }

    /** After a change the robot refuses, the members and the devices are still shown (stranger and emergency). */
    @Test
    public void refusedChangesKeepMembersAndDevices() throws Exception {
        Activity safeHome = Circle.safeHome(0);
        Circle.ask(0x100839, "{\"video_talk_enabled\":1," + StrangerActivityTest.MEMBERS + "}");
        Activity stranger = Circle.open(safeHome, R.id.tv_edit_stranger);
        stranger.findViewById(R.id.btn_rec_store_server).performClick();
        toast(stranger, R.string.NC_SUCCESS);
        // Makes this request type answer with result 0. The screen must show NC_FAILED and still
        // keep the member line it had before.
        Circle.reply(0x100839, "{\"result\":0}", 17004);
        toast(stranger, R.string.NC_FAILED);
        assertEquals("   Ann, Bo", StrangerActivityTest.members(stranger));
        Activity emergency = emergency(safeHome);
        emergency.findViewById(R.id.btn_rec_store_server).performClick();
        toast(emergency, R.string.NC_SUCCESS);
        Circle.reply(0x100843, "{\"result\":0}", 17014);
        toast(emergency, R.string.NC_FAILED);
        assertEquals("   Ann, Bo", StrangerActivityTest.members(emergency));
        assertTrue(App.texts(emergency).containsAll(Arrays.asList("Door", "Smoke")));
    }
}
