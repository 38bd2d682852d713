package com.selrilia.home.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Plain horizontal container; the safe-home screens only clear it when they close.
 */
public class CenterSelectedSwipeLayout extends LinearLayout {

    public CenterSelectedSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
