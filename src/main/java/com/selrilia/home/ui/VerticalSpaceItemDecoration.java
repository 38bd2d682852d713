package com.selrilia.home.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a gap of the given height in pixels below every row.
 */
public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace;

    public VerticalSpaceItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = mSpace;
    }
}
