package com.selrilia.home.activity.life.horn.view;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.selrilia.home.activity.life.horn.adapter.FileListAdapter;
import com.selrilia.home.activity.life.horn.bean.File;

import java.util.List;

/**
 * Picks one of the robot's media folders; the list grows page by page through the scroll listener.
 */
public class SelectFilePopupWindow extends ListPopup {

    public SelectFilePopupWindow(Activity activity, AdapterView.OnItemClickListener click,
                                 AbsListView.OnScrollListener scroll, FileListAdapter adapter, List<File> files,
                                 View footer) {
        super(activity, null, adapter, click, scroll, footer);
        adapter.setData(files);
        adapter.notifyDataSetChanged();
    }
}
