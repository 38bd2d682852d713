/*
 * Connects ProjecterActivity's views. bind looks up the settings list and the robot-name title by
 * id and assigns them to the activity's fields, and it routes taps on the left and right title
 * buttons to the activity's onClick. unbind clears only the two fields, and the click listeners
 * stay on the views.
 */
package com.selrilia.home.activity.life.projecter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

public class ProjecterActivity$$ViewBinder<T extends com.selrilia.home.activity.life.projecter.ProjecterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the layout, and the description string
    // names the field in the error.
    view = finder.findRequiredView(source, R.id.listview, "field 'settingList'");
    target.settingList = finder.castView(view, R.id.listview, "field 'settingList'");
    view = finder.findRequiredView(source, R.id.tv_title_robot, "field 'tvRobotName'");
    target.tvRobotName = finder.castView(view, R.id.tv_title_robot, "field 'tvRobotName'");
    view = finder.findRequiredView(source, R.id.left_imbt, "method 'onClick'");
    // DebouncingOnClickListener ignores clicks until the previous one has been handled, so a rapid
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.right_imbt, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.settingList = null;
    target.tvRobotName = null;
  }
}
