/*
 * init puts a touch listener and a long-press listener on the anchor. The touch listener records
 * the raw screen point of each press. The long-press path runs the optional caller listener, then
 * show, which builds a new PopupWindow each time from the current items. An item tap dismisses
 * that popup and reports the pressed view, its list position and the item index. The indicator and
 * its size are read at show time, and the one indicator view is moved from popup to popup.
 */
package com.selrilia.home.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * Long-press menu: a row of items above the touch point with an indicator pointing at it. The
 * anchor is one view, or a list whose rows get the menu. The item list is read at each show, so
 * the caller may refill it (e.g. from the long-click listener, which runs first).
 */
public class PupupList {

    /**
     * contextView is the long-pressed view (the row for a list), contextPosition its data position
     * from positionOf, and position the index of the tapped item.
     */
    public interface OnPopupListClickListener {
        void onPopupListClick(View contextView, int contextPosition, int position);
    }

    private Context mContext;
    private List<String> mItems;
    private OnPopupListClickListener mListener;
    private View.OnLongClickListener mLongClickListener;
    private ImageView mIndicator;
    /**
     * WRAP_CONTENT by default, so the indicator takes its image's own size unless setIndicatorSize
     * is called.
     */
    private int mIndicatorWidth = ViewGroup.LayoutParams.WRAP_CONTENT, mIndicatorHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Raw screen point of the latest touch on the anchor; both 0 until a touch is seen, which show
     * treats as no point known.
     */
    private float mRawX, mRawY;

    public void init(Context context, View anchor, List<String> items, OnPopupListClickListener listener) {
        mContext = context;
        mItems = items;
        mListener = listener;
        // Returning false leaves the event to the anchor, so the long press still fires after the
        // point is recorded.
        anchor.setOnTouchListener((v, event) -> {
            mRawX = event.getRawX();
            mRawY = event.getRawY();
            return false;
        });
        // A list reports long presses per row, so the menu is bound to the pressed row view rather
        // than to the list as a whole.
        if (anchor instanceof AbsListView) {
            ((AbsListView) anchor).setOnItemLongClickListener((parent, view, position, id) -> {
                // Runs before show so the caller can refill mItems for this press.
                if (mLongClickListener != null) {
                    mLongClickListener.onLongClick(view);
                }
                show(view);
                return true;
            });
        } else {
            anchor.setOnLongClickListener(v -> {
                if (mLongClickListener != null) {
                    mLongClickListener.onLongClick(v);
                }
                show(v);
                return true;
            });
        }
    }

    public void setIndicatorView(ImageView indicator) {
        mIndicator = indicator;
    }

    public void setIndicatorSize(int width, int height) {
        mIndicatorWidth = width;
        mIndicatorHeight = height;
    }

    public void setLongClickListener(View.OnLongClickListener listener) {
        mLongClickListener = listener;
    }

    private void show(final View contextView) {
        // An empty item list shows no menu at all.
        if (mItems.isEmpty()) {
            return;
        }
        final int contextPosition = positionOf(contextView);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout row = new LinearLayout(mContext);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#333333"));
        bg.setCornerRadius(8 * mContext.getResources().getDisplayMetrics().density);
        row.setBackground(bg);
        root.addView(row);
        // Focusable window; with the transparent background and outside-touchable set below, a tap
        // outside dismisses it.
        final PopupWindow popup = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        for (int i = 0; i < mItems.size(); i++) {
            final int position = i;
            TextView item = new TextView(mContext);
            item.setText(mItems.get(i));
            item.setTextColor(Color.WHITE);
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(v -> {
                popup.dismiss();
                // Dismissed first, then the listener gets the view and positions captured when
                // this popup was built.
                mListener.onPopupListClick(contextView, contextPosition, position);
            });
            row.addView(item);
        }
        if (mIndicator != null) {
            // A view can have only one parent, so the indicator is taken out of the previous
            // popup's layout before it is added below the row.
            if (mIndicator.getParent() != null) {
                ((ViewGroup) mIndicator.getParent()).removeView(mIndicator);
            }
            root.addView(mIndicator, mIndicatorWidth, mIndicatorHeight);
        }
        // No touch point seen: fall back to the top centre of the pressed view, e.g. a 200 px wide
        // view at (40, 600) gives (140, 600); the values stay until the next touch overwrites
        // them.
        if (mRawX == 0 && mRawY == 0) {
            int[] location = new int[2];
            contextView.getLocationOnScreen(location);
            mRawX = location[0] + contextView.getWidth() / 2f;
            mRawY = location[1];
        }
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        // Specs of 0 mean UNSPECIFIED, so the content reports its natural size before the window
        // is placed.
        root.measure(0, 0);
        // Centred on the point horizontally with its bottom edge at the point, so it sits above
        // the finger; e.g. point (500, 900) and content 300x120 give (350, 780).
        popup.showAtLocation(contextView, Gravity.NO_GRAVITY,
                (int) mRawX - root.getMeasuredWidth() / 2, (int) mRawY - root.getMeasuredHeight());
    }

    /**
     * Data position of the list row holding the view (list headers not counted), 0 outside a list.
     */
    private static int positionOf(View view) {
        // Walks up the parents until a ListView, stopping when a parent is not a View.
        for (ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof ListView) {
                // Example: a row at adapter position 5 in a list with 1 header gives 4.
                return ((ListView) p).getPositionForView(view) - ((ListView) p).getHeaderViewsCount();
            }
        }
        return 0;
    }
}
