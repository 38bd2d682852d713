/*
 * Callback that receives the index of the chosen circle menu item.
 */
package com.selrilia.home.ui.CircleMenu;

public interface OnMenuSelectedListener {
    void onMenuSelected(int index);
}
