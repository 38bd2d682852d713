/*
 * Adapts the list library's OnLoadMoreListener so that each load-more request calls
 * CreateScheduleActivity's _lambda$createListDialog$10.
 */
package com.selrilia.home.activity.life.schedule;

import com.selrilia.home.ui.LRecycle.jdsjlzx.interfaces.OnLoadMoreListener;

final class CreateScheduleActivityLoadMoreListener implements OnLoadMoreListener {
    private final CreateScheduleActivity activity;

    private CreateScheduleActivityLoadMoreListener(CreateScheduleActivity createScheduleActivity) {
        this.activity = createScheduleActivity;
    }

    private static OnLoadMoreListener get$Lambda(CreateScheduleActivity createScheduleActivity) {
        return new CreateScheduleActivityLoadMoreListener(createScheduleActivity);
    }

    public static OnLoadMoreListener lambdaFactory$(CreateScheduleActivity createScheduleActivity) {
        return new CreateScheduleActivityLoadMoreListener(createScheduleActivity);
    }

    /**
     * No arguments are passed, so any paging position must come from the activity's own state.
     * Each request calls the activity once, and repeated requests are not filtered here.
     */
    public void onLoadMore() {
        this.activity._lambda$createListDialog$10();
    }
}
