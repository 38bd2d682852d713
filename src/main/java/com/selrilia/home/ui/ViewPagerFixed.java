package com.selrilia.home.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Photo pager: zooming photos make the pager's touch handling throw, which the parent swallows.
 */
public class ViewPagerFixed extends AvoidZoomDownCrashViewPage {

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
