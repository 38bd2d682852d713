/*
 * Connects SecondFragment's list view and swipe-refresh layout to its fields: bind looks each one
 * up by id in the inflated layout and casts it, and unbind nulls both fields so the fragment stops
 * holding the views.
 */
package com.selrilia.home.activity.me.mps.push;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.selrilia.home.R;

public class SecondFragment$$ViewBinder<T extends com.selrilia.home.activity.me.mps.push.SecondFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_hornList, "field 'mLvHornList'");
    target.mLvHornList = finder.castView(view, R.id.lv_hornList, "field 'mLvHornList'");
    view = finder.findRequiredView(source, R.id.mSwipeRefreshLayout1, "field 'mMSwipeRefreshLayout1'");
    target.mMSwipeRefreshLayout1 = finder.castView(view, R.id.mSwipeRefreshLayout1, "field 'mMSwipeRefreshLayout1'");
  }

  @Override
  public void unbind(final T target) {
    target.mLvHornList = null;
    target.mMSwipeRefreshLayout1 = null;
  }
}
