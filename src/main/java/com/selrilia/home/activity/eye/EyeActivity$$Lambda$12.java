/*
 * Sends the dismissal of a dialog back to EyeActivity, passing along the DialogInterface that was
 * dismissed.
 */
package com.selrilia.home.activity.eye;

import android.content.DialogInterface;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class EyeActivity$$Lambda$12 implements DialogInterface.OnDismissListener {
    private final EyeActivity arg$1;

    private EyeActivity$$Lambda$12(EyeActivity eyeActivity) {
        this.arg$1 = eyeActivity;
    }

    private static DialogInterface.OnDismissListener get$Lambda(EyeActivity eyeActivity) {
        return new EyeActivity$$Lambda$12(eyeActivity);
    }

    /**
     * Returns a fresh listener bound to the activity; each dialog it is attached to reports
     * through the same handler.
     */
    public static DialogInterface.OnDismissListener lambdaFactory$(EyeActivity eyeActivity) {
        return new EyeActivity$$Lambda$12(eyeActivity);
    }

    @LambdaForm$Hidden
    public void onDismiss(DialogInterface dialogInterface) {
        // Only dismissal is handled here; cancellation of a dialog goes through the separate
        // OnCancelListener forwarding to _lambda$setDialogDismissListener$12.
        this.arg$1._lambda$setDialogDismissListener$11(dialogInterface);
    }
}
