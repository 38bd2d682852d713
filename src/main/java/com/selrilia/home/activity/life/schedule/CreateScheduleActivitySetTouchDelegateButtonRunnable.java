/*
 * Runnable that passes a Button and a View, both captured at creation, to the static
 * CreateScheduleActivity._lambda$setTouchDelegate$8.
 */
package com.selrilia.home.activity.life.schedule;

import android.view.View;
import android.widget.Button;

final class CreateScheduleActivitySetTouchDelegateButtonRunnable implements Runnable {
    private final Button button;
    private final View view;

    private CreateScheduleActivitySetTouchDelegateButtonRunnable(Button button, View view) {
        this.button = button;
        this.view = view;
    }

    private static Runnable get$Lambda(Button button, View view) {
        return new CreateScheduleActivitySetTouchDelegateButtonRunnable(button, view);
    }

    public static Runnable lambdaFactory$(Button button, View view) {
        return new CreateScheduleActivitySetTouchDelegateButtonRunnable(button, view);
    }

    /**
     * The button goes first and the view second. The wrapper keeps no activity reference, only
     * these two views.
     */
    public void run() {
        CreateScheduleActivity._lambda$setTouchDelegate$8(this.button, this.view);
    }
}
