package com.selrilia.home.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * One row of a TitlePopup: a title with an icon.
 */
public class ActionItem {
    final String mTitle;
    final Drawable mDrawable;

    public ActionItem(Context context, String title, int drawableId) {
        mTitle = title;
        mDrawable = ContextCompat.getDrawable(context, drawableId);
    }
}
