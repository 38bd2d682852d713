/*
 * Binds the views of ModifyDeviceActivity by id from the given source into the activity's fields,
 * and clears them again in unbind. Every lookup is required, so a layout lacking any of these nine
 * ids fails during bind. Three views get a debouncing click listener that forwards to the
 * activity's single onClick, which tells them apart by view id: the back button, the right action
 * view and the edit area. castView also checks each view against the field's declared type, so in
 * the layout rightImbt must be a TextView and editBtn a LinearLayout.
 */
package com.selrilia.home.activity.me.device;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

public class ModifyDeviceActivity$$ViewBinder<T extends ModifyDeviceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_imbt, "field 'leftImbt' and method 'onClick'");
    target.leftImbt = finder.castView(view, R.id.left_imbt, "field 'leftImbt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.actionbar_title, "field 'actionbarTitle'");
    target.actionbarTitle = finder.castView(view, R.id.actionbar_title, "field 'actionbarTitle'");
    // In this screen the right action view starts the save, so it gets a click listener here.
    view = finder.findRequiredView(source, R.id.right_imbt, "field 'rightImbt' and method 'onClick'");
    target.rightImbt = finder.castView(view, R.id.right_imbt, "field 'rightImbt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.actionbar, "field 'actionbar'");
    target.actionbar = finder.castView(view, R.id.actionbar, "field 'actionbar'");
    view = finder.findRequiredView(source, R.id.item_logo2, "field 'itemLogo2'");
    target.itemLogo2 = finder.castView(view, R.id.item_logo2, "field 'itemLogo2'");
    view = finder.findRequiredView(source, R.id.deviceRemark2, "field 'deviceRemark2'");
    target.deviceRemark2 = finder.castView(view, R.id.deviceRemark2, "field 'deviceRemark2'");
    // The edit area is a LinearLayout whose click unlocks the name field in the activity.
    view = finder.findRequiredView(source, R.id.editBtn, "field 'editBtn' and method 'onClick'");
    target.editBtn = finder.castView(view, R.id.editBtn, "field 'editBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_setting, "field 'activitySetting'");
    target.activitySetting = finder.castView(view, R.id.activity_setting, "field 'activitySetting'");
    view = finder.findRequiredView(source, R.id.ll_item, "field 'mLinearLayoutItem'");
    target.mLinearLayoutItem = finder.castView(view, R.id.ll_item, "field 'mLinearLayoutItem'");
  }

  @Override
  public void unbind(T target) {
    // Clears all nine fields; the listeners set in bind remain on the views.
    target.leftImbt = null;
    target.actionbarTitle = null;
    target.rightImbt = null;
    target.actionbar = null;
    target.itemLogo2 = null;
    target.deviceRemark2 = null;
    target.editBtn = null;
    target.activitySetting = null;
    target.mLinearLayoutItem = null;
  }
}
