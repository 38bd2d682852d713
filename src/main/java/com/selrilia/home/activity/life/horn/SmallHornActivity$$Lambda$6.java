/*
 * Wraps SmallHornActivity as a Runnable, so the activity's _lambda$handler$4 can be scheduled or
 * passed anywhere a Runnable is accepted.
 */
package com.selrilia.home.activity.life.horn;

import java.lang.invoke.LambdaForm$Hidden;

final class SmallHornActivity$$Lambda$6 implements Runnable {
    private final SmallHornActivity arg$1;

    private SmallHornActivity$$Lambda$6(SmallHornActivity smallHornActivity) {
        this.arg$1 = smallHornActivity;
    }

    private static Runnable get$Lambda(SmallHornActivity smallHornActivity) {
        return new SmallHornActivity$$Lambda$6(smallHornActivity);
    }

    /**
     * Each call returns a new instance holding the given activity. Calling run takes no input and
     * forwards only the call.
     */
    public static Runnable lambdaFactory$(SmallHornActivity smallHornActivity) {
        return new SmallHornActivity$$Lambda$6(smallHornActivity);
    }

    @Override // java.lang.Runnable
    @LambdaForm$Hidden
    public void run() {
        this.arg$1._lambda$handler$4();
    }
}
