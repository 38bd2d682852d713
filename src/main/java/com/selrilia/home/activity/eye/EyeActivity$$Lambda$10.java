/*
 * Passes a CommonCallBack result straight into EyeActivity's handler.
 */
package com.selrilia.home.activity.eye;

import com.selrilia.home.common.CommonCallBack;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class EyeActivity$$Lambda$10 implements CommonCallBack {
    private final EyeActivity arg$1;

    private EyeActivity$$Lambda$10(EyeActivity eyeActivity) {
        this.arg$1 = eyeActivity;
    }

    private static CommonCallBack get$Lambda(EyeActivity eyeActivity) {
        return new EyeActivity$$Lambda$10(eyeActivity);
    }

    /**
     * Each call builds a separate callback bound to the given activity.
     */
    public static CommonCallBack lambdaFactory$(EyeActivity eyeActivity) {
        return new EyeActivity$$Lambda$10(eyeActivity);
    }

    @LambdaForm$Hidden
    public void callBack(Object obj) {
        // The object is passed on with no cast or null check, so whatever type the caller supplies
        // reaches the handler unchanged.
        this.arg$1._lambda$onClick$9(obj);
    }
}
