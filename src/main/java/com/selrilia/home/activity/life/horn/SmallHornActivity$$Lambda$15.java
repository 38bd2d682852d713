/*
 * Pairs a SmallHornActivity with one captured object. As an RxJava Action1, it forwards that
 * object and each emitted Integer to _lambda$onSuccess$13.
 */
package com.selrilia.home.activity.life.horn;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final class SmallHornActivity$$Lambda$15 implements Action1 {
    private final SmallHornActivity arg$1;
    /**
     * Typed as Object, so the captured value is passed on untouched and the target method decides
     * how to read it.
     */
    private final Object arg$2;

    private SmallHornActivity$$Lambda$15(SmallHornActivity smallHornActivity, Object obj) {
        this.arg$1 = smallHornActivity;
        this.arg$2 = obj;
    }

    private static Action1 get$Lambda(SmallHornActivity smallHornActivity, Object obj) {
        return new SmallHornActivity$$Lambda$15(smallHornActivity, obj);
    }

    public static Action1 lambdaFactory$(SmallHornActivity smallHornActivity, Object obj) {
        return new SmallHornActivity$$Lambda$15(smallHornActivity, obj);
    }

    @Override // rx.functions.Action1
    @LambdaForm$Hidden
    public void call(Object obj) {
        // A non-Integer emission throws ClassCastException here, before the activity method is
        // reached.
        this.arg$1._lambda$onSuccess$13(this.arg$2, (Integer) obj);
    }
}
