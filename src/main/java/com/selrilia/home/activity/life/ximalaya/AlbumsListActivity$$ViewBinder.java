/*
 * Wires the album list screen's layout views into its fields. bind looks up each view by resource
 * ID in the source and casts it into the matching field of the target. unbind clears those same
 * five fields.
 */
package com.selrilia.home.activity.life.ximalaya;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selrilia.home.R;
import com.selrilia.home.ui.RefreshListView;

public class AlbumsListActivity$$ViewBinder<T extends AlbumsListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description is used only to name the field in the error ButterKnife raises
    // when the view is absent.
    view = finder.findRequiredView(source, R.id.left_imbt, "field 'mLeftBtn'");
    target.mLeftBtn = finder.castView(view, R.id.left_imbt, "field 'mLeftBtn'");
    view = finder.findRequiredView(source, R.id.actionbar_title, "field 'mActionbarTitle'");
    target.mActionbarTitle = finder.castView(view, R.id.actionbar_title, "field 'mActionbarTitle'");
    view = finder.findRequiredView(source, R.id.right_imbt, "field 'mRightImbt'");
    target.mRightImbt = finder.castView(view, R.id.right_imbt, "field 'mRightImbt'");
    view = finder.findRequiredView(source, R.id.actionbar, "field 'mActionbar'");
    target.mActionbar = finder.castView(view, R.id.actionbar, "field 'mActionbar'");
    view = finder.findRequiredView(source, R.id.refreshable_view, "field 'refreshableView'");
    target.refreshableView = finder.castView(view, R.id.refreshable_view, "field 'refreshableView'");
  }

  /**
   * Nulling each bound field drops the activity's references to its views, so unbind must list
   * every field that bind sets.
   */
  @Override public void unbind(T target) {
    target.mLeftBtn = null;
    target.mActionbarTitle = null;
    target.mRightImbt = null;
    target.mActionbar = null;
    target.refreshableView = null;
  }
}
