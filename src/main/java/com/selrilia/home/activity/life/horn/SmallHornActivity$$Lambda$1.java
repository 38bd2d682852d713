/*
 * Adapts a SwipeRefreshLayout pull-to-refresh gesture into a call on the owning SmallHornActivity.
 * It holds that activity so the listener has something to forward to.
 */
package com.selrilia.home.activity.life.horn;

import android.support.v4.widget.SwipeRefreshLayout;

import java.lang.invoke.LambdaForm$Hidden;

final class SmallHornActivity$$Lambda$1 implements SwipeRefreshLayout.OnRefreshListener {
    private final SmallHornActivity arg$1;

    private SmallHornActivity$$Lambda$1(SmallHornActivity smallHornActivity) {
        this.arg$1 = smallHornActivity;
    }

    private static SwipeRefreshLayout.OnRefreshListener get$Lambda(SmallHornActivity smallHornActivity) {
        return new SmallHornActivity$$Lambda$1(smallHornActivity);
    }

    /**
     * Each call builds a fresh instance bound to the given activity. No instance is cached or
     * shared between calls.
     */
    public static SwipeRefreshLayout.OnRefreshListener lambdaFactory$(SmallHornActivity smallHornActivity) {
        return new SmallHornActivity$$Lambda$1(smallHornActivity);
    }

    @Override // android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener
    @LambdaForm$Hidden
    public void onRefresh() {
        // The refresh callback takes no arguments, so nothing but the call itself reaches the
        // activity method.
        this.arg$1._lambda$onCreate$0();
    }
}
