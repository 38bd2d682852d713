/*
 * Implements CreateScheduleActivity.onItemClickListener by forwarding each item click to a
 * ScheduleListAdapter's _lambda$onCreateViewHolder$0.
 */
package com.selrilia.home.activity.life.schedule;

final class ScheduleListAdapterItemClickListener implements CreateScheduleActivity.onItemClickListener {
    private final CreateScheduleActivity.ScheduleListAdapter adapter;

    private ScheduleListAdapterItemClickListener(CreateScheduleActivity.ScheduleListAdapter scheduleListAdapter) {
        this.adapter = scheduleListAdapter;
    }

    private static CreateScheduleActivity.onItemClickListener get$Lambda(CreateScheduleActivity.ScheduleListAdapter scheduleListAdapter) {
        return new ScheduleListAdapterItemClickListener(scheduleListAdapter);
    }

    public static CreateScheduleActivity.onItemClickListener lambdaFactory$(CreateScheduleActivity.ScheduleListAdapter scheduleListAdapter) {
        return new ScheduleListAdapterItemClickListener(scheduleListAdapter);
    }

    /**
     * The string and position are passed through unchanged and in the same order. The listener
     * holds the adapter rather than the activity, so the adapter decides what the click does.
     */
    public void onClick(String iconParams, int pos) {
        this.adapter._lambda$onCreateViewHolder$0(iconParams, pos);
    }
}
