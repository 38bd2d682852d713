/*
 * Shows a list of strings, each with a selected or unselected marker taken from a parallel list of
 * booleans at the same index. setData installs both lists together and calls notifyDataSetChanged,
 * so the widget redraws right away. The two marker drawables are loaded once per adapter, when the
 * instance is created, and each row gets one of those same objects. Nothing here limits how many
 * flags are true; the flags are only displayed.
 */
package com.selrilia.home.activity.life.horn.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrilia.home.R;
import com.selrilia.home.utils.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

public class MultiListSelectedAdapter extends BaseAdapter{
	private OnClickListener listener;
	private CompoundButton.OnCheckedChangeListener chListener;

	private List<String> list;
	private List<Boolean> boollist;

	private int UID;

	private Context context;

	private int imageId;
	private int currentUid;

	/**
	 * Field initializers run before the constructor body, so both drawables are ready before any
	 * getView call.
	 */
	Drawable selectDraw = AndroidUtil.getResDraw(R.drawable.selected);
	Drawable unSelectDraw = AndroidUtil.getResDraw(R.drawable.unselected);

	public MultiListSelectedAdapter(Context context) {
		this.list = new ArrayList<String>();
		this.boollist = new ArrayList<Boolean>();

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
	 * boollist must be at least as long as list, because getView indexes it at every position
	 * getCount allows.
	 */
	public void setData(List<String> list , List<Boolean> boollist) {
		this.list = list;
		this.boollist = boollist;
		notifyDataSetChanged();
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
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflating against parent with attachToRoot false applies the parent's layout params to
		// the XML root without adding the row, which the list widget attaches itself.
		View view = LayoutInflater.from(context).inflate(
				R.layout.popup_single_select_item, parent, false);

		TextView name = (TextView) view.findViewById(R.id.title);
		ImageView arrow = (ImageView) view.findViewById(R.id.arrowImg);
		if (name != null) {
			String group = getItem(position);
			name.setText(group);
		}

		if (arrow != null) {
			// For example, list ["A", "B"] with flags [true, false] shows A with the selected
			// drawable and B with the unselected one.
			boolean bool = boollist.get(position);
			if ( bool) {
				arrow.setImageDrawable(selectDraw);
			} else {
				arrow.setImageDrawable(unSelectDraw);
			}

		}

		view.setId(R.id.model_id);
		return view;
	}

	public void setUID(int UID) {
		this.UID = UID;
	}
}
