/*
 * Binds MPSPushRecordActivity's annotated view fields to the views in its layout and routes clicks
 * on four of them to the activity's onClick. bind runs once the layout is set, and unbind clears
 * the same fields when the activity is destroyed.
 */
package com.selrilia.home.activity.me.mps.push;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

public class MPSPushRecordActivity$$ViewBinder<T extends com.selrilia.home.activity.me.mps.push.MPSPushRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the layout, so a
    // missing view stops binding rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.left_imbt, "field 'mLeftImbt' and method 'onClick'");
    target.mLeftImbt = finder.castView(view, R.id.left_imbt, "field 'mLeftImbt'");
    // The debouncing listener drops extra clicks that arrive in quick succession before passing
    // the click to onClick; the same wrapping is used for the back button, right button, search
    // field and search header.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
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
    view = finder.findRequiredView(source, R.id.et_mps_record_search, "field 'mEtMpsRecordSearch' and method 'onClick'");
    target.mEtMpsRecordSearch = finder.castView(view, R.id.et_mps_record_search, "field 'mEtMpsRecordSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_mps_record_search_header, "field 'mEtMpsRecordSearchHeader' and method 'onClick'");
    target.mEtMpsRecordSearchHeader = finder.castView(view, R.id.et_mps_record_search_header, "field 'mEtMpsRecordSearchHeader'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lv_mps_record, "field 'mLvMpsRecord'");
    target.mLvMpsRecord = finder.castView(view, R.id.lv_mps_record, "field 'mLvMpsRecord'");
    view = finder.findRequiredView(source, R.id.mSwipeRefreshLayout, "field 'mMSwipeRefreshLayout'");
    target.mMSwipeRefreshLayout = finder.castView(view, R.id.mSwipeRefreshLayout, "field 'mMSwipeRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners set in bind stay attached to the
    // views.
    target.mLeftImbt = null;
    target.mActionbarTitle = null;
    target.mRightImbt = null;
    target.mActionbar = null;
    target.mEtMpsRecordSearch = null;
    target.mEtMpsRecordSearchHeader = null;
    target.mLvMpsRecord = null;
    target.mMSwipeRefreshLayout = null;
  }
}
