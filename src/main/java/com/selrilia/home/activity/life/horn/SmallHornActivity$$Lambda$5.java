/*
 * Forwards View clicks to SmallHornActivity's _lambda$initTaskPage$3, carrying the clicked view
 * with each call.
 */
package com.selrilia.home.activity.life.horn;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class SmallHornActivity$$Lambda$5 implements View.OnClickListener {
    private final SmallHornActivity arg$1;

    private SmallHornActivity$$Lambda$5(SmallHornActivity smallHornActivity) {
        this.arg$1 = smallHornActivity;
    }

    private static View.OnClickListener get$Lambda(SmallHornActivity smallHornActivity) {
        return new SmallHornActivity$$Lambda$5(smallHornActivity);
    }

    public static View.OnClickListener lambdaFactory$(SmallHornActivity smallHornActivity) {
        return new SmallHornActivity$$Lambda$5(smallHornActivity);
    }

    @Override // android.view.View.OnClickListener
    @LambdaForm$Hidden
    public void onClick(View view) {
        // The listener holds no state besides the activity, so one instance can serve any number
        // of views.
        this.arg$1._lambda$initTaskPage$3(view);
    }
}
