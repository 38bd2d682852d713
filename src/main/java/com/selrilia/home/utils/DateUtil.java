package com.selrilia.home.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers. Timestamps are in milliseconds. As with java.util.Date, timeStamp2Year gives the
 * year minus 1900 and timeStamp2Month a 0-based month; date2TimeStamp and getDaysInMonth take a
 * 1-based month, isDateAlreadyPass a 0-based one.
 */
public class DateUtil {

    public static long date2TimeStamp(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute);
        return c.getTimeInMillis();
    }

    /**
     * The day labels "1" .. "28|29|30|31" of that month.
     */
    public static String[] getDaysInMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        String[] days = new String[c.getActualMaximum(Calendar.DAY_OF_MONTH)];
        for (int i = 0; i < days.length; i++) {
            days[i] = String.valueOf(i + 1);
        }
        return days;
    }

    public static int getHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    public static long getTimeMill() {
        return System.currentTimeMillis();
    }

    public static int getCurrHourTime() {
        return getHour();
    }

    /**
     * "HH:mm" for today, "MM-dd HH:mm" for this year, "yyyy-MM-dd HH:mm" before.
     */
    public static String getNewChatTime(long time) {
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        String pattern = "yyyy-MM-dd HH:mm";
        if (c.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            pattern = c.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR) ? "HH:mm" : "MM-dd HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * True when the day lies before today.
     */
    public static boolean isDateAlreadyPass(int year, int month, int day) {
        Calendar t = Calendar.getInstance();
        return year * 10000 + month * 100 + day
                < t.get(Calendar.YEAR) * 10000 + t.get(Calendar.MONTH) * 100 + t.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * A duration in ms as "mm:ss", e.g. 90000 gives "01:30".
     */
    public static String timeParse(long duration) {
        long seconds = duration / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The time of day as "HH:mm".
     */
    public static String timeStamp2Date(long time) {
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date(time));
    }

    public static int timeStamp2Year(long time) {
        return get(time, Calendar.YEAR) - 1900;
    }

    public static int timeStamp2Month(long time) {
        return get(time, Calendar.MONTH);
    }

    public static int timeStamp2Day(long time) {
        return get(time, Calendar.DAY_OF_MONTH);
    }

    public static int timeStamp2Hour(long time) {
        return get(time, Calendar.HOUR_OF_DAY);
    }

    public static int timeStamp2Minute(long time) {
        return get(time, Calendar.MINUTE);
    }

    private static int get(long time, int field) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.get(field);
    }
}
