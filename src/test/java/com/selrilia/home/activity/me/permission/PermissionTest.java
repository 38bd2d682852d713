/*
 * Tests the Me tab's permission screens for a robot admin. Each test first sets up a robot friend
 * with Me.robotFriend, signs in, and reaches PermissionManageActivity through permissions, which
 * waits for all four groups. Results are checked on screen and also against other ends. normal
 * asks the robot itself for its "normal" group, and Cloud.party logs in as the friend to read what
 * that account received.
 */
package com.selrilia.home.activity.me.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.Steps;
import com.selrilia.home.activity.circle.Circle;
import com.selrilia.home.activity.circle.RobotFriendsActivity;
import com.selrilia.home.activity.circle.robot.RobotActivity;
import com.selrilia.home.activity.circle.safetyhome.SelectStrategyActivity;
import com.selrilia.home.activity.me.Me;
import com.selrilia.net.SettingParams;
import com.selrilia.net.Settings;
import com.selrilia.net.cloud.Cloud;
import com.selrilia.net.cloud.Party;
import com.selrilia.net.robot.Robots;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {

    @After
    public void release() {
        // JUnit runs this after every test, failed ones included, so robots set up by one test are
        // released before the next.
        Me.releaseRobots();
    }

    /** The permission screen of a signed-in robot admin, with its four groups listed. */
    private static Activity permissions(String account) throws Exception {
        Activity manage = Me.grid(Me.meTab(App.signIn(account, "secret1")), R.string.permission);
        assertEquals(PermissionManageActivity.class, manage.getClass());
        RecyclerView groups = manage.findViewById(R.id.rv_permission_group);
        // Waiting for four groups, then idling briefly, lets the rows bind, so later getChildAt
        // calls find views to click.
        App.until(() -> groups.getAdapter().getItemCount() == 4, 8000);
        App.idle(300);
        return manage;
    }

    @Test
    public void groupsAreListedAndTheRobotActivated() throws Exception {
        Me.robotFriend("mePermAct01", "secret1", Me.PORCH);
        Activity manage = permissions("mePermAct01");
        String held = manage.getString(R.string.holded_permission);
        // The screen must show one group with 6 held permissions and one with 2.
        assertEquals(true, App.texts(manage).containsAll(Arrays.asList("6" + held, "2" + held)));
        Button activate = manage.findViewById(R.id.bt_activity_permission_manager);
        assertEquals(manage.getString(R.string.OK), activate.getText().toString());
        activate.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.confirm_dialog_et)).setText("secret1");
        d.findViewById(R.id.dialog_confirm).performClick();
        // Before activation the button reads OK. Once the password is confirmed in the dialog, it
        // must switch to the activated text.
        App.until(() -> manage.getString(R.string.activated).equals(activate.getText().toString()), 5000);
    }

    @Test
    public void groupEditDeletesAndAddsPermissions() throws Exception {
        int robot = Me.robotFriend("mePermGroup01", "secret1", Me.ATTIC);
        Activity manage = permissions("mePermGroup01");
        RecyclerView groups = manage.findViewById(R.id.rv_permission_group);
        // Child 1 is the second group row. It exists only because permissions waited for the
        // adapter and idled.
        groups.getChildAt(1).performClick();
        Activity group = Me.next(manage);
        RecyclerView list = group.findViewById(R.id.rv_group_permission);
        App.until(() -> list.getAdapter().getItemCount() == 2, 5000);
        App.idle(200);
        group.findViewById(R.id.bt1).performClick();
        App.idle(200);
        list.getChildAt(0).performClick();
        group.findViewById(R.id.bt3).performClick();
        // The sequence bt1, row 0, bt3 removes that row. The screen drops from 2 to 1, and the
        // robot's stored group keeps only the video entry.
        App.until(() -> list.getAdapter().getItemCount() == 1, 5000);
        assertEquals("[{\"package\":\"com.qihancloud.video\",\"name\":\"Video\"}]", normal(robot));

        group.findViewById(R.id.bt3).performClick();
        App.idle(200);
        group.findViewById(R.id.bt2).performClick();
        App.idle(200);
        group.findViewById(R.id.bt3).performClick();
        // The sequence bt3, bt2, bt3 grows the group to 6 rows. The robot's own copy must then
        // hold 6 entries too.
        App.until(() -> list.getAdapter().getItemCount() == 6, 5000);
        assertEquals(6, new org.json.JSONArray(normal(robot)).length());
    }

    @Test
    public void adminRightsAreHandedToAFriendAfterAnSmsCode() throws Exception {
        // The phone number is registered first so that an SMS code can be sent to it and read back
        // through Steps.smsCode.
        Steps.registerPhone("mePermAdmin01", "secret1", "13900001401");
        int robot = Me.robotFriend("mePermAdmin01", "secret1", Me.STUDY);
        int friend = Me.join("mePermFriend01", "mePermAdmin01", robot);
        Activity manage = permissions("mePermAdmin01");
        manage.findViewById(R.id.bt_permission_transfer).performClick();
        Me.tap(manage.getString(R.string.OK));
        Activity friends = Me.next(manage);
        assertEquals(RobotFriendsActivity.class, friends.getClass());
        // The friend's row is found by its tag, because the list gives no fixed position for it.
        App.until(() -> row(friends.getWindow().getDecorView(), friend) != null, 5000);
        row(friends.getWindow().getDecorView(), friend).performClick();
        Me.tap(friends.getString(R.string.OK));
        Activity sms = Me.next(friends);
        sms.findViewById(R.id.btn_transfer_code).performClick();
        App.until(() -> Steps.smsCode("13900001401") != null, 3000);
        ((EditText) sms.findViewById(R.id.et_transfer_code)).setText(Steps.smsCode("13900001401"));
        sms.findViewById(R.id.btn_transfer_ok).performClick();
        App.until(sms::isFinishing, 5000);
        Party p = Cloud.party("mePermFriend01", "secret1");
        p.login();
        // The transfer is checked from the friend's side: after its own login, p.last(58) must
        // return something.
        assertNotNull(p.last(58));
    }

    @Test
    public void robotScreenAsksTheRobotWhichAppsTheUserMayOpen() throws Exception {
        int robot = Me.robotFriend("mePermApps01", "secret1", Me.STUDY);
        Activity main = App.signIn("mePermApps01", "secret1");
        // The robot's device must be known to the circle before its view, whose id is the robot's
        // number, can be found and clicked.
        App.until(() -> Circle.device(robot), 30000);
        main.findViewById(R.id.toolbar_smart_circle).performClick();
        App.until(() -> main.findViewById(robot) != null, 5000);
        main.findViewById(robot).performClick();
        Activity robotScreen = Me.next(main);
        assertEquals(RobotActivity.class, robotScreen.getClass());
        App.idle(1000);
        robotScreen.findViewById(R.id.safehouse).performClick();
        assertEquals(SelectStrategyActivity.class, Me.next(robotScreen).getClass());
    }

    /** The row of the robot friend list that stands for uid. */
    private static View row(View v, int uid) {
        // A view matches when its tag is a Map whose "friendid" equals uid as an Integer. A tag
        // holding a Long of the same value would not match.
        if (v.getTag() instanceof Map && Integer.valueOf(uid).equals(((Map<?, ?>) v.getTag()).get("friendid"))) {
            return v;
        }
        // The search is depth-first through every ViewGroup, and the first match found is
        // returned.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View r = row(((ViewGroup) v).getChildAt(i), uid);
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    /** The "normal" group's permissions as the robot keeps them. */
    private static String normal(int robot) throws Exception {
        Settings s = new Settings();
        s.setUid(robot);
        s.setType(1050650);
        s.setParams("{\"id\":\"normal\"}");
        String[] out = new String[1];
        // The one-element array lets the lambda hand back the reply. The value is read right after
        // the call, so the callback must already have run by then, or the JSONObject would get
        // null.
        Robots.onSetting(robot, s, 0, (cmd, result, obj, seq) -> out[0] = ((SettingParams) obj).getParams());
        // Only the "permission" array is kept, as compact JSON text, so tests can compare it with
        // a literal or count its entries.
        return new org.json.JSONObject(out[0]).getJSONArray("permission").toString();
    }
}
