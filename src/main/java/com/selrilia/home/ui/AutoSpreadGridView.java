/*
 * A GridView that measures its height with an AT_MOST spec of Integer.MAX_VALUE >> 2 instead of
 * the parent's height spec, so the grid grows to fit all of its rows rather than scrolling inside
 * itself.
 */
package com.selrilia.home.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class AutoSpreadGridView extends GridView {
	
	public AutoSpreadGridView(Context context) {
		this(context, null);
	}
	
	public AutoSpreadGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public AutoSpreadGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The shift by 2 keeps the size within the bits a MeasureSpec has for size, because its
		// top two bits hold the mode.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
