/*
 * Callbacks for the circle menu's opening start, opening end and closed states.
 */
package com.selrilia.home.ui.CircleMenu;

public interface OnMenuStatusChangeListener {
    void onMenuOpenedStart();

    void onMenuOpenedEnd();

    void onMenuClosed();
}
