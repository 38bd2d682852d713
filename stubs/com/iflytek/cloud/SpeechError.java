package com.iflytek.cloud;

/** Stands in for the iFlytek speech SDK's SpeechError: why a recognition session failed. */
public class SpeechError extends Exception {
    SpeechError(String description) {
        super(description);
    }
}
