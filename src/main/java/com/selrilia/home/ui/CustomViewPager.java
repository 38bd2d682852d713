/*
 * Adds no behaviour to ViewPager; it only forwards the inflation constructor's context and
 * attributes.
 */
package com.selrilia.home.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The main screen's tab pager.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
