/*
 * Feeds a list view with one row per MaterialBean upload, showing title, time, a progress bar and
 * a percentage label. getView reuses rows through a ViewHolder kept in the view tag and chooses
 * album or video display for each item from its file type. Album images load through Picasso from
 * the local path. Video thumbnails are cached by path in a map that outlives row recycling, and
 * the path is also set as the logo's tag so a late thumbnail is drawn only if the row still shows
 * that path. The holder bound last is kept for the message handler that sets a bitmap.
 */
package com.selrilia.home.activity.me.mps.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrilia.home.R;
import com.selrilia.home.activity.me.mps.bean.MaterialBean;
import com.selrilia.home.utils.AndroidUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.selrilia.home.activity.me.mps.constant.MPSConstant.TYPE_ALBUM;
import static com.selrilia.home.activity.me.mps.constant.MPSConstant.TYPE_VIDEO;

public class UploadingAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Chooses how the thumbnail is loaded. getView overwrites it for file types 6 and 2; for any
     * other type it keeps the value left by the constructor, the setter or an earlier row.
     */
    private int dataType;
    private List<MaterialBean> list = new ArrayList<>();
    /**
     * Video thumbnails keyed by file path. Entries are only ever added, so each path's thumbnail
     * is built once for the life of this adapter.
     */
    private final Map<String, Bitmap> thumbnails = new HashMap<>();
    /**
     * Holder of the row that getView bound last, read by mHandler; it is null until the first row
     * is bound.
     */
    private ViewHolder viewHolder;
    /**
     * Only stored and returned. Each row's bar and label take their value from its own
     * MaterialBean instead.
     */
    private int progress;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public UploadingAdapter(Context context, int dataType) {
        this.mContext = context;
        this.dataType = dataType;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public List<MaterialBean> getList() {
        return list;
    }

    public void setList(List<MaterialBean> list) {
        // Keeps the caller's list object, so later changes to that list show after
        // notifyDataSetChanged. Passing null makes getCount throw.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MaterialBean getItem(int position) {
        return list.get(position);
    }

    /**
     * Linear scan that returns the first bean whose file id matches, or null when none does.
     */
    public MaterialBean getBean(long fielId) {
        for (MaterialBean tempBean : list) {
            if (tempBean.getFileId() == fielId) {
                return tempBean;
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.material_uploading_listview_item, null);
            viewHolder.mLogo = (ImageView) convertView.findViewById(R.id.iv_logo);
            viewHolder.mTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.mTime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.mProgressBar = (ProgressBar) convertView.findViewById(R.id.progress);
            viewHolder.mTvProgress = (TextView) convertView.findViewById(R.id.tv_progress);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MaterialBean materialBean = getItem(position);
        // file type 6 is shown as an album item, file type 2 as a video item
        if (materialBean.getFileType() == 6) {
            dataType = TYPE_ALBUM;
        } else if (materialBean.getFileType() == 2) {
            dataType = TYPE_VIDEO;
        }
        // Time is set only for album or video rows; any other row that is recycled keeps the time
        // of the item it showed before.
        if (dataType == TYPE_ALBUM || dataType == TYPE_VIDEO) {
            viewHolder.mTime.setText(materialBean.getTime());
        }

        viewHolder.mTitle.setText(materialBean.getTitle());
        viewHolder.mProgressBar.setProgress(materialBean.getProgress());
        // The bar and the label share the bean's progress, e.g. 42 fills the bar to 42 and shows
        // the text "42%".
        viewHolder.mTvProgress.setText(materialBean.getProgress() + "%");
        this.viewHolder = viewHolder;
        String path = materialBean.getFilePath();
        // Tagged before any loading starts so the posted thumbnail task can tell whether this view
        // has since been rebound to another path.
        viewHolder.mLogo.setTag(path);
        if (!TextUtils.isEmpty(path)) {
            switch (dataType) {
                case TYPE_ALBUM:
                    // Album files load through a file URI, scaled to the view, with the default
                    // icon shown while loading and on error.
                    Picasso.with(mContext)
                            .load("file://" + path)
                            .error(R.drawable.default_icon)
                            .placeholder(R.drawable.default_icon)
                            .fit()
                            .into(viewHolder.mLogo);
                    break;
                case TYPE_VIDEO:
                    final ViewHolder holder = viewHolder;
                    // The thumbnail is cached by file path, so it belongs to the item, not to
                    // the recycled view.
                    Bitmap bmap = thumbnails.get(path);
                    if (bmap == null) {
                        // The default icon goes in first so a recycled row does not keep another
                        // item's image while its thumbnail is pending.
                        viewHolder.mLogo.setImageResource(R.drawable.default_icon);
                        // The Handler is bound to the calling thread's looper, so the thumbnail is
                        // built on that same thread after getView returns, not in parallel.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bitmap = AndroidUtil.getVideoThumbnail(path, 60, 60, 1);
                                thumbnails.put(path, bitmap);
                                // If the row has been rebound to another path the draw is skipped,
                                // but the bitmap stays cached for this path.
                                if (path.equals(holder.mLogo.getTag())) {
                                    holder.mLogo.setImageBitmap(bitmap);
                                }
                            }
                        });
                    } else {
                        viewHolder.mLogo.setImageBitmap(bmap);
                    }

                    break;
            }
        }
        return convertView;
    }

    /**
     * Applies a Bitmap sent as UPDATE_IMG to the last bound row's logo and keeps it in the view's
     * R.id.mps_material_logo_cache tag.
     */
    private Handler mHandler = new Handler() {
        private static final int UPDATE_IMG = 0x0011;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_IMG:
                    if (msg.obj != null && msg.obj instanceof Bitmap) {
                        Bitmap bitmap = (Bitmap) msg.obj;
                        // Targets whichever row was bound last, not a row matched to the bitmap.
                        if (viewHolder != null) {
                            viewHolder.mLogo.setImageBitmap(bitmap);
                            viewHolder.mLogo.setTag(R.id.mps_material_logo_cache, bitmap);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

}
