package com.selrilia.home.ui.LRecycle.jdsjlzx.view;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * A fixed header or footer row made from a layout.
 */
public class CommonHeader extends RelativeLayout {

    public CommonHeader(Context context, int layoutId) {
        super(context);
        inflate(context, layoutId, this);
    }
}
