/*
 * Connects a CreateScheduleActivity instance to its inflated layout: bind looks up each required
 * view by resource id, stores it in the matching activity field, and attaches debounced click
 * listeners that call back into activity methods. Several views share one handler method, which
 * receives the clicked view and must tell the views apart itself. unbind only makes sense after
 * bind; it nulls the stored fields and leaves the listeners set on the views.
 */
package com.selrilia.home.activity.life.schedule;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;
import com.selrilia.home.ui.AutoSpreadGridView;

/**
 * Typed to any subclass of CreateScheduleActivity, so the same binder fills the fields and calls
 * the handlers of subclasses too.
 */
public class CreateScheduleActivity$$ViewBinder<T extends CreateScheduleActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Lookups run in the listed order. findRequiredView fails with an error naming the quoted
     * field or method when an id is absent from source, so a layout missing any one of these ids
     * stops binding at that point and the later fields stay unset.
     */
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
        target.title = finder.castView(view, R.id.tv_title, "field 'title'");
        // The rl_date view is not kept in a field; only its click listener is set, and that
        // listener calls titleClick with no argument.
        view = finder.findRequiredView(source, R.id.rl_date, "method 'titleClick'");
        // DebouncingOnClickListener drops clicks on any debounced view until a reset, which it
        // posts to the clicked view, has run. A quick double tap therefore fires doClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.titleClick();
            }
        });
        // The six image fields are bound without listeners.
        view = finder.findRequiredView(source, R.id.voice_remainder, "field 'voiceImg'");
        target.voiceImg = finder.castView(view, R.id.voice_remainder, "field 'voiceImg'");
        view = finder.findRequiredView(source, R.id.sing, "field 'singImg'");
        target.singImg = finder.castView(view, R.id.sing, "field 'singImg'");
        view = finder.findRequiredView(source, R.id.dance, "field 'danceImg'");
        target.danceImg = finder.castView(view, R.id.dance, "field 'danceImg'");
        view = finder.findRequiredView(source, R.id.trumpt, "field 'trumptImg'");
        target.trumptImg = finder.castView(view, R.id.trumpt, "field 'trumptImg'");
        view = finder.findRequiredView(source, R.id.movie, "field 'movieImg'");
        target.movieImg = finder.castView(view, R.id.movie, "field 'movieImg'");
        view = finder.findRequiredView(source, R.id.cruse, "field 'cruseImg'");
        target.cruseImg = finder.castView(view, R.id.cruse, "field 'cruseImg'");
        // Each weekday button is both stored in its own field and wired to touchWeekDay from the
        // same lookup, so castView must succeed before the listener is attached.
        view = finder.findRequiredView(source, R.id.sun, "field 'sundayBtn' and method 'touchWeekDay'");
        target.sundayBtn = finder.castView(view, R.id.sun, "field 'sundayBtn'");
        // All seven weekday listeners pass the clicked view, so touchWeekDay can only tell the
        // days apart through that view, not through which listener fired.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.touchWeekDay(view);
            }
        });
        view = finder.findRequiredView(source, R.id.mon, "field 'mondayBtn' and method 'touchWeekDay'");
        target.mondayBtn = finder.castView(view, R.id.mon, "field 'mondayBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.touchWeekDay(view);
            }
        });
        view = finder.findRequiredView(source, R.id.tues, "field 'tuesdayBtn' and method 'touchWeekDay'");
        target.tuesdayBtn = finder.castView(view, R.id.tues, "field 'tuesdayBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.touchWeekDay(view);
            }
        });
        view = finder.findRequiredView(source, R.id.wen, "field 'wednesdayBtn' and method 'touchWeekDay'");
        target.wednesdayBtn = finder.castView(view, R.id.wen, "field 'wednesdayBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.touchWeekDay(view);
            }
        });
        view = finder.findRequiredView(source, R.id.thur, "field 'thursdayBtn' and method 'touchWeekDay'");
        target.thursdayBtn = finder.castView(view, R.id.thur, "field 'thursdayBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.touchWeekDay(view);
            }
        });
        view = finder.findRequiredView(source, R.id.fri, "field 'fridayBtn' and method 'touchWeekDay'");
        target.fridayBtn = finder.castView(view, R.id.fri, "field 'fridayBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.touchWeekDay(view);
            }
        });
        view = finder.findRequiredView(source, R.id.sat, "field 'saturdayBtn' and method 'touchWeekDay'");
        target.saturdayBtn = finder.castView(view, R.id.sat, "field 'saturdayBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.touchWeekDay(view);
            }
        });
        // The once, daily and yearly views are stored as plain View without castView, so any view
        // type in the layout satisfies these fields. All three route to repeatSelected with the
        // clicked view.
        view = finder.findRequiredView(source, R.id.once, "field 'onceTaskView' and method 'repeatSelected'");
        target.onceTaskView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.repeatSelected(view);
            }
        });
        view = finder.findRequiredView(source, R.id.daily, "field 'dailyTaskView' and method 'repeatSelected'");
        target.dailyTaskView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.repeatSelected(view);
            }
        });
        view = finder.findRequiredView(source, R.id.yearly, "field 'yearlyTaskView' and method 'repeatSelected'");
        target.yearlyTaskView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.repeatSelected(view);
            }
        });
        // The start and end time views share timeSelectClick, which receives whichever of the two
        // was tapped.
        view = finder.findRequiredView(source, R.id.tv_time_start, "field 'timeStartTv' and method 'timeSelectClick'");
        target.timeStartTv = finder.castView(view, R.id.tv_time_start, "field 'timeStartTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.timeSelectClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_time_end, "field 'timeEndTv' and method 'timeSelectClick'");
        target.timeEndTv = finder.castView(view, R.id.tv_time_end, "field 'timeEndTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.timeSelectClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.selected_schedule, "field 'selectedSchedule'");
        target.selectedSchedule = finder.castView(view, R.id.selected_schedule, "field 'selectedSchedule'");
        // The grid view is looked up and cast in one expression and gets no listener.
        target.mGridView = finder.castView((View) finder.findRequiredView(source, R.id.gv_task, "field 'mGridView'"), R.id.gv_task, "field 'mGridView'");
    }

    /**
     * Nulls all 21 fields that bind assigned. The click listeners stay on the views and still hold
     * target.
     */
    public void unbind(T target) {
        target.title = null;
        target.voiceImg = null;
        target.singImg = null;
        target.danceImg = null;
        target.trumptImg = null;
        target.movieImg = null;
        target.cruseImg = null;
        target.sundayBtn = null;
        target.mondayBtn = null;
        target.tuesdayBtn = null;
        target.wednesdayBtn = null;
        target.thursdayBtn = null;
        target.fridayBtn = null;
        target.saturdayBtn = null;
        target.onceTaskView = null;
        target.dailyTaskView = null;
        target.yearlyTaskView = null;
        target.timeStartTv = null;
        target.timeEndTv = null;
        target.selectedSchedule = null;
        target.mGridView = null;
    }
}
