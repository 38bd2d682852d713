/*
 * Tests the defence settings screen, opened from Circle.safeHome(0). Each step seeds settings with
 * Circle.ask, taps a control, waits in done() for the success toast, and reads the stored settings
 * back through state(). The cross-boundary and intrusion tests reuse defence() as their starting
 * screen.
 */
package com.selrilia.home.activity.circle.safetyhome;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.widget.Button;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.activity.circle.Circle;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DefenceActivityTest {

    /**
     * Opens the defence screen through its edit entry on the safe-home screen, then idles 300 ms
     * before handing the screen to the caller.
     */
    static Activity defence() throws Exception {
        Activity defence = Circle.open(Circle.safeHome(0), R.id.tv_edit_defence);
        App.idle(300);
        return defence;
    }

    private static JSONObject state() throws Exception {
        return Circle.ask(0x10083A, "{}");
    }

    /**
     * Waits up to 60 s for the latest toast to equal NC_SUCCESS, then clears the toast record.
     * Without the reset, a second done() call would match the same earlier toast and return before
     * the next request finished.
     */
    private static void done(Activity a) throws Exception {
        App.until(() -> a.getString(R.string.NC_SUCCESS).equals(ShadowToast.getTextOfLatestToast()), 60000);
        ShadowToast.reset();
        App.idle(0);
    }

    @Test
    public void alarmSoundAndClosingIntrusion() throws Exception {
        // Intrusion is seeded on so that btn_intrude_close has something to switch off. The alarm
        // sound starts at 0, which the screen shows with iv_alarm1.
        Circle.ask(0x10083D, "{\"invasion_enabled\":1}");
        Circle.ask(0x10083B, "{\"alarm_enabled\":1,\"alarm_audio\":0}");
        Activity defence = defence();
        assertEquals(android.view.View.VISIBLE, defence.findViewById(R.id.iv_alarm1).getVisibility());
        // Choosing this alarm item is expected to store alarm_audio 2 and move the mark to
        // iv_alarm3.
        defence.findViewById(R.id.rl_mountain_water_wave_alarm_item).performClick();
        done(defence);
        assertEquals(android.view.View.VISIBLE, defence.findViewById(R.id.iv_alarm3).getVisibility());
        defence.findViewById(R.id.btn_intrude_close).performClick();
        done(defence);
        assertEquals(2, state().getInt("alarm_audio"));
        assertEquals(0, state().getInt("invasion_enabled"));
    }

    /** A storage choice sends only its own field, and the chosen button is the one in white. */
    @Test
    public void storageChoiceSendsOnlyItsField() throws Exception {
        Circle.ask(0x10083B, "{\"picture_storage\":0,\"video_storage\":0,\"video_talk_enabled\":1}");
        Activity defence = defence();
        // This value changes after the screen has loaded. If the storage tap resent the whole
        // form, video_talk_enabled would go back to 1 and the assertion below would fail.
        Circle.ask(0x10083B, "{\"video_talk_enabled\":0}");
        defence.findViewById(R.id.btn_pic_store_server).performClick();
        done(defence);
        assertEquals(1, state().getInt("picture_storage"));
        assertEquals(0, state().getInt("video_talk_enabled"));
        assertEquals(Color.WHITE, ((Button) defence.findViewById(R.id.btn_pic_store_server)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((Button) defence.findViewById(R.id.btn_rec_store_local)).getCurrentTextColor());
    }
}
