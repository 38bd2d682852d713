/*
 * Supplies File beans to a list widget, one row per entry, showing each file's name in a row
 * inflated from model_listt_item. setData replaces the list wholesale but does not call
 * notifyDataSetChanged, so a caller that swaps lists has to notify the adapter itself before the
 * widget redraws. getView inflates a new row on every call instead of reusing convertView, fills
 * in only the title text, and tags the row with id 0.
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
import com.selrilia.home.activity.life.horn.bean.File;

import java.util.ArrayList;
import java.util.List;

public class FileListAdapter extends BaseAdapter{
	private OnClickListener listener;
	private CompoundButton.OnCheckedChangeListener chListener;

	private List<File> list;

	private int UID;

	private Context context;

	private int imageId;
	private int currentUid;

	/**
	 * Starting with an empty list lets getCount report 0 before setData is first called; UID
	 * starts at -1.
	 */
	public FileListAdapter(Context context) {
		this.list = new ArrayList<File>();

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

	/**
	 * Keeps the caller's list object itself, so edits the caller later makes to it appear on the
	 * next redraw.
	 */
	public void setData(List<File> list) {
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
	public File getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when entries before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		File item = getItem(position);
		// For a null entry no row is built, and the convertView passed in is returned as is.
		if (item != null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.model_listt_item, null);

			TextView name = (TextView) convertView.findViewById(R.id.title);
			ImageView arrow = (ImageView) convertView.findViewById(R.id.arrowImg);
			if (name != null) {
				File file = getItem(position);
				if (file != null) {
					String title = file.getName();
					name.setText(title);
				}
			}

			convertView.setId(0);
		}

		return convertView;
	}

	public void setUID(int UID) {
		this.UID = UID;
	}
}
