/*
 * Supplies BaseInfo groups to a list widget, showing each group's alias and highlighting the group
 * whose uid matches currentUid. The caller sets that uid and the marker drawable together through
 * setImageId; until then currentUid is 0, so only a group with uid 0 would be highlighted. setData
 * swaps the list without notifying, so the caller triggers the redraw. Every getView call inflates
 * a fresh friend_group_listt_item row, so no highlight carries over from an earlier group.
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
import com.selrilia.net.BaseInfo;

import java.util.ArrayList;
import java.util.List;

public class FriendGroupAdapter extends BaseAdapter{
	private OnClickListener listener;
	private CompoundButton.OnCheckedChangeListener chListener;

	private List<BaseInfo> list;

	private int UID;

	private Context context;

	private int imageId;
	private int currentUid;

	public FriendGroupAdapter(Context context) {
		this.list = new ArrayList<BaseInfo>();

		this.UID = -1;

		this.context = context;
	}

	public int getImageId() {
		return imageId;
	}

	/**
	 * Both values feed getView: imageId is the drawable put on the matching row's arrow, and
	 * currentUid picks that row.
	 */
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

	public void setData(List<BaseInfo> list) {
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
		// Reads the list installed by the last setData call, or the empty list from the
		// constructor.
		return list.size();
	}

	@Override
	public BaseInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseInfo item = getItem(position);
		if (item != null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.friend_group_listt_item, null);

			TextView name = (TextView) convertView.findViewById(R.id.title);
			ImageView arrow = (ImageView) convertView.findViewById(R.id.arrowImg);
			if (name != null) {
				BaseInfo group = getItem(position);
				if (group != null) {
					String title = group.getAlias();
					name.setText(title);
				}

				// For example, with currentUid 7 a group with uid 7 gets small_text_color and a
				// group with uid 3 gets text_color.
				int color = context.getResources().getColor((group.getUid() == currentUid) ? R.color.small_text_color : R.color.text_color);
				name.setTextColor(color);

				// Only the matching row gets imageId; the others keep whatever arrow image the
				// layout defines.
				if (currentUid == group.getUid()) {
					arrow.setImageResource(imageId);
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
