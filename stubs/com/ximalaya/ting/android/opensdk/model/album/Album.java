/*
 * Getters read the held catalogue entry, and the track count is the length of its tracks array.
 */
package com.ximalaya.ting.android.opensdk.model.album;

import org.json.JSONObject;

/** Stands in for the Ximalaya open SDK's Album, read from a catalogue entry of ximalaya.json. */
public class Album {
    private final JSONObject o;

    public Album(JSONObject o) {
        this.o = o;
    }

    public long getId() {
        return o.optLong("id");
    }

    public String getAlbumTitle() {
        return o.optString("title");
    }

    public String getAlbumIntro() {
        return o.optString("intro");
    }

    public String getAlbumTags() {
        return o.optString("tags");
    }

    public String getCoverUrlLarge() {
        return o.optString("cover");
    }

    public long getPlayCount() {
        return o.optLong("plays");
    }

    public long getIncludeTrackCount() {
        return o.optJSONArray("tracks").length();
    }
}
