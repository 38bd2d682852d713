/*
 * Captures a SmallHornActivity, a boolean flag and an arbitrary object, then acts as an RxJava
 * Action1. It passes all three, plus the emitted Integer, to _lambda$onSuccess$12.
 */
package com.selrilia.home.activity.life.horn;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final class SmallHornActivity$$Lambda$14 implements Action1 {
    private final SmallHornActivity arg$1;
    private final boolean arg$2;
    /**
     * Kept as a plain Object, so whatever was captured is handed on unchanged, including null.
     */
    private final Object arg$3;

    private SmallHornActivity$$Lambda$14(SmallHornActivity smallHornActivity, boolean z, Object obj) {
        this.arg$1 = smallHornActivity;
        this.arg$2 = z;
        this.arg$3 = obj;
    }

    private static Action1 get$Lambda(SmallHornActivity smallHornActivity, boolean z, Object obj) {
        return new SmallHornActivity$$Lambda$14(smallHornActivity, z, obj);
    }

    public static Action1 lambdaFactory$(SmallHornActivity smallHornActivity, boolean z, Object obj) {
        return new SmallHornActivity$$Lambda$14(smallHornActivity, z, obj);
    }

    @Override // rx.functions.Action1
    @LambdaForm$Hidden
    public void call(Object obj) {
        // Argument order is flag, captured object, then emitted value. The Integer cast throws
        // ClassCastException for any other element type.
        this.arg$1._lambda$onSuccess$12(this.arg$2, this.arg$3, (Integer) obj);
    }
}
