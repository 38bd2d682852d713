package com.photo;

import android.content.Context;
import android.widget.ImageView;

/** Stands in for the PhotoView library's PhotoView: an ImageView with a PhotoViewAttacher of its own. */
public class PhotoView extends ImageView {
    private final PhotoViewAttacher mAttacher;

    public PhotoView(Context context) {
        super(context);
        mAttacher = new PhotoViewAttacher(this);
    }

    public void setZoomable(boolean zoomable) {
        mAttacher.setZoomable(zoomable);
    }
}
