/*
 * Supplies BaseInfo robots to a list widget, showing each robot's alias in a robot_listt_item row
 * and marking the robot whose uid equals currentUid. setImageId sets the marker drawable and that
 * uid together, and currentUid is 0 until it is called. setData replaces the list without
 * notifying, so the caller triggers the redraw. getView inflates a new row on every call and tags
 * it with id 0.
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

public class RobotAdapter extends BaseAdapter{
	private OnClickListener listener;
	private CompoundButton.OnCheckedChangeListener chListener;

	private List<BaseInfo> list;

	private int UID;

	private Context context;

	private int imageId;
	private int currentUid;

	public RobotAdapter(Context context) {
		this.list = new ArrayList<BaseInfo>();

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
	 * Stores the caller's list object, so later edits to it show on the next redraw.
	 */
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
		return list.size();
	}

	@Override
	public BaseInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift when robots are inserted or removed ahead of
		// an entry.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseInfo item = getItem(position);
		if (item != null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.robot_listt_item, null);

			TextView name = (TextView) convertView.findViewById(R.id.title);
			ImageView arrow = (ImageView) convertView.findViewById(R.id.arrowImg);
			if (name != null) {
				BaseInfo robot = getItem(position);
				if (robot != null) {
					String title = robot.getAlias();
					name.setText(title);
				}

				// With currentUid 5, a robot with uid 5 is drawn in small_text_color and gets
				// imageId on its arrow, while a robot with uid 2 stays text_color and keeps the
				// layout's default arrow.
				int color = context.getResources().getColor((robot.getUid() == currentUid) ? R.color.small_text_color : R.color.text_color);
				name.setTextColor(color);

				if (currentUid == robot.getUid()) {
					arrow.setImageResource(imageId);
				}
			}

			// Every robot row gets id 0, whatever its position.
			convertView.setId(0);
		}

		return convertView;
	}

	public void setUID(int UID) {
		this.UID = UID;
	}
}
