package com.ximalaya.ting.android.opensdk.model.track;

import com.ximalaya.ting.android.opensdk.model.album.Album;

import org.json.JSONArray;

/** Stands in for the Ximalaya open SDK's Track: an album's track, [title, seconds, plays] in ximalaya.json. */
public class Track {
    private final Album album;
    private final JSONArray t;

    public Track(Album album, JSONArray t) {
        this.album = album;
        this.t = t;
    }

    public Album getAlbum() {
        return album;
    }

    public String getTrackTitle() {
        return t.optString(0);
    }

    public int getDuration() {
        return t.optInt(1);
    }

    public int getPlayCount() {
        return t.optInt(2);
    }

    /** Album tracks belong to no radio station. */
    public long getRadioId() {
        return 0;
    }
}
