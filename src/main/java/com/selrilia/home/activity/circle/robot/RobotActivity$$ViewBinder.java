/*
 * Wires the ButterKnife bindings for RobotActivity. bind fills nine view fields from the source by
 * id, and gives seven clickable views a debouncing listener that forwards to target.OnClick.
 * unbind clears the same nine fields. It does not remove the click listeners.
 */
package com.selrilia.home.activity.circle.robot;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

public class RobotActivity$$ViewBinder<T extends RobotActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup throws if its id is missing from source, so a layout without any of these
   * ids fails at bind time rather than later. The quoted descriptions only appear in that failure
   * message. castView turns the found View into the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view local is reused for every lookup, and each field is assigned right after its own
    // lookup.
    view = finder.findRequiredView(source, R.id.robot_name, "field 'robotName'");
    target.robotName = finder.castView(view, R.id.robot_name, "field 'robotName'");
    view = finder.findRequiredView(source, R.id.robot_remark, "field 'robotRemark'");
    target.robotRemark = finder.castView(view, R.id.robot_remark, "field 'robotRemark'");
    view = finder.findRequiredView(source, R.id.robot_admin, "field 'robotAdmin'");
    target.robotAdmin = finder.castView(view, R.id.robot_admin, "field 'robotAdmin'");
    view = finder.findRequiredView(source, R.id.robot_device_swipeLayout, "field 'mRobotDeviceSwipeLayout'");
    target.mRobotDeviceSwipeLayout = finder.castView(view, R.id.robot_device_swipeLayout, "field 'mRobotDeviceSwipeLayout'");
    view = finder.findRequiredView(source, R.id.empty_hint, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_hint, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.iv_battery, "field 'mBatteryView'");
    target.mBatteryView = finder.castView(view, R.id.iv_battery, "field 'mBatteryView'");
    view = finder.findRequiredView(source, R.id.tv_battery, "field 'mBatteryText'");
    target.mBatteryText = finder.castView(view, R.id.tv_battery, "field 'mBatteryText'");
    view = finder.findRequiredView(source, R.id.ll_panel, "field 'mPanel'");
    target.mPanel = finder.castView(view, R.id.ll_panel, "field 'mPanel'");
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridview'");
    target.gridview = finder.castView(view, R.id.gridview, "field 'gridview'");
    // All seven clickable ids share one target method, so RobotActivity.OnClick has to tell them
    // apart by view.getId(). These seven ids match the list in the @OnClick annotation.
    view = finder.findRequiredView(source, R.id.left_imbt, "method 'OnClick'");
    // DebouncingOnClickListener drops a click that arrives before the previously posted click has
    // been handled, which keeps double taps from starting two screens or sending two commands.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.right_imbt, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.eye, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.safehouse, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.getImageFriend, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.getImageShot, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_edit, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * Only the field references are nulled, which lets the activity's views be released. The
   * listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.robotName = null;
    target.robotRemark = null;
    target.robotAdmin = null;
    target.mRobotDeviceSwipeLayout = null;
    target.emptyView = null;
    target.mBatteryView = null;
    target.mBatteryText = null;
    target.mPanel = null;
    target.gridview = null;
  }
}
