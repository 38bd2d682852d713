package com.selrilia.home.common;

import android.view.View;

import com.selrilia.home.utils.BaseViewHolder;

/**
 * Cached findViewById for list rows, as BaseViewHolder.
 */
public class ViewHolder {
    public static <T extends View> T get(View view, int id) {
        return BaseViewHolder.get(view, id);
    }
}
