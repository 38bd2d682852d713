/*
 * Wraps SmallHornActivity as a Runnable whose run closes the activity by calling its finish
 * method.
 */
package com.selrilia.home.activity.life.horn;

import java.lang.invoke.LambdaForm$Hidden;

final class SmallHornActivity$$Lambda$16 implements Runnable {
    private final SmallHornActivity arg$1;

    private SmallHornActivity$$Lambda$16(SmallHornActivity smallHornActivity) {
        this.arg$1 = smallHornActivity;
    }

    private static Runnable get$Lambda(SmallHornActivity smallHornActivity) {
        return new SmallHornActivity$$Lambda$16(smallHornActivity);
    }

    public static Runnable lambdaFactory$(SmallHornActivity smallHornActivity) {
        return new SmallHornActivity$$Lambda$16(smallHornActivity);
    }

    @Override // java.lang.Runnable
    @LambdaForm$Hidden
    public void run() {
        // Each run calls finish on the same captured activity. The Runnable keeps that activity
        // reachable until the Runnable itself is dropped.
        this.arg$1.finish();
    }
}
