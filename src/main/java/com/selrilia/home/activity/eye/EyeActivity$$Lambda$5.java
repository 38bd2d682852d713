/*
 * Feeds each Long from an RxJava 2 Consumer into EyeActivity's _lambda$onConfigurationChanged$4,
 * passing any throwable on unchanged and unwrapped.
 */
package com.selrilia.home.activity.eye;

import io.reactivex.functions.Consumer;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class EyeActivity$$Lambda$5 implements Consumer {
    private final EyeActivity arg$1;

    private EyeActivity$$Lambda$5(EyeActivity eyeActivity) {
        this.arg$1 = eyeActivity;
    }

    private static Consumer get$Lambda(EyeActivity eyeActivity) {
        return new EyeActivity$$Lambda$5(eyeActivity);
    }

    public static Consumer lambdaFactory$(EyeActivity eyeActivity) {
        return new EyeActivity$$Lambda$5(eyeActivity);
    }

    @LambdaForm$Hidden
    public void accept(Object obj) {
        try {
            // The value must be a Long: an Integer or another boxed type throws
            // ClassCastException, while null reaches the handler.
            this.arg$1._lambda$onConfigurationChanged$4((Long) obj);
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
