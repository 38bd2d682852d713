/*
 * Drives the screen that creates and edits horn tasks, using the helpers in SmallHornActivityTest
 * to open the horn screen from the Life tab and to tap views, popups and wheel dialogs. The task
 * helper checks what the robot stored by fetching today's list through HornTaskFragmentTest.today
 * and matching on name. One test makes a task from a library horn, waits for today's tab to list
 * it, then changes its repeat from the detail page. The other checks which start dates the date
 * wheel accepts.
 */
package com.selrilia.home.activity.life.horn;

import static com.selrilia.home.activity.life.horn.SmallHornActivityTest.next;
import static com.selrilia.home.activity.life.horn.SmallHornActivityTest.openLife;
import static com.selrilia.home.activity.life.horn.SmallHornActivityTest.robot;
import static com.selrilia.home.activity.life.horn.SmallHornActivityTest.tap;
import static com.selrilia.home.activity.life.horn.SmallHornActivityTest.tapInPopup;
import static com.selrilia.home.activity.life.horn.SmallHornActivityTest.tapPopupRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.selrilia.home.App;
import com.selrilia.home.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreateHornTaskActivityTest {

    /**
     * Searches today's list linearly on the "name" field, so with duplicate names the earlier task
     * wins. It returns null when nothing matches, and a caller then stops with a
     * NullPointerException at getInt instead of an assertion message.
     */
    static JSONObject task(String name) throws Exception {
        org.json.JSONArray all = HornTaskFragmentTest.today();
        for (int i = 0; i < all.length(); i++) {
            if (name.equals(all.getJSONObject(i).optString("name"))) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    /** A task made with the "+" menu reaches the robot and, by the horn_task_change broadcast, today's list; its detail page edits it. */
    @Test
    public void createThenEditATask() throws Exception {
        // Puts a horn named "Morning news" on the robot before the screen opens, so the create
        // screen's horn popup can offer it.
        robot(1050656, "{'name':'Morning news','content':'Good morning, here is the news.','type':5,'mode':1,'remark':1}");
        SmallHornActivity horn = (SmallHornActivity) openLife(0);
        // Waits for the library list to load, pulling it down if a reply was dropped, before the
        // "+" menu is used.
        SmallHornActivityTest.rows(horn);
        tap(horn, R.id.action_btn_right);
        tap(horn, R.id.right_imbt);
        tapInPopup(horn.getString(R.string.add_task));
        Activity create = next(horn);
        RecyclerView playlist = create.findViewById(R.id.playlist_recycle_view);
        playlist.getChildAt(0).findViewById(R.id.content).performClick();
        App.idle(300);
        ListView horns = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.popup_list);
        // The loop keeps the last row whose adapter item is "Morning news", and -1 if there is
        // none.
        int news = -1;
        for (int i = 0; i < horns.getAdapter().getCount(); i++) {
            news = "Morning news".equals(horns.getAdapter().getItem(i)) ? i : news;
        }
        tapPopupRow(news);
        tap(create, R.id.btn_createTask);
        // The create screen closes only after the robot answers, so the robot's list is read after
        // that.
        App.until(create::isFinishing, 5000);
        JSONObject made = task("Morning news");
        // The repeat-day picker was never touched, and the robot stores repeat 1.
        assertEquals(1, made.getInt("repeat"));
        // No tap refreshes today's tab, so this wait checks that the tab reloaded by itself.
        App.until(() -> HornTaskFragmentTest.names(horn.todayTaskFragment).contains("Morning news"), 5000);

        ListView today = horn.todayTaskFragment.getView().findViewById(R.id.listview2);
        int row = HornTaskFragmentTest.names(horn.todayTaskFragment).indexOf("Morning news");
        // getChildAt counts only the visible children, so the adapter row is shifted by the first
        // visible position. For example, row 5 with first visible 3 is child 2.
        today.getChildAt(row - today.getFirstVisiblePosition()).performClick();
        Activity detail = next(horn);
        // The detail page numbers its horns, so the first one reads "1、 Morning news".
        App.until(() -> App.texts(detail).contains("1、 Morning news"), 5000);
        tap(detail, R.id.btn_editTask);
        Activity edit = next(detail);
        tap(edit, R.id.repeat_day_ll);
        // The third row of the repeat popup is stored as repeat 3, and the edit screen shows the
        // _3day label for it.
        tapPopupRow(2);
        tap(edit, R.id.btn_createTask);
        App.until(edit::isFinishing, 5000);
        assertEquals(3, task("Morning news").getInt("repeat"));
        assertTrue(App.texts(edit).contains(edit.getString(R.string._3day)));
    }

    /** A start on a later day is taken at any hour; a start on a past day is refused with "time too old". */
    @Test
    public void aTaskMayStartOnALaterDayButNotOnAPastOne() throws Exception {
        SmallHornActivity horn = (SmallHornActivity) openLife(0);
        SmallHornActivityTest.rows(horn);
        tap(horn, R.id.right_imbt);
        tapInPopup(horn.getString(R.string.add_task));
        Activity create = next(horn);
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        // This is one hour before the current hour, on tomorrow's date, with wraparound: at 14:xx
        // it gives 13, and at 00:xx (0+23)%24 gives 23. It checks that a later day lifts any hour
        // limit.
        int hour = (c.get(java.util.Calendar.HOUR_OF_DAY) + 23) % 24;
        tap(create, R.id.start_date);
        // The wheels get the year less 1900, the zero-based Calendar month and the day less one. A
        // dialog that is no longer showing means the date was accepted.
        assertTrue(!SmallHornActivityTest.wheels(c.get(1) - 1900, c.get(2), c.get(5) - 1).isShowing());
        tap(create, R.id.start_time);
        assertTrue(!SmallHornActivityTest.wheels(hour, 0).isShowing());
        assertTrue(App.texts(create).contains(String.format("%02d:00", hour)));

        // Going two days back from tomorrow gives yesterday. This time the wheel dialog stays open
        // and the toast gives the reason.
        c.add(java.util.Calendar.DAY_OF_MONTH, -2);
        tap(create, R.id.start_date);
        assertTrue(SmallHornActivityTest.wheels(c.get(1) - 1900, c.get(2), c.get(5) - 1).isShowing());
        assertEquals(create.getString(R.string.time_too_old), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
