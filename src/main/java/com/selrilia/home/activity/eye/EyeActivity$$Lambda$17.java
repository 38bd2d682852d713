/*
 * Sends a dialog's cancellation to EyeActivity's _lambda$showLandVoicePopWindows$16 handler,
 * passing the DialogInterface that was cancelled.
 */
package com.selrilia.home.activity.eye;

import android.content.DialogInterface;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class EyeActivity$$Lambda$17 implements DialogInterface.OnCancelListener {
    private final EyeActivity arg$1;

    private EyeActivity$$Lambda$17(EyeActivity eyeActivity) {
        this.arg$1 = eyeActivity;
    }

    private static DialogInterface.OnCancelListener get$Lambda(EyeActivity eyeActivity) {
        return new EyeActivity$$Lambda$17(eyeActivity);
    }

    /**
     * Returns a fresh listener bound to the activity on every call.
     */
    public static DialogInterface.OnCancelListener lambdaFactory$(EyeActivity eyeActivity) {
        return new EyeActivity$$Lambda$17(eyeActivity);
    }

    @LambdaForm$Hidden
    public void onCancel(DialogInterface dialogInterface) {
        // Cancellation only; dismissal of a dialog set up in the same method is routed to $15 by a
        // separate OnDismissListener.
        this.arg$1._lambda$showLandVoicePopWindows$16(dialogInterface);
    }
}
