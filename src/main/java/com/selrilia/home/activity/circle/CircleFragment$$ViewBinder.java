/*
 * Binds the fragment's views from a source view. Each required id is looked up, cast and stored in
 * the matching field of the target, and debounced click listeners are attached that forward to
 * onLogin and onClick. The description string passed with each lookup names the field or method in
 * the error raised when that id is missing from the layout. bind must run before the fragment
 * touches these fields, and unbind nulls all six fields again.
 */
package com.selrilia.home.activity.circle;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

public class CircleFragment$$ViewBinder<T extends com.selrilia.home.activity.circle.CircleFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_login_btn, "field 'tvLoginBtn' and method 'onLogin'");
    target.tvLoginBtn = finder.castView(view, R.id.tv_login_btn, "field 'tvLoginBtn'");
    // The same view fills the tvLoginBtn field and gets the click listener, so a tap on the login
    // button reaches onLogin through the debouncing wrapper.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogin(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_page, "field 'notLoginBar'");
    target.notLoginBar = finder.castView(view, R.id.login_page, "field 'notLoginBar'");
    view = finder.findRequiredView(source, R.id.add_robot, "field 'mAddRobotLL'");
    target.mAddRobotLL = finder.castView(view, R.id.add_robot, "field 'mAddRobotLL'");
    view = finder.findRequiredView(source, R.id.rv_devicelist, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_devicelist, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.vp_device_banner, "field 'mBannerViewPager'");
    target.mBannerViewPager = finder.castView(view, R.id.vp_device_banner, "field 'mBannerViewPager'");
    view = finder.findRequiredView(source, R.id.custom_page_dot, "field 'mCustomPageDotView'");
    target.mCustomPageDotView = finder.castView(view, R.id.custom_page_dot, "field 'mCustomPageDotView'");
    // btn_addDevice has no field; only its click is bound, so the fragment reaches it solely
    // through onClick.
    view = finder.findRequiredView(source, R.id.btn_addDevice, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared here; the click listeners set in bind stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.tvLoginBtn = null;
    target.notLoginBar = null;
    target.mAddRobotLL = null;
    target.mRecyclerView = null;
    target.mBannerViewPager = null;
    target.mCustomPageDotView = null;
  }
}
