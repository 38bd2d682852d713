/*
 * Caches the image and text views found by id in one row view, plus an app id, so each bind reuses
 * them without new lookups.
 */
package com.selrilia.home.activity.life.market;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder extends RecyclerView.ViewHolder {

    private ImageView imageView;
    private TextView textView;
    private String appId;

    /**
     * findViewById returns null when an id is absent from the layout, and DataAdapter passes null
     * for appId.
     */
    ViewHolder(View view, int imageId, int textId, String appId) {
        super(view);
        imageView = (ImageView) view.findViewById(imageId);
        textView = (TextView) view.findViewById(textId);
        this.appId = appId;
    }

    ImageView getImageView() {
        return imageView;
    }

    TextView getTextView() {
        return textView;
    }

    String getAppId() {
        return appId;
    }

}
