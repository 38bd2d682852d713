/*
 * Tests the family member picker, reached from the safe-home screen through the defence editor.
 * members sets the robot's family_member list to empty, then opens the picker once it lists more
 * than n rows. add presses a friend's add button by name, and saved asks the robot for the members
 * it holds. The tests save a single pick, check a refused save while the robot is in Robots.OFF,
 * and pick twelve friends of whom eleven are saved.
 */
package com.selrilia.home.activity.circle.safetyhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.circle.Circle;
import com.selrilia.net.robot.Robots;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddFamilyMemberActivityTest {

    /** The member picker from the defence screen, with the robot's n other friends listed. */
    private static Activity members(int n) throws Exception {
        // Set before the screens open, so saved() later holds only this test's own picks.
        Circle.ask(0x10083B, "{\"video_talk_enabled\":1,\"family_member\":[]}");
        Activity defence = Circle.open(Circle.safeHome(n), R.id.tv_edit_defence);
        Activity members = Circle.open(defence, R.id.tv_added_family_member_list);
        // More than n rows means all n added friends are listed, plus at least one more, before
        // any add.
        App.until(() -> ((ListView) members.findViewById(R.id.friends_display)).getCount() > n, 60000);
        return members;
    }

    /** Taps the add button of the named friend's row. */
    private static void add(Activity members, String name) throws Exception {
        ListView list = members.findViewById(R.id.friends_display);
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            // Rows are matched on the adapter item's name. getView builds a fresh row so the
            // button can be pressed off screen, and the idle lets the click be handled.
            if (name.equals(((Map<?, ?>) a.getItem(i)).get("name"))) {
                a.getView(i, null, list).findViewById(R.id.friend_add).performClick();
                App.idle(0);
                return;
            }
        }
        // A name that isn't in the list fails the test here rather than being skipped.
        throw new AssertionError("no " + name);
    }

    private static JSONArray saved() throws Exception {
        return Circle.ask(0x10083A, "{}").getJSONArray("family_member");
    }

    @Test
    public void pickedMemberIsSaved() throws Exception {
        Activity members = members(2);
        add(members, "c12m02");
        members.findViewById(R.id.right_imbt).performClick();
        App.until(members::isFinishing, 60000);
        // The done button saves and closes the picker, after which the robot must hold exactly the
        // one pick.
        assertEquals(1, saved().length());
        assertEquals("c12m02", saved().getJSONObject(0).getString("username"));
    }

    /** A save that the robot refuses shows the error and closes the progress dialog; the picker stays. */
    @Test
    public void aRefusedSaveShowsTheError() throws Exception {
        Activity members = members(2);
        add(members, "c12m02");
        // The screens below are paused on a phone, so only the picker hears the reply.
        Field listeners = QLinkApp.class.getDeclaredField("listeners");
        // Reflection trims QLinkApp's private listeners list to the picker alone.
        listeners.setAccessible(true);
        ((List<?>) listeners.get(QLinkApp.getApplication())).retainAll(Collections.singleton(members));
        // The robot is in Robots.OFF only while the save runs and the test waits for the offline
        // toast. finally takes it out again so later tests in the JVM can reach it.
        Robots.OFF.add(Circle.ROBOT);
        try {
            members.findViewById(R.id.right_imbt).performClick();
            App.until(() -> members.getString(R.string.NC_ERRPR_OFFLINE).equals(ShadowToast.getTextOfLatestToast()), 10000);
        } finally {
            Robots.OFF.remove(Circle.ROBOT);
        }
        App.idle(200);
        // After the refusal, the progress dialog must be closed and the picker must still be open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(members.isFinishing());
    }

    @Test
    public void atMostElevenMembers() throws Exception {
        Activity members = members(12);
        for (int i = 1; i <= 12; i++) {
            add(members, String.format("c12m%02d", i));
        }
        // Among the twelve adds, one is turned down with the max_len toast, and only eleven reach
        // the robot.
        assertEquals(members.getString(R.string.max_len), ShadowToast.getTextOfLatestToast());
        members.findViewById(R.id.right_imbt).performClick();
        App.until(members::isFinishing, 60000);
        assertEquals(11, saved().length());
    }
}
