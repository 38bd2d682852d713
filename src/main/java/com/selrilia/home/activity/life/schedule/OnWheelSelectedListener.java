/*
 * Callback with four hooks: one receives a Date, and three receive an int each.
 */
package com.selrilia.home.activity.life.schedule;

import java.util.Date;

public interface OnWheelSelectedListener {
    void onSelectDate(Date date);

    void onSelectDay(int i);

    void onSelectMonth(int i);

    void onSelectYear(int i);
}
