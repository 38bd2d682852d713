/*
 * Callback for a click on a list item, with its view and position.
 */
package com.selrilia.home.ui.LRecycle.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
