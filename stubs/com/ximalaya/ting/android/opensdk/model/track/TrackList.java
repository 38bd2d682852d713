package com.ximalaya.ting.android.opensdk.model.track;

import java.util.List;

/** Stands in for the Ximalaya open SDK's TrackList: one page of an album's tracks (a list callers may change). */
public class TrackList {
    private final List<Track> tracks;

    public TrackList(List<Track> tracks) {
        this.tracks = tracks;
    }

    public List<Track> getTracks() {
        return tracks;
    }
}
