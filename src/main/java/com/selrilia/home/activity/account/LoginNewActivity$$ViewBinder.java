/*
 * Connects the login screen's views to its fields and click handling, as ButterKnife's generated
 * binder for LoginNewActivity. bind() looks up each view by id in the source, casts it to the
 * field's type and stores it on the target. Six of the ten views also get a click listener that
 * forwards to target.onClick, so one switch in the activity handles every button. unbind() clears
 * the same ten fields, so bind must run before the fields are used and unbind after the views are
 * gone.
 */
package com.selrilia.home.activity.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

public class LoginNewActivity$$ViewBinder<T extends LoginNewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because each view is only needed long enough to assign
    // it and, for clickable ones, attach its listener.
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent, so
    // layout and field names must stay in step.
    view = finder.findRequiredView(source, R.id.country_name, "field 'mCountryName'");
    target.mCountryName = finder.castView(view, R.id.country_name, "field 'mCountryName'");
    view = finder.findRequiredView(source, R.id.country_code, "field 'mCountryCode'");
    target.mCountryCode = finder.castView(view, R.id.country_code, "field 'mCountryCode'");
    view = finder.findRequiredView(source, R.id.Account, "field 'mAccount'");
    target.mAccount = finder.castView(view, R.id.Account, "field 'mAccount'");
    view = finder.findRequiredView(source, R.id.password, "field 'mPassword'");
    target.mPassword = finder.castView(view, R.id.password, "field 'mPassword'");
    // The description names both the field and onClick, so a missing view is reported against both
    // bindings.
    view = finder.findRequiredView(source, R.id.LoginBtn, "field 'mLoginBtn' and method 'onClick'");
    target.mLoginBtn = finder.castView(view, R.id.LoginBtn, "field 'mLoginBtn'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, which keeps a double tap from starting two logins.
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
    view = finder.findRequiredView(source, R.id.Register, "field 'mRegister' and method 'onClick'");
    target.mRegister = finder.castView(view, R.id.Register, "field 'mRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.Forget, "field 'mForget' and method 'onClick'");
    target.mForget = finder.castView(view, R.id.Forget, "field 'mForget'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.country_page, "field 'mCountryPage' and method 'onClick'");
    target.mCountryPage = finder.castView(view, R.id.country_page, "field 'mCountryPage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.passwordchange, "field 'mPasswordchange' and method 'onClick'");
    target.mPasswordchange = finder.castView(view, R.id.passwordchange, "field 'mPasswordchange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Sets every field bound above back to null so the activity no longer holds its views; any field
   * added to bind needs a matching line here.
   */
  @Override
  public void unbind(T target) {
    target.mCountryName = null;
    target.mCountryCode = null;
    target.mAccount = null;
    target.mPassword = null;
    target.mLoginBtn = null;
    target.mLeftImbt = null;
    target.mRegister = null;
    target.mForget = null;
    target.mCountryPage = null;
    target.mPasswordchange = null;
  }
}
