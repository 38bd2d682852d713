/*
 * Feeds a list of installed apps from two parallel arrays: names and icon URLs, both indexed by
 * position. The count comes from appName, so imgUrl must be at least as long. Views are recycled
 * through Holder.
 */
package com.selrilia.home.activity.life.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrilia.home.R;
import com.squareup.picasso.Picasso;

public class InstalledAppAdapter extends BaseAdapter {
    private Context context = null;
    private String[] appName = null;
    private String[] imgUrl = null;

    public InstalledAppAdapter(Context context, String[] appName, String[] imgUrl){
        this.context = context;
        this.appName = appName;
        this.imgUrl = imgUrl;
    }

    @Override
    public int getCount() {
        return appName.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than any app data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.smartlife_install_app_item, null);
            holder = new Holder();
            holder.appLogo = (ImageView) convertView.findViewById(R.id.iv_app_logo);
            holder.appName = (TextView) convertView.findViewById(R.id.tv_app_name);
            convertView.setTag(holder);
        }else {
            holder = (Holder) convertView.getTag();
        }

        String url = imgUrl[position];

        // For an empty URL, any pending Picasso load into this recycled ImageView is cancelled, so
        // an image from an earlier row cannot land later. The default icon is then shown.
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(context).load(imgUrl[position]).placeholder(R.drawable.default_icon).fit().into(holder.appLogo);
        } else {
            Picasso.with(context).cancelRequest(holder.appLogo);
            holder.appLogo.setImageResource(R.drawable.default_icon);
        }

        holder.appName.setText(appName[position]);
        return  convertView;
    }

    /**
     * Kept in the view's tag so a recycled row skips findViewById.
     */
    class Holder{
        ImageView appLogo;
        TextView appName;
    }
}
