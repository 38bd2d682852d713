/*
 * Callback for a long press on a list item, with its view and position.
 */
package com.selrilia.home.ui.LRecycle.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemLongClickListener {
    void onItemLongClick(View view, int position);
}
