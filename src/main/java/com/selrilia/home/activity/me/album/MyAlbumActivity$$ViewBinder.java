/*
 * Wires MyAlbumActivity's views once its layout exists. bind looks up each view by id through the
 * Finder and stores three of them in the activity's fields. Clicks on four views are routed to the
 * activity's single onClick through debouncing listeners. unbind nulls those three fields.
 */
package com.selrilia.home.activity.me.album;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

public class MyAlbumActivity$$ViewBinder<T extends com.selrilia.home.activity.me.album.MyAlbumActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_album_control, "field 'mRLControlBar'");
    target.mRLControlBar = finder.castView(view, R.id.rl_album_control, "field 'mRLControlBar'");
    // The select-all view is both kept in a field and given a listener, so its lookup description
    // names both uses for the error raised when the view is absent.
    view = finder.findRequiredView(source, R.id.select_all, "field 'mSelectAllTextView' and method 'onClick'");
    target.mSelectAllTextView = finder.castView(view, R.id.select_all, "field 'mSelectAllTextView'");
    // The debouncing listener ignores repeated clicks until it re-enables itself, then passes the
    // view on so onClick can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.progress_operation_running, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_operation_running, "field 'mProgressBar'");
    // The back button, cancel and delete views are looked up only to attach listeners; no field
    // keeps them.
    view = finder.findRequiredView(source, R.id.left_imbt, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.cancel, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.delete, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The click listeners stay attached to the views; only the field references are cleared.
    target.mRLControlBar = null;
    target.mSelectAllTextView = null;
    target.mProgressBar = null;
  }
}
