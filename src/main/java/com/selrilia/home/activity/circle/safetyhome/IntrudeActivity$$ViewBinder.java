/*
 * Binds IntrudeActivity's three annotated view fields and routes clicks from four views to its
 * handlers through ButterKnife's Finder. bind must run before the activity reads those fields, and
 * unbind clears only the fields, leaving the click listeners attached.
 */
package com.selrilia.home.activity.circle.safetyhome;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

public class IntrudeActivity$$ViewBinder<T extends com.selrilia.home.activity.circle.safetyhome.IntrudeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted description
    // names the field or method in that error.
    view = finder.findRequiredView(source, R.id.intrude_setting_view, "field 'mIntrudeSettingView'");
    target.mIntrudeSettingView = finder.castView(view, R.id.intrude_setting_view, "field 'mIntrudeSettingView'");
    view = finder.findRequiredView(source, R.id.tryAgainBtn, "field 'mTryAgainBtn' and method 'onTryClick'");
    target.mTryAgainBtn = finder.castView(view, R.id.tryAgainBtn, "field 'mTryAgainBtn'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on retry queues
    // START_PLAY once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTryClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.left_imbt, "field 'mLeftImbt' and method 'onClick'");
    target.mLeftImbt = finder.castView(view, R.id.left_imbt, "field 'mLeftImbt'");
    // The back button shares onClick with reset and ok, and onClick tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // reset and ok get no field; they only need the click route into onClick.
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
   * Only the bound fields are nulled; listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mIntrudeSettingView = null;
    target.mTryAgainBtn = null;
    target.mLeftImbt = null;
  }
}
