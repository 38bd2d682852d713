/*
 * Attaches CreateNewHornNameActivity's views to its fields through ButterKnife and detaches them
 * again. bind looks up four views by id in source, stores them in the target's fields and routes
 * clicks on the ok button and the left image button to the target's onClick, while unbind clears
 * the same four fields.
 */
package com.selrilia.home.activity.life.horn;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

public class CreateNewHornNameActivity$$ViewBinder<T extends CreateNewHornNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from source, so the
    // layout must contain all four ids.
    view = finder.findRequiredView(source, R.id.horn_name, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.horn_name, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.horn_name_ok, "field 'mButton' and method 'onClick'");
    target.mButton = finder.castView(view, R.id.horn_name_ok, "field 'mButton'");
    // DebouncingOnClickListener ignores repeat clicks in quick succession before passing the view
    // on to the target's shared onClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.left_imbt, "field 'mLeftButton' and method 'onClick'");
    target.mLeftButton = finder.castView(view, R.id.left_imbt, "field 'mLeftButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.ll_all, "field 'mRelativeLayout'");
    target.mRelativeLayout = finder.castView(view, R.id.ll_all, "field 'mRelativeLayout'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields releases the target's references to the views.
    target.mEditText = null;
    target.mButton = null;
    target.mLeftButton = null;
    target.mRelativeLayout = null;
  }
}
