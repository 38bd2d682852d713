/*
 * Holds at most one Ringtone: each play stops and drops the previous one, then fetches the default
 * ringtone again. Close stops it and clears the field, so calling close when nothing plays does
 * nothing.
 */
package com.selrilia.home.utils;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;

/**
 * Plays the phone's ringtone while a call rings.
 */
public class SpeakerUtil {
    private final Context context;
    private Ringtone ringtone;

    public SpeakerUtil(Context context) {
        this.context = context;
    }

    public void onPlayRing() {
        onCloseRing();
        // getRingtone can return null, e.g. with no default set; then nothing plays.
        ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        if (ringtone != null) {
            ringtone.play();
        }
    }

    public void onCloseRing() {
        if (ringtone != null) {
            ringtone.stop();
            ringtone = null;
        }
    }
}
