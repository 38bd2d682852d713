/*
 * Forwards a click on a view to EyeActivity's _lambda$showLandHandControlPopWindows$10 handler,
 * together with the view that was clicked.
 */
package com.selrilia.home.activity.eye;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class EyeActivity$$Lambda$11 implements View.OnClickListener {
    private final EyeActivity arg$1;

    private EyeActivity$$Lambda$11(EyeActivity eyeActivity) {
        this.arg$1 = eyeActivity;
    }

    private static View.OnClickListener get$Lambda(EyeActivity eyeActivity) {
        return new EyeActivity$$Lambda$11(eyeActivity);
    }

    /**
     * Builds a new listener per call, bound to the given activity for its whole life.
     */
    public static View.OnClickListener lambdaFactory$(EyeActivity eyeActivity) {
        return new EyeActivity$$Lambda$11(eyeActivity);
    }

    @LambdaForm$Hidden
    public void onClick(View view) {
        // Only the clicked view is passed; any other state comes from the activity itself.
        this.arg$1._lambda$showLandHandControlPopWindows$10(view);
    }
}
