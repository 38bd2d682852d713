/*
 * Click listener that hands the clicked view to the activity's _lambda$onCreate$0.
 */
package com.selrilia.home.activity.life.schedule;

import android.view.View;

final class CreateScheduleActivityOnCreateClickListener implements View.OnClickListener {
    private final CreateScheduleActivity activity;

    private CreateScheduleActivityOnCreateClickListener(CreateScheduleActivity createScheduleActivity) {
        this.activity = createScheduleActivity;
    }

    private static View.OnClickListener get$Lambda(CreateScheduleActivity createScheduleActivity) {
        return new CreateScheduleActivityOnCreateClickListener(createScheduleActivity);
    }

    public static View.OnClickListener lambdaFactory$(CreateScheduleActivity createScheduleActivity) {
        return new CreateScheduleActivityOnCreateClickListener(createScheduleActivity);
    }

    /**
     * The parameter named state is the clicked view and is passed through unchanged. Each factory
     * call gives a new listener bound to the given activity.
     */
    public void onClick(View state) {
        this.activity._lambda$onCreate$0(state);
    }
}
