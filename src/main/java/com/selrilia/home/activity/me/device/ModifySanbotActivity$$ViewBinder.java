/*
 * Binds the activity's layout views to its fields. It also sends clicks on the back button, the
 * right action-bar button and the edit button to the target's onClick, and clicks on the item row
 * to clickItem. bind finds each view by resource id, casts it to the field's type and assigns it.
 * unbind later nulls the same ten fields.
 */
package com.selrilia.home.activity.me.device;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

public class ModifySanbotActivity$$ViewBinder<T extends ModifySanbotActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so the layout must contain every id listed here. If a view is
   * missing, ButterKnife fails with an exception that quotes the field description. The local view
   * is reused for each lookup, so each listener is attached right after its own lookup and before
   * view is reassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_imbt, "field 'leftImbt' and method 'onClick'");
    target.leftImbt = finder.castView(view, R.id.left_imbt, "field 'leftImbt'");
    // DebouncingOnClickListener ignores rapid repeat clicks and passes the rest to doClick, which
    // forwards the clicked view to the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.actionbar_title, "field 'actionbarTitle'");
    target.actionbarTitle = finder.castView(view, R.id.actionbar_title, "field 'actionbarTitle'");
    view = finder.findRequiredView(source, R.id.right_imbt, "field 'rightImbt' and method 'onClick'");
    target.rightImbt = finder.castView(view, R.id.right_imbt, "field 'rightImbt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.actionbar, "field 'actionbar'");
    target.actionbar = finder.castView(view, R.id.actionbar, "field 'actionbar'");
    view = finder.findRequiredView(source, R.id.item_logo, "field 'itemLogo'");
    target.itemLogo = finder.castView(view, R.id.item_logo, "field 'itemLogo'");
    view = finder.findRequiredView(source, R.id.deviceRemark, "field 'deviceRemark'");
    target.deviceRemark = finder.castView(view, R.id.deviceRemark, "field 'deviceRemark'");
    view = finder.findRequiredView(source, R.id.editBtn, "field 'editBtn' and method 'onClick'");
    target.editBtn = finder.castView(view, R.id.editBtn, "field 'editBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_setting, "field 'activitySetting'");
    target.activitySetting = finder.castView(view, R.id.activity_setting, "field 'activitySetting'");
    // The row view is stored in mLinearLayoutItem, and its clicks go to clickItem rather than the
    // shared onClick.
    view = finder.findRequiredView(source, R.id.ll_item, "field 'mLinearLayoutItem' and method 'clickItem'");
    target.mLinearLayoutItem = finder.castView(view, R.id.ll_item, "field 'mLinearLayoutItem'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickItem(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.smartDevicesList, "field 'smartDevicesList'");
    target.smartDevicesList = finder.castView(view, R.id.smartDevicesList, "field 'smartDevicesList'");
  }

  /**
   * Clears the same fields that bind filled. The click listeners set in bind stay on the views;
   * only the target's references are dropped.
   */
  @Override public void unbind(T target) {
    target.leftImbt = null;
    target.actionbarTitle = null;
    target.rightImbt = null;
    target.actionbar = null;
    target.itemLogo = null;
    target.deviceRemark = null;
    target.editBtn = null;
    target.activitySetting = null;
    target.mLinearLayoutItem = null;
    target.smartDevicesList = null;
  }
}
