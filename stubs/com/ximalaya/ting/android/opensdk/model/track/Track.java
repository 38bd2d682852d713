package com.ximalaya.ting.android.opensdk.model.track;

import com.ximalaya.ting.android.opensdk.model.album.Album;

import org.json.JSONArray;

/** Stands in for the Ximalaya open SDK's Track: an album's track, [title, seconds, plays] in ximalaya.json. */
public class Track {
    private final Album album;
    private final int index;
    private final JSONArray t;

    public Track(Album album, int index, JSONArray t) {
        this.album = album;
        this.index = index;
        this.t = t;
    }

    /** A track's id: its album's id and its place in the album. */
    public long getDataId() {
        return album.getId() * 10000 + index;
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
