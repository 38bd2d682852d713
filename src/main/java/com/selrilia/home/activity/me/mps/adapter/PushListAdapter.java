/*
 * Backs the list of materials of one type that can be ticked for a push. Each row shows a
 * material's name and time and a checkbox whose ticked state is read from the material. When the
 * user taps a checkbox, the tap is written back to the material and then passed on to the
 * callback, which can react by, for example, recounting with getCheckedCount.
 */
package com.selrilia.home.activity.me.mps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selrilia.home.R;
import com.selrilia.home.activity.me.mps.bean.Business;

import java.util.ArrayList;
import java.util.List;

/**
 * Materials of one type to pick for a push. A tap on a row's checkbox ticks the item, then tells
 * the callback; the checkbox carries its row position as tag.
 */
public class PushListAdapter extends BaseAdapter implements View.OnClickListener {

    public interface Callback {
        void onClickCheckBox(View view);
    }

    private final Context context;
    /**
     * Starts empty so that getCount returns 0 before setList is called.
     */
    private List<Business> list = new ArrayList<>();
    private Callback callback;

    public PushListAdapter(Context context) {
        this.context = context;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Only the reference is swapped, so the caller must call notifyDataSetChanged for the rows to
     * show the new items.
     */
    public void setList(List<Business> list) {
        this.list = list;
    }

    /**
     * Counts the ticked items of the list passed in, not of this adapter's own list; an empty list
     * gives 0.
     */
    public int getCheckedCount(List<Business> items) {
        int n = 0;
        for (Business b : items) {
            if (b.isChecked()) {
                n++;
            }
        }
        return n;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Business getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, so every view below is set again for the new
        // position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mps_push_list_item, parent, false);
        }
        Business business = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_push_name)).setText(business.getName());
        ((TextView) convertView.findViewById(R.id.tv_push_time)).setText(business.getTime());
        CheckBox box = (CheckBox) convertView.findViewById(R.id.ck_push);
        box.setChecked(business.isChecked());
        // The tag is how onClick finds the item, since one listener serves every row.
        box.setTag(position);
        box.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // A CheckBox has already switched its state when its click listener runs, so isChecked
        // here is the new value: a box that was ticked reads false.
        getItem((Integer) v.getTag()).setChecked(((CheckBox) v).isChecked());
        if (callback != null) {
            callback.onClickCheckBox(v);
        }
    }
}
