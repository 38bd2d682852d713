/*
 * Wraps EyeActivity's _lambda$startRecordTextShow$18 as a Runnable with no arguments, so it can be
 * handed to anything that runs Runnable tasks.
 */
package com.selrilia.home.activity.eye;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class EyeActivity$$Lambda$18 implements Runnable {
    private final EyeActivity arg$1;

    private EyeActivity$$Lambda$18(EyeActivity eyeActivity) {
        this.arg$1 = eyeActivity;
    }

    private static Runnable get$Lambda(EyeActivity eyeActivity) {
        return new EyeActivity$$Lambda$18(eyeActivity);
    }

    /**
     * Each call makes a new Runnable; the thread it runs on is decided by whoever runs it.
     */
    public static Runnable lambdaFactory$(EyeActivity eyeActivity) {
        return new EyeActivity$$Lambda$18(eyeActivity);
    }

    /**
     * No input is captured besides the activity, so every run calls the handler the same way.
     */
    @LambdaForm$Hidden
    public void run() {
        this.arg$1._lambda$startRecordTextShow$18();
    }
}
