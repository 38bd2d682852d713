/*
 * Renders each category of the market index page as an icon and a name, reusing MyAdapter's list
 * of string maps. The icon comes from AppMarketUtil, chosen by the category's appTypeLink value.
 */
package com.selrilia.home.activity.life.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrilia.home.R;

/**
 * The app categories of the market's index page (appTypeName, appTypeLink), with their icons.
 */
public class AppMarketIndexAdapter extends MyAdapter {

    public AppMarketIndexAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list offers no recycled view. No holder is kept, so both
        // views are looked up again on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.market_type_item, parent, false);
        }
        ImageView logo = $(convertView, R.id.iv_app_type);
        TextView name = $(convertView, R.id.tv_app_type);
        logo.setImageResource(AppMarketUtil.getLogoByLink(getItem(position).get("appTypeLink")));
        name.setText(getItem(position).get("appTypeName"));
        return convertView;
    }
}
