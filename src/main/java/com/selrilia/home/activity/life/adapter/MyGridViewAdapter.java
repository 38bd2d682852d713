/*
 * Fills grid cells from maps holding an "image" drawable resource id and a "text" title, recycling
 * cells through MyHolder. The type given at construction decides which view id every cell gets, so
 * click handling can tell the basic app grid from the smart life grid.
 */
package com.selrilia.home.activity.life.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrilia.home.R;

import java.util.List;
import java.util.Map;

public class MyGridViewAdapter extends MyBaseAdapter {

    /**
     * Values for type; each picks the id assigned to every cell in getView.
     */
    public final static int BASIC_APP_ADAPTER = 1;
    public final static int SMART_LIFE_APP_ADAPTER = 2;
    AdapterView.OnItemClickListener mOnItemClickListener;
    List<Map<String,Object>> data;
    Activity mActivity;
    int type;

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }

    public void setData(List<Map<String,Object>> data){
        this.data = data;
    }

    public MyGridViewAdapter(Activity activity,int type){
        mActivity = activity;
        this.type = type;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before setData is called.
        return data == null?0:data.size();
    }

    @Override
    public Map<String, Object> getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder holder;

        if (convertView==null){
            holder=new MyHolder();
            convertView= LayoutInflater.from(mActivity).inflate(R.layout.basic_app_gridview_item,null);
            holder.Logo=$(convertView,R.id.image);
            holder.Title=$(convertView,R.id.text);
            convertView.setTag(holder);
        }else {
            holder= (MyHolder) convertView.getTag();
        }
        // The "image" value must be an Integer. A missing key throws a NullPointerException when
        // it is unboxed.
        holder.Logo.setImageResource((int)data.get(position).get("image"));
        holder.Title.setText((String)data.get(position).get("text"));
        // Any other type leaves the cell's id unchanged.
        switch (type){
            case BASIC_APP_ADAPTER:
                convertView.setId(R.id.basic_app_adapter);
                break;
            case SMART_LIFE_APP_ADAPTER:
                convertView.setId(R.id.smart_life_app_adapter);
                break;
        }
        return convertView;
    }

}
