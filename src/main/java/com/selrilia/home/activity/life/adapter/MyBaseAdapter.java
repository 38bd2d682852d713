package com.selrilia.home.activity.life.adapter;

import android.view.View;
import android.widget.BaseAdapter;

/**
 * BaseAdapter with a typed findViewById shortcut for row views.
 */
public abstract class MyBaseAdapter extends BaseAdapter {

    @SuppressWarnings("unchecked")
    protected <T extends View> T $(View view, int id) {
        return (T) view.findViewById(id);
    }
}
