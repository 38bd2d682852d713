package com.selrilia.home.ui;

/**
 * Callbacks for pull-down refresh and for loading more data.
 */
public interface OnRefreshListener {
    /**
     * Method description:Listen to the successful loading of the data
     */
    void onLoadingMore();

    /**
     * Method description:Listen down success pull refresh
     */
    void onDownPullRefresh();
}
