/*
 * Adapts CreateScheduleActivity's static _lambda$setAvoidReClickTaskEvent$1 into an RxJava
 * Function over view click events.
 */
package com.selrilia.home.activity.life.schedule;

import com.jakewharton.rxbinding.view.ViewClickEvent;

import io.reactivex.functions.Function;

final class CreateScheduleActivityAvoidReClickFunction implements Function {
    /**
     * Captures no state, so one shared instance serves every caller.
     */
    private static final CreateScheduleActivityAvoidReClickFunction instance = new CreateScheduleActivityAvoidReClickFunction();

    private CreateScheduleActivityAvoidReClickFunction() {
    }

    public static Function lambdaFactory$() {
        return instance;
    }

    /**
     * The cast throws ClassCastException unless the item is a ViewClickEvent.
     */
    public Object apply(Object obj) {
        try {
            return CreateScheduleActivity._lambda$setAvoidReClickTaskEvent$1((ViewClickEvent) obj);
        } catch (Throwable throwable) {
            // rethrow throws the caught throwable itself, so checked exceptions pass through
            // unwrapped; this throw is never reached and only satisfies Java's flow rules.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchanged without having to declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
