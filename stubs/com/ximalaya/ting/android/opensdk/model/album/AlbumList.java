package com.ximalaya.ting.android.opensdk.model.album;

import java.util.List;

/** Stands in for the Ximalaya open SDK's AlbumList: one page of a category's albums. */
public class AlbumList {
    private final int categoryId;
    private final List<Album> albums;

    public AlbumList(int categoryId, List<Album> albums) {
        this.categoryId = categoryId;
        this.albums = albums;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public List<Album> getAlbums() {
        return albums;
    }
}
