/*
 * Tests the Me tab's device list with the Study robot befriended. A long press confirmed with OK
 * deletes the device from both the list and the local database. The device screen saves a remark
 * and a smart-device name, read back from the database and from the robot's settings channel, and
 * it deletes a smart device. The devices helper makes the account the robot's admin, waits until
 * the database holds one qlink friend and only then opens the list.
 */
package com.selrilia.home.activity.me.device;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.me.Me;
import com.selrilia.net.SettingParams;
import com.selrilia.net.Settings;
import com.selrilia.net.robot.Robots;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DevicesTest {

    @After
    public void release() {
        // Parts the account from the Study robot again, also after a failed test.
        Me.releaseRobots();
    }

    private static Activity devices(String account) throws Exception {
        Me.robotFriend(account, "secret1", Me.STUDY);
        Activity main = Me.meTab(App.signIn(account, "secret1"));
        // Waits up to five seconds until the local database counts one qlink friend user, the
        // robot befriended above.
        App.until(() -> QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUsersCountByType("qlink", false) == 1, 5000);
        Me.fragment(main).getView().findViewById(R.id.ll_user_device).performClick();
        Activity devices = App.next(main);
        assertEquals(DevicesActivity.class, devices.getClass());
        return devices;
    }

    @Test
    public void longPressDeletesTheDevice() throws Exception {
        Activity devices = devices("meDevDel01");
        ListView list = devices.findViewById(R.id.settingListView);
        App.until(() -> list.getCount() == 1, 3000);
        // Calls the long-click listener directly, since performItemClick triggers only the plain
        // click.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        Me.tap(devices.getString(R.string.OK));
        App.until(() -> list.getCount() == 0, 5000);
        // The robot must be gone from the local database, not just from the list.
        assertEquals(0, QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUsersCountByType("qlink", false));
    }

    @Test
    public void remarkAndSmartDeviceNamesAreSavedAndASmartDeviceDeleted() throws Exception {
        Activity devices = devices("meDevEdit01");
        ListView list = devices.findViewById(R.id.settingListView);
        App.until(() -> list.getCount() == 1, 3000);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity sanbot = App.next(devices);
        ListView smart = sanbot.findViewById(R.id.smartDevicesList);
        // The robot lists two smart devices; row 1 is deleted at the end, after which no name may
        // contain Smoke.
        App.until(() -> smart.getCount() == 2, 5000);
        sanbot.findViewById(R.id.editBtn).performClick();
        App.idle(100);
        ((EditText) sanbot.findViewById(R.id.deviceRemark)).setText("Hall robot");
        EditText name = smart.getChildAt(0).findViewById(R.id.deviceRemark2);
        name.requestFocus();
        name.setText("Front door");
        sanbot.findViewById(R.id.right_imbt).performClick();
        // The robot's uid is taken from the device screen's own intent extra.
        int uid = sanbot.getIntent().getIntExtra("device", 0);
        // Both waits read the saved values back: the remark from the local database, the name from
        // the robot's settings.
        App.until(() -> "Hall robot".equals(QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUser(uid).getRemarks()), 5000);
        App.until(() -> smartDevices(uid).contains("Front door"), 5000);

        // Row 1 is long-pressed, then deleted by tapping OK in the dialog.
        smart.getOnItemLongClickListener().onItemLongClick(smart, smart.getChildAt(1), 1, 0);
        Me.tap(sanbot.getString(R.string.OK));
        App.until(() -> smart.getCount() == 1, 5000);
        assertEquals(false, smartDevices(uid).contains("Smoke"));
    }

    /** The robot's smart devices as its settings channel lists them. */
    private static String smartDevices(int robot) {
        // Builds a request of type 0x100500 with empty JSON params for Robots.onSetting. The
        // callback writes the params of its SettingParams into the one-element array, which is
        // read as soon as onSetting returns.
        Settings s = new Settings();
        s.setUid(robot);
        s.setType(0x100500);
        s.setParams("{}");
        String[] out = new String[1];
        Robots.onSetting(robot, s, 0, (cmd, result, obj, seq) -> out[0] = ((SettingParams) obj).getParams());
        return out[0];
    }
}
