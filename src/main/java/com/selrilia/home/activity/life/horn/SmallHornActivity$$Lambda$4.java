/*
 * Turns a View click into a call on SmallHornActivity's _lambda$initTaskPage$2, handing over the
 * view that was clicked.
 */
package com.selrilia.home.activity.life.horn;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class SmallHornActivity$$Lambda$4 implements View.OnClickListener {
    private final SmallHornActivity arg$1;

    private SmallHornActivity$$Lambda$4(SmallHornActivity smallHornActivity) {
        this.arg$1 = smallHornActivity;
    }

    private static View.OnClickListener get$Lambda(SmallHornActivity smallHornActivity) {
        return new SmallHornActivity$$Lambda$4(smallHornActivity);
    }

    public static View.OnClickListener lambdaFactory$(SmallHornActivity smallHornActivity) {
        return new SmallHornActivity$$Lambda$4(smallHornActivity);
    }

    @Override // android.view.View.OnClickListener
    @LambdaForm$Hidden
    public void onClick(View view) {
        // Nothing is checked before forwarding, so every click, repeated or not, reaches the
        // activity method.
        this.arg$1._lambda$initTaskPage$2(view);
    }
}
