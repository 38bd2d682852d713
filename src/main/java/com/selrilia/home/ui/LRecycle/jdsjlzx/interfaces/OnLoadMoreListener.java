/*
 * Callback fired when the list should load its next page.
 */
package com.selrilia.home.ui.LRecycle.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore() ;
}
