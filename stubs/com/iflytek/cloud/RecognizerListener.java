package com.iflytek.cloud;

/** Stands in for the iFlytek speech SDK's RecognizerListener (the callbacks SpeechRecognizer gives). */
public interface RecognizerListener {
    void onVolumeChanged(int volume, byte[] data);

    void onEndOfSpeech();

    void onResult(RecognizerResult results, boolean isLast);

    void onError(SpeechError error);
}
