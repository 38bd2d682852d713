/*
 * Wires GroupQRCodeActivity's view fields to its inflated layout through ButterKnife. bind looks
 * up each required view by id, casts it to the field's type and stores it on the target. For the
 * back and save buttons it also installs a debouncing click listener that forwards to the target's
 * OnClick. unbind clears the same nine fields so the activity stops referring to its views, and
 * bind has to run after the layout is set so every lookup can succeed.
 */
package com.selrilia.home.activity.message;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

public class GroupQRCodeActivity$$ViewBinder<T extends GroupQRCodeActivity> implements ButterKnife.ViewBinder<T> {
 /**
  * Every lookup goes through findRequiredView, so a layout without one of these ids makes binding
  * fail instead of leaving a null field. The quoted text names the field or method in that failure
  * message.
  */
 @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_imbt, "field 'leftImbt' and method 'OnClick'");
    target.leftImbt = finder.castView(view, R.id.left_imbt, "field 'leftImbt'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // dispatched, so a rapid double tap on back reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.actionbar_title, "field 'actionbarTitle'");
    target.actionbarTitle = finder.castView(view, R.id.actionbar_title, "field 'actionbarTitle'");
    view = finder.findRequiredView(source, R.id.right_imbt, "field 'rightImbt' and method 'OnClick'");
    target.rightImbt = finder.castView(view, R.id.right_imbt, "field 'rightImbt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.actionbar, "field 'actionbar'");
    target.actionbar = finder.castView(view, R.id.actionbar, "field 'actionbar'");
    view = finder.findRequiredView(source, R.id.imageView2, "field 'imageView2'");
    target.imageView2 = finder.castView(view, R.id.imageView2, "field 'imageView2'");
    view = finder.findRequiredView(source, R.id.groupName, "field 'groupName'");
    target.groupName = finder.castView(view, R.id.groupName, "field 'groupName'");
    view = finder.findRequiredView(source, R.id.imageView3, "field 'imageView3'");
    target.imageView3 = finder.castView(view, R.id.imageView3, "field 'imageView3'");
    view = finder.findRequiredView(source, R.id.qrcodeDes, "field 'qrcodeDes'");
    target.qrcodeDes = finder.castView(view, R.id.qrcodeDes, "field 'qrcodeDes'");
    view = finder.findRequiredView(source, R.id.qrcodeLayout, "field 'qrcodeLayout'");
    target.qrcodeLayout = finder.castView(view, R.id.qrcodeLayout, "field 'qrcodeLayout'");
  }

  /**
   * Nulls exactly the fields that bind set; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.leftImbt = null;
    target.actionbarTitle = null;
    target.rightImbt = null;
    target.actionbar = null;
    target.imageView2 = null;
    target.groupName = null;
    target.imageView3 = null;
    target.qrcodeDes = null;
    target.qrcodeLayout = null;
  }
}
