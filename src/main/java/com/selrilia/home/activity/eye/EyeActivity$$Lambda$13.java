/*
 * Sends the cancellation of a dialog back to EyeActivity, passing along the DialogInterface that
 * was cancelled.
 */
package com.selrilia.home.activity.eye;

import android.content.DialogInterface;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class EyeActivity$$Lambda$13 implements DialogInterface.OnCancelListener {
    private final EyeActivity arg$1;

    private EyeActivity$$Lambda$13(EyeActivity eyeActivity) {
        this.arg$1 = eyeActivity;
    }

    private static DialogInterface.OnCancelListener get$Lambda(EyeActivity eyeActivity) {
        return new EyeActivity$$Lambda$13(eyeActivity);
    }

    /**
     * Returns a fresh listener bound to the activity; each dialog it is attached to reports
     * through the same handler.
     */
    public static DialogInterface.OnCancelListener lambdaFactory$(EyeActivity eyeActivity) {
        return new EyeActivity$$Lambda$13(eyeActivity);
    }

    @LambdaForm$Hidden
    public void onCancel(DialogInterface dialogInterface) {
        // Only cancellation is handled here; dismissal goes through the separate OnDismissListener
        // forwarding to _lambda$setDialogDismissListener$11.
        this.arg$1._lambda$setDialogDismissListener$12(dialogInterface);
    }
}
