/*
 * Connects the add-emergency-device screen's views to its fields when bound, and clears them when
 * unbound. Each view is found by id and cast into the field of the same name. The back button,
 * select-all text and confirm text also get a debounced listener that passes the clicked view to
 * the activity's single onClick, which tells them apart by id.
 */
package com.selrilia.home.activity.circle.safetyhome;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

public class AddEmergencyDeviceActivity$$ViewBinder<T extends com.selrilia.home.activity.circle.safetyhome.AddEmergencyDeviceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the layout has no view with this id, so
    // the layout must keep every id used here.
    view = finder.findRequiredView(source, R.id.left_imbt, "field 'mLeftImbt' and method 'onClick'");
    target.mLeftImbt = finder.castView(view, R.id.left_imbt, "field 'mLeftImbt'");
    // ButterKnife's debouncing listener ignores a click arriving before the previous one was
    // handled, so a fast double tap does not reach onClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The title, right button, action bar, list and control bar are only stored; they get no
    // listener.
    view = finder.findRequiredView(source, R.id.actionbar_title, "field 'mActionbarTitle'");
    target.mActionbarTitle = finder.castView(view, R.id.actionbar_title, "field 'mActionbarTitle'");
    view = finder.findRequiredView(source, R.id.right_imbt, "field 'mRightImbt'");
    target.mRightImbt = finder.castView(view, R.id.right_imbt, "field 'mRightImbt'");
    view = finder.findRequiredView(source, R.id.actionbar, "field 'mActionbar'");
    target.mActionbar = finder.castView(view, R.id.actionbar, "field 'mActionbar'");
    view = finder.findRequiredView(source, R.id.rv_devicelist, "field 'mRvDevicelist'");
    target.mRvDevicelist = finder.castView(view, R.id.rv_devicelist, "field 'mRvDevicelist'");
    view = finder.findRequiredView(source, R.id.tv_allselect, "field 'mTvAllselect' and method 'onClick'");
    target.mTvAllselect = finder.castView(view, R.id.tv_allselect, "field 'mTvAllselect'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_ok, "field 'mTvOk' and method 'onClick'");
    target.mTvOk = finder.castView(view, R.id.tv_ok, "field 'mTvOk'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.control_bar, "field 'mControlBar'");
    target.mControlBar = finder.castView(view, R.id.control_bar, "field 'mControlBar'");
  }

  @Override
  public void unbind(T target) {
    // Every field set in bind is nulled here, so the activity holds no view references after
    // unbinding.
    target.mLeftImbt = null;
    target.mActionbarTitle = null;
    target.mRightImbt = null;
    target.mActionbar = null;
    target.mRvDevicelist = null;
    target.mTvAllselect = null;
    target.mTvOk = null;
    target.mControlBar = null;
  }
}
