/*
 * Wraps SmallHornActivity as an RxJava Action1, so that each value emitted to it is handed to the
 * activity's _lambda$handler$8 method.
 */
package com.selrilia.home.activity.life.horn;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final class SmallHornActivity$$Lambda$10 implements Action1 {
    private final SmallHornActivity arg$1;

    private SmallHornActivity$$Lambda$10(SmallHornActivity smallHornActivity) {
        this.arg$1 = smallHornActivity;
    }

    private static Action1 get$Lambda(SmallHornActivity smallHornActivity) {
        return new SmallHornActivity$$Lambda$10(smallHornActivity);
    }

    public static Action1 lambdaFactory$(SmallHornActivity smallHornActivity) {
        return new SmallHornActivity$$Lambda$10(smallHornActivity);
    }

    @Override // rx.functions.Action1
    @LambdaForm$Hidden
    public void call(Object obj) {
        // The cast assumes the emitted value is an Integer. Any other type throws
        // ClassCastException, while null passes through the cast unchanged.
        this.arg$1._lambda$handler$8((Integer) obj);
    }
}
