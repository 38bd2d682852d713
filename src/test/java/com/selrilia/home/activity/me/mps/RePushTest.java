/*
 * Drives the re-push screen under Robolectric. It builds two robot Device records and opens
 * RePushActivity with a material id, a type and the robots in its extras. It then unticks one
 * robot, pushes, and checks Mps's per-robot push logs to show that only the robot still ticked
 * received material 28.
 */
package com.selrilia.home.activity.me.mps;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.activity.me.mps.bean.Device;
import com.selrilia.home.activity.me.mps.push.MPSPushActivity;
import com.selrilia.standin.Mps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RePushTest {

    // Nothing starts RePushActivity: it is opened here with what its extras name (the record's material and
    // robots). Only the robots still ticked get the material.
    @Test
    public void theTickedRobotsGetTheMaterialAgain() throws Exception {
        Activity home = MpsApp.home();
        ArrayList<Device> robots = new ArrayList<>();
        // These two dids are the ones whose push logs are read after the push, so the robot list
        // and the checks must stay in step.
        for (int did : new int[]{900001, 900002}) {
            Device d = new Device();
            d.setDid(did);
            d.setName("robot " + did);
            robots.add(d);
        }
        Bundle bundle = new Bundle();
        // The robot list travels inside a nested Bundle stored under the "bundle" extra, not as a
        // direct extra of the Intent.
        bundle.putParcelableArrayList("pushRobotList", robots);
        Activity again = App.open(new Intent(home, RePushActivity.class).putExtra("ids", "28").putExtra("type", 4)
                .putExtra("bundle", bundle));
        TextView push = again.findViewById(R.id.PushBtn);
        // Both robots arrive ticked, so the push button's count starts at 2.
        assertEquals(again.getString(R.string.material_push) + "(2)", push.getText().toString());
        MpsApp.tap(again.findViewById(R.id.tv_choseAll));
        // After choose-all, a tap on row 0 unticks the first robot (900001) and the count drops to
        // 1. The last assertion checks that 900001's log does not grow.
        MpsApp.tapRow((ListView) again.findViewById(R.id.lv_robot_list), 0);
        assertEquals(again.getString(R.string.material_push) + "(1)", push.getText().toString());

        // The log sizes taken before the push mark where new entries begin, so get(second) below
        // reads the first entry this push added.
        int first = Mps.pushed(900001).size(), second = Mps.pushed(900002).size();
        MpsApp.tap(push);
        assertEquals(MPSPushActivity.class.getName(), MpsApp.started(again).getComponent().getClassName());
        // The push reaches the robot asynchronously, so the test polls for up to 30 s instead of
        // checking at once.
        App.until(() -> Mps.pushed(900002).size() == second + 1, 30000);
        assertEquals(28, (int) Mps.pushed(900002).get(second));
        assertEquals(first, Mps.pushed(900001).size());
    }
}
