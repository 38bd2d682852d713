/*
 * Connects the login activity's layout to its fields and click handling. bind looks up eight views
 * by resource ID in the given source and casts each into the matching field of the target
 * activity. For six of them it also attaches a listener that passes clicks to the activity's
 * single onClick method. unbind clears the same eight fields, so bind must run before the activity
 * uses any of them.
 */
package com.selrilia.home.activity.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

public class LoginByAuthActivity$$ViewBinder<T extends com.selrilia.home.activity.account.LoginByAuthActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error built from the description string when the ID is not in
    // the inflated layout, so every ID bound here must exist in that layout.
    view = finder.findRequiredView(source, R.id.country_name, "field 'mCountryName' and method 'onClick'");
    target.mCountryName = finder.castView(view, R.id.country_name, "field 'mCountryName'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled. Otherwise it calls doClick, which hands the view to onClick so the activity can
    // switch on its ID.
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
    // The phone and code inputs get fields only, with no click listener. The activity tracks their
    // edits with its text watcher instead.
    view = finder.findRequiredView(source, R.id.Phone, "field 'mPhone'");
    target.mPhone = finder.castView(view, R.id.Phone, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.auth_code, "field 'mAuthCode'");
    target.mAuthCode = finder.castView(view, R.id.auth_code, "field 'mAuthCode'");
    view = finder.findRequiredView(source, R.id.btnCode, "field 'mBtnCode' and method 'onClick'");
    target.mBtnCode = finder.castView(view, R.id.btnCode, "field 'mBtnCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.LoginBtn, "field 'mLoginBtn' and method 'onClick'");
    target.mLoginBtn = finder.castView(view, R.id.LoginBtn, "field 'mLoginBtn'");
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
  }

  @Override public void unbind(T target) {
    target.mCountryName = null;
    target.mCountryCode = null;
    target.mPhone = null;
    target.mAuthCode = null;
    target.mBtnCode = null;
    target.mLoginBtn = null;
    target.mItemLogo = null;
    target.mLeftImbt = null;
  }
}
