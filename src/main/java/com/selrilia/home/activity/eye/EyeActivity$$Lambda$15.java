/*
 * Forwards a click on a view to EyeActivity's _lambda$showLandVoicePopWindows$14 handler, together
 * with the clicked view.
 */
package com.selrilia.home.activity.eye;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class EyeActivity$$Lambda$15 implements View.OnClickListener {
    private final EyeActivity arg$1;

    private EyeActivity$$Lambda$15(EyeActivity eyeActivity) {
        this.arg$1 = eyeActivity;
    }

    private static View.OnClickListener get$Lambda(EyeActivity eyeActivity) {
        return new EyeActivity$$Lambda$15(eyeActivity);
    }

    /**
     * Creates a new listener on each call, holding the activity in a final field.
     */
    public static View.OnClickListener lambdaFactory$(EyeActivity eyeActivity) {
        return new EyeActivity$$Lambda$15(eyeActivity);
    }

    @LambdaForm$Hidden
    public void onClick(View view) {
        // A second listener forwards to $13 of the same pop-window setup, so the two clicks reach
        // different handlers.
        this.arg$1._lambda$showLandVoicePopWindows$14(view);
    }
}
