/*
 * Binds a SmallHornActivity and one HornTaskListBean into an RxJava Action1. A later emitted
 * Integer then reaches _lambda$onSuccess$9 together with the bean captured at creation time.
 */
package com.selrilia.home.activity.life.horn;

import com.selrilia.home.activity.life.horn.bean.HornTaskListBean;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final class SmallHornActivity$$Lambda$11 implements Action1 {
    private final SmallHornActivity arg$1;
    /**
     * Set once in the constructor and final, so every call passes the same bean reference,
     * whatever the caller does with its own variable afterwards.
     */
    private final HornTaskListBean arg$2;

    private SmallHornActivity$$Lambda$11(SmallHornActivity smallHornActivity, HornTaskListBean hornTaskListBean) {
        this.arg$1 = smallHornActivity;
        this.arg$2 = hornTaskListBean;
    }

    private static Action1 get$Lambda(SmallHornActivity smallHornActivity, HornTaskListBean hornTaskListBean) {
        return new SmallHornActivity$$Lambda$11(smallHornActivity, hornTaskListBean);
    }

    public static Action1 lambdaFactory$(SmallHornActivity smallHornActivity, HornTaskListBean hornTaskListBean) {
        return new SmallHornActivity$$Lambda$11(smallHornActivity, hornTaskListBean);
    }

    @Override // rx.functions.Action1
    @LambdaForm$Hidden
    public void call(Object obj) {
        // The bean comes first and the emitted value second; a non-Integer element makes the cast
        // throw ClassCastException.
        this.arg$1._lambda$onSuccess$9(this.arg$2, (Integer) obj);
    }
}
