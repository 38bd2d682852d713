/*
 * Sends a dialog's dismissal to EyeActivity's _lambda$showLandVoicePopWindows$15 handler, passing
 * the DialogInterface that was dismissed.
 */
package com.selrilia.home.activity.eye;

import android.content.DialogInterface;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class EyeActivity$$Lambda$16 implements DialogInterface.OnDismissListener {
    private final EyeActivity arg$1;

    private EyeActivity$$Lambda$16(EyeActivity eyeActivity) {
        this.arg$1 = eyeActivity;
    }

    private static DialogInterface.OnDismissListener get$Lambda(EyeActivity eyeActivity) {
        return new EyeActivity$$Lambda$16(eyeActivity);
    }

    /**
     * Returns a fresh listener bound to the activity on every call.
     */
    public static DialogInterface.OnDismissListener lambdaFactory$(EyeActivity eyeActivity) {
        return new EyeActivity$$Lambda$16(eyeActivity);
    }

    @LambdaForm$Hidden
    public void onDismiss(DialogInterface dialogInterface) {
        // Dismissal only; cancellation of a dialog set up in the same method is routed to $16 by a
        // separate OnCancelListener.
        this.arg$1._lambda$showLandVoicePopWindows$15(dialogInterface);
    }
}
