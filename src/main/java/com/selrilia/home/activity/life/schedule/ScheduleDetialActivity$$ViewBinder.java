/*
 * Finds the edit button and the four detail TextViews of a ScheduleDetialActivity by their ids and
 * casts each into its matching field. Unbind then nulls all five so the activity keeps no view
 * references.
 */
package com.selrilia.home.activity.life.schedule;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selrilia.home.R;

public class ScheduleDetialActivity$$ViewBinder<T extends ScheduleDetialActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: a missing id makes findRequiredView throw with the quoted field
    // name, and the fields after it stay unset.
    view = finder.findRequiredView(source, R.id.btn_editTask, "field 'mButton'");
    target.mButton = finder.castView(view, R.id.btn_editTask, "field 'mButton'");
    view = finder.findRequiredView(source, R.id.tvJob, "field 'mTvJob'");
    target.mTvJob = finder.castView(view, R.id.tvJob, "field 'mTvJob'");
    view = finder.findRequiredView(source, R.id.tvJobContent, "field 'mTvJobContent'");
    target.mTvJobContent = finder.castView(view, R.id.tvJobContent, "field 'mTvJobContent'");
    view = finder.findRequiredView(source, R.id.tvTime, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tvTime, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.tvRepeat, "field 'mTvRepeat'");
    target.mTvRepeat = finder.castView(view, R.id.tvRepeat, "field 'mTvRepeat'");
  }

  /**
   * Clears exactly the five fields that bind assigned.
   */
  @Override public void unbind(T target) {
    target.mButton = null;
    target.mTvJob = null;
    target.mTvJobContent = null;
    target.mTvTime = null;
    target.mTvRepeat = null;
  }
}
