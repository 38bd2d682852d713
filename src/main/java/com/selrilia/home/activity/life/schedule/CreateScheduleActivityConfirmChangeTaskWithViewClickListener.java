/*
 * Click listener that forwards to the activity's _lambda$confirmChangeTask$12, passing a Dialog
 * and a View that were fixed when the listener was made.
 */
package com.selrilia.home.activity.life.schedule;

import android.app.Dialog;
import android.view.View;

final class CreateScheduleActivityConfirmChangeTaskWithViewClickListener implements View.OnClickListener {
    private final CreateScheduleActivity activity;
    private final Dialog dialog;
    /**
     * This view is captured at creation and can differ from the view that later receives the
     * click.
     */
    private final View view;

    private CreateScheduleActivityConfirmChangeTaskWithViewClickListener(CreateScheduleActivity createScheduleActivity, Dialog dialog, View view) {
        this.activity = createScheduleActivity;
        this.dialog = dialog;
        this.view = view;
    }

    private static View.OnClickListener get$Lambda(CreateScheduleActivity createScheduleActivity, Dialog dialog, View view) {
        return new CreateScheduleActivityConfirmChangeTaskWithViewClickListener(createScheduleActivity, dialog, view);
    }

    public static View.OnClickListener lambdaFactory$(CreateScheduleActivity createScheduleActivity, Dialog dialog, View view) {
        return new CreateScheduleActivityConfirmChangeTaskWithViewClickListener(createScheduleActivity, dialog, view);
    }

    /**
     * The arguments go in this order: dialog, then the captured view, then the clicked view.
     * Swapping the two views changes which one the activity method gets in each position.
     */
    public void onClick(View bookingOptionsClickLog) {
        this.activity._lambda$confirmChangeTask$12(this.dialog, this.view, bookingOptionsClickLog);
    }
}
