package com.selrilia.home.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * Plays one audio file at a time through a single static MediaPlayer shared by the whole process.
 * playSound stores the path and completion listener, then onPlay releases any current player,
 * builds a fresh one on the chosen stream type, prepares it synchronously and starts it; onRePlay
 * and reset rerun onPlay on the stored path. Completion clears the playing and back-playing flags
 * before forwarding to the stored listener. isBackPlaying guards close(): while it is set, close
 * leaves playback alone and returns false, and each playSound clears it.
 */
public class MediaManager {
    private static MediaPlayer mPlayer;

    /**
     * Holds the caller's listener from the latest playSound; onPlay's completion and failure paths
     * both forward to it.
     */
    private static MediaPlayer.OnCompletionListener listener;
    private static boolean isPlaying = false;
    private static boolean isSend = false;
    private static String filePathString;
    private static boolean isPause;
    private static boolean isBackPlaying = false;
    /**
     * Read only when onPlay builds a player, so changeStreamType affects the next play, not the
     * one already running.
     */
    private static int mStreamType = AudioManager.STREAM_MUSIC;//系统喇叭模式
    public static void setIsSend(boolean b) {
        isSend = b;
    }
    public static boolean isSend(){
        return isSend;
    }
    public static void playSound(String path, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (mPlayer != null) {
                        mPlayer.reset();
                    }
                    listener.onCompletion(null);
                    return false;
                }
            });

        }
        isBackPlaying = false;
        listener = onCompletionListener;
        filePathString = path;
        Log.i("audio","path:"+ filePathString);
        onPlay();
    }

    public static void onRePlay() {
            if (isPlaying() && filePathString != null && listener != null) {
                onPlay();
            }
    }
    /**
     * A new player is built each time because setDataSource is only valid on a player in the idle
     * state.
     */
    private static void onPlay() {
        if (filePathString != null) {
            try {
                if (mPlayer != null) {
                    mPlayer.stop();
                    mPlayer.release();
                    mPlayer = null;

                }
                mPlayer = new MediaPlayer();
                mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning false below makes MediaPlayer also invoke the completion
                        // listener, so the caller's listener still hears about the failure after
                        // the stream type reverts to music.
                        if (mPlayer != null) {
                            mPlayer.reset();
                        }
                        mStreamType = AudioManager.STREAM_MUSIC;
                        isPlaying = false;
                        return false;
                    }
                });
                isPlaying = true;
                mPlayer.setAudioStreamType(mStreamType);
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        isPlaying = false;
                        isBackPlaying = false;

                        if (listener != null)
                            listener.onCompletion(mp);
                    }
                });
                mPlayer.setDataSource(filePathString);
                // prepare() blocks the calling thread until the file is ready to start.
                mPlayer.prepare();
                mPlayer.start();

            } catch (IllegalArgumentException
                    | IOException
                    | IllegalStateException
                    | SecurityException e) {
                // Setup failures are reported as a completion with a null player, so the caller's
                // listener must accept null here.
                e.printStackTrace();
                if (listener != null) {
                    listener.onCompletion(null);
                }
            }
        }
    }


    public static void changeStreamType(int streamType) {
        mStreamType = streamType;
    }

    public static boolean isPlaying() {
        return isPlaying;
    }

    public static void setPlaying(boolean isPlaying) {
        MediaManager.isPlaying = isPlaying;
    }

    /**
     * isPause is set only when the player was actually playing, so resume after pausing an idle
     * player does nothing.
     */
    public static void pause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
            isPause = true;
        }
    }

    public static void resume() {
        if (mPlayer != null && isPause) {
            mPlayer.start();
            isPause = false;
        }
    }

    public static void setBackPlaying(boolean b){
        isBackPlaying = b;
    }

    public static boolean isIsBackPlaying(){
        return isBackPlaying;
    }

    public static void reset() {
        onPlay();
    }

    /**
     * Example: after setBackPlaying(true), close returns false and the track continues; once
     * playSound or natural completion clears the flag, close stops and releases the player and
     * forgets the path, so onRePlay no longer restarts it.
     */
    public static boolean close(){
        if (!isBackPlaying) {
            if (mPlayer != null) {
                mPlayer.stop();
                mPlayer.release();
                mPlayer = null;
            }
            isBackPlaying = false;
            filePathString = null;
            isPlaying = false;
            return true;
        }
        return false;
    }

    /**
     * Frees the player but keeps the path, listener and flags, so a later reset or onRePlay builds
     * a new player for the same file.
     */
    public static void release() {
        if (mPlayer != null) {
            mPlayer.release(); // 释放mediaPlayer对象
            mPlayer = null;
        }
    }
}
