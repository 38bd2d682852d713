package com.selrilia.home.utils;

import android.media.AudioFormat;
import android.media.AudioTrack;

/**
 * Streams 8 kHz mono 16-bit PCM to the speaker.
 */
public class AudioTrackPlayer {
    private static final int SAMPLE_RATE = 8000;
    private AudioTrack track;

    /**
     * Starts playback on the given AudioManager stream type.
     */
    public void play(int streamType) {
        release();
        int size = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        track = new AudioTrack(streamType, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
        track.play();
    }

    public void write(byte[] data, int length) {
        if (track != null) {
            track.write(data, 0, length);
        }
    }

    /**
     * Frees the native track. The field is kept, so a write from another thread after this only
     * returns an error code.
     */
    public void release() {
        if (track != null) {
            track.release();
        }
    }
}
