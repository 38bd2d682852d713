package com.selrilia.home.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.selrilia.home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings rows, each in its item's own layout and on its colour when one is set: item_name shows
 * the title, item_des the desc (hidden when empty) and switchButton the checked state. The
 * switch's tag is the item id as text.
 */
public class SettingAdapter extends BaseAdapter {
    private final Context context;
    private List<SettingItem> items = new ArrayList<>();
    private CompoundButton.OnCheckedChangeListener checkListner;

    public SettingAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<SettingItem> items) {
        this.items = items;
    }

    public void setCheckListner(CompoundButton.OnCheckedChangeListener checkListner) {
        this.checkListner = checkListner;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SettingItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return !getItem(position).isEmpty();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SettingItem item = getItem(position);
        // Layouts differ from row to row, so rows are not reused.
        View view = LayoutInflater.from(context).inflate(item.getLayoutId(), parent, false);
        if (item.getColor() != 0) {
            view.setBackgroundColor(item.getColor());
        }
        TextView title = (TextView) view.findViewById(R.id.item_name);
        if (title != null) {
            title.setText(item.getTitle());
        }
        TextView desc = (TextView) view.findViewById(R.id.item_des);
        if (desc != null) {
            desc.setText(item.getDesc());
            desc.setVisibility(TextUtils.isEmpty(item.getDesc()) ? View.GONE : View.VISIBLE);
        }
        CompoundButton switchButton = (CompoundButton) view.findViewById(R.id.switchButton);
        if (switchButton != null) {
            switchButton.setTag(String.valueOf(item.getId()));
            switchButton.setEnabled(item.isCanChecked());
            switchButton.setChecked(item.isChecked());
            switchButton.setOnCheckedChangeListener(checkListner);
        }
        return view;
    }
}
