/*
 * Hides a header row and a footer row behind negative top padding and reveals each by removing
 * that padding. Dragging down at the top pulls the header in at half the finger's distance.
 * Releasing once it is fully out sets REFRESHING and calls onDownPullRefresh, and the header stays
 * until hideHeaderView. When scrolling stops or flings with the last row in view, the footer is
 * shown and onLoadingMore runs once, until hideFooterView clears the flag.
 */
package com.selrilia.home.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrilia.home.R;

/**
 * ListView with a pull-down header (pull past its height and release to refresh) and a footer
 * that loads more when the list stops at its end. The owner hides each again when done. A screen
 * that sets its own scroll listener forwards onScroll and onScrollStateChanged here.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Header states, which also index HEADER_TEXT.
     */
    private static final int PULL = 0, RELEASE = 1, REFRESHING = 2;
    private static final int[] HEADER_TEXT = {R.string.refresh_list_view_pull,
            R.string.refresh_list_view_release, R.string.refresh_list_view_refreshing};

    private final TextView mHeader, mFooter;
    private final int mHeaderHeight, mFooterHeight;
    private int mState = PULL;
    /**
     * -1 means no drag is in progress; the start point is taken from the first move event.
     */
    private float mDownY = -1;
    private boolean mAtEnd, mLoadingMore;
    private OnRefreshListener mListener;

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeader = row(HEADER_TEXT[PULL]);
        // Heights come from the measure done in row, before any layout, and set how far each row
        // is pushed out of sight.
        mHeaderHeight = mHeader.getMeasuredHeight();
        addHeaderView(mHeader, null, false);
        mFooter = row(R.string.refresh_list_view_loading);
        mFooterHeight = mFooter.getMeasuredHeight();
        addFooterView(mFooter, null, false);
        hideHeaderView();
        hideFooterView();
        setOnScrollListener(this);
    }

    private TextView row(int text) {
        TextView view = new TextView(getContext());
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        view.setText(text);
        // Measuring with unspecified specs gives a usable height before the view is ever laid out.
        view.measure(0, 0);
        return view;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void hideHeaderView() {
        mHeader.setPadding(0, -mHeaderHeight, 0, 0);
        setState(PULL);
    }

    public void hideFooterView() {
        mFooter.setPadding(0, -mFooterHeight, 0, 0);
        mLoadingMore = false;
    }

    private void setState(int state) {
        mState = state;
        mHeader.setText(HEADER_TEXT[state]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mDownY < 0) {
                    mDownY = ev.getY();
                }
                // With a 40 px header, a 100 px drag gives 50 - 40 = 10, past zero, so RELEASE; a
                // 60 px drag gives -10 and stays PULL.
                int top = (int) (ev.getY() - mDownY) / 2 - mHeaderHeight;
                // The header is pulled only while not refreshing and with the first row showing;
                // otherwise the move goes to normal scrolling.
                if (mState != REFRESHING && getFirstVisiblePosition() == 0 && top > -mHeaderHeight) {
                    mHeader.setPadding(0, top, 0, 0);
                    setState(top > 0 ? RELEASE : PULL);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDownY = -1;
                if (mState == RELEASE) {
                    setState(REFRESHING);
                    mHeader.setPadding(0, 0, 0, 0);
                    if (mListener != null) {
                        mListener.onDownPullRefresh();
                    }
                } else if (mState == PULL) {
                    hideHeaderView();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires on idle or fling once onScroll has seen the end; mLoadingMore blocks repeats.
        if (scrollState != SCROLL_STATE_TOUCH_SCROLL && mAtEnd && !mLoadingMore && mListener != null) {
            mLoadingMore = true;
            mFooter.setPadding(0, 0, 0, 0);
            // Jumps to the last row so the revealed footer is on screen.
            setSelection(getCount() - 1);
            mListener.onLoadingMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount includes the header and footer rows.
        mAtEnd = firstVisibleItem + visibleItemCount >= totalItemCount;
    }
}
