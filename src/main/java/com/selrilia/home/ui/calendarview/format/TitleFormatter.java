package com.selrilia.home.ui.calendarview.format;

import com.selrilia.home.ui.calendarview.CalendarDay;

/**
 * Turns the month shown (its first day) into the calendar's title.
 */
public interface TitleFormatter {
    CharSequence format(CalendarDay day);
}
