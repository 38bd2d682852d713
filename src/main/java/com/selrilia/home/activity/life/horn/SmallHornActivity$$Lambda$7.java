/*
 * Wraps SmallHornActivity as a Runnable, so _lambda$handler$5 can be handed to any API that
 * accepts a Runnable.
 */
package com.selrilia.home.activity.life.horn;

import java.lang.invoke.LambdaForm$Hidden;

final class SmallHornActivity$$Lambda$7 implements Runnable {
    private final SmallHornActivity arg$1;

    private SmallHornActivity$$Lambda$7(SmallHornActivity smallHornActivity) {
        this.arg$1 = smallHornActivity;
    }

    private static Runnable get$Lambda(SmallHornActivity smallHornActivity) {
        return new SmallHornActivity$$Lambda$7(smallHornActivity);
    }

    public static Runnable lambdaFactory$(SmallHornActivity smallHornActivity) {
        return new SmallHornActivity$$Lambda$7(smallHornActivity);
    }

    @Override // java.lang.Runnable
    @LambdaForm$Hidden
    public void run() {
        // Runs on whatever thread executes this Runnable; this class adds no thread switching of
        // its own.
        this.arg$1._lambda$handler$5();
    }
}
