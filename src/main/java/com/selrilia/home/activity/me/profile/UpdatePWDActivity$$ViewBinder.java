/*
 * Looks up the five views of the password-change screen in the source and assigns them to the
 * target activity's fields. It also routes clicks on the back and save buttons to the activity's
 * onClick through debouncing listeners. bind must run before any of these fields are read, and
 * unbind clears the same five fields.
 */
package com.selrilia.home.activity.me.profile;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

public class UpdatePWDActivity$$ViewBinder<T extends com.selrilia.home.activity.me.profile.UpdatePWDActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when no view with this id exists, and the description string names
    // the field and method in that error.
    view = finder.findRequiredView(source, 2131559118, "field 'mLeftImbt' and method 'onClick'");
    target.mLeftImbt = finder.castView(view, 2131559118, "field 'mLeftImbt'");
    // The debouncing listener drops rapid repeat clicks, so a double tap reaches target.onClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, 2131558637, "field 'mBtnSavePwd' and method 'onClick'");
    target.mBtnSavePwd = finder.castView(view, 2131558637, "field 'mBtnSavePwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The three password fields only get a view; castView turns it into the EditText type each
    // field declares.
    view = finder.findRequiredView(source, R.id.old_password, "field 'mOldPassword'");
    target.mOldPassword = finder.castView(view, R.id.old_password, "field 'mOldPassword'");
    view = finder.findRequiredView(source, R.id.new_password, "field 'mNewPassword'");
    target.mNewPassword = finder.castView(view, R.id.new_password, "field 'mNewPassword'");
    view = finder.findRequiredView(source, R.id.confirm_password, "field 'mConfirmPassword'");
    target.mConfirmPassword = finder.castView(view, R.id.confirm_password, "field 'mConfirmPassword'");
  }

  @Override public void unbind(T target) {
    // Nulling every bound field drops the activity's references to views after unbind.
    target.mLeftImbt = null;
    target.mBtnSavePwd = null;
    target.mOldPassword = null;
    target.mNewPassword = null;
    target.mConfirmPassword = null;
  }
}
