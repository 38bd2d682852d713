package com.selrilia.home.ui.audiobutton;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * Records one voice message at a time from the microphone into a hidden .amr file.
 */
public class AudioManager {

    /**
     * Told whether recording could start.
     */
    public interface AudioStageListener {
        void wellPrepared();

        void onError(Exception exception);
    }

    private MediaRecorder mRecorder;
    private String mPath;

    public void prepareAudio(String dir) throws IOException {
        new File(dir).mkdirs();
        mPath = new File(dir, "." + UUID.randomUUID() + ".amr").getAbsolutePath();
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mPath);
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException e) {
            cancel();
            throw e;
        }
    }

    /**
     * Stops recording and returns the file.
     */
    public String release() {
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was recorded
        }
        mRecorder.release();
        mRecorder = null;
        return mPath;
    }

    /**
     * Stops recording and deletes the file.
     */
    public void cancel() {
        if (mRecorder != null) {
            new File(release()).delete();
        }
    }
}
