package com.selrilia.home.activity.life.horn.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selrilia.home.R;

/**
 * Bottom popup holding a list, with an optional title and footer row. A touch outside or Back
 * closes it. It wraps a PopupWindow so that showAtLocation takes only a View.
 */
class ListPopup {
    private final PopupWindow window;

    ListPopup(Activity activity, String title, BaseAdapter adapter, AdapterView.OnItemClickListener click,
              AbsListView.OnScrollListener scroll, View footer) {
        View content = activity.getLayoutInflater().inflate(R.layout.horn_popup_list, null);
        TextView titleView = (TextView) content.findViewById(R.id.popup_title);
        titleView.setText(title);
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        ListView list = (ListView) content.findViewById(R.id.popup_list);
        if (footer != null) {
            // The caller keeps one footer for every popup it opens; take it from the last one.
            if (footer.getParent() instanceof ViewGroup) {
                ((ViewGroup) footer.getParent()).removeViewInLayout(footer);
            }
            list.addFooterView(footer, null, false);
        }
        list.setAdapter(adapter);
        list.setOnItemClickListener(click);
        list.setOnScrollListener(scroll);
        window = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setOutsideTouchable(true);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        window.showAtLocation(parent, gravity, x, y);
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void dismiss() {
        window.dismiss();
    }
}
