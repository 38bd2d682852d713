package com.selrilia.home.activity.life.schedule;

/**
 * Reply 1050644: a day of the month that has schedules, and how many.
 */
public class ScheduleBean {
    private int day;
    private int schedule_count;

    public int getDay() {
        return day;
    }

    public int getSchedule_count() {
        return schedule_count;
    }
}
