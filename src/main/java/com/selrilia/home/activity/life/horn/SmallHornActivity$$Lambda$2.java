/*
 * Adapts a SwipeRefreshLayout pull-to-refresh gesture into a direct call to
 * SmallHornActivity.onQueryHornTask, so each refresh gesture triggers that method.
 */
package com.selrilia.home.activity.life.horn;

import android.support.v4.widget.SwipeRefreshLayout;

import java.lang.invoke.LambdaForm$Hidden;

final class SmallHornActivity$$Lambda$2 implements SwipeRefreshLayout.OnRefreshListener {
    private final SmallHornActivity arg$1;

    private SmallHornActivity$$Lambda$2(SmallHornActivity smallHornActivity) {
        this.arg$1 = smallHornActivity;
    }

    private static SwipeRefreshLayout.OnRefreshListener get$Lambda(SmallHornActivity smallHornActivity) {
        return new SmallHornActivity$$Lambda$2(smallHornActivity);
    }

    /**
     * Creates a new listener per call, bound to the given activity. Holding that reference keeps
     * the activity reachable for as long as the listener is held.
     */
    public static SwipeRefreshLayout.OnRefreshListener lambdaFactory$(SmallHornActivity smallHornActivity) {
        return new SmallHornActivity$$Lambda$2(smallHornActivity);
    }

    @Override // android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener
    @LambdaForm$Hidden
    public void onRefresh() {
        // No arguments are passed, so the method must rely on the activity's own state.
        this.arg$1.onQueryHornTask();
    }
}
