/*
 * Checks the three day tabs of the horn screen, each a HornTaskFragment listing the robot's tasks
 * for one day, and the bar that plays the robot's current task. addTask and today talk to the
 * robot directly, and names reads a tab's rows as shown, so a test can set up tasks, open the
 * screen and compare. The second test runs the screen through pause, stop, restart and resume and
 * checks that a tab keeps its rows.
 */
package com.selrilia.home.activity.life.horn;

import static com.selrilia.home.activity.life.horn.SmallHornActivityTest.openLife;
import static com.selrilia.home.activity.life.horn.SmallHornActivityTest.robot;
import static com.selrilia.home.activity.life.horn.SmallHornActivityTest.tap;
import static com.selrilia.home.activity.life.horn.SmallHornActivityTest.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.activity.life.horn.bean.HornTaskListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HornTaskFragmentTest {


    /**
     * Stores a one-minute task that starts at start (epoch millis) and repeats for repeat days. It
     * returns the robot's id for it, or 0 when the reply has none.
     */
    public static int addTask(String name, long start, int repeat) {
        return robot(1050703, "{'name':'" + name + "','start_time':" + start + ",'end_time':" + (start + 60000)
                + ",'content':'1','repeat':" + repeat + ",'touch':0,'type':1,'offset':1,'state':1}").optInt("id");
    }

    /** The robot's task list for today. */
    static org.json.JSONArray today() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        // Calendar months are zero-based, so one is added. page_size 99 fetches the whole day in
        // one page, and optJSONArray gives null if the reply has no list.
        return robot(1050702, "{'page':1,'page_size':99,'year':" + c.get(1) + ",'month':" + (c.get(2) + 1)
                + ",'day':" + c.get(5) + "}").optJSONArray("list");
    }

    static List<String> names(HornTaskFragment f) {
        List<String> out = new ArrayList<>();
        // A tab that has no view yet reports no rows instead of failing.
        if (f.getView() == null) {
            return out;
        }
        ListView list = f.getView().findViewById(R.id.listview2);
        // The last adapter item is left out, so an adapter of 3 items gives two names.
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            out.add(((HornTaskListBean.TaskBean) list.getAdapter().getItem(i)).getName());
        }
        return out;
    }

    /** Tasks fall on the days they last (repeat days from the start); each tab asks for its own day. */
    @Test
    public void tasksOfYesterdayTodayAndTomorrowPlayAndDelete() throws Exception {
        // "Old" started a day ago and lasts one day, so only yesterday lists it. "Two days" starts
        // in a minute and lasts two days, so today and tomorrow list it.
        long now = System.currentTimeMillis(), day = 86400000L;
        addTask("Old", now - day, 1);
        int two = addTask("Two days", now + 60000, 2);
        robot(1050706, "{'id':" + two + "}");
        SmallHornActivity horn = (SmallHornActivity) openLife(0);
        // Each tab loads its own day when shown, so the test waits on tomorrow's rows after this
        // tap and on today's rows after tv_second.
        tap(horn, R.id.action_btn_right);
        App.until(() -> names(horn.tomorrowTaskFragment).contains("Two days"), 5000);
        tap(horn, R.id.tv_second);
        App.until(() -> names(horn.todayTaskFragment).contains("Two days"), 5000);
        assertTrue(names(horn.yesterdayTaskFragment).contains("Old"));
        assertFalse(names(horn.yesterdayTaskFragment).contains("Two days"));
        assertTrue(names(horn.todayTaskFragment).contains("Two days"));
        assertFalse(names(horn.todayTaskFragment).contains("Old"));

        // The bar plays the robot's current task: playing, a tap stops it, the next tap plays it again.
        App.until(() -> horn.mTextViewHornPlayName.getText().toString().equals("Two days"), 5000);
        tap(horn, R.id.iv_horn_task_play);
        // The robot's state drops to 0 after the stop tap. It is 1 again after the second tap,
        // still for task two.
        App.until(() -> robot(1050708, "{}").optInt("state") == 0, 5000);
        tap(horn, R.id.tv_second);
        App.idle(500);
        tap(horn, R.id.iv_horn_task_play);
        App.until(() -> robot(1050708, "{}").optInt("state") == 1, 5000);
        assertEquals(two, robot(1050708, "{}").optInt("id"));

        ListView today = horn.todayTaskFragment.getView().findViewById(R.id.listview2);
        int row = names(horn.todayTaskFragment).indexOf("Two days");
        // A long click asks to delete. Its ok removes the row from the tab and the task from the
        // robot's today list.
        today.getChildAt(row - today.getFirstVisiblePosition()).performLongClick();
        tapInDialog(R.id.ok);
        App.until(() -> !names(horn.todayTaskFragment).contains("Two days"), 5000);
        assertFalse(today().toString().contains("Two days"));
    }

    /** Back on the horn screen from another screen, the day tabs still list their tasks. */
    @Test
    public void theListsStayWhenTheScreenComesBack() throws Exception {
        addTask("Tomorrow only", System.currentTimeMillis() + 86400000L, 1);
        // Rebuilding the activity from the intent that opened it gives a controller for its
        // lifecycle. openLife still does the sign-in.
        ActivityController<SmallHornActivity> c = Robolectric.buildActivity(SmallHornActivity.class,
                openLife(0).getIntent()).setup();
        SmallHornActivity horn = c.get();
        tap(horn, R.id.action_btn_right);
        App.until(() -> names(horn.tomorrowTaskFragment).contains("Tomorrow only"), 5000);
        // These calls act as leaving for another screen and coming back. After a second,
        // tomorrow's tab must still list the task.
        c.pause().stop().restart().resume();
        App.idle(1000);
        assertTrue(names(horn.tomorrowTaskFragment).contains("Tomorrow only"));
    }
}
