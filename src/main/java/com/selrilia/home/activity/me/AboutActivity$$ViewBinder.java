/*
 * Binds AboutActivity's annotated fields to views found in source, and routes clicks on the back
 * button and the ok button to the activity's onClose. bind must run before those fields are used,
 * and unbind clears them again.
 */
package com.selrilia.home.activity.me;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with a message naming the field when the id is absent, so the layout
    // must contain every id listed here.
    view = finder.findRequiredView(source, R.id.imageView1, "field 'imageView1'");
    target.imageView1 = finder.castView(view, R.id.imageView1, "field 'imageView1'");
    view = finder.findRequiredView(source, R.id.versionText, "field 'versionText'");
    target.versionText = finder.castView(view, R.id.versionText, "field 'versionText'");
    view = finder.findRequiredView(source, R.id.left_imbt, "field 'leftImbt' and method 'onClose'");
    target.leftImbt = finder.castView(view, R.id.left_imbt, "field 'leftImbt'");
    // DebouncingOnClickListener drops rapid repeat clicks, so onClose does not run for each tap of
    // a burst.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClose(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.actionbar_title, "field 'actionbarTitle'");
    target.actionbarTitle = finder.castView(view, R.id.actionbar_title, "field 'actionbarTitle'");
    view = finder.findRequiredView(source, R.id.right_imbt, "field 'rightImbt'");
    target.rightImbt = finder.castView(view, R.id.right_imbt, "field 'rightImbt'");
    view = finder.findRequiredView(source, R.id.addressBar, "field 'addressBar'");
    target.addressBar = finder.castView(view, R.id.addressBar, "field 'addressBar'");
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
    // ok shares onClose with the back button, and onClose tells them apart by view id.
    view = finder.findRequiredView(source, R.id.ok, "field 'ok' and method 'onClose'");
    target.ok = finder.castView(view, R.id.ok, "field 'ok'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClose(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners set in bind stay attached to the
    // views.
    target.imageView1 = null;
    target.versionText = null;
    target.leftImbt = null;
    target.actionbarTitle = null;
    target.rightImbt = null;
    target.addressBar = null;
    target.address = null;
    target.ok = null;
  }
}
