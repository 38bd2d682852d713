/*
 * Looks up the DevicesActivity views by id in the given source and assigns them to the activity's
 * fields, then clears the same fields again in unbind. Each lookup is required, so a layout that
 * lacks any of these ids fails during bind. Only the back button gets a click listener, which
 * forwards to the activity's onClick through a debouncing wrapper.
 */
package com.selrilia.home.activity.me.device;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

public class DevicesActivity$$ViewBinder<T extends DevicesActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_imbt, "field 'leftImbt' and method 'onClick'");
    target.leftImbt = finder.castView(view, R.id.left_imbt, "field 'leftImbt'");
    // The debouncing wrapper drops rapid repeat clicks before handing the view to the activity's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.actionbar_title, "field 'actionbarTitle'");
    target.actionbarTitle = finder.castView(view, R.id.actionbar_title, "field 'actionbarTitle'");
    view = finder.findRequiredView(source, R.id.right_imbt, "field 'rightImbt'");
    target.rightImbt = finder.castView(view, R.id.right_imbt, "field 'rightImbt'");
    view = finder.findRequiredView(source, R.id.actionbar, "field 'actionbar'");
    target.actionbar = finder.castView(view, R.id.actionbar, "field 'actionbar'");
    view = finder.findRequiredView(source, R.id.settingListView, "field 'settingListView'");
    target.settingListView = finder.castView(view, R.id.settingListView, "field 'settingListView'");
    view = finder.findRequiredView(source, R.id.activity_setting, "field 'activitySetting'");
    target.activitySetting = finder.castView(view, R.id.activity_setting, "field 'activitySetting'");
  }

  @Override
  public void unbind(T target) {
    // Clears every bound field so the activity keeps no view references after unbinding; the
    // listener set in bind stays on the view.
    target.leftImbt = null;
    target.actionbarTitle = null;
    target.rightImbt = null;
    target.actionbar = null;
    target.settingListView = null;
    target.activitySetting = null;
  }
}
