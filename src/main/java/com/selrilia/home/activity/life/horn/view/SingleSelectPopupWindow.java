/*
 * Wraps a ListPopup around a SingleListSelectedAdapter so a titled list can show its labels with
 * their checked flags. The constructor hands the adapter to the superclass and then loads the
 * first items, and later calls to setDate replace them through the same adapter.
 */
package com.selrilia.home.activity.life.horn.view;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.selrilia.home.activity.life.horn.adapter.SingleListSelectedAdapter;

import java.util.List;

/**
 * Titled list of choices with one marked; the caller updates the marks through setDate.
 */
public class SingleSelectPopupWindow extends ListPopup {
    private final SingleListSelectedAdapter adapter;

    public SingleSelectPopupWindow(Activity activity, AdapterView.OnItemClickListener click,
                                   AbsListView.OnScrollListener scroll, SingleListSelectedAdapter adapter,
                                   List<String> items, List<Boolean> checked, View footer, String title) {
        super(activity, title, adapter, click, scroll, footer);
        this.adapter = adapter;
        // Must come after the field assignment, because setDate reads adapter and would throw a
        // NullPointerException while it is unset.
        setDate(items, checked);
    }

    public void setDate(List<String> items, List<Boolean> checked) {
        adapter.setData(items, checked);
    }
}
