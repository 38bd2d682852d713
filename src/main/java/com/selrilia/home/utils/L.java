package com.selrilia.home.utils;

import android.util.Log;

/**
 * Short names for android.util.Log; the one-argument form logs under the tag "L".
 */
public class L {
    private static final String TAG = "L";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
