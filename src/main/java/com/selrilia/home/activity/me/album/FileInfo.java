/*
 * Stores a recorded file's type with its start and stop times. The Calendar objects are kept as
 * passed, so changing them later changes what this object reports.
 */
package com.selrilia.home.activity.me.album;

import java.util.Calendar;

/**
 * A recorded file's type and time span, for TimelineLayout.addFileInfoList.
 */
class FileInfo {

    private final int mType;
    private final Calendar mStartTime;
    private final Calendar mStopTime;

    FileInfo(int type, Calendar startTime, Calendar stopTime) {
        mType = type;
        mStartTime = startTime;
        mStopTime = stopTime;
    }

    int getType() {
        return mType;
    }

    Calendar getStartTime() {
        return mStartTime;
    }

    Calendar getStopTime() {
        return mStopTime;
    }
}
