package com.selrilia.home.activity.me.album;

/**
 * A tick of the timeline: a time of day and its x position, wrapped into the cycle range.
 */
class TimeInfo {

    private final int mSeconds;
    private int mType;
    private float mMin;
    private float mMax;
    private float mX;

    /**
     * @param day unused by the timeline, which passes -1
     * @param seconds seconds since midnight
     */
    TimeInfo(int day, int seconds) {
        mSeconds = seconds;
    }

    void setPosRange(float min, float max) {
        mMin = min;
        mMax = max;
    }

    void setType(int type) {
        mType = type;
    }

    int getHour() {
        return mSeconds / 3600;
    }

    int getMinute() {
        return mSeconds % 3600 / 60;
    }

    int getSecond() {
        return mSeconds % 60;
    }

    /**
     * The position is taken modulo the range, so a tick a whole cycle away lands on screen.
     */
    void setPos(int pos) {
        float span = mMax - mMin;
        mX = span > 0 ? mMin + ((pos - mMin) % span + span) % span : pos;
    }

    boolean isInRange(int left, int right) {
        return mX >= left && mX <= right;
    }

    /**
     * Label by type: 1 hour "HH:MM", 2 minute "MM", 3 second "SS".
     */
    String getTime() {
        switch (mType) {
            case 2:
                return String.format("%02d", getMinute());
            case 3:
                return String.format("%02d", getSecond());
            default:
                return String.format("%02d:%02d", getHour(), getMinute());
        }
    }

    float getX() {
        return mX;
    }
}
