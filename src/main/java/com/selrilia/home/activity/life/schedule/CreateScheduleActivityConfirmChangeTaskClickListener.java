/*
 * Turns a click into a call to the static CreateScheduleActivity._lambda$confirmChangeTask$11,
 * passing along the Dialog captured when the listener was made.
 */
package com.selrilia.home.activity.life.schedule;

import android.app.Dialog;
import android.view.View;

final class CreateScheduleActivityConfirmChangeTaskClickListener implements View.OnClickListener {
    private final Dialog dialog;

    private CreateScheduleActivityConfirmChangeTaskClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    private static View.OnClickListener get$Lambda(Dialog dialog) {
        return new CreateScheduleActivityConfirmChangeTaskClickListener(dialog);
    }

    public static View.OnClickListener lambdaFactory$(Dialog dialog) {
        return new CreateScheduleActivityConfirmChangeTaskClickListener(dialog);
    }

    /**
     * Despite its name, the parameter is the clicked view. It is passed second, after the dialog,
     * and the listener holds no activity reference.
     */
    public void onClick(View bookingOptionsClickLog) {
        CreateScheduleActivity._lambda$confirmChangeTask$11(this.dialog, bookingOptionsClickLog);
    }
}
