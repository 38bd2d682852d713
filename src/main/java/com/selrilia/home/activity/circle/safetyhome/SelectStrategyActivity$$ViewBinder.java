/*
 * Wires SelectStrategyActivity's views for ButterKnife: bind looks up each view in source through
 * the finder, stores five of them in the target's fields, and routes taps on four of them to the
 * target's single onClick. Unbind clears the stored fields again. The activity calls
 * ButterKnife.bind(this) right after setContentView, so the layout must already contain every id
 * looked up here.
 */
package com.selrilia.home.activity.circle.safetyhome;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

public class SelectStrategyActivity$$ViewBinder<T extends SelectStrategyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description when an id is missing, so a layout
    // lacking any of these ids fails at bind time instead of leaving a null field to crash later.
    view = finder.findRequiredView(source, R.id.custom_switch_defence, "field 'mCustomSwitchDefence'");
    target.mCustomSwitchDefence = finder.castView(view, R.id.custom_switch_defence, "field 'mCustomSwitchDefence'");
    view = finder.findRequiredView(source, R.id.custom_switch_stranger, "field 'mCustomSwitchStranger'");
    target.mCustomSwitchStranger = finder.castView(view, R.id.custom_switch_stranger, "field 'mCustomSwitchStranger'");
    view = finder.findRequiredView(source, R.id.custom_switch_emergency, "field 'mCustomSwitchEmergency'");
    target.mCustomSwitchEmergency = finder.castView(view, R.id.custom_switch_emergency, "field 'mCustomSwitchEmergency'");
    view = finder.findRequiredView(source, R.id.tv_edit_stranger, "field 'mTvEditStranger' and method 'onClick'");
    target.mTvEditStranger = finder.castView(view, R.id.tv_edit_stranger, "field 'mTvEditStranger'");
    // A debouncing listener drops a tap that follows too closely on a previous one, so a quick
    // double tap does not open an edit screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_edit_emergency, "field 'mTvEditEmergency' and method 'onClick'");
    target.mTvEditEmergency = finder.castView(view, R.id.tv_edit_emergency, "field 'mTvEditEmergency'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back button and the defence editor are only given click handlers and are never stored,
    // so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.left_imbt, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_edit_defence, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mCustomSwitchDefence = null;
    target.mCustomSwitchStranger = null;
    target.mCustomSwitchEmergency = null;
    target.mTvEditStranger = null;
    target.mTvEditEmergency = null;
  }
}
