/*
 * Carries a SmallHornActivity and a HornTaskListBean as an RxJava Action1. For each emitted
 * Integer it calls _lambda$onSuccess$10 with the stored bean and that value.
 */
package com.selrilia.home.activity.life.horn;

import com.selrilia.home.activity.life.horn.bean.HornTaskListBean;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final class SmallHornActivity$$Lambda$12 implements Action1 {
    private final SmallHornActivity arg$1;
    /**
     * Final and fixed at construction, so repeated emissions all see the same bean rather than one
     * chosen per call.
     */
    private final HornTaskListBean arg$2;

    private SmallHornActivity$$Lambda$12(SmallHornActivity smallHornActivity, HornTaskListBean hornTaskListBean) {
        this.arg$1 = smallHornActivity;
        this.arg$2 = hornTaskListBean;
    }

    private static Action1 get$Lambda(SmallHornActivity smallHornActivity, HornTaskListBean hornTaskListBean) {
        return new SmallHornActivity$$Lambda$12(smallHornActivity, hornTaskListBean);
    }

    public static Action1 lambdaFactory$(SmallHornActivity smallHornActivity, HornTaskListBean hornTaskListBean) {
        return new SmallHornActivity$$Lambda$12(smallHornActivity, hornTaskListBean);
    }

    @Override // rx.functions.Action1
    @LambdaForm$Hidden
    public void call(Object obj) {
        // The cast to Integer throws ClassCastException for any other element type, and null is
        // forwarded as null.
        this.arg$1._lambda$onSuccess$10(this.arg$2, (Integer) obj);
    }
}
