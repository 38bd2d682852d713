/*
 * Binds the three views of the registration done screen to a RegEmailDoneActivity. bind finds each
 * required ID in source and casts it into its field, and Complete and the back button get a
 * debounced listener that calls target.onClick. unbind clears the three fields.
 */
package com.selrilia.home.activity.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

public class RegEmailDoneActivity$$ViewBinder<T extends com.selrilia.home.activity.account.RegEmailDoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.Email, "field 'mEmail'");
    target.mEmail = finder.castView(view, R.id.Email, "field 'mEmail'");
    view = finder.findRequiredView(source, R.id.Complete, "field 'mComplete' and method 'onClick'");
    target.mComplete = finder.castView(view, R.id.Complete, "field 'mComplete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.left_imbt, "field 'mLeftImbt' and method 'onClick'");
    target.mLeftImbt = finder.castView(view, R.id.left_imbt, "field 'mLeftImbt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Listeners added in bind stay on the views; only the references are dropped.
   */
  @Override public void unbind(T target) {
    target.mEmail = null;
    target.mComplete = null;
    target.mLeftImbt = null;
  }
}
