/*
 * Binds a list of items exposing a thumbnail URL and an app name to RecyclerView rows built from a
 * caller-chosen layout. onCreateViewHolder inflates the layout and wraps it in a ViewHolder that
 * looks up the image and text views by the ids given to the constructor. onBindViewHolder then
 * sets the name, loads the thumbnail with Picasso and wires the row click to the optional
 * listener.
 */
package com.selrilia.home.activity.life.market;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrilia.home.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DataAdapter<T extends DataAdapter.AdapterData>
        extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Contract each item must meet so the adapter can fill the text view and fetch the image.
     */
    public interface AdapterData {
        public String getThumbnailUrl();

        public String getAppName();
    }

    public interface OnClickListener<T> {
        public void onClicks(T item);
    }

    private Context context;
    private List<T> dataList;
    private OnClickListener<T> listener;

    private int layoutId;
    private int imageViewId;
    private int textViewId;
    private Resources resources;
    private int placeHolderImageId;

    /**
     * The list is kept by reference and its size drives getItemCount, so it must be non-null and
     * changes to it show up on the next bind.
     */
    public DataAdapter(Context context,
                       List<T> dataList,
                       int layoutId, int imageViewId, int textViewId,
                       int placeHolderImageId, Resources resources) {

        this.context = context;
        this.dataList = dataList;

        this.layoutId = layoutId;
        this.imageViewId = imageViewId;
        this.textViewId = textViewId;
        this.resources = resources;
        this.placeHolderImageId = placeHolderImageId;
    }

    public void setOnClickListener(OnClickListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(layoutId, viewGroup, false);

        return new ViewHolder(v, imageViewId, textViewId, null);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final T data = dataList.get(i);
        final ImageData imageData = (ImageData)dataList.get(i);

        // The listener field is read at click time, so a listener set after binding still receives
        // clicks, and clicks are ignored while it is null.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClicks(data);
            }
        });

        viewHolder.getTextView().setText(data.getAppName());

        try {
            String imgUrl = data.getThumbnailUrl();
            if (!TextUtils.isEmpty(imgUrl)) {
                Picasso.with(context).load(imgUrl).
                        placeholder(placeHolderImageId).
                        into(viewHolder.getImageView());
            } else {
                // An empty or null URL still goes through Picasso with the placeholder also set as
                // the error image, so the view ends on the placeholder rather than keeping an
                // earlier thumbnail.
                Picasso.with(context).load("file://").
                        placeholder(placeHolderImageId).
                        error(placeHolderImageId).
                        into(viewHolder.getImageView());
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

}
