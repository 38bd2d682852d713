/*
 * ButterKnife view binder for AlbumsInfoDetailActivity. bind looks up each required view by id in
 * the source and casts it into the matching target field. It also routes back button clicks to
 * target.onClick through a debouncing listener. unbind sets the same seven fields back to null.
 */
package com.selrilia.home.activity.life.ximalaya;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

public class AlbumsInfoDetailActivity$$ViewBinder<T extends com.selrilia.home.activity.life.ximalaya.AlbumsInfoDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when no view with this id exists; the description string only feeds
    // that error message.
    view = finder.findRequiredView(source, R.id.left_imbt, "field 'leftBtn' and method 'onClick'");
    target.leftBtn = finder.castView(view, R.id.left_imbt, "field 'leftBtn'");
    // The debouncing wrapper suppresses rapid repeated clicks before delegating to the activity's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining views are only assigned to fields; none of them gets a listener.
    view = finder.findRequiredView(source, R.id.actionbar_title, "field 'mActionbarTitle'");
    target.mActionbarTitle = finder.castView(view, R.id.actionbar_title, "field 'mActionbarTitle'");
    view = finder.findRequiredView(source, R.id.right_imbt, "field 'mRightImbt'");
    target.mRightImbt = finder.castView(view, R.id.right_imbt, "field 'mRightImbt'");
    view = finder.findRequiredView(source, R.id.actionbar, "field 'mActionbar'");
    target.mActionbar = finder.castView(view, R.id.actionbar, "field 'mActionbar'");
    view = finder.findRequiredView(source, R.id.album_name, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.album_name, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.album_tag, "field 'mTag'");
    target.mTag = finder.castView(view, R.id.album_tag, "field 'mTag'");
    view = finder.findRequiredView(source, R.id.album_info, "field 'mInfo'");
    target.mInfo = finder.castView(view, R.id.album_info, "field 'mInfo'");
  }

  /**
   * Clears only the fields; the back button keeps its click listener, and the activity must not
   * touch these views afterwards.
   */
  @Override public void unbind(T target) {
    target.leftBtn = null;
    target.mActionbarTitle = null;
    target.mRightImbt = null;
    target.mActionbar = null;
    target.mTitle = null;
    target.mTag = null;
    target.mInfo = null;
  }
}
