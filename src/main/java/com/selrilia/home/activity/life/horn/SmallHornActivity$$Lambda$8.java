/*
 * Packages SmallHornActivity's _lambda$handler$6 as a Runnable, so the call can be deferred or
 * passed to code expecting a Runnable.
 */
package com.selrilia.home.activity.life.horn;

import java.lang.invoke.LambdaForm$Hidden;

final class SmallHornActivity$$Lambda$8 implements Runnable {
    private final SmallHornActivity arg$1;

    private SmallHornActivity$$Lambda$8(SmallHornActivity smallHornActivity) {
        this.arg$1 = smallHornActivity;
    }

    private static Runnable get$Lambda(SmallHornActivity smallHornActivity) {
        return new SmallHornActivity$$Lambda$8(smallHornActivity);
    }

    public static Runnable lambdaFactory$(SmallHornActivity smallHornActivity) {
        return new SmallHornActivity$$Lambda$8(smallHornActivity);
    }

    @Override // java.lang.Runnable
    @LambdaForm$Hidden
    public void run() {
        // Each run repeats the same call on the same activity, with no arguments and no result.
        this.arg$1._lambda$handler$6();
    }
}
