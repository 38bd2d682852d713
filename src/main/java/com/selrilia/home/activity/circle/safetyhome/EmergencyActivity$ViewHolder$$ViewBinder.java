/*
 * Binds the three views of one device grid cell into an EmergencyActivity.ViewHolder. Each id must
 * exist in the inflated cell and is cast to the holder field's type; the adapter attaches click
 * listeners itself.
 */
package com.selrilia.home.activity.circle.safetyhome;

import android.view.View;

import butterknife.ButterKnife;

import com.selrilia.home.R;

public class EmergencyActivity$ViewHolder$$ViewBinder<T extends EmergencyActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.device_name, "field 'mDeviceName'");
    target.mDeviceName = finder.castView(view, R.id.device_name, "field 'mDeviceName'");
    view = finder.findRequiredView(source, R.id.device_switcher, "field 'mDeviceSwitcher'");
    target.mDeviceSwitcher = finder.castView(view, R.id.device_switcher, "field 'mDeviceSwitcher'");
  }

  /**
   * Nulls the three cell fields and leaves the views alone.
   */
  @Override
  public void unbind(T target) {
    target.mIcon = null;
    target.mDeviceName = null;
    target.mDeviceSwitcher = null;
  }
}
