/*
 * Looks up the list view and the swipe-refresh layout by id in the fragment's inflated view, casts
 * them into FirstFragment's fields, and clears both fields again on unbind.
 */
package com.selrilia.home.activity.me.mps.push;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.selrilia.home.R;

/**
 * ButterKnife初始化绑定设置
 *
 * @param <T>
 */
public class FirstFragment$$ViewBinder<T extends FirstFragment> implements ButterKnife.ViewBinder<T> {

    /**
     * findRequiredView fails when the id is missing from the layout, and the quoted field name is
     * used in that error message.
     */
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view = finder.findRequiredView(source, R.id.lv_hornList, "field 'mLvHornList'");
        target.mLvHornList = finder.castView(view, R.id.lv_hornList, "field 'mLvHornList'");
        view = finder.findRequiredView(source, R.id.mSwipeRefreshLayout1, "field 'mMSwipeRefreshLayout1'");
        target.mMSwipeRefreshLayout1 = finder.castView(view, R.id.mSwipeRefreshLayout1, "field 'mMSwipeRefreshLayout1'");

    }

    public void unbind(T target) {
        target.mLvHornList = null;
        target.mMSwipeRefreshLayout1 = null;
    }
}
