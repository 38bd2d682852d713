/*
 * The constructor builds the whole sheet in code: a title row, a ListView on the passed adapter
 * after it is given the friends list, and a cancel row, all in a full-width, wrap-height
 * PopupWindow. showAtLocation dims the activity to half alpha before showing. The dismiss listener
 * restores full alpha, so a cancel tap, an outside tap and a caller's dismiss all undo the dim.
 * Row taps go only to the caller's listener, which has to call dismiss if the sheet should close.
 */
package com.selrilia.home.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selrilia.home.R;
import com.selrilia.home.activity.life.adapter.SanbotAdapter;
import com.selrilia.home.database.FriendUser;

import java.util.List;

/**
 * Bottom sheet listing robots (or other friends) under a title, with a cancel row. The screen
 * behind is dimmed while it shows; the caller's listener gets the row taps. It holds its PopupWindow
 * rather than extending it: the platform's hidden showAtLocation(IBinder, ...) would make the callers'
 * showAtLocation(findViewById(...), ...) ambiguous.
 */
public class SelectPicPopupWindow {
    private final Activity mActivity;
    private final TextView mTitle;
    /**
     * Full width and wrap height; the content view is set at the end of the constructor.
     */
    private final PopupWindow mWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    public SelectPicPopupWindow(final Activity activity, AdapterView.OnItemClickListener listener,
                                SanbotAdapter adapter, List<FriendUser> friends) {
        mActivity = activity;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        mTitle = row(R.string.select_pic_popup_window_title, Color.DKGRAY);
        root.addView(mTitle);
        // The adapter gets its data before it is attached to the list.
        adapter.setData(friends);
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        list.setOnItemClickListener(listener);
        root.addView(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView cancel = row(android.R.string.cancel, Color.parseColor("#1E88E5"));
        cancel.setOnClickListener(v -> dismiss());
        root.addView(cancel);
        mWindow.setContentView(root);
        // Focusable with a background set, so an outside tap or the back key closes the sheet and
        // fires the alpha restore.
        mWindow.setFocusable(true);
        mWindow.setOutsideTouchable(true);
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mWindow.setOnDismissListener(() -> AndroidUtil.backgroundAlpha(activity, 1f));
    }

    /**
     * Centred 16sp row with 14 dp padding on every side; text is a string resource id.
     */
    private TextView row(int text, int color) {
        TextView view = new TextView(mActivity);
        int pad = (int) (14 * mActivity.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(16);
        view.setTextColor(color);
        view.setText(text);
        return view;
    }

    /**
     * Gives callers the title view so they can change its text.
     */
    public TextView getTitle() {
        return mTitle;
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Dim first; the dismiss listener sets alpha back to 1.
        AndroidUtil.backgroundAlpha(mActivity, 0.5f);
        mWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        mWindow.dismiss();
    }
}
