/*
 * The list draws a caller-supplied header view itself, on top of its rows, and does not add it as
 * a list child. setAdapter keeps the adapter only if it implements PinnedHeaderAdapter. Each
 * layout pass measures and places the header and then calls configureHeaderView for the first
 * visible position. That method asks the adapter for the state, slides and fades the header when
 * the state is 2, and sets the flag that dispatchDraw reads to paint it last. configureHeaderView
 * is public and takes the position to use.
 */
package com.selrilia.home.activity.life.addressbook;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that keeps the current section's header pinned at its top; the next section's
 * first row pushes it up.
 */
public class PinnedHeaderListView extends ListView {

    /**
     * getPinnedHeaderState: 0 = gone, 1 = visible, 2 = pushed up by the next section.
     */
    public interface PinnedHeaderAdapter {
        int getPinnedHeaderState(int position);

        void configurePinnedHeader(View header, int position, int alpha);
    }

    private static final int MAX_ALPHA = 255;
    private PinnedHeaderAdapter mAdapter;
    private View mHeaderView;
    private boolean mHeaderViewVisible;
    private boolean mShowHeader = true;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPinnedHeaderView(View view) {
        mHeaderView = view;
        // Turns off fading edges, which would otherwise be drawn over the pinned header at the top
        // edge.
        setFadingEdgeLength(0);
        requestLayout();
    }

    public void shouldShowHeadView(boolean show) {
        mShowHeader = show;
        configureHeaderView(getFirstVisiblePosition());
        invalidate();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // With any other adapter mAdapter is null, and configureHeaderView then returns at once.
        mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    public void configureHeaderView(int position) {
        if (mHeaderView == null || mAdapter == null) {
            return;
        }
        // Hiding through shouldShowHeadView forces state 0 without asking the adapter.
        int state = mShowHeader ? mAdapter.getPinnedHeaderState(position) : 0;
        int y = 0;
        int alpha = MAX_ALPHA;
        if (state == 2) {
            View first = getChildAt(0);
            int height = mHeaderView.getHeight();
            // Example: with a header height of 40 and a first row bottom at 30, y = -10 and alpha
            // = 255 * 30 / 40 = 191 after integer division. If the bottom is 40 or more, the
            // header stays at 0 with full alpha.
            if (first != null && first.getBottom() < height) {
                y = first.getBottom() - height;
                alpha = MAX_ALPHA * (height + y) / height;
            }
        }
        mHeaderViewVisible = state != 0;
        if (mHeaderViewVisible) {
            mAdapter.configurePinnedHeader(mHeaderView, position, alpha);
            // The header is laid out again only when its top has moved, which avoids a layout call
            // on every frame.
            if (mHeaderView.getTop() != y) {
                mHeaderView.layout(0, y, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight() + y);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderViewVisible) {
            // The header is not a real child, so it is drawn here after the rows, which puts it
            // over them.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }
}
