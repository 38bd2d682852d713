/*
 * Connects SplashActivity's two views by resource id. It finds splash_enter_btn and loadingImg in
 * source and casts them into the target's fields. The button's clicks go to target.onClick()
 * through a debouncing listener. findRequiredView throws if either view is absent, and unbind
 * clears both fields.
 */
package com.selrilia.home.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.splash_enter_btn, "field 'mSplashEnterBtn' and method 'onClick'");
    target.mSplashEnterBtn = finder.castView(view, R.id.splash_enter_btn, "field 'mSplashEnterBtn'");
    // The debouncing listener drops clicks that follow another too closely, which limits repeated
    // onClick calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.loadingImg, "field 'loadingImg'");
    target.loadingImg = finder.castView(view, R.id.loadingImg, "field 'loadingImg'");
  }

  @Override
  public void unbind(T target) {
    target.mSplashEnterBtn = null;
    target.loadingImg = null;
  }
}
