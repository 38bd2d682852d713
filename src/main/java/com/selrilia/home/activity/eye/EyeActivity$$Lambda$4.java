/*
 * Wraps EyeActivity's _lambda$onConfigurationChanged$3 as a Runnable with no arguments beyond the
 * activity itself.
 */
package com.selrilia.home.activity.eye;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class EyeActivity$$Lambda$4 implements Runnable {
    private final EyeActivity arg$1;

    private EyeActivity$$Lambda$4(EyeActivity eyeActivity) {
        this.arg$1 = eyeActivity;
    }

    private static Runnable get$Lambda(EyeActivity eyeActivity) {
        return new EyeActivity$$Lambda$4(eyeActivity);
    }

    /**
     * Each call returns a new Runnable bound to the given activity.
     */
    public static Runnable lambdaFactory$(EyeActivity eyeActivity) {
        return new EyeActivity$$Lambda$4(eyeActivity);
    }

    @LambdaForm$Hidden
    public void run() {
        // A separate Runnable calls $2, so the two steps can be scheduled independently.
        this.arg$1._lambda$onConfigurationChanged$3();
    }
}
