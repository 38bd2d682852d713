/*
 * Callback fired when the user triggers a pull-to-refresh.
 */
package com.selrilia.home.ui.LRecycle.jdsjlzx.interfaces;

public interface OnRefreshListener {

    void onRefresh();
}
