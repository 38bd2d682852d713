/*
 * Runnable that calls the given activity's _lambda$onSuccess$13 when run, so that step can be
 * handed to any API that takes a Runnable.
 */
package com.selrilia.home.activity.life.schedule;

final class CreateScheduleActivityOnSuccessRunnable implements Runnable {
    private final CreateScheduleActivity activity;

    private CreateScheduleActivityOnSuccessRunnable(CreateScheduleActivity createScheduleActivity) {
        this.activity = createScheduleActivity;
    }

    private static Runnable get$Lambda(CreateScheduleActivity createScheduleActivity) {
        return new CreateScheduleActivityOnSuccessRunnable(createScheduleActivity);
    }

    public static Runnable lambdaFactory$(CreateScheduleActivity createScheduleActivity) {
        return new CreateScheduleActivityOnSuccessRunnable(createScheduleActivity);
    }

    /**
     * Runs synchronously on the caller's thread and always calls the captured activity, whatever
     * state that activity is in by then.
     */
    public void run() {
        this.activity._lambda$onSuccess$13();
    }
}
