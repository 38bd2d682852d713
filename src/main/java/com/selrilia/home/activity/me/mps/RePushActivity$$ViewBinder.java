/*
 * Binds the activity's views and click handling for ButterKnife. bind looks up each view by
 * resource id in the source through the finder, casts it into the matching field of the target,
 * and for four of the ids also attaches a listener that passes the click on to target.onClick.
 * unbind sets the seven view fields back to null and leaves the listeners on the views.
 */
package com.selrilia.home.activity.me.mps;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

public class RePushActivity$$ViewBinder<T extends com.selrilia.home.activity.me.mps.RePushActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener below goes to the view found just
    // before it.
    View view;
    view = finder.findRequiredView(source, R.id.right_imbt, "field 'mRightImbt'");
    target.mRightImbt = finder.castView(view, R.id.right_imbt, "field 'mRightImbt'");
    view = finder.findRequiredView(source, R.id.actionbar, "field 'mActionbar'");
    target.mActionbar = finder.castView(view, R.id.actionbar, "field 'mActionbar'");
    // The description names both the field and the method because this one view feeds both; it is
    // the text the finder reports if the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.PushBtn, "field 'mPushBtn' and method 'onClick'");
    target.mPushBtn = finder.castView(view, R.id.PushBtn, "field 'mPushBtn'");
    // DebouncingOnClickListener drops clicks that follow another too quickly, so a fast double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_choseAll, "field 'mTvChoseAll' and method 'onClick'");
    target.mTvChoseAll = finder.castView(view, R.id.tv_choseAll, "field 'mTvChoseAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lv_robot_list, "field 'mLvRobotList'");
    target.mLvRobotList = finder.castView(view, R.id.lv_robot_list, "field 'mLvRobotList'");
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
    // The sort view is only given a click listener and is stored in no field, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_robot_sort, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mRightImbt = null;
    target.mActionbar = null;
    target.mPushBtn = null;
    target.mTvChoseAll = null;
    target.mLvRobotList = null;
    target.mLeftImbt = null;
    target.mActionbarTitle = null;
  }
}
