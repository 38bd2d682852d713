/*
 * Binds the views of MPSChooseDeviceActivity's screen to its fields and wires up click handling.
 * bind looks up each of ten views by id in source and casts it into the matching target field. For
 * five of them (the left and right action-bar buttons, the push button, the select-all text and
 * the group-sort text) it also installs a debouncing listener that forwards to target.onClick.
 * unbind nulls the same ten fields.
 */
package com.selrilia.home.activity.me.mps;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

/**
 * Generic in T so one binder serves the activity and its subclasses; it writes the activity's
 * fields directly, so those fields cannot be private.
 */
public class MPSChooseDeviceActivity$$ViewBinder<T extends com.selrilia.home.activity.me.mps.MPSChooseDeviceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when the id is absent from source, and the quoted description names the
   * field and method in that error; castView reports a view of the wrong type the same way. Each
   * lookup is independent, so their order does not matter.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.right_imbt, "field 'mRightImbt' and method 'onClick'");
    target.mRightImbt = finder.castView(view, R.id.right_imbt, "field 'mRightImbt'");
    // The listener drops a click that arrives while an earlier debounced click is still being
    // handled, so a quick double tap reaches onClick once; onClick then switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.actionbar, "field 'mActionbar'");
    target.mActionbar = finder.castView(view, R.id.actionbar, "field 'mActionbar'");
    view = finder.findRequiredView(source, R.id.ChooseDeviceBtn, "field 'mChooseDeviceBtn'");
    target.mChooseDeviceBtn = finder.castView(view, R.id.ChooseDeviceBtn, "field 'mChooseDeviceBtn'");
    view = finder.findRequiredView(source, R.id.PushBtn, "field 'mPushBtn' and method 'onClick'");
    target.mPushBtn = finder.castView(view, R.id.PushBtn, "field 'mPushBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_choseAll, "field 'mTvChoseAll' and method 'onClick'");
    target.mTvChoseAll = finder.castView(view, R.id.tv_choseAll, "field 'mTvChoseAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lv_robot_list, "field 'mLvRobotList'");
    target.mLvRobotList = finder.castView(view, R.id.lv_robot_list, "field 'mLvRobotList'");
    view = finder.findRequiredView(source, R.id.tv_robot_sort, "field 'tvRobotSort' and method 'onClick'");
    target.tvRobotSort = finder.castView(view, R.id.tv_robot_sort, "field 'tvRobotSort'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.left_imbt, "field 'mLeftImbt' and method 'onClick'");
    target.mLeftImbt = finder.castView(view, R.id.left_imbt, "field 'mLeftImbt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.actionbar_title, "field 'mActionbarTitle'");
    target.mActionbarTitle = finder.castView(view, R.id.actionbar_title, "field 'mActionbarTitle'");
    view = finder.findRequiredView(source, R.id.mSwipeRefreshLayout, "field 'mMSwipeRefreshLayout'");
    target.mMSwipeRefreshLayout = finder.castView(view, R.id.mSwipeRefreshLayout, "field 'mMSwipeRefreshLayout'");
  }

  /**
   * Only the fields are cleared; the listeners stay on the views and still point at the target.
   */
  @Override public void unbind(T target) {
    target.mRightImbt = null;
    target.mActionbar = null;
    target.mChooseDeviceBtn = null;
    target.mPushBtn = null;
    target.mTvChoseAll = null;
    target.mLvRobotList = null;
    target.tvRobotSort = null;
    target.mLeftImbt = null;
    target.mActionbarTitle = null;
    target.mMSwipeRefreshLayout = null;
  }
}
