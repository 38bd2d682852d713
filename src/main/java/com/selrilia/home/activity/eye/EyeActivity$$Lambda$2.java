/*
 * Wraps a call to EyeActivity's _lambda$onUpdateVolumeValue$1 as a Runnable, with an int value
 * fixed when the Runnable is built.
 */
package com.selrilia.home.activity.eye;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class EyeActivity$$Lambda$2 implements Runnable {
    private final EyeActivity arg$1;
    /**
     * Copied at construction, so later changes to the caller's variable do not affect what run
     * passes.
     */
    private final int arg$2;

    private EyeActivity$$Lambda$2(EyeActivity eyeActivity, int i) {
        this.arg$1 = eyeActivity;
        this.arg$2 = i;
    }

    private static Runnable get$Lambda(EyeActivity eyeActivity, int i) {
        return new EyeActivity$$Lambda$2(eyeActivity, i);
    }

    public static Runnable lambdaFactory$(EyeActivity eyeActivity, int i) {
        return new EyeActivity$$Lambda$2(eyeActivity, i);
    }

    @LambdaForm$Hidden
    public void run() {
        // For example, a task built with 7 always calls the handler with 7, however late it runs.
        this.arg$1._lambda$onUpdateVolumeValue$1(this.arg$2);
    }
}
