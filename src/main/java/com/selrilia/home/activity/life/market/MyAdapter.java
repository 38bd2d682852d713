/*
 * Backs a market category list with a list of string maps, each describing one app by appName,
 * appVersion, appSize and appLogoUrl. setData swaps in the list, and getView fills a recycled row
 * through a view holder and loads the logo with Picasso. Subclasses reuse the context and the list
 * with their own row layout.
 */
package com.selrilia.home.activity.life.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrilia.home.R;
import com.selrilia.home.activity.life.adapter.MyBaseAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The apps of one market category: logo, name, version and size.
 */
public class MyAdapter extends MyBaseAdapter {
    /**
     * Protected so that subclasses such as AppMarketIndexAdapter can inflate their own rows with
     * it.
     */
    protected final Context context;
    /**
     * Starts empty, so getCount returns 0 before setData is called. A null passed to setData would
     * make getCount throw.
     */
    private List<Map<String, String>> data = new ArrayList<>();

    public MyAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list as given and triggers no refresh, so the caller has to notify the
     * list view itself.
     */
    public void setData(List<Map<String, String>> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Map<String, String> getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // The holder is built only once per inflated row and stored as its tag. Recycled rows skip
        // the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.market_app_item, parent, false);
            holder = new Holder();
            holder.appLogo = $(convertView, R.id.iv_app_logo);
            holder.appName = $(convertView, R.id.tv_app_name);
            holder.appVersion = $(convertView, R.id.tv_app_version);
            holder.appSize = $(convertView, R.id.tv_app_size);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Map<String, String> app = getItem(position);
        holder.appName.setText(app.get("appName"));
        holder.appVersion.setText(app.get("appVersion"));
        holder.appSize.setText(app.get("appSize"));
        // The default icon shows while the logo loads and stays if the URL fails to load.
        Picasso.with(context).load(app.get("appLogoUrl")).placeholder(R.drawable.default_icon)
                .error(R.drawable.default_icon).into(holder.appLogo);
        return convertView;
    }
}
