/*
 * Binds the content EditText of a ReminderActivity from its layout source and nulls that field on
 * unbind, so the activity holds no view reference afterwards.
 */
package com.selrilia.home.activity.life.schedule;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.selrilia.home.R;

public class ReminderActivity$$ViewBinder<T extends ReminderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup is required: if the layout has no R.id.content, findRequiredView throws, naming
    // the quoted field.
    view = finder.findRequiredView(source, R.id.content, "field 'contentEdt'");
    target.contentEdt = finder.castView(view, R.id.content, "field 'contentEdt'");
  }

  @Override public void unbind(T target) {
    target.contentEdt = null;
  }
}
