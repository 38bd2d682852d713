/*
 * Span lookup for a grid list that asks the adapter for each position's kind.
 */
package com.selrilia.home.ui.LRecycle.jdsjlzx.recyclerview;

import android.support.v7.widget.GridLayoutManager;

/**
 * 刷新头、头部和底部项占据 mSpanSize 列，其余项占一列
 */

public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup
{
	private int mSpanSize = 1;
	private LRecyclerViewAdapter adapter;

	public HeaderSpanSizeLookup(LRecyclerViewAdapter adapter, int spanSize)
	{
		super();
		this.adapter = adapter;
		this.mSpanSize = spanSize;
	}

	@Override
	public int getSpanSize(int position)
	{
		// When mSpanSize equals the grid's span count, headers and footers fill a whole row.
		boolean b = adapter.isRefreshHeader(position) || adapter.isHeader(position) || adapter.isFooter(position);
		return b ? mSpanSize : 1;
	}
}
