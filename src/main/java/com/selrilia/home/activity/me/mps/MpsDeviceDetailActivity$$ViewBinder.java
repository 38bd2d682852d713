/*
 * Connects MpsDeviceDetailActivity's view fields to its layout through ButterKnife. bind looks up
 * each view by resource id in source, casts it to the field's type and assigns it, then attaches
 * click forwarding for the two action-bar buttons. unbind clears the same ten fields. bind must
 * run after the layout is set so the views exist.
 */
package com.selrilia.home.activity.me.mps;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

public class MpsDeviceDetailActivity$$ViewBinder<T extends com.selrilia.home.activity.me.mps.MpsDeviceDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field and method when the id is
    // absent, so every id bound here must be in the layout.
    view = finder.findRequiredView(source, R.id.left_imbt, "field 'mLeftImbt' and method 'onClick'");
    target.mLeftImbt = finder.castView(view, R.id.left_imbt, "field 'mLeftImbt'");
    // The debouncing listener ignores a click that follows another too closely and otherwise
    // passes the view to the activity's onClick, which switches on its id.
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
    view = finder.findRequiredView(source, R.id.device_name, "field 'mDeviceName'");
    target.mDeviceName = finder.castView(view, R.id.device_name, "field 'mDeviceName'");
    view = finder.findRequiredView(source, R.id.device_remarks, "field 'mDeviceRemarks'");
    target.mDeviceRemarks = finder.castView(view, R.id.device_remarks, "field 'mDeviceRemarks'");
    view = finder.findRequiredView(source, R.id.device_belong_to, "field 'mDeviceBelongTo'");
    target.mDeviceBelongTo = finder.castView(view, R.id.device_belong_to, "field 'mDeviceBelongTo'");
    view = finder.findRequiredView(source, R.id.device_curr_permission, "field 'mDeviceCurrPermission'");
    target.mDeviceCurrPermission = finder.castView(view, R.id.device_curr_permission, "field 'mDeviceCurrPermission'");
    view = finder.findRequiredView(source, R.id.device_online_time, "field 'mDeviceOnlineTime'");
    target.mDeviceOnlineTime = finder.castView(view, R.id.device_online_time, "field 'mDeviceOnlineTime'");
    view = finder.findRequiredView(source, R.id.device_admin, "field 'mDeviceAdmin'");
    target.mDeviceAdmin = finder.castView(view, R.id.device_admin, "field 'mDeviceAdmin'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each field drops the activity's references to its views once it is destroyed; the
    // fields must be bound again before any further use.
    target.mLeftImbt = null;
    target.mActionbarTitle = null;
    target.mRightImbt = null;
    target.mActionbar = null;
    target.mDeviceName = null;
    target.mDeviceRemarks = null;
    target.mDeviceBelongTo = null;
    target.mDeviceCurrPermission = null;
    target.mDeviceOnlineTime = null;
    target.mDeviceAdmin = null;
  }
}
