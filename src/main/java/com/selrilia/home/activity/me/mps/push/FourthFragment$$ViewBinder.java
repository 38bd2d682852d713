/*
 * Looks up the fragment's list view and swipe-refresh layout in the inflated source view and
 * assigns them to the matching fields; unbind clears both fields again.
 */
package com.selrilia.home.activity.me.mps.push;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.selrilia.home.R;

public class FourthFragment$$ViewBinder<T extends FourthFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field if the layout lacks this
        // id, so a layout change surfaces at bind time.
        view = finder.findRequiredView(source, R.id.lv_hornList, "field 'mLvHornList'");
        target.mLvHornList = finder.castView(view, R.id.lv_hornList, "field 'mLvHornList'");
        view = finder.findRequiredView(source, R.id.mSwipeRefreshLayout1, "field 'mMSwipeRefreshLayout1'");
        target.mMSwipeRefreshLayout1 = finder.castView(view, R.id.mSwipeRefreshLayout1, "field 'mMSwipeRefreshLayout1'");
    }

    @Override
    public void unbind(T target) {
        // Nulling these references is what lets later null checks in the fragment, such as in
        // finishRequest, detect that the views are gone.
        target.mLvHornList = null;
        target.mMSwipeRefreshLayout1 = null;
    }
}
