/*
 * Binds the three views of FreeCruiseActivity by id and routes clicks on the back button and on
 * the operate image to the activity's onClick. findRequiredView fails the bind if any of these ids
 * is missing from the layout, and unbind clears the fields so the activity stops holding the
 * views.
 */
package com.selrilia.home.activity.life.freecruise;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

public class FreeCruiseActivity$$ViewBinder<T extends com.selrilia.home.activity.life.freecruise.FreeCruiseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_imbt, "field 'mLeftBtn' and method 'onClick'");
    target.mLeftBtn = finder.castView(view, R.id.left_imbt, "field 'mLeftBtn'");
    // A DebouncingOnClickListener ignores further clicks until it has let one through, so a quick
    // double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_img_operater, "field 'mOperate' and method 'onClick'");
    target.mOperate = finder.castView(view, R.id.iv_img_operater, "field 'mOperate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_img_cruise, "field 'mPicture'");
    target.mPicture = finder.castView(view, R.id.iv_img_cruise, "field 'mPicture'");
  }

  @Override public void unbind(T target) {
    target.mLeftBtn = null;
    target.mOperate = null;
    target.mPicture = null;
  }
}
