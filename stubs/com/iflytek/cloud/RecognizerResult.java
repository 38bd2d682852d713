package com.iflytek.cloud;

/** Stands in for the iFlytek speech SDK's RecognizerResult: one JSON result of a session. */
public class RecognizerResult {
    private final String json;

    RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
