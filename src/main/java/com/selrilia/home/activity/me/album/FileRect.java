package com.selrilia.home.activity.me.album;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Calendar;

/**
 * A recorded span on the timeline and the bar that shows it.
 */
class FileRect {

    private final Calendar mStart;
    private final Calendar mStop;
    private float mX;
    private float mY;
    private int mWidth;
    private int mHeight;

    FileRect(float x, int y, int width, int height, int type, Calendar start, Calendar stop) {
        mStart = start;
        mStop = stop;
        setPos(x, y, width, height);
    }

    long getStartTimeInMillis() {
        return mStart.getTimeInMillis();
    }

    long getStopTimeInMillis() {
        return mStop.getTimeInMillis();
    }

    void setPos(float x, float y, int width, int height) {
        mX = x;
        mY = y;
        mWidth = width;
        mHeight = height;
    }

    /**
     * Draws the part of the bar between left and right.
     */
    void draw(Canvas canvas, Paint paint, int left, int right) {
        float l = Math.max(mX, left);
        float r = Math.min(mX + mWidth, right);
        if (l < r) {
            canvas.drawRect(l, mY, r, mY + mHeight, paint);
        }
    }
}
