/*
 * Looks up the two title-bar views by id in the source, casts them into the target activity's
 * fields, and unbind sets both fields back to null so the activity stops holding the views.
 */
package com.selrilia.home.activity.circle.safetyhome;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selrilia.home.R;

public class AddFamilyMemberActivity$$ViewBinder<T extends AddFamilyMemberActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description if the layout lacks the id.
    view = finder.findRequiredView(source, R.id.left_imbt, "field 'mLeftImbt'");
    target.mLeftImbt = finder.castView(view, R.id.left_imbt, "field 'mLeftImbt'");
    view = finder.findRequiredView(source, R.id.right_imbt, "field 'mRightImbt'");
    target.mRightImbt = finder.castView(view, R.id.right_imbt, "field 'mRightImbt'");
  }

  @Override
  public void unbind(T target) {
    target.mLeftImbt = null;
    target.mRightImbt = null;
  }
}
