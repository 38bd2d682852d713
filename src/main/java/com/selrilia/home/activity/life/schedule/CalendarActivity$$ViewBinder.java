/*
 * Binds the calendar screen's seven views into the activity's fields and clears them again. bind
 * looks up each view by resource id through the Finder, which reports the quoted field name when a
 * required view is missing, then casts the view to the field's type; unbind nulls the same seven
 * fields so the activity stops holding its views.
 */
package com.selrilia.home.activity.life.schedule;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selrilia.home.R;
import com.selrilia.home.ui.calendarview.MaterialCalendarView;

public class CalendarActivity$$ViewBinder<T extends com.selrilia.home.activity.life.schedule.CalendarActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.calendarView, "field 'mCalendarView'");
    target.mCalendarView = finder.castView(view, R.id.calendarView, "field 'mCalendarView'");
    view = finder.findRequiredView(source, R.id.schedule_rv, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.schedule_rv, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.schedule_pb, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.schedule_pb, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    // The divider field is declared as a plain View, so the found view is assigned without a cast.
    target.divider = view;
    view = finder.findRequiredView(source, R.id.createSchedule, "field 'createScheduleLL'");
    target.createScheduleLL = finder.castView(view, R.id.createSchedule, "field 'createScheduleLL'");
    view = finder.findRequiredView(source, R.id.createScheduleBtn, "field 'createScheduleBtn'");
    target.createScheduleBtn = finder.castView(view, R.id.createScheduleBtn, "field 'createScheduleBtn'");
    view = finder.findRequiredView(source, R.id.tv_title_robot, "field 'mRobotNameTv'");
    target.mRobotNameTv = finder.castView(view, R.id.tv_title_robot, "field 'mRobotNameTv'");
  }

  /**
   * Must null exactly the fields that bind sets, so a newly bound view has to be added to both
   * methods.
   */
  @Override public void unbind(T target) {
    target.mCalendarView = null;
    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.divider = null;
    target.createScheduleLL = null;
    target.createScheduleBtn = null;
    target.mRobotNameTv = null;
  }
}
