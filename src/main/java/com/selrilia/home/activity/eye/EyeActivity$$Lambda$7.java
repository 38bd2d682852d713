/*
 * Forwards a click on a view to EyeActivity's _lambda$showChooseRobotWindows$6 handler, together
 * with the clicked view.
 */
package com.selrilia.home.activity.eye;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class EyeActivity$$Lambda$7 implements View.OnClickListener {
    private final EyeActivity arg$1;

    private EyeActivity$$Lambda$7(EyeActivity eyeActivity) {
        this.arg$1 = eyeActivity;
    }

    private static View.OnClickListener get$Lambda(EyeActivity eyeActivity) {
        return new EyeActivity$$Lambda$7(eyeActivity);
    }

    /**
     * Creates a new listener on each call, holding the activity in a final field.
     */
    public static View.OnClickListener lambdaFactory$(EyeActivity eyeActivity) {
        return new EyeActivity$$Lambda$7(eyeActivity);
    }

    @LambdaForm$Hidden
    public void onClick(View view) {
        // The handler receives the clicked view, so one listener can serve several views and still
        // tell them apart.
        this.arg$1._lambda$showChooseRobotWindows$6(view);
    }
}
