/*
 * Adapts an RxJava 1 Action1 to EyeActivity's _lambda$onSuccess$19, combining a RobotStatus
 * captured at build time with each emitted value.
 */
package com.selrilia.home.activity.eye;

import com.selrilia.net.RobotStatus;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final /* synthetic */ class EyeActivity$$Lambda$19 implements Action1 {
    private final EyeActivity arg$1;
    /**
     * Fixed at creation, so every emission is handled against the same status object.
     */
    private final RobotStatus arg$2;

    private EyeActivity$$Lambda$19(EyeActivity eyeActivity, RobotStatus robotStatus) {
        this.arg$1 = eyeActivity;
        this.arg$2 = robotStatus;
    }

    private static Action1 get$Lambda(EyeActivity eyeActivity, RobotStatus robotStatus) {
        return new EyeActivity$$Lambda$19(eyeActivity, robotStatus);
    }

    public static Action1 lambdaFactory$(EyeActivity eyeActivity, RobotStatus robotStatus) {
        return new EyeActivity$$Lambda$19(eyeActivity, robotStatus);
    }

    @LambdaForm$Hidden
    public void call(Object obj) {
        // The raw Object is cast to Integer: a value of another type throws ClassCastException,
        // while null passes the cast and reaches the handler as null.
        this.arg$1._lambda$onSuccess$19(this.arg$2, (Integer) obj);
    }
}
