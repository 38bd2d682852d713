/*
 * Binds six views from ForgetFirstActivity's layout to its fields and sends clicks on five of them
 * to the activity's single onClick method, looking each view up by id through ButterKnife's
 * Finder. Each lookup is required, so bind throws when an id is absent and must run after the
 * layout has been set. unbind clears the same six fields so the activity no longer holds the
 * views.
 */
package com.selrilia.home.activity.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

public class ForgetFirstActivity$$ViewBinder<T extends ForgetFirstActivity >
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_logo, "field 'mItemLogo' and method 'onClick'");
    target.mItemLogo = finder.castView(view, R.id.item_logo, "field 'mItemLogo'");
    // DebouncingOnClickListener drops rapid repeated clicks before forwarding, so one tap cannot
    // start two country pickers or two checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.country_name, "field 'mCountryName' and method 'onClick'");
    target.mCountryName = finder.castView(view, R.id.country_name, "field 'mCountryName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.country_code, "field 'mCountryCode' and method 'onClick'");
    target.mCountryCode = finder.castView(view, R.id.country_code, "field 'mCountryCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.NEXT, "field 'mNEXT' and method 'onClick'");
    target.mNEXT = finder.castView(view, R.id.NEXT, "field 'mNEXT'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The account field gets no click listener; its text is watched by the activity's TextWatcher
    // instead.
    view = finder.findRequiredView(source, R.id.Account, "field 'mAccount'");
    target.mAccount = finder.castView(view, R.id.Account, "field 'mAccount'");
    view = finder.findRequiredView(source, R.id.left_imbt, "field 'mLeftImbt' and method 'onClick'");
    target.mLeftImbt = finder.castView(view, R.id.left_imbt, "field 'mLeftImbt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls exactly the fields that bind assigned; any field added to bind needs a matching line
   * here.
   */
  @Override public void unbind(T target) {
    target.mItemLogo = null;
    target.mCountryName = null;
    target.mCountryCode = null;
    target.mNEXT = null;
    target.mAccount = null;
    target.mLeftImbt = null;
  }
}
