/*
 * Connects the activity's layout views to its fields and click handlers. bind looks up each
 * required view by id in the source and casts it into the matching field on the target. Clickable
 * views get a debouncing listener that forwards to the target's onClick or onTryClick. unbind
 * clears the six fields that bind set, so it pairs with an earlier bind on the same target.
 */
package com.selrilia.home.activity.circle.safetyhome;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

public class CrossBoundaryActivity$$ViewBinder<T extends com.selrilia.home.activity.circle.safetyhome.CrossBoundaryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the source, and the quoted text names the
    // binding in that error message.
    view = finder.findRequiredView(source, R.id.custom_cross_boundary, "field 'mCrossBoundarySettingView'");
    target.mCrossBoundarySettingView = finder.castView(view, R.id.custom_cross_boundary, "field 'mCrossBoundarySettingView'");
    view = finder.findRequiredView(source, R.id.left_cross, "field 'mLeftCross' and method 'onClick'");
    target.mLeftCross = finder.castView(view, R.id.left_cross, "field 'mLeftCross'");
    // ButterKnife's DebouncingOnClickListener ignores a click that arrives before the previous one
    // has been posted, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.right_cross, "field 'mRightCross' and method 'onClick'");
    target.mRightCross = finder.castView(view, R.id.right_cross, "field 'mRightCross'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.both_side_cross, "field 'mBothSideCross' and method 'onClick'");
    target.mBothSideCross = finder.castView(view, R.id.both_side_cross, "field 'mBothSideCross'");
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
    // The retry image forwards to onTryClick rather than to the shared onClick.
    view = finder.findRequiredView(source, R.id.tryAgainBtn, "field 'mTryAgainBtn' and method 'onTryClick'");
    target.mTryAgainBtn = finder.castView(view, R.id.tryAgainBtn, "field 'mTryAgainBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTryClick(p0);
      }
    });
    // reset and ok only get a listener and have no field, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.reset, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ok, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mCrossBoundarySettingView = null;
    target.mLeftCross = null;
    target.mRightCross = null;
    target.mBothSideCross = null;
    target.mLeftImbt = null;
    target.mTryAgainBtn = null;
  }
}
