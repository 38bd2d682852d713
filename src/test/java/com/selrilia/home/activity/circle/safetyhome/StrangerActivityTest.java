/*
 * Tests the stranger screen opened from safe-home: seeded family members must be listed, and a
 * picture storage choice must be stored. EmergencyActivityTest reuses MEMBERS and members().
 */
package com.selrilia.home.activity.circle.safetyhome;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.activity.circle.Circle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StrangerActivityTest {

    /**
     * A bare JSON fragment spliced into larger payloads. Its two usernames must appear in this
     * order in the listed member text.
     */
    static final String MEMBERS = "\"family_member\":[{\"uid\":\"1\",\"username\":\"Ann\",\"priority\":0},"
            + "{\"uid\":\"2\",\"username\":\"Bo\",\"priority\":1}]";

    static String members(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_added_family_member_list)).getText().toString();
    }

    @Test
    public void strangerSettingsFromSafeHome() throws Exception {
        Circle.ask(0x100839, "{\"video_talk_enabled\":1,\"picture_storage\":0," + MEMBERS + "}");
        Activity stranger = Circle.open(Circle.safeHome(0), R.id.tv_edit_stranger);
        assertEquals("   Ann, Bo", members(stranger));
        stranger.findViewById(R.id.btn_pic_store_server).performClick();
        App.until(() -> stranger.getString(R.string.NC_SUCCESS).equals(ShadowToast.getTextOfLatestToast()), 60000);
        // Reads the value back through a different query type from the one used to seed it.
        assertEquals(1, Circle.ask(0x100838, "{}").getInt("picture_storage"));
    }
}
