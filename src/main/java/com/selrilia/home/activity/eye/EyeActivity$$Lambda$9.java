/*
 * Passes the index chosen in a CircleMenu to EyeActivity's _lambda$initPorCircleMenu$8, so the
 * activity reacts to each menu selection.
 */
package com.selrilia.home.activity.eye;

import com.selrilia.home.ui.CircleMenu.OnMenuSelectedListener;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class EyeActivity$$Lambda$9 implements OnMenuSelectedListener {
    private final EyeActivity arg$1;

    private EyeActivity$$Lambda$9(EyeActivity eyeActivity) {
        this.arg$1 = eyeActivity;
    }

    private static OnMenuSelectedListener get$Lambda(EyeActivity eyeActivity) {
        return new EyeActivity$$Lambda$9(eyeActivity);
    }

    /**
     * Returns a new selection listener bound to the given activity on every call.
     */
    public static OnMenuSelectedListener lambdaFactory$(EyeActivity eyeActivity) {
        return new EyeActivity$$Lambda$9(eyeActivity);
    }

    @LambdaForm$Hidden
    public void onMenuSelected(int i) {
        // The int is passed on without a range check, so any bounds checking of the index is left
        // to the handler.
        this.arg$1._lambda$initPorCircleMenu$8(i);
    }
}
