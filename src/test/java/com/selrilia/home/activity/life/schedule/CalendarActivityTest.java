/*
 * Robolectric tests of the schedule calendar, opened as Life cell 2 through
 * SmallHornActivityTest.openLife, with helpers that CreateScheduleActivityTest reuses. Schedules
 * are written to and read from the robot through SmallHornActivityTest.robot with numbered
 * requests. addSchedule writes one schedule, row finds it in the day list, tapDay moves the
 * calendar to a date and taps it, and canCreate tells whether the shown day may take a new
 * schedule.
 */
package com.selrilia.home.activity.life.schedule;

import static com.selrilia.home.activity.life.horn.SmallHornActivityTest.next;
import static com.selrilia.home.activity.life.horn.SmallHornActivityTest.openLife;
import static com.selrilia.home.activity.life.horn.SmallHornActivityTest.robot;
import static com.selrilia.home.activity.life.horn.SmallHornActivityTest.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.activity.life.horn.HornTaskDetialActivity;
import com.selrilia.home.activity.life.horn.HornTaskFragmentTest;
import com.selrilia.home.common.CommonConstant;
import com.selrilia.home.ui.calendarview.CalendarDay;
import com.selrilia.home.ui.calendarview.MaterialCalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

    /**
     * This adds one schedule on the robot that starts at start and ends 60000 ms later in UTC,
     * with mode 1 and value 0. des, repeat and content are passed through, and des is placed
     * unescaped inside single quotes.
     */
    static void addSchedule(String des, long start, int repeat, int content) {
        robot(1050646, "{'start_time':" + start + ",'end_time':" + (start + 60000) + ",'mode':1,'value':0,'des':'" + des
                + "','repeat':" + repeat + ",'content':" + content + ",'time_zone':'UTC'}");
    }

    /** The day list's row showing this text, bound anew, or null. */
    static View row(RecyclerView rv, String text) {
        RecyclerView.Adapter a = rv.getAdapter();
        for (int i = 0; i < a.getItemCount(); i++) {
            // Each position gets a newly created and bound holder instead of a laid-out child, so
            // rows off screen are found too. The returned view is not a child of rv.
            RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            if (((TextView) h.itemView.findViewById(R.id.tvContent)).getText().toString().contains(text)) {
                return h.itemView;
            }
        }
        return null;
    }

    /** Taps a day on the calendar, moving to its month first. */
    static void tapDay(Activity cal, Calendar day) throws Exception {
        MaterialCalendarView view = cal.findViewById(R.id.calendarView);
        ViewGroup header = (ViewGroup) view.getChildAt(0);
        // Months are compared as year * 12 + month, with day.get(1) the year and day.get(2) the
        // zero-based month. Header child 0 steps back and child 2 steps forward. For example,
        // shown Y*12+3 and wanted Y*12+1 takes two back clicks.
        while (view.getCurrentDate().getYear() * 12 + view.getCurrentDate().getMonth() != day.get(1) * 12 + day.get(2)) {
            boolean back = view.getCurrentDate().getYear() * 12 + view.getCurrentDate().getMonth() > day.get(1) * 12 + day.get(2);
            header.getChildAt(back ? 0 : 2).performClick();
        }
        App.idle(100);
        View month = view.getChildAt(1);
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // The cell index counts from the first week's Sunday column. For example, a month starting
        // on Tuesday (DAY_OF_WEEK 3) with day 10 gives 2 + 9 = 11, which is column 4 of week row
        // 1.
        int cell = first.get(Calendar.DAY_OF_WEEK) - 1 + day.get(Calendar.DAY_OF_MONTH) - 1;
        // The month view is split into 7 by 7 cells, and y skips the top row and adds half a cell.
        // So day 10 above is touched at x = 4.5 cw, y = 2.5 ch.
        float cw = month.getWidth() / 7f, ch = month.getHeight() / 7f, x = cw * (cell % 7 + 0.5f), y = ch * (cell / 7 + 1.5f);
        long t = SystemClock.uptimeMillis();
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        CalendarActivity c = (CalendarActivity) cal;
        // The tap counts only once the activity's selected month and day match the wanted date.
        App.until(() -> c.mSelectedMonth == day.get(Calendar.MONTH) && c.mSelectedDay == day.get(Calendar.DAY_OF_MONTH), 5000);
    }

    static boolean canCreate(Activity cal) {
        return cal.findViewById(R.id.createScheduleBtn).isShown() || cal.findViewById(R.id.createSchedule).isShown();
    }

    @Test
    public void dayListOpensDetailsAndDeletes() throws Exception {
        long now = System.currentTimeMillis();
        addSchedule("Water the plants", now, 1, 0);
        HornTaskFragmentTest.addTask("Evening horn", now, 1);
        Activity cal = openLife(2);
        RecyclerView rv = cal.findViewById(R.id.schedule_rv);
        App.until(() -> row(rv, "Water the plants") != null && row(rv, "Evening horn") != null, 5000);
        Calendar c = Calendar.getInstance();
        // sNotifyNum is keyed by a CalendarDay with a zero-based month, like Calendar. The count
        // is at least 2 for the schedule and the horn task added above.
        App.until(() -> CommonConstant.Schedule.sNotifyNum.get(new CalendarDay(c.get(1), c.get(2), c.get(5))) != null, 5000);
        assertTrue(CommonConstant.Schedule.sNotifyNum.get(new CalendarDay(c.get(1), c.get(2), c.get(5))) >= 2);

        row(rv, "Water the plants").findViewById(R.id.recycle_item).performClick();
        Activity detail = next(cal);
        assertEquals(ScheduleDetialActivity.class, detail.getClass());
        assertTrue(App.texts(detail).contains("Water the plants"));
        row(rv, "Evening horn").findViewById(R.id.recycle_item).performClick();
        Activity task = next(cal);
        assertEquals(HornTaskDetialActivity.class, task.getClass());
        App.until(() -> App.texts(task).contains("1、 Welcome"), 5000);

        row(rv, "Water the plants").findViewById(R.id.iv_delete).performClick();
        tapInDialog(R.id.ok);
        App.until(() -> row(rv, "Water the plants") == null, 5000);
        // The robot's query takes a one-based month, hence c.get(2) + 1, and the deleted schedule
        // must be gone there as well as from the list.
        assertFalse(robot(1050645, "{'year':" + c.get(1) + ",'month':" + (c.get(2) + 1) + ",'day':" + c.get(5)
                + ",'page':1,'page_size':50}").toString().contains("Water the plants"));
    }

    /** A past day may be looked at but gets no create button; today keeps it. */
    @Test
    public void pastDaysCannotTakeNewSchedules() throws Exception {
        Activity cal = openLife(2);
        App.until(() -> canCreate(cal), 5000);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        tapDay(cal, day);
        App.until(() -> !canCreate(cal), 5000);
        tapDay(cal, Calendar.getInstance());
        App.until(() -> canCreate(cal), 5000);
    }
}
