package com.selrilia.home.activity.life.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrilia.home.R;
import com.selrilia.home.activity.life.adapter.MyBaseAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app categories of the market's index page (appTypeName, appTypeLink), with their icons.
 */
public class AppMarketIndexAdapter extends MyBaseAdapter {
    private final Context context;
    private List<Map<String, String>> data = new ArrayList<>();

    public AppMarketIndexAdapter(Context context) {
        this.context = context;
    }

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
