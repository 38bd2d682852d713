/*
 * Binds the list view and swipe-refresh layout from a ThirdFragment's inflated layout into its
 * fields, and clears them again on unbind.
 */
package com.selrilia.home.activity.me.mps.push;

import android.view.View;

import com.selrilia.home.R;

public class ThirdFragment$$ViewBinder<T extends com.selrilia.home.activity.me.mps.push.ThirdFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView looks each view up by id, and castView converts it to the field's type; the
   * string names the field in any error these calls raise.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_hornList, "field 'mLvHornList'");
    target.mLvHornList = finder.castView(view, R.id.lv_hornList, "field 'mLvHornList'");
    view = finder.findRequiredView(source, R.id.mSwipeRefreshLayout1, "field 'mMSwipeRefreshLayout1'");
    target.mMSwipeRefreshLayout1 = finder.castView(view, R.id.mSwipeRefreshLayout1, "field 'mMSwipeRefreshLayout1'");
  }

  /**
   * Nulls both fields so the fragment no longer holds the destroyed views.
   */
  @Override public void unbind(T target) {
    target.mLvHornList = null;
    target.mMSwipeRefreshLayout1 = null;
  }
}
