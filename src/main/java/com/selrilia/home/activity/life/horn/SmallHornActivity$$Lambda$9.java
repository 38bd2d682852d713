/*
 * Lets SmallHornActivity's _lambda$handler$7 be invoked through the Runnable interface, with the
 * activity captured at creation.
 */
package com.selrilia.home.activity.life.horn;

import java.lang.invoke.LambdaForm$Hidden;

final class SmallHornActivity$$Lambda$9 implements Runnable {
    private final SmallHornActivity arg$1;

    private SmallHornActivity$$Lambda$9(SmallHornActivity smallHornActivity) {
        this.arg$1 = smallHornActivity;
    }

    private static Runnable get$Lambda(SmallHornActivity smallHornActivity) {
        return new SmallHornActivity$$Lambda$9(smallHornActivity);
    }

    public static Runnable lambdaFactory$(SmallHornActivity smallHornActivity) {
        return new SmallHornActivity$$Lambda$9(smallHornActivity);
    }

    @Override // java.lang.Runnable
    @LambdaForm$Hidden
    public void run() {
        // Running this more than once calls the method again each time; no guard against repeats
        // is kept here.
        this.arg$1._lambda$handler$7();
    }
}
