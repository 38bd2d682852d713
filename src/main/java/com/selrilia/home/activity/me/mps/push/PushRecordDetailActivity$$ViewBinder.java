/*
 * Wires the views of the push record detail layout into the fields of a PushRecordDetailActivity
 * and sends clicks on four of them to its onClick. bind looks up each view by id in the source
 * through the Finder, casts it into the matching field and, for the clickable ones, attaches a
 * listener that passes the clicked view on. unbind then clears the same fields. bind has to run
 * after the layout is set, because every lookup is required and the Finder uses the description
 * string to report a missing id.
 */
package com.selrilia.home.activity.me.mps.push;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

/**
 * Generic over the activity type so the same binder also serves subclasses of
 * PushRecordDetailActivity; ButterKnife.bind in onCreate calls bind, and ButterKnife.unbind in
 * onDestroy calls unbind.
 */
public class PushRecordDetailActivity$$ViewBinder<T extends PushRecordDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the click method, so a failed lookup says which
    // binding needed this view.
    view = finder.findRequiredView(source, R.id.left_imbt, "field 'mLeftImbt' and method 'onClick'");
    target.mLeftImbt = finder.castView(view, R.id.left_imbt, "field 'mLeftImbt'");
    // ButterKnife's debouncing listener ignores clicks that arrive before it re-enables on the
    // next main-thread pass, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        // All four listeners pass the view itself, and onClick tells them apart by view id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.actionbar_title, "field 'mActionbarTitle'");
    target.mActionbarTitle = finder.castView(view, R.id.actionbar_title, "field 'mActionbarTitle'");
    view = finder.findRequiredView(source, R.id.right_imbt, "field 'mRightImbt' and method 'onClick'");
    target.mRightImbt = finder.castView(view, R.id.right_imbt, "field 'mRightImbt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.actionbar, "field 'mActionbar'");
    target.mActionbar = finder.castView(view, R.id.actionbar, "field 'mActionbar'");
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'mIvLogo'");
    target.mIvLogo = finder.castView(view, R.id.iv_logo, "field 'mIvLogo'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.lv_robot_list, "field 'mLvRobotList'");
    target.mLvRobotList = finder.castView(view, R.id.lv_robot_list, "field 'mLvRobotList'");
    view = finder.findRequiredView(source, R.id.mSwipeRefreshLayout, "field 'mMSwipeRefreshLayout'");
    target.mMSwipeRefreshLayout = finder.castView(view, R.id.mSwipeRefreshLayout, "field 'mMSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.tv_material_upload, "field 'mTvMaterialUpload' and method 'onClick'");
    target.mTvMaterialUpload = finder.castView(view, R.id.tv_material_upload, "field 'mTvMaterialUpload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_material_push, "field 'mTvMaterialPush' and method 'onClick'");
    target.mTvMaterialPush = finder.castView(view, R.id.tv_material_push, "field 'mTvMaterialPush'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_count, "field 'mTotalCount'");
    target.mTotalCount = finder.castView(view, R.id.tv_count, "field 'mTotalCount'");
  }

  @Override
  public void unbind(T target) {
    // The listeners are not removed here; only the activity's references to the twelve views are
    // cleared so it no longer holds them.
    target.mLeftImbt = null;
    target.mActionbarTitle = null;
    target.mRightImbt = null;
    target.mActionbar = null;
    target.mIvLogo = null;
    target.mTvTitle = null;
    target.mTvTime = null;
    target.mLvRobotList = null;
    target.mMSwipeRefreshLayout = null;
    target.mTvMaterialUpload = null;
    target.mTvMaterialPush = null;
    target.mTotalCount = null;
  }
}
