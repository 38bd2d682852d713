package com.iflytek.cloud;

import android.content.Context;

/**
 * Stands in for the iFlytek speech SDK's SpeechUtility: it keeps the "appid=...,..." parameters,
 * without which a SpeechRecognizer session fails.
 */
public class SpeechUtility {
    static String sParams;

    public static void createUtility(Context context, String params) {
        sParams = params;
    }
}
