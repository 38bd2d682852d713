/*
 * Paints a drawable line beneath each laid-out row except the last one on screen, stretched across
 * the list between its side paddings.
 */
package com.selrilia.home.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the drawable under every row but the last, in the gap VerticalSpaceItemDecoration leaves.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;

    public DividerItemDecoration(Context context, int drawableId) {
        mDivider = ContextCompat.getDrawable(context, drawableId);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft(), right = parent.getWidth() - parent.getPaddingRight();
        // The loop stops one short of the child count, so the last attached child gets no divider,
        // whether or not it is the adapter's last item.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            // A drawable with no intrinsic height still gets a 1-pixel line.
            mDivider.setBounds(left, top, right, top + Math.max(1, mDivider.getIntrinsicHeight()));
            mDivider.draw(c);
        }
    }
}
