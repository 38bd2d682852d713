/*
 * Binds the upload page's action bar views and list to the activity's fields, looking each one up
 * by id and failing if a required view is absent. Taps on the two action bar buttons go to the
 * activity's onClick. unbind clears the fields again.
 */
package com.selrilia.home.activity.me.mps.upload;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

public class FileUploadPageActivity$$ViewBinder<T extends com.selrilia.home.activity.me.mps.upload.FileUploadPageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Both the back and right buttons use the same onClick. The debouncing listener drops a click
    // that arrives before the previous one has been handled.
    view = finder.findRequiredView(source, R.id.left_imbt, "field 'mLeftImbt' and method 'onClick'");
    target.mLeftImbt = finder.castView(view, R.id.left_imbt, "field 'mLeftImbt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.actionbar_title, "field 'mActionbarTitle'");
    target.mActionbarTitle = finder.castView(view, R.id.actionbar_title, "field 'mActionbarTitle'");
    view = finder.findRequiredView(source, R.id.right_imbt, "field 'mRightImbt' and method 'onClick'");
    target.mRightImbt = finder.castView(view, R.id.right_imbt, "field 'mRightImbt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.actionbar, "field 'mActionbar'");
    target.mActionbar = finder.castView(view, R.id.actionbar, "field 'mActionbar'");
    view = finder.findRequiredView(source, R.id.lv_robot_list, "field 'mLvRobotList'");
    target.mLvRobotList = finder.castView(view, R.id.lv_robot_list, "field 'mLvRobotList'");
  }

  @Override
  public void unbind(T target) {
    target.mLeftImbt = null;
    target.mActionbarTitle = null;
    target.mRightImbt = null;
    target.mActionbar = null;
    target.mLvRobotList = null;
  }
}
