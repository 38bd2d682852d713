/*
 * Binds the views of ForgetPhoneActivity from its layout into the activity's fields and routes
 * their clicks to the activity. bind looks up each required view by id, casts it into the matching
 * field, and gives the five tappable views (the two eye icons, the back button, the code button
 * and the complete button) a listener that forwards to target.onClick. unbind clears the same
 * eight fields.
 */
package com.selrilia.home.activity.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

public class ForgetPhoneActivity$$ViewBinder<T extends ForgetPhoneActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and the method, and ButterKnife uses it to describe
    // the binding when the view cannot be found.
    view = finder.findRequiredView(source, R.id.newpasswordchange, "field 'mNewpasswordchange' and method 'onClick'");
    target.mNewpasswordchange = finder.castView(view, R.id.newpasswordchange, "field 'mNewpasswordchange'");
    // DebouncingOnClickListener is ButterKnife's listener that drops repeated clicks arriving
    // before the previous one has been handled, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.conpasswordchange, "field 'mConpasswordchange' and method 'onClick'");
    target.mConpasswordchange = finder.castView(view, R.id.conpasswordchange, "field 'mConpasswordchange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.left_imbt, "field 'mLeftImbt' and method 'onClick'");
    target.mLeftImbt = finder.castView(view, R.id.left_imbt, "field 'mLeftImbt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // auth_code, new_pwd and confirm_pwd are text fields read by the activity, so they are bound
    // without click listeners.
    view = finder.findRequiredView(source, R.id.auth_code, "field 'mAuthCode'");
    target.mAuthCode = finder.castView(view, R.id.auth_code, "field 'mAuthCode'");
    view = finder.findRequiredView(source, R.id.Auth, "field 'mAuth' and method 'onClick'");
    target.mAuth = finder.castView(view, R.id.Auth, "field 'mAuth'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.new_pwd, "field 'mNewPwd'");
    target.mNewPwd = finder.castView(view, R.id.new_pwd, "field 'mNewPwd'");
    view = finder.findRequiredView(source, R.id.confirm_pwd, "field 'mConfirmPwd'");
    target.mConfirmPwd = finder.castView(view, R.id.confirm_pwd, "field 'mConfirmPwd'");
    view = finder.findRequiredView(source, R.id.Complete, "field 'mComplete' and method 'onClick'");
    target.mComplete = finder.castView(view, R.id.Complete, "field 'mComplete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the field references are nulled; the listeners stay on the views, and any activity code
   * that reads these fields after unbind gets null.
   */
  @Override
  public void unbind(T target) {
    target.mNewpasswordchange = null;
    target.mConpasswordchange = null;
    target.mLeftImbt = null;
    target.mAuthCode = null;
    target.mAuth = null;
    target.mNewPwd = null;
    target.mConfirmPwd = null;
    target.mComplete = null;
  }
}
