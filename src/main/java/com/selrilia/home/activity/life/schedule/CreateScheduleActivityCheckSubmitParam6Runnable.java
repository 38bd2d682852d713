/*
 * Wraps a CreateScheduleActivity so that running this Runnable calls the activity's
 * _lambda$checkSubmitParam$6 synchronously on whichever thread runs it.
 */
package com.selrilia.home.activity.life.schedule;

final class CreateScheduleActivityCheckSubmitParam6Runnable implements Runnable {
    private final CreateScheduleActivity activity;

    private CreateScheduleActivityCheckSubmitParam6Runnable(CreateScheduleActivity createScheduleActivity) {
        this.activity = createScheduleActivity;
    }

    private static Runnable get$Lambda(CreateScheduleActivity createScheduleActivity) {
        return new CreateScheduleActivityCheckSubmitParam6Runnable(createScheduleActivity);
    }

    /**
     * Builds a new wrapper on each call, which holds a strong reference to the activity for as
     * long as the Runnable is kept.
     */
    public static Runnable lambdaFactory$(CreateScheduleActivity createScheduleActivity) {
        return new CreateScheduleActivityCheckSubmitParam6Runnable(createScheduleActivity);
    }

    public void run() {
        this.activity._lambda$checkSubmitParam$6();
    }
}
