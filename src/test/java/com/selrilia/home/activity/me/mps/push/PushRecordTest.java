/*
 * Exercises the push-record flow. It first posts a push of material 29, type 5, to robots 900001
 * and 900003 straight to the server's feature/push API, using the stored token, so the record list
 * has a known entry. It then walks from MPS home to the record list, searches it, opens the
 * record's detail and pushes again. Each screen is opened from the Intent the previous activity
 * started after a tap. Server-side effects are checked by comparing Mps.pushed sizes taken before
 * and after.
 */
package com.selrilia.home.activity.me.mps.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.me.mps.MpsApp;
import com.selrilia.home.activity.me.mps.bean.BusinessPushRecordBean;
import com.selrilia.home.activity.me.mps.util.MPSUtils;
import com.selrilia.standin.Mps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushRecordTest {

    // A dance pushed to an online and an offline robot: found by search, its detail lists both robots' results,
    // and "push again" sends it to both once more.
    @Test
    public void aPushRecordFoundItsRobotsAndPushedAgain() throws Exception {
        Activity home = MpsApp.home();
        // The request body carries the saved access token, the material id 29, type 5 and both
        // robot dids. The second robot is the offline one whose result is checked in the detail.
        MPSUtils.getJsonData(QLinkApp.getApplication().getMPSServerIP() + "/api/v1/qlink/feature/push", "{\"access_token\":\""
                + QLinkApp.getApplication().getLocalStorage().getString("token") + "\",\"id\":29,\"type\":5,\"dids\":[900001,900003]}", 13);
        MpsApp.tap(home.findViewById(R.id.iv_mps_record));
        Activity records = App.open(MpsApp.started(home));
        ListView list = records.findViewById(R.id.lv_mps_record);
        // More than one row is awaited because the list holds one row beyond its records.
        App.until(() -> list.getCount() > 1, 30000);
        EditText search = records.findViewById(R.id.et_mps_record_search);
        search.setText("dance");
        // The search is fired through the keyboard's search action on the EditText itself, as a
        // user submitting from the IME would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Position getCount() - 2 is taken as the last record, so the filtered list must name the
        // dance at both ends before the test goes on.
        App.until(() -> list.getCount() > 1 && ((BusinessPushRecordBean) list.getItemAtPosition(0)).getName().equals("Robot dance")
                && ((BusinessPushRecordBean) list.getItemAtPosition(list.getCount() - 2)).getName().equals("Robot dance"), 30000);
        assertTrue(App.texts(records).contains("Pushed"));

        MpsApp.tapRow(list, 0);
        Activity detail = App.open(MpsApp.started(records));
        // The detail lists exactly two robot rows, one for each did in the seeded push.
        App.until(() -> ((ListView) detail.findViewById(R.id.lv_robot_list)).getCount() == 2, 30000);
        List<String> texts = App.texts(detail);
        // The detail must show the material name, both robot names, the robot count "2" with its
        // unit, and one result text for each robot's outcome.
        assertTrue(texts.containsAll(Arrays.asList("Robot dance", "Living room robot", "Office robot", "2" + detail.getString(R.string.unit1),
                detail.getString(R.string.mps_push_result_11), detail.getString(R.string.mps_push_result_33))));

        // Sizes are taken before the tap so that the wait below sees exactly one new entry per
        // robot.
        int online = Mps.pushed(900001).size(), offline = Mps.pushed(900003).size();
        MpsApp.tap(detail.findViewById(R.id.tv_material_push));
        assertEquals(detail.getString(R.string.mps_pushing2), ShadowToast.getTextOfLatestToast());
        // After the re-push, the detail screen starts the record list again.
        assertEquals(MPSPushRecordActivity.class.getName(), MpsApp.started(detail).getComponent().getClassName());
        // Both logs must grow by one, the offline robot's included. The entry added for 900003
        // must be material 29.
        App.until(() -> Mps.pushed(900001).size() == online + 1 && Mps.pushed(900003).size() == offline + 1, 30000);
        assertEquals(29, (int) Mps.pushed(900003).get(offline));
    }
}
