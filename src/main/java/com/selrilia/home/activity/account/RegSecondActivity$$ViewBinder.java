/*
 * Connects the registration activity's layout to its fields and click handler. bind looks up each
 * required view id in the source, casts it into the matching field on the target, and for the
 * clickable ids installs a listener that forwards to target.onClick. unbind clears the same nine
 * fields. bind has to run after the layout is set, because every lookup is required.
 */
package com.selrilia.home.activity.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

/**
 * The type parameter lets one binder serve RegSecondActivity and any subclass, since each field it
 * writes is declared there.
 */
public class RegSecondActivity$$ViewBinder<T extends RegSecondActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup is followed by castView into the declared field type; a mismatch or a
   * missing id fails here rather than later when the field is used.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only feeds the error message that findRequiredView raises when
    // country_name is absent from the layout.
    view = finder.findRequiredView(source, R.id.country_name, "field 'mCountryName' and method 'onClick'");
    target.mCountryName = finder.castView(view, R.id.country_name, "field 'mCountryName'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
      // dispatched, so a double tap cannot, for example, queue two code requests.
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.country_code, "field 'mCountryCode' and method 'onClick'");
    target.mCountryCode = finder.castView(view, R.id.country_code, "field 'mCountryCode'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Phone and auth code get fields but no click listener; the activity watches their text
    // instead.
    view = finder.findRequiredView(source, R.id.phone, "field 'mPhone'");
    target.mPhone = finder.castView(view, R.id.phone, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.auth_code, "field 'mAuthCode'");
    target.mAuthCode = finder.castView(view, R.id.auth_code, "field 'mAuthCode'");
    view = finder.findRequiredView(source, R.id.btnCode, "field 'mBtnCode' and method 'onClick'");
    target.mBtnCode = finder.castView(view, R.id.btnCode, "field 'mBtnCode'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.nextBtn, "field 'mNextBtn' and method 'onClick'");
    target.mNextBtn = finder.castView(view, R.id.nextBtn, "field 'mNextBtn'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.left_imbt, "field 'mLeftImbt' and method 'onClick'");
    target.mLeftImbt = finder.castView(view, R.id.left_imbt, "field 'mLeftImbt'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.register_by_email, "field 'mRegisterByEmail' and method 'onClick'");
    target.mRegisterByEmail = finder.castView(view, R.id.register_by_email, "field 'mRegisterByEmail'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The logo forwards to the same onClick as the country name and code, where all three open the
    // country picker.
    view = finder.findRequiredView(source, R.id.item_logo, "field 'mItemLogo' and method 'onClick'");
    target.mItemLogo = finder.castView(view, R.id.item_logo, "field 'mItemLogo'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay attached to the
   * views.
   */
  @Override public void unbind(T target) {
    target.mCountryName = null;
    target.mCountryCode = null;
    target.mPhone = null;
    target.mAuthCode = null;
    target.mBtnCode = null;
    target.mNextBtn = null;
    target.mLeftImbt = null;
    target.mRegisterByEmail = null;
    target.mItemLogo = null;
  }
}
