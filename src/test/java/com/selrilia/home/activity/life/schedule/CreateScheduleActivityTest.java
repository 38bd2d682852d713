/*
 * Robolectric tests of the screen that creates or edits a schedule, reached from the calendar
 * through create or from a schedule's detail page. Dates and times are set through wheel dialogs
 * with SmallHornActivityTest.wheels, and the form is confirmed with the lay_ok text. The result is
 * checked by reading the day's schedules back from the robot with schedule. Reminder text comes
 * from ReminderActivity, which the test opens itself from the intent the form started and whose
 * result it feeds back to the form.
 */
package com.selrilia.home.activity.life.schedule;

import static com.selrilia.home.activity.life.horn.SmallHornActivityTest.next;
import static com.selrilia.home.activity.life.horn.SmallHornActivityTest.openLife;
import static com.selrilia.home.activity.life.horn.SmallHornActivityTest.robot;
import static com.selrilia.home.activity.life.horn.SmallHornActivityTest.tap;
import static com.selrilia.home.activity.life.horn.SmallHornActivityTest.tapText;
import static com.selrilia.home.activity.life.horn.SmallHornActivityTest.wheels;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.ui.wheelview.adapter.ArrayWheelAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CreateScheduleActivityTest {

    static Activity create(Activity cal) throws Exception {
        App.until(() -> CalendarActivityTest.canCreate(cal), 5000);
        // This taps whichever of the two create buttons is showing, after canCreate has waited for
        // one.
        tap(cal, cal.findViewById(R.id.createScheduleBtn).isShown() ? R.id.createScheduleBtn : R.id.createSchedule);
        return next(cal);
    }

    /** The schedule of that day whose description holds des, or null. */
    static JSONObject schedule(Calendar day, String des) throws Exception {
        // This reads page 1, up to 50 schedules, of the given day, with the month sent one-based.
        // It returns the first schedule whose des contains the text.
        JSONArray all = robot(1050645, "{'year':" + day.get(1) + ",'month':" + (day.get(2) + 1) + ",'day':" + day.get(5)
                + ",'page':1,'page_size':50}").getJSONArray("schedules");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optString("des").contains(des)) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    /** A daily voice reminder for tomorrow at 10:00: date from the date row, time wheel, text from the reminder screen. */
    @Test
    public void createADailyVoiceReminder() throws Exception {
        Activity create = create(openLife(2));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        tap(create, R.id.rl_date);
        // The wheel arguments are offsets: the year minus 1900, the zero-based month, and the day
        // of month minus one.
        wheels(day.get(1) - 1900, day.get(2), day.get(5) - 1);
        tap(create, R.id.tv_time_start);
        // 10 and 0 set the start to 10:00, which is checked below.
        wheels(10, 0);
        tap(create, R.id.daily);
        tap(create, R.id.voice_remainder);
        // A one-slot array lets the lambda keep the intent it found.
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        // Each call takes the next started-for-result intent off the shadow's queue, so intents
        // for other activities are passed over until the ReminderActivity one. A null component
        // counts as no match.
        App.until(() -> (asked[0] = shadowOf(create).getNextStartedActivityForResult()) != null
                && ReminderActivity.class.getName().equals(asked[0].intent.getComponent() == null ? null : asked[0].intent.getComponent().getClassName()), 3000);
        // Robolectric does not start the activity, so the reminder screen is opened from the
        // intent here.
        Activity reminder = App.open(asked[0].intent);
        ((EditText) reminder.findViewById(R.id.content)).setText("Take the medicine.");
        tapText(reminder, reminder.getString(R.string.lay_ok));
        // The reminder's result code and intent are handed back to the form as if it had returned.
        shadowOf(create).receiveResult(asked[0].intent, shadowOf(reminder).getResultCode(), shadowOf(reminder).getResultIntent());
        App.idle(100);
        tapText(create, create.getString(R.string.lay_ok));
        App.until(create::isFinishing, 5000);
        JSONObject made = schedule(day, "Take the medicine.");
        assertEquals(1, made.getInt("mode"));
        assertEquals(2, made.getInt("repeat"));
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(made.getLong("start_time"));
        assertEquals(10, start.get(Calendar.HOUR_OF_DAY));
        // The start lands on tomorrow's day of month, as set on the date wheel.
        assertEquals(day.get(Calendar.DAY_OF_MONTH), start.get(Calendar.DAY_OF_MONTH));
    }

    /** Editing a weekly schedule starts from its day mask; a day tapped off leaves the mask; a horn from the list becomes its task. */
    @Test
    public void editAWeeklySchedule() throws Exception {
        Calendar today = Calendar.getInstance();
        // 23:58 today (it ends a minute later), so that the edited start has not passed yet, unless the test runs
        // in the last two minutes of the day.
        today.set(Calendar.HOUR_OF_DAY, 23);
        today.set(Calendar.MINUTE, 58);
        // Content 127 has all seven low bits set; tapping R.id.sun below clears the lowest, so 126
        // is expected when saved.
        CalendarActivityTest.addSchedule("Weekly check.", today.getTimeInMillis(), 3, 127);
        Activity cal = openLife(2);
        RecyclerView rv = cal.findViewById(R.id.schedule_rv);
        App.until(() -> CalendarActivityTest.row(rv, "Weekly check.") != null, 5000);
        CalendarActivityTest.row(rv, "Weekly check.").findViewById(R.id.recycle_item).performClick();
        Activity detail = next(cal);
        tap(detail, R.id.btn_editTask);
        Activity edit = next(detail);
        tap(edit, R.id.sun);
        // The task becomes a horn from the robot's horn list, after the change is confirmed.
        tap(edit, R.id.trumpt);
        // Changing the task first asks for confirmation in a dialog with ok.
        App.until(() -> !org.robolectric.shadows.ShadowDialog.getShownDialogs().isEmpty()
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null, 3000);
        com.selrilia.home.activity.life.horn.SmallHornActivityTest.tapInDialog(R.id.ok);
        App.until(() -> ((CreateScheduleActivity) edit).mScheduleListAdapter != null, 3000);
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(found, "Welcome", android.view.View.FIND_VIEWS_WITH_TEXT);
        android.view.View row = found.get(0);
        // The matched text view has no click listener, so the walk climbs to the nearest ancestor
        // that has one, which is the row.
        while (!row.hasOnClickListeners()) {
            row = (android.view.View) row.getParent();
        }
        row.performClick();
        // The list redraws, and the picked row shows its check mark.
        App.idle(100);
        // The views are looked up again after the redraw rather than reusing the ones found before
        // the click.
        found.clear();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(found, "Welcome", android.view.View.FIND_VIEWS_WITH_TEXT);
        android.view.View picked = found.get(0);
        // This climbs from the text to the ancestor that holds the check view.
        while (picked.findViewById(R.id.check) == null) {
            picked = (android.view.View) picked.getParent();
        }
        assertEquals(android.view.View.VISIBLE, picked.findViewById(R.id.check).getVisibility());
        tapText(edit, edit.getString(R.string.lay_ok));
        App.until(edit::isFinishing, 5000);
        // The saved schedule's description now holds the picked horn's name, Welcome.
        JSONObject saved = schedule(today, "Welcome");
        assertEquals(126, saved.getInt("content"));
        assertEquals(3, saved.getInt("repeat"));
        assertEquals(5, saved.getInt("mode"));
        assertEquals(1, saved.getInt("value"));
    }

    /** A start earlier than now is refused and nothing is sent. */
    @Test
    public void aStartThatHasPassedIsRefused() throws Exception {
        Activity create = create(openLife(2));
        tap(create, R.id.tv_time_start);
        // 0 and 0 set the start to 00:00 on the shown day, which is already earlier than now.
        wheels(0, 0);
        tap(create, R.id.daily);
        tap(create, R.id.cruse);
        // The test waits until the form has taken the cruise choice, read as mMode 4.
        App.until(() -> ((CreateScheduleActivity) create).mMode == 4, 3000);
        tapText(create, create.getString(R.string.lay_ok));
        App.idle(300);
        assertFalse(create.isFinishing());
        assertEquals(create.getString(R.string.selected_date_passed), ShadowToast.getTextOfLatestToast());
    }

    /** The day wheel lists the days of the chosen month: 28 or 29 for February. */
    @Test
    public void theDayWheelFollowsTheMonth() throws Exception {
        Activity cal = openLife(2);
        Calendar feb = Calendar.getInstance();
        // February of next year is used, so the day is not in the past and the form can be opened.
        feb.add(Calendar.YEAR, 1);
        feb.set(Calendar.MONTH, Calendar.FEBRUARY);
        feb.set(Calendar.DAY_OF_MONTH, 10);
        App.idle(300);
        CalendarActivityTest.tapDay(cal, feb);
        Activity create = create(cal);
        tap(create, R.id.rl_date);
        android.app.Dialog d = null;
        // This keeps the last dialog that is still showing and has the day wheel.
        for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            d = shown.isShowing() && shown.findViewById(R.id.wheel_view_third) != null ? shown : d;
        }
        ArrayWheelAdapter days = (ArrayWheelAdapter) ((android.widget.ListView) d.findViewById(R.id.wheel_view_third)).getAdapter();
        // Counting runs from the row of the first day to the next row reading 1. In a 28-day
        // February the labels run 1 to 28 and then 1 again, so n ends at 28.
        int first = days.rowOf(0), n = 1;
        while (!"1".equals(days.getItem(first + n))) {
            n++;
        }
        assertEquals(feb.getActualMaximum(Calendar.DAY_OF_MONTH), n);
    }
}
