/*
 * Turns presses into voice recordings through an AudioManager. A press calls onKeyDown and starts
 * recording into the account's audio folder. Dragging more than 50 dp above the button switches
 * the label to cancel mode, and back when the finger returns. Release or a cancelled gesture calls
 * onKeyUp and then either deletes the file or passes its length in seconds and its path to
 * onFinished.
 */
package com.selrilia.home.ui.audiobutton;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Toast;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.utils.AndroidUtil;

/**
 * Hold to record a voice message, release to send it, slide up off the button and release to
 * drop it. Recordings under a second are dropped as well.
 */
public class AudioRecordButton extends Button {
    private static final float MIN_SECONDS = 1f;

    public interface AudioFinishRecorderListener {
        void onFinished(float seconds, String filePath);

        void onKeyDown();

        void onKeyUp();
    }

    private final AudioManager mAudioManager = new AudioManager();
    /**
     * 50 dp in pixels. Event y is relative to the button's top, so the finger must be this far
     * above the button.
     */
    private final float mCancelDistance;
    private AudioFinishRecorderListener mListener;
    private AudioManager.AudioStageListener mStateListener;
    private boolean mRecording, mCancel;
    private long mStart;

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCancelDistance = 50 * getResources().getDisplayMetrics().density;
        setText(R.string.audio_record_button_normal);
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        mListener = listener;
    }

    public void setStateListener(AudioManager.AudioStageListener listener) {
        mStateListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mListener != null) {
                    mListener.onKeyDown();
                }
                start();
                break;
            case MotionEvent.ACTION_MOVE:
                // Flips only when the finger crosses the line, so the label changes once per
                // crossing. It never flips if recording failed to start.
                if (mRecording && mCancel != event.getY() < -mCancelDistance) {
                    mCancel = !mCancel;
                    setText(mCancel ? R.string.audio_record_button_cancel : R.string.audio_record_button_recording);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) {
                    mListener.onKeyUp();
                }
                if (mRecording) {
                    // A system-cancelled gesture always drops the recording.
                    finish(mCancel || event.getActionMasked() == MotionEvent.ACTION_CANCEL);
                }
                break;
        }
        // The button's own handling still runs so its pressed look follows the finger, while
        // returning true keeps the gesture here.
        super.onTouchEvent(event);
        return true;
    }

    private void start() {
        String uid = String.valueOf(QLinkApp.getApplication().getLocalStorage().getAccountUid());
        try {
            mAudioManager.prepareAudio(AndroidUtil.getPath(uid, "audio"));
        } catch (Exception e) {
            if (mStateListener != null) {
                mStateListener.onError(e);
            }
            // mRecording stays false, so the rest of this gesture only sends onKeyUp.
            return;
        }
        mRecording = true;
        mCancel = false;
        mStart = SystemClock.elapsedRealtime();
        setText(R.string.audio_record_button_recording);
        if (mStateListener != null) {
            mStateListener.wellPrepared();
        }
    }

    private void finish(boolean cancel) {
        mRecording = false;
        setText(R.string.audio_record_button_normal);
        // Released 0.6 s after starting gives 0.6 < 1, so a toast appears and the file is deleted
        // without onFinished.
        float seconds = (SystemClock.elapsedRealtime() - mStart) / 1000f;
        if (!cancel && seconds < MIN_SECONDS) {
            Toast.makeText(getContext(), R.string.audio_record_button_too_short, Toast.LENGTH_SHORT).show();
            cancel = true;
        }
        if (cancel) {
            mAudioManager.cancel();
            return;
        }
        // release stops the recorder and returns the path, keeping the file for the listener.
        String path = mAudioManager.release();
        if (mListener != null) {
            mListener.onFinished(seconds, path);
        }
    }
}
