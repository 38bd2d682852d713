/*
 * Tests the MPS home reached through MpsApp: its robot list, count line and group filter, and the
 * robot detail screen. One test opens a second home from the upload page's back and destroys it,
 * then checks the first home still loads its materials. Another opens the home without a token and
 * checks that its own loading dialog is not left showing.
 */
package com.selrilia.home.activity.me.mps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.activity.me.mps.upload.FileUploadPageActivity;
import com.selrilia.home.activity.me.mps.upload.MpsMaterialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MpsMainTest {

    @Test
    public void robotsOfAGroupAndTheirDetail() throws Exception {
        Activity home = MpsApp.home();
        ListView robots = home.findViewById(R.id.lv_robot_list);
        TextView group = home.findViewById(R.id.tv_robot_sort);
        // The adapter holds one row more than the robots it lists, so 4 rows mean 3 robots.
        assertEquals(3, robots.getAdapter().getCount() - 1);
        assertEquals("2/3", ((TextView) home.findViewById(R.id.tv_robot_count)).getText().toString());
        assertEquals(home.getString(R.string.mps_robot_not_classfied), group.getText().toString());

        MpsApp.tap(group);
        Dialog groups = ShadowDialog.getLatestDialog();
        ((ListView) groups.findViewById(R.id.lv_choose)).setItemChecked(1, true);
        MpsApp.tap(groups.findViewById(R.id.btn_choose_ok));
        // By the same extra row, 2 adapter rows mean one robot in Shops.
        App.until(() -> robots.getAdapter().getCount() == 2, 30000);
        assertEquals("Shops", group.getText().toString());

        // Row 0 opens the robot's detail, which must show its name, the no-remark text, the
        // operator and permission level 2.
        MpsApp.tapRow(robots, 0);
        Activity detail = App.open(MpsApp.started(home));
        assertEquals(MpsDeviceDetailActivity.class, detail.getClass());
        assertTrue(App.texts(detail).containsAll(java.util.Arrays.asList("Shop robot", detail.getString(R.string.mps_robot_no_remark),
                "mpsop", detail.getString(R.string.mps_permission_level_2))));
    }

    // The upload page's back opens a second MPS home; closing that copy must leave the token to the first one.
    @Test
    public void closingACopyKeepsTheTokenOfTheOpenOne() throws Exception {
        Activity home = MpsApp.home();
        MpsApp.tap(home.findViewById(R.id.right_imbt));
        Activity upload = App.open(MpsApp.started(home));
        assertEquals(FileUploadPageActivity.class, upload.getClass());
        MpsApp.tap(upload.findViewById(R.id.left_imbt));
        // The back intent is built by hand into a second home so the test can drive its lifecycle
        // to destroy.
        ActivityController<MpsMainActivity> copy = Robolectric.buildActivity(MpsMainActivity.class, MpsApp.started(upload)).setup();
        ListView robots = copy.get().findViewById(R.id.lv_robot_list);
        // Waits until the copy has loaded its robots before closing it.
        App.until(() -> robots.getAdapter().getCount() > 1, 30000);
        MpsApp.tap(copy.get().findViewById(R.id.left_imbt));
        // Destroying the copy is the step under test; the first home must still work afterward.
        copy.pause().stop().destroy();

        MpsApp.tap(home.findViewById(R.id.iv_mps_sucai));
        Activity materials = App.open(MpsApp.started(home));
        assertEquals(MpsMaterialActivity.class, materials.getClass());
        ListView list = materials.findViewById(R.id.lv_material_list);
        // The materials load after the copy is gone, so the first home still has a usable token.
        App.until(() -> list.getAdapter().getCount() > 1, 30000);
    }

    // Opened without a token (as the upload page's back may do), the screen must not stay behind its loading dialog.
    @Test
    public void withoutATokenNoLoadingDialogStays() throws Exception {
        // The screens share one loading dialog, dropped when a screen is destroyed: drop the one that earlier
        // tests' screens left, so that this screen makes its own.
        Robolectric.buildActivity(MpsMainActivity.class).setup().destroy();
        // The intent has no extras, so the screen opens without a token.
        Activity home = App.open(new Intent(RuntimeEnvironment.getApplication(), MpsMainActivity.class));
        App.idle(500);
        List<Dialog> own = new ArrayList<>();
        // Keeps only dialogs whose base context is this screen, leaving out those that earlier
        // screens showed.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (((ContextWrapper) d.getContext()).getBaseContext() == home) {
                own.add(d);
            }
        }
        // Exactly one dialog belongs to this screen, and it must not be showing.
        assertEquals(1, own.size());
        assertFalse(own.get(0).isShowing());
    }
}
