package com.selrilia.home.ui.wheelview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrilia.home.ui.wheelview.widget.WheelView;

import java.util.Collections;
import java.util.List;

/**
 * Rows of a WheelView, one text each. A looped wheel repeats the data LOOPS times and starts in the
 * middle; otherwise blank rows pad both ends so the first and last item can reach the middle row.
 */
public class ArrayWheelAdapter<T> extends BaseAdapter {
    private static final int LOOPS = 1000;
    private final Context mContext;
    private List<T> mList = Collections.emptyList();
    private boolean mLoop;
    private int mHalf, mRowHeight, mCenterRow = -1;
    private WheelView.WheelViewStyle mStyle;

    public ArrayWheelAdapter(Context context) {
        mContext = context;
    }

    /**
     * half is the number of rows above (and below) the middle one.
     */
    public void setWheel(List<T> list, boolean loop, int half, int rowHeight, WheelView.WheelViewStyle style) {
        mList = list;
        mLoop = loop && !list.isEmpty();
        mHalf = half;
        mRowHeight = rowHeight;
        mStyle = style;
        notifyDataSetChanged();
    }

    /**
     * The data index a row shows, -1 for a blank row.
     */
    public int dataIndex(int row) {
        int index = mLoop ? row % mList.size() : row - mHalf;
        return index < mList.size() ? index : -1;
    }

    public int rowOf(int index) {
        return mLoop ? LOOPS / 2 * mList.size() + index : index + mHalf;
    }

    public void setCenterRow(int row) {
        mCenterRow = row;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mLoop ? mList.size() * LOOPS : mList.size() + 2 * mHalf;
    }

    @Override
    public T getItem(int row) {
        int index = dataIndex(row);
        return index < 0 ? null : mList.get(index);
    }

    @Override
    public long getItemId(int row) {
        return row;
    }

    @Override
    public View getView(int row, View convertView, ViewGroup parent) {
        TextView view = convertView != null ? (TextView) convertView : new TextView(mContext);
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mRowHeight));
        view.setGravity(Gravity.CENTER);
        T item = getItem(row);
        view.setText(item == null ? "" : item.toString());
        view.setTextSize(row == mCenterRow ? mStyle.selectedTextSize : mStyle.textSize);
        view.setTextColor(row == mCenterRow ? Color.BLACK : Color.GRAY);
        return view;
    }
}
