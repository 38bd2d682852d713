/*
 * Supplies ModelInfo entries to a list widget, showing each entry's name in a model_listt_item row
 * and marking the entry whose uid equals currentUid. setImageId sets both the marker drawable and
 * that uid, and currentUid stays 0 until it is called. setData replaces the list without calling
 * notifyDataSetChanged, so the caller triggers the redraw. Unlike the group and robot adapters,
 * each row built here gets R.id.model_id as its view id.
 */
package com.selrilia.home.activity.life.horn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrilia.home.R;
import com.selrilia.home.activity.life.horn.bean.ModelInfo;

import java.util.ArrayList;
import java.util.List;

public class ModelAdapter extends BaseAdapter{
	private OnClickListener listener;
	private CompoundButton.OnCheckedChangeListener chListener;

	private List<ModelInfo> list;

	private int UID;

	private Context context;

	private int imageId;
	private int currentUid;

	/**
	 * The empty list means getCount returns 0 until setData supplies entries; UID starts at -1.
	 */
	public ModelAdapter(Context context) {
		this.list = new ArrayList<ModelInfo>();

		this.UID = -1;

		this.context = context;
	}

	public int getImageId() {
		return imageId;
	}

	public void setImageId(int imageId, int currentUid) {
		this.imageId = imageId;
		this.currentUid = currentUid;
	}

	public CompoundButton.OnCheckedChangeListener getCheckListner() {
		return chListener;
	}

	public void setCheckListner(CompoundButton.OnCheckedChangeListener chListener) {
		this.chListener = chListener;
	}

	public void setData(List<ModelInfo> list) {
		this.list = list;
	}

	public OnClickListener getListener() {
		return listener;
	}

	public void setListener(OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ModelInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ModelInfo item = getItem(position);
		if (item != null) {
			// A new row is inflated on every call, so colors and arrow images never carry over
			// between entries.
			convertView = LayoutInflater.from(context).inflate(R.layout.model_listt_item, null);

			TextView name = (TextView) convertView.findViewById(R.id.title);
			ImageView arrow = (ImageView) convertView.findViewById(R.id.arrowImg);
			if (name != null) {
				ModelInfo group = getItem(position);
				if (group != null) {
					String title = group.getName();
					name.setText(title);
				}

				// The matching entry's title uses small_text_color and every other entry uses
				// text_color.
				int color = context.getResources().getColor((group.getUid() == currentUid) ? R.color.small_text_color : R.color.text_color);
				name.setTextColor(color);

				if (currentUid == group.getUid()) {
					arrow.setImageResource(imageId);
				}
			}

			// Every row gets the same id, R.id.model_id, so the id marks a row of this adapter,
			// not a particular position.
			convertView.setId(R.id.model_id);
		}

		return convertView;
	}

	public void setUID(int UID) {
		this.UID = UID;
	}
}
