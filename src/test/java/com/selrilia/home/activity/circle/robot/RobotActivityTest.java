/*
 * Tests the robot's own screen, opened by Circle.robot(0) with no extra friends. It checks the
 * name and battery shown, renaming through the nickname dialog, and taking a photo. It also covers
 * adding a smart device from a scanned QR image, refused device adds, and the package gate on safe
 * home. Circle.reply pushes a robot reply into the app as the cloud would deliver it, and
 * Circle.ask reads the robot's state directly to confirm what the app sent.
 */
package com.selrilia.home.activity.circle.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.activity.circle.Circle;
import com.selrilia.home.activity.circle.RobotFriendsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RobotActivityTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsBatteryRenamesAndTakesPhoto() throws Exception {
        Activity robot = Circle.robot(0);
        assertEquals("Veranda robot", text(robot, R.id.robot_name));
        // Both values come from the robot's own data and are shown as soon as the screen is open.
        assertEquals("57%", text(robot, R.id.tv_battery));
        robot.findViewById(R.id.iv_edit).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_nickname)).setText("Front hall");
        d.findViewById(R.id.ok).performClick();
        // The new nickname lands in the remark field, not the name field, once the robot answers.
        App.until(() -> text(robot, R.id.robot_remark).equals("Front hall"), 60000);
        robot.findViewById(R.id.getImageShot).performClick();
        App.until(() -> robot.getString(R.string.NC_SUCCESS).equals(ShadowToast.getTextOfLatestToast()), 60000);
    }

    @Test
    public void addsSmartDeviceByScan() throws Exception {
        Activity robot = Circle.robot(0);
        assertTrue(App.texts(robot).containsAll(java.util.Arrays.asList("Door", "Smoke")));
        // The scanned MAC is written with spaces. The dialog offers its last two bytes, 0a0c, as
        // the name, and afterwards the robot's list holds 00124b000a0c at index 2.
        Circle.qr(robot, "macaddr=00 12 4b 00 0a 0c");
        Circle.open(robot, R.id.right_imbt);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("0a0c", ((EditText) d.findViewById(R.id.et_new_name)).getText().toString());
        d.findViewById(R.id.ok).performClick();
        App.until(() -> App.texts(robot).contains("0a0c"), 60000);
        assertEquals("00124b000a0c", Circle.ask(0x100500, "{}").getJSONArray("list").getJSONObject(2).getString("mac_addr"));
    }

    /** A device already on the grid is refused; a refused add is reported, not called added. */
    @Test
    public void deviceAddRefusals() throws Exception {
        Activity robot = Circle.robot(0);
        // This MAC is already on the robot, so the app refuses it at once with the already-added
        // toast.
        Circle.qr(robot, "macaddr=00:12:4b:00:01:01");
        Circle.open(robot, R.id.right_imbt);
        assertEquals(robot.getString(R.string.device_already_added), ShadowToast.getTextOfLatestToast());
        // A reply with result 0 and error_code -1, sequence 7002, must not bring the success
        // toast.
        Circle.reply(0x100502, "{\"result\":0,\"error_code\":-1}", 7002);
        assertNotEquals(robot.getString(R.string.add_device_success), ShadowToast.getTextOfLatestToast());
    }

    /** Safe home opens only when the robot lists com.sunbo.idarling, contacts only with com.qihancloud.contact. */
    @Test
    public void featureGate() throws Exception {
        Activity robot = Circle.robot(0);
        // The reply lists only com.qihancloud.contact. So the safe-home tap starts nothing and
        // shows no_permission, while the friend list still opens.
        Circle.reply(0x100846, "{\"result\":1,\"list\":[{\"package\":\"com.qihancloud.contact\"}]}", 10007);
        robot.findViewById(R.id.safehouse).performClick();
        assertNull(shadowOf(robot).getNextStartedActivity());
        assertEquals(robot.getString(R.string.no_permission), ShadowToast.getTextOfLatestToast());
        assertEquals(RobotFriendsActivity.class, Circle.open(robot, R.id.getImageFriend).getClass());
    }
}
