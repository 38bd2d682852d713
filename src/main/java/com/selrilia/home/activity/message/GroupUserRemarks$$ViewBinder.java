/*
 * Binds GroupUserRemarks' six view fields to its layout with ButterKnife. Each id must exist, and
 * each view is cast to the field's type. Clicks on the back and confirm buttons go through a
 * debouncing listener to the target's OnClick. unbind nulls the same six fields so the activity
 * drops its view references.
 */
package com.selrilia.home.activity.message;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

public class GroupUserRemarks$$ViewBinder<T extends GroupUserRemarks> implements ButterKnife.ViewBinder<T> {
 /**
  * A missing id makes findRequiredView fail the binding rather than leave the field null, and the
  * quoted text names the field or method in that failure.
  */
 @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_imbt, "field 'leftImbt' and method 'OnClick'");
    target.leftImbt = finder.castView(view, R.id.left_imbt, "field 'leftImbt'");
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // dispatched, so a double tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.actionbar_title, "field 'actionbarTitle'");
    target.actionbarTitle = finder.castView(view, R.id.actionbar_title, "field 'actionbarTitle'");
    view = finder.findRequiredView(source, R.id.right_imbt, "field 'rightImbt' and method 'OnClick'");
    target.rightImbt = finder.castView(view, R.id.right_imbt, "field 'rightImbt'");
    // Both buttons share one handler, which switches on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.actionbar, "field 'actionbar'");
    target.actionbar = finder.castView(view, R.id.actionbar, "field 'actionbar'");
    view = finder.findRequiredView(source, R.id.userRemarks, "field 'userRemarks'");
    target.userRemarks = finder.castView(view, R.id.userRemarks, "field 'userRemarks'");
    view = finder.findRequiredView(source, R.id.groupRemarksLayout, "field 'groupRemarksLayout'");
    target.groupRemarksLayout = finder.castView(view, R.id.groupRemarksLayout, "field 'groupRemarksLayout'");
  }

  /**
   * Clears exactly the fields set in bind; the listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.leftImbt = null;
    target.actionbarTitle = null;
    target.rightImbt = null;
    target.actionbar = null;
    target.userRemarks = null;
    target.groupRemarksLayout = null;
  }
}
