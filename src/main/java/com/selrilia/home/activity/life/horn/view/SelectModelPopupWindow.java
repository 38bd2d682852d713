/*
 * Shows the horn play modes in an untitled ListPopup that has no scroll listener and no footer.
 * The constructor loads the models into the adapter and refreshes it, and taps go to the caller's
 * click listener.
 */
package com.selrilia.home.activity.life.horn.view;

import android.app.Activity;
import android.widget.AdapterView;

import com.selrilia.home.activity.life.horn.adapter.ModelAdapter;
import com.selrilia.home.activity.life.horn.bean.ModelInfo;

import java.util.List;

/**
 * Picks a horn play mode.
 */
public class SelectModelPopupWindow extends ListPopup {

    public SelectModelPopupWindow(Activity activity, AdapterView.OnItemClickListener click, ModelAdapter adapter,
                                  List<ModelInfo> models) {
        super(activity, null, adapter, click, null, null);
        adapter.setData(models);
        adapter.notifyDataSetChanged();
    }
}
