/*
 * Immutable year, month and day used as a map key, so equals and hashCode both compare all three
 * fields.
 */
package com.selrilia.home.ui.calendarview;

/**
 * A date with a 0-based month; equal dates are equal keys.
 */
public final class CalendarDay {
    private final int mYear, mMonth, mDay;

    public CalendarDay(int year, int month, int day) {
        mYear = year;
        mMonth = month;
        mDay = day;
    }

    public int getYear() {
        return mYear;
    }

    public int getMonth() {
        return mMonth;
    }

    public int getDay() {
        return mDay;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalendarDay && ((CalendarDay) o).mYear == mYear
                && ((CalendarDay) o).mMonth == mMonth && ((CalendarDay) o).mDay == mDay;
    }

    @Override
    public int hashCode() {
        // Unique while months stay 0-11 and days 0-31: year 2024, month 0, day 5 gives
        // (24288+0)*32+5 = 777221.
        return (mYear * 12 + mMonth) * 32 + mDay;
    }
}
