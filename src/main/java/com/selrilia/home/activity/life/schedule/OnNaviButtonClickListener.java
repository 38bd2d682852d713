/*
 * Single-method callback that takes an int; callers define what the value identifies.
 */
package com.selrilia.home.activity.life.schedule;

public interface OnNaviButtonClickListener {
    void onNaviClick(int i);
}
