/*
 * Contract for a pull-to-refresh header: it follows drag distance, reacts on release, and resets
 * after refresh.
 */
package com.selrilia.home.ui.LRecycle.jdsjlzx.interfaces;

public interface BaseRefreshHeader {

    /**
     * Header states as plain int constants, from idle through release-ready and refreshing to
     * done.
     */
    int STATE_NORMAL = 0;
    int STATE_RELEASE_TO_REFRESH = 1;
    int STATE_REFRESHING = 2;
    int STATE_DONE = 3;

    void onMove(float delta);

    boolean releaseAction();

    void refreshComplete();
}
