/*
 * Turns a click on a view into a call on EyeActivity that also carries a Dialog, fixed when the
 * listener is built, so the activity's handler receives that dialog along with the clicked view.
 */
package com.selrilia.home.activity.eye;

import android.app.Dialog;
import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class EyeActivity$$Lambda$1 implements View.OnClickListener {
    private final EyeActivity arg$1;
    private final Dialog arg$2;

    private EyeActivity$$Lambda$1(EyeActivity eyeActivity, Dialog dialog) {
        this.arg$1 = eyeActivity;
        this.arg$2 = dialog;
    }

    private static View.OnClickListener get$Lambda(EyeActivity eyeActivity, Dialog dialog) {
        return new EyeActivity$$Lambda$1(eyeActivity, dialog);
    }

    /**
     * Returns a new listener on each call, and the captured activity and dialog never change
     * afterwards.
     */
    public static View.OnClickListener lambdaFactory$(EyeActivity eyeActivity, Dialog dialog) {
        return new EyeActivity$$Lambda$1(eyeActivity, dialog);
    }

    @LambdaForm$Hidden
    public void onClick(View view) {
        // The dialog goes first and the clicked view second, matching the handler's parameter
        // order.
        this.arg$1._lambda$showAddRobotDialog$0(this.arg$2, view);
    }
}
