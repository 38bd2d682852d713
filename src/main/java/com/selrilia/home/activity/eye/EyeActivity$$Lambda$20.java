/*
 * Feeds each Integer from an RxJava 2 Consumer into EyeActivity's _lambda$onStateChange$20,
 * passing any throwable on unchanged and unwrapped.
 */
package com.selrilia.home.activity.eye;

import io.reactivex.functions.Consumer;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class EyeActivity$$Lambda$20 implements Consumer {
    private final EyeActivity arg$1;

    private EyeActivity$$Lambda$20(EyeActivity eyeActivity) {
        this.arg$1 = eyeActivity;
    }

    private static Consumer get$Lambda(EyeActivity eyeActivity) {
        return new EyeActivity$$Lambda$20(eyeActivity);
    }

    public static Consumer lambdaFactory$(EyeActivity eyeActivity) {
        return new EyeActivity$$Lambda$20(eyeActivity);
    }

    @LambdaForm$Hidden
    public void accept(Object obj) {
        try {
            // The cast throws ClassCastException for non-Integer values, and null passes through
            // to the handler.
            this.arg$1._lambda$onStateChange$20((Integer) obj);
        } catch (Throwable undeclared$) {
            // Catching Throwable and rethrowing through rethrow$ lets checked exceptions escape
            // accept although its signature declares none.
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
