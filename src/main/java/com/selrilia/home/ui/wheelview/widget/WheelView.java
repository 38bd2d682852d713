package com.selrilia.home.ui.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.selrilia.home.ui.wheelview.adapter.ArrayWheelAdapter;

import java.util.Collections;
import java.util.List;

/**
 * Picker list showing wheelSize rows; the item in the middle row is the current one. After a
 * scroll the wheel snaps to a row and reports a changed item to the listener. A selection set
 * before the data is kept until the data arrives.
 */
public class WheelView<T> extends ListView {

    public enum Skin {
        // lines above and below the middle row
        Holo
    }

    /**
     * Text sizes in sp.
     */
    public static class WheelViewStyle {
        public int textSize = 16;
        public int selectedTextSize = 20;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T data);
    }

    private final Paint mPaint = new Paint();
    private final int mRowHeight;
    private ArrayWheelAdapter<T> mAdapter;
    private List<T> mData = Collections.emptyList();
    private WheelViewStyle mStyle = new WheelViewStyle();
    private Skin mSkin;
    private int mWheelSize = 3, mCurrent;
    private boolean mLoop, mAvoidBleak = true;
    private OnWheelItemSelectedListener<T> mListener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        mRowHeight = (int) (40 * d);
        mPaint.setColor(Color.parseColor("#2196F3"));
        mPaint.setStrokeWidth(2 * d);
        setDivider(null);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    snap();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
        mAdapter = adapter;
        setAdapter(adapter);
        refresh();
    }

    public void setSkin(Skin skin) {
        mSkin = skin;
        invalidate();
    }

    public void setWheelData(List<T> data) {
        mData = data;
        refresh();
    }

    public void setWheelSize(int size) {
        mWheelSize = size;
        requestLayout();
        refresh();
    }

    public void setLoop(boolean loop) {
        mLoop = loop;
        refresh();
    }

    /**
     * A looped wheel with fewer items than rows would show an item twice; such a wheel is not
     * looped unless this is turned off.
     */
    public void setAvoidBleak(boolean avoidBleak) {
        mAvoidBleak = avoidBleak;
        refresh();
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
        refresh();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        mListener = listener;
    }

    public int getCurrentPosition() {
        return mCurrent;
    }

    /**
     * Puts the item with this data index in the middle row.
     */
    @Override
    public void setSelection(int position) {
        mCurrent = position;
        if (mAdapter != null && !mData.isEmpty()) {
            int row = mAdapter.rowOf(position);
            super.setSelection(row - mWheelSize / 2);
            mAdapter.setCenterRow(row);
        }
    }

    private void refresh() {
        if (mAdapter == null) {
            return;
        }
        mAdapter.setWheel(mData, mLoop && !(mAvoidBleak && mData.size() < mWheelSize), mWheelSize / 2, mRowHeight, mStyle);
        if (!mData.isEmpty()) {
            setSelection(Math.min(mCurrent, mData.size() - 1));
        }
    }

    private void snap() {
        View first = getChildAt(0);
        if (first == null || mAdapter == null || mData.isEmpty()) {
            return;
        }
        int top = getFirstVisiblePosition() + (first.getTop() < -mRowHeight / 2 ? 1 : 0);
        int index = mAdapter.dataIndex(top + mWheelSize / 2);
        if (index < 0) {
            // with an even wheel size the middle row can rest on the bottom padding row
            index = mData.size() - 1;
        }
        boolean changed = index != mCurrent;
        setSelection(index);
        if (changed && mListener != null) {
            mListener.onItemSelected(index, mData.get(index));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mRowHeight * mWheelSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mSkin == Skin.Holo) {
            int top = mRowHeight * (mWheelSize / 2);
            canvas.drawLine(0, top, getWidth(), top, mPaint);
            canvas.drawLine(0, top + mRowHeight, getWidth(), top + mRowHeight, mPaint);
        }
    }
}
