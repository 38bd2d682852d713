/*
 * trackGesture stores each pointer's position and the event time, and getGesture compares a later
 * event with that snapshot, averaging movement over the pointers both events share. A short,
 * nearly still single touch is a tap. A tap that goes down soon enough after the previous tap
 * ended is a double tap. With two or more fingers, a change in the first two fingers' distance
 * larger than the mean movement is a pinch or unpinch; otherwise a move mostly along one axis is a
 * swipe. untrackGesture empties the snapshot, after which getGesture gives 0.
 */
package com.selrilia.home.utils.gesture;

import android.content.res.Resources;
import android.view.MotionEvent;

/**
 * Classifies the movement of the pointers since trackGesture. Flags are fingers * 10 plus 1 up,
 * 2 down, 3 left, 4 right, 5 pinch, 6 unpinch; 107 is a one-finger double tap and 0 nothing.
 */
public class GestureAnalyser {
    /**
     * Far enough back that no first tap looks like a second; half of MIN_VALUE so mStart minus it
     * cannot overflow.
     */
    private static final long NO_TAP = Long.MIN_VALUE / 2;
    /**
     * 10 dp in pixels, from the system display metrics.
     */
    private static final float TAP_SLOP = 10 * Resources.getSystem().getDisplayMetrics().density;
    // a swipe's main axis must be this many times longer than the other one
    private final int mSwipeSlopeIntolerance;
    private final int mDoubleTapMaxDelayMs, mDoubleTapMaxDownMs;
    private float[] mX = new float[0], mY = new float[0];
    /**
     * mLastTapEnd is the end time of the last single tap, reset after a double tap so a third tap
     * starts over.
     */
    private long mStart, mLastTapEnd = NO_TAP;

    public GestureAnalyser() {
        // Swipe axis at least twice the other, at most 500 ms between taps, at most 150 ms down
        // per tap.
        this(2, 500, 150);
    }

    public GestureAnalyser(int swipeSlopeIntolerance, int doubleTapMaxDelayMs, int doubleTapMaxDownMs) {
        mSwipeSlopeIntolerance = swipeSlopeIntolerance;
        mDoubleTapMaxDelayMs = doubleTapMaxDelayMs;
        mDoubleTapMaxDownMs = doubleTapMaxDownMs;
    }

    /**
     * Remembers where every pointer is now and when.
     */
    public void trackGesture(MotionEvent ev) {
        int n = ev.getPointerCount();
        mX = new float[n];
        mY = new float[n];
        for (int i = 0; i < n; i++) {
            mX[i] = ev.getX(i);
            mY[i] = ev.getY(i);
        }
        mStart = ev.getEventTime();
    }

    public void untrackGesture() {
        mX = new float[0];
        mY = new float[0];
    }

    public GestureType getGesture(MotionEvent ev) {
        // Pointers beyond either event's count are ignored.
        int n = Math.min(mX.length, ev.getPointerCount());
        long duration = ev.getEventTime() - mStart;
        if (n == 0) {
            return new GestureType(0, duration, 0);
        }
        float dx = 0, dy = 0;
        for (int i = 0; i < n; i++) {
            // Mean displacement; e.g. two fingers moving right by 30 and 10 px give dx 20.
            dx += (ev.getX(i) - mX[i]) / n;
            dy += (ev.getY(i) - mY[i]) / n;
        }
        double distance = Math.hypot(dx, dy);
        // Example: 5 px in 100 ms is a tap. A first tap returns 0 and records its end; the next
        // counts as second if it went down within 500 ms of that end.
        if (n == 1 && distance < TAP_SLOP && duration <= mDoubleTapMaxDownMs) {
            boolean second = mStart - mLastTapEnd <= mDoubleTapMaxDelayMs;
            mLastTapEnd = second ? NO_TAP : ev.getEventTime();
            return new GestureType(second ? 107 : 0, duration, distance);
        }
        if (n > 1) {
            // Change in distance between the first two pointers; fingers going from 100 to 60 px
            // apart give -40, a pinch if 40 exceeds the mean movement.
            double spread = Math.hypot(ev.getX(1) - ev.getX(0), ev.getY(1) - ev.getY(0))
                    - Math.hypot(mX[1] - mX[0], mY[1] - mY[0]);
            if (Math.abs(spread) > distance) {
                return new GestureType(n * 10 + (spread < 0 ? 5 : 6), duration, Math.abs(spread));
            }
        }
        // Example with intolerance 2: dx 10, dy -50 gives 50 > 20, upward, so flag 11 for one
        // finger; dx 30, dy 20 fits neither axis and gives 0.
        int kind = Math.abs(dy) > mSwipeSlopeIntolerance * Math.abs(dx) ? (dy < 0 ? 1 : 2)
                : Math.abs(dx) > mSwipeSlopeIntolerance * Math.abs(dy) ? (dx < 0 ? 3 : 4) : 0;
        return new GestureType(kind == 0 ? 0 : n * 10 + kind, duration, distance);
    }

    /**
     * Result holder; the distance is the mean movement, or for a pinch the size of the spread
     * change.
     */
    public static class GestureType {
        private final int mFlag;
        private final long mDuration;
        private final double mDistance;

        GestureType(int flag, long duration, double distance) {
            mFlag = flag;
            mDuration = duration;
            mDistance = distance;
        }

        public int getGestureFlag() {
            return mFlag;
        }

        public long getGestureDuration() {
            return mDuration;
        }

        public double getGestureDistance() {
            return mDistance;
        }
    }
}
