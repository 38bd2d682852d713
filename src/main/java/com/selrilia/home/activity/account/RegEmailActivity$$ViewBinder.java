/*
 * Binds the views of the email registration screen into a RegEmailActivity. bind looks up each
 * required view by ID in source and casts it into the matching target field. For the clickable
 * views, it also attaches a listener that forwards to target.onClick. unbind clears the same ten
 * fields afterwards. Every field is read from one layout, so bind must run after the content view
 * is set; RegEmailActivity does this by calling ButterKnife.bind after setContentView.
 */
package com.selrilia.home.activity.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

public class RegEmailActivity$$ViewBinder<T extends com.selrilia.home.activity.account.RegEmailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The third argument of each findRequiredView and castView call is only the description
   * ButterKnife puts in its error. That error fires when the ID is absent from source or the view
   * has the wrong type, so a layout missing any of these IDs fails here at bind time.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.country_name, "field 'mCountryName' and method 'onClick'");
    target.mCountryName = finder.castView(view, R.id.country_name, "field 'mCountryName'");
    // DebouncingOnClickListener drops taps that arrive while an earlier click is still being
    // dispatched, so a quick double tap calls onClick once. All seven clickable views share the
    // one target.onClick, which switches on the view ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.country_code, "field 'mCountryCode' and method 'onClick'");
    target.mCountryCode = finder.castView(view, R.id.country_code, "field 'mCountryCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Email, password and confirm password get no listener here; the activity watches them with
    // its own TextWatcher.
    view = finder.findRequiredView(source, R.id.Email, "field 'mEmail'");
    target.mEmail = finder.castView(view, R.id.Email, "field 'mEmail'");
    view = finder.findRequiredView(source, R.id.password, "field 'mPassword'");
    target.mPassword = finder.castView(view, R.id.password, "field 'mPassword'");
    view = finder.findRequiredView(source, R.id.confirm_password, "field 'mConfirmPassword'");
    target.mConfirmPassword = finder.castView(view, R.id.confirm_password, "field 'mConfirmPassword'");
    view = finder.findRequiredView(source, R.id.Register, "field 'mRegister' and method 'onClick'");
    target.mRegister = finder.castView(view, R.id.Register, "field 'mRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_logo, "field 'mItemLogo' and method 'onClick'");
    target.mItemLogo = finder.castView(view, R.id.item_logo, "field 'mItemLogo'");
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
    view = finder.findRequiredView(source, R.id.passwordchange, "field 'passwordchange' and method 'onClick'");
    target.passwordchange = finder.castView(view, R.id.passwordchange, "field 'passwordchange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.confirmpasswordchange, "field 'confirmpasswordchange' and method 'onClick'");
    target.confirmpasswordchange = finder.castView(view, R.id.confirmpasswordchange, "field 'confirmpasswordchange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the listeners set in bind remain on the views.
   */
  @Override public void unbind(T target) {
    target.mCountryName = null;
    target.mCountryCode = null;
    target.mEmail = null;
    target.mPassword = null;
    target.mConfirmPassword = null;
    target.mRegister = null;
    target.mItemLogo = null;
    target.mLeftImbt = null;
    target.passwordchange = null;
    target.confirmpasswordchange = null;
  }
}
