/*
 * Runnable that passes two views captured at creation to the static
 * CreateScheduleActivity._lambda$setTouchDelegate$9.
 */
package com.selrilia.home.activity.life.schedule;

import android.view.View;

final class CreateScheduleActivitySetTouchDelegateViewRunnable implements Runnable {
    private final View delegateView;
    private final View view;

    /**
     * The first constructor argument becomes delegateView and the second becomes view, and run
     * passes them in that same order, so callers must supply the delegate view first.
     */
    private CreateScheduleActivitySetTouchDelegateViewRunnable(View view, View view2) {
        this.delegateView = view;
        this.view = view2;
    }

    private static Runnable get$Lambda(View delegateView, View view) {
        return new CreateScheduleActivitySetTouchDelegateViewRunnable(delegateView, view);
    }

    public static Runnable lambdaFactory$(View delegateView, View view) {
        return new CreateScheduleActivitySetTouchDelegateViewRunnable(delegateView, view);
    }

    public void run() {
        CreateScheduleActivity._lambda$setTouchDelegate$9(this.delegateView, this.view);
    }
}
