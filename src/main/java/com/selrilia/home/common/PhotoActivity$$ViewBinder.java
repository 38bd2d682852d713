/*
 * Looks up the view with id imageView, failing if it is absent, and stores it in
 * PhotoActivity.mImageView; unbind sets that field back to null.
 */
package com.selrilia.home.common;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.selrilia.home.R;

public class PhotoActivity$$ViewBinder<T extends PhotoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageView, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.imageView, "field 'mImageView'");
  }

  @Override public void unbind(T target) {
    target.mImageView = null;
  }
}
