/*
 * Looks up the fragment's list view and swipe-refresh layout inside the given source and stores
 * them in its fields, failing with the quoted field name when a required view is absent; unbind
 * sets both fields back to null.
 */
package com.selrilia.home.activity.life.horn;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.selrilia.home.R;

public class HornTaskFragment$$ViewBinder<T extends HornTaskFragment> implements ButterKnife.ViewBinder<T> {


    @Override
    public void bind(ButterKnife.Finder finder,final T t, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.listview2, "field 'mListView'");
        t.mListView = finder.castView(view, R.id.listview2, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.horn_task_swipeLayout, "field 'mHornTaskSwipeLayout'");
        t.mHornTaskSwipeLayout = finder.castView(view, R.id.horn_task_swipeLayout, "field 'mHornTaskSwipeLayout'");

    }


    @Override
    public void unbind(T t) {
        t.mListView = null;
        t.mHornTaskSwipeLayout = null;
    }
}
