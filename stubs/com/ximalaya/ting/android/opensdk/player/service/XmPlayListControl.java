package com.ximalaya.ting.android.opensdk.player.service;

/** Stands in for the Ximalaya open SDK's XmPlayListControl: the play mode named to the robot. */
public class XmPlayListControl {
    public enum PlayMode {
        PLAY_MODEL_LIST_LOOP
    }
}
