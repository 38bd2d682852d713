/*
 * Checks the materials list's paging and its type filter. The test waits on the count label rather
 * than the list. It scrolls with scrollToTheEnd to fetch each next page and confirms that a
 * further scroll past the last page adds nothing. Then it picks a type in the sort dialog and
 * checks that the list and the sort label switch to that type.
 */
package com.selrilia.home.activity.me.mps.upload;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.activity.me.mps.MpsApp;
import com.selrilia.home.activity.me.mps.bean.Business;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MpsMaterialTest {

    // The stand-in holds 25 horn materials: page 1 shows 20, scrolling to the end adds the other 5, and no more.
    @Test
    public void materialsOfATypePageByPage() throws Exception {
        Activity home = MpsApp.home();
        MpsApp.tap(home.findViewById(R.id.iv_mps_sucai));
        Activity materials = App.open(MpsApp.started(home));
        ListView list = materials.findViewById(R.id.lv_material_list);
        TextView count = materials.findViewById(R.id.tv_material_count);
        // The count label reads "20" once page 1 has loaded. It is polled because loading is
        // asynchronous.
        App.until(() -> count.getText().toString().equals("20"), 30000);
        assertEquals("Greeting 1", ((Business) list.getItemAtPosition(0)).getName());

        scrollToTheEnd(list);
        App.until(() -> count.getText().toString().equals("25"), 30000);
        scrollToTheEnd(list);
        // A second scroll at the end, followed by a 2 s wait, gives any extra page request time to
        // show up, so the checks below would catch one.
        App.idle(2000);
        // The list holds one row more than its materials, hence the - 1. With 25 materials,
        // getCount() is 26.
        assertEquals(25, list.getCount() - 1);
        assertEquals("Greeting 25", ((Business) list.getItemAtPosition(24)).getName());

        MpsApp.tap(materials.findViewById(R.id.tv_material_sort));
        Dialog types = ShadowDialog.getLatestDialog();
        ((ListView) types.findViewById(R.id.lv_choose)).setItemChecked(2, true);
        MpsApp.tap(types.findViewById(R.id.btn_choose_ok));
        App.until(() -> count.getText().toString().equals("1"), 30000);
        assertEquals("Morning song", ((Business) list.getItemAtPosition(0)).getName());
        assertEquals("Music", ((TextView) materials.findViewById(R.id.tv_material_sort)).getText().toString());
    }

    // Shows the list's end and drags it a little further, as a user does to load more.
    private static void scrollToTheEnd(ListView list) throws Exception {
        // Selecting the last row brings the list's end into view. The drag that follows supplies
        // the touch-driven scroll that asks for more.
        list.setSelection(list.getCount() - 1);
        App.idle(300);
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getHeight() / 2f;
        // Each pair is {action, offset}. DOWN is sent at the centre, then MOVE and UP 60 px higher
        // and 60 ms later, giving a short upward drag.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_UP, 60}}) {
            // The down time stays t for all three events, so they form one gesture. The offset is
            // used both as the time step and as the rise in y.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + e[1], e[0], x, y - e[1], 0));
        }
        App.idle(300);
    }
}
