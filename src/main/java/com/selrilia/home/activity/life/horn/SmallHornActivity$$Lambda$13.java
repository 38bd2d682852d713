/*
 * Holds a SmallHornActivity with one HornTaskListBean and acts as an RxJava Action1. Each emitted
 * Integer is sent, with that bean, to _lambda$onSuccess$11.
 */
package com.selrilia.home.activity.life.horn;

import com.selrilia.home.activity.life.horn.bean.HornTaskListBean;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final class SmallHornActivity$$Lambda$13 implements Action1 {
    private final SmallHornActivity arg$1;
    /**
     * The bean is captured when the factory is called and never replaced, so it reflects the
     * reference given at that moment.
     */
    private final HornTaskListBean arg$2;

    private SmallHornActivity$$Lambda$13(SmallHornActivity smallHornActivity, HornTaskListBean hornTaskListBean) {
        this.arg$1 = smallHornActivity;
        this.arg$2 = hornTaskListBean;
    }

    private static Action1 get$Lambda(SmallHornActivity smallHornActivity, HornTaskListBean hornTaskListBean) {
        return new SmallHornActivity$$Lambda$13(smallHornActivity, hornTaskListBean);
    }

    public static Action1 lambdaFactory$(SmallHornActivity smallHornActivity, HornTaskListBean hornTaskListBean) {
        return new SmallHornActivity$$Lambda$13(smallHornActivity, hornTaskListBean);
    }

    @Override // rx.functions.Action1
    @LambdaForm$Hidden
    public void call(Object obj) {
        // Argument order is bean then emitted value; an element that is not an Integer fails the
        // cast with ClassCastException.
        this.arg$1._lambda$onSuccess$11(this.arg$2, (Integer) obj);
    }
}
