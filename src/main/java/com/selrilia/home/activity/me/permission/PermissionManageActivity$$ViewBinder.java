/*
 * Connects PermissionManageActivity's annotated fields to the views in its layout and sends clicks
 * on four of them to the activity's onClick. bind looks each view up by id, casts it to the
 * field's type and, for the clickable ones, attaches a debouncing listener; unbind later nulls
 * every field that bind set.
 */
package com.selrilia.home.activity.me.permission;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

public class PermissionManageActivity$$ViewBinder<T extends PermissionManageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and the method, so a view missing from the layout
    // fails with a message that points at them; the single view variable is reused for each id in
    // turn.
    view = finder.findRequiredView(source, R.id.bt_permission_transfer, "field 'mBtPermissionTransfer' and method 'onClick'");
    target.mBtPermissionTransfer = finder.castView(view, R.id.bt_permission_transfer, "field 'mBtPermissionTransfer'");
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still being handled, so rapid taps do not call onClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bt_activity_permission_manager, "field 'mBtActivityPermissionManager' and method 'onClick'");
    target.mBtActivityPermissionManager = finder.castView(view, R.id.bt_activity_permission_manager, "field 'mBtActivityPermissionManager'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The next three views get no listener; only ids whose description mentions method 'onClick'
    // are wired for clicks.
    view = finder.findRequiredView(source, R.id.tvActivitePermission, "field 'mActiviteTv'");
    target.mActiviteTv = finder.castView(view, R.id.tvActivitePermission, "field 'mActiviteTv'");
    view = finder.findRequiredView(source, R.id.rv_permission_group, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_permission_group, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.activate_bar, "field 'mActivateBar'");
    target.mActivateBar = finder.castView(view, R.id.activate_bar, "field 'mActivateBar'");
    view = finder.findRequiredView(source, R.id.left_imbt, "field 'mLeftImbt' and method 'onClick'");
    target.mLeftImbt = finder.castView(view, R.id.left_imbt, "field 'mLeftImbt'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.permission_device_name, "field 'deviceName'");
    target.deviceName = finder.castView(view, R.id.permission_device_name, "field 'deviceName'");
    view = finder.findRequiredView(source, R.id.tv_title_robot, "field 'tvTitleRobot' and method 'onClick'");
    target.tvTitleRobot = finder.castView(view, R.id.tv_title_robot, "field 'tvTitleRobot'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears each field that bind assigned so the activity keeps no view references after unbinding;
   * the click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mBtPermissionTransfer = null;
    target.mBtActivityPermissionManager = null;
    target.mActiviteTv = null;
    target.mRecyclerView = null;
    target.mActivateBar = null;
    target.mLeftImbt = null;
    target.deviceName = null;
    target.tvTitleRobot = null;
  }
}
