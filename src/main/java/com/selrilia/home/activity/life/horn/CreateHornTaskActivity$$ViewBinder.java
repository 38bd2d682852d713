/*
 * Connects the horn task screen's views to the fields and the click handler of
 * CreateHornTaskActivity, following ButterKnife's ViewBinder contract. bind looks up each required
 * view in source by resource id and casts it into the matching target field. For views that take
 * clicks, it also installs a DebouncingOnClickListener that forwards to the one target.onClick
 * method. unbind nulls the same fields so the views can be released. bind must run before any
 * bound field is read. Every lookup is required, so a layout that lacks any listed id makes bind
 * fail instead of leaving a field null.
 */
package com.selrilia.home.activity.life.horn;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;
import com.selrilia.home.ui.SlideSwitch;

/**
 * T is bounded to CreateHornTaskActivity so the binder can write that activity's package-visible
 * fields directly and call its onClick.
 */
public class CreateHornTaskActivity$$ViewBinder<T extends com.selrilia.home.activity.life.horn.CreateHornTaskActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument is only the description ButterKnife puts into its error when the id is
    // missing; it names the field and method that depend on this view.
    view = finder.findRequiredView(source, R.id.start_date, "field 'mStartDate' and method 'onClick'");
    target.mStartDate = finder.castView(view, R.id.start_date, "field 'mStartDate'");
    // The debouncing listener ignores a repeated click until the main thread has run its re-enable
    // step, so a fast double tap opens one wheel dialog rather than two. Every clickable view here
    // routes to the same onClick, which dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.end_date, "field 'mEndDate' and method 'onClick'");
    target.mEndDate = finder.castView(view, R.id.end_date, "field 'mEndDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.start_time, "field 'mStartTime' and method 'onClick'");
    target.mStartTime = finder.castView(view, R.id.start_time, "field 'mStartTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.end_time, "field 'mEndTime' and method 'onClick'");
    target.mEndTime = finder.castView(view, R.id.end_time, "field 'mEndTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The play list and the slide switch get no click listener; the activity attaches its own
    // adapter and slide listener to them after binding.
    view = finder.findRequiredView(source, R.id.playlist_recycle_view, "field 'mPlaylistRecycleView'");
    target.mPlaylistRecycleView = finder.castView(view, R.id.playlist_recycle_view, "field 'mPlaylistRecycleView'");
    view = finder.findRequiredView(source, R.id.trigger_self, "field 'mTriggerSelf' and method 'onClick'");
    target.mTriggerSelf = finder.castView(view, R.id.trigger_self, "field 'mTriggerSelf'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.trigger_touch, "field 'mTriggerTouch' and method 'onClick'");
    target.mTriggerTouch = finder.castView(view, R.id.trigger_touch, "field 'mTriggerTouch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.custom_switch_project, "field 'mCustomSwitchProject'");
    target.mCustomSwitchProject = finder.castView(view, R.id.custom_switch_project, "field 'mCustomSwitchProject'");
    view = finder.findRequiredView(source, R.id.play_mode, "field 'mPlayMode' and method 'onClick'");
    target.mPlayMode = finder.castView(view, R.id.play_mode, "field 'mPlayMode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_createTask, "field 'mBtnCreateTask' and method 'onClick'");
    target.mBtnCreateTask = finder.castView(view, R.id.btn_createTask, "field 'mBtnCreateTask'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_create_horn_task, "field 'mActivityCreateHornTask'");
    target.mActivityCreateHornTask = finder.castView(view, R.id.activity_create_horn_task, "field 'mActivityCreateHornTask'");
    view = finder.findRequiredView(source, R.id.playModeTv, "field 'mPlayTv'");
    target.mPlayTv = finder.castView(view, R.id.playModeTv, "field 'mPlayTv'");
    view = finder.findRequiredView(source, R.id.triggerModeDetialTv, "field 'mTouchModeTv'");
    target.mTouchModeTv = finder.castView(view, R.id.triggerModeDetialTv, "field 'mTouchModeTv'");
    view = finder.findRequiredView(source, R.id.repeat_day_tv, "field 'mRepeatDayTv'");
    target.mRepeatDayTv = finder.castView(view, R.id.repeat_day_tv, "field 'mRepeatDayTv'");
    view = finder.findRequiredView(source, R.id.repeat_day_ll, "field 'mRepeatDayLl' and method 'onClick'");
    target.mRepeatDayLl = finder.castView(view, R.id.repeat_day_ll, "field 'mRepeatDayLl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // left_imbt is bound to the click handler only and has no field, so unbind has nothing to
    // clear for it; onClick finishes the screen for this id.
    view = finder.findRequiredView(source, R.id.left_imbt, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears exactly the fields that bind assigned. The click listeners stay on the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.mStartDate = null;
    target.mEndDate = null;
    target.mStartTime = null;
    target.mEndTime = null;
    target.mPlaylistRecycleView = null;
    target.mTriggerSelf = null;
    target.mTriggerTouch = null;
    target.mCustomSwitchProject = null;
    target.mPlayMode = null;
    target.mBtnCreateTask = null;
    target.mActivityCreateHornTask = null;
    target.mPlayTv = null;
    target.mTouchModeTv = null;
    target.mRepeatDayTv = null;
    target.mRepeatDayLl = null;
  }
}
