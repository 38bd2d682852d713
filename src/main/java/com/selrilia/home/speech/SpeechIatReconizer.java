/*
 * Wraps one recogniser made in the constructor and serves as its RecognizerListener: Start hands
 * this object to startListening, and the volume, end-of-speech, result and error callbacks go on
 * to the IatReconizerListener set on it.
 */
package com.selrilia.home.speech;

import android.content.Context;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

/**
 * Dictation through the iFlytek recogniser. Results reach the listener as the service's JSON
 * (ws[].cw[].w); the last result of a session comes with isLast true.
 */
public class SpeechIatReconizer implements RecognizerListener {

    public interface IatReconizerListener {
        void Result(String result, boolean isLast);

        void VoiceLevel(int level);

        void onEnd();

        void onError();
    }

    private final SpeechRecognizer mIat;
    private IatReconizerListener mListener;

    public SpeechIatReconizer(Context context) {
        mIat = SpeechRecognizer.createRecognizer(context);
    }

    /**
     * Can be set or replaced at any time; while it is null every callback is dropped.
     */
    public void setIatReconizerListener(IatReconizerListener listener) {
        mListener = listener;
    }

    public void Start() {
        // Passing this routes the session's callbacks to the overrides below.
        mIat.startListening(this);
    }

    public void Stop() {
        mIat.stopListening();
    }

    @Override
    public void onVolumeChanged(int volume, byte[] data) {
        if (mListener != null)
            mListener.VoiceLevel(volume);
    }

    @Override
    public void onEndOfSpeech() {
        if (mListener != null)
            mListener.onEnd();
    }

    @Override
    public void onResult(RecognizerResult results, boolean isLast) {
        // Forwards the raw result string and the isLast flag unchanged.
        if (mListener != null)
            mListener.Result(results.getResultString(), isLast);
    }

    @Override
    public void onError(SpeechError error) {
        // The error details are dropped; the listener learns only that the session failed.
        if (mListener != null)
            mListener.onError();
    }
}
