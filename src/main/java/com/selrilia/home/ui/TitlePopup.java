/*
 * A dark rounded menu of ActionItem rows shown below an anchor. addAction appends a row that, when
 * tapped, dismisses the popup and reports the item and its zero-based insertion position to the
 * listener. The list sits at the end of the root, so with a fixed width the rows hug the right
 * edge.
 */
package com.selrilia.home.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Drop-down menu under a title-bar button; its rows sit at the right edge.
 */
public class TitlePopup extends PopupWindow {

    public interface OnItemOnClickListener {
        void onItemClick(ActionItem item, int position);
    }

    private final LinearLayout mList;
    /**
     * Count of rows added so far; each new row takes the current value as its position.
     */
    private int mCount;
    private OnItemOnClickListener mListener;

    public TitlePopup(Context context, int width, int height) {
        super(width, height);
        float d = context.getResources().getDisplayMetrics().density;
        mList = new LinearLayout(context);
        mList.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#393A3F"));
        bg.setCornerRadius(4 * d);
        mList.setBackground(bg);
        LinearLayout root = new LinearLayout(context);
        root.setGravity(Gravity.END);
        // END gravity on the root pushes the wrap-content list to the trailing edge of the popup's
        // width.
        root.addView(mList, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(root);
        setFocusable(true);
        setOutsideTouchable(true);
        // The background drawable, together with focus and outside touches, lets a tap outside
        // close the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void addAction(final ActionItem item) {
        final int position = mCount++;
        Context context = mList.getContext();
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        TextView row = new TextView(context);
        row.setText(item.mTitle);
        row.setTextColor(Color.WHITE);
        row.setTextSize(16);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad, 2 * pad, pad);
        row.setCompoundDrawablePadding(pad);
        row.setCompoundDrawablesWithIntrinsicBounds(item.mDrawable, null, null, null);
        row.setOnClickListener(v -> {
            // The popup is dismissed before the listener runs.
            dismiss();
            if (mListener != null) {
                mListener.onItemClick(item, position);
            }
        });
        mList.addView(row, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setItemOnClickListener(OnItemOnClickListener listener) {
        mListener = listener;
    }

    /**
     * Sizes the popup to its rows instead of the width it was created with.
     */
    public void setParams() {
        // Only the width changes; the height stays as it was created.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
