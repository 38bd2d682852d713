/*
 * Turns a View click into a call on SmallHornActivity's _lambda$initTaskPage$1, passing along the
 * clicked view.
 */
package com.selrilia.home.activity.life.horn;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class SmallHornActivity$$Lambda$3 implements View.OnClickListener {
    private final SmallHornActivity arg$1;

    private SmallHornActivity$$Lambda$3(SmallHornActivity smallHornActivity) {
        this.arg$1 = smallHornActivity;
    }

    private static View.OnClickListener get$Lambda(SmallHornActivity smallHornActivity) {
        return new SmallHornActivity$$Lambda$3(smallHornActivity);
    }

    public static View.OnClickListener lambdaFactory$(SmallHornActivity smallHornActivity) {
        return new SmallHornActivity$$Lambda$3(smallHornActivity);
    }

    @Override // android.view.View.OnClickListener
    @LambdaForm$Hidden
    public void onClick(View view) {
        // The clicked view is forwarded as is, so the activity method can read its id or state.
        // The listener itself does no filtering.
        this.arg$1._lambda$initTaskPage$1(view);
    }
}
