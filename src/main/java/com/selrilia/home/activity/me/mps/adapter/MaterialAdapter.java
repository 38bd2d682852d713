/*
 * Shows a numbered list of business items, each row with the item's name and an icon chosen by
 * business type. Rows are reused, and their child views are looked up through the shared
 * ViewHolder helper on every bind. The list is replaced by setMaterials and read by position in
 * getView.
 */
package com.selrilia.home.activity.me.mps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrilia.home.R;
import com.selrilia.home.activity.me.mps.bean.Business;
import com.selrilia.home.activity.me.mps.constant.MPSConstant;
import com.selrilia.home.common.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MaterialAdapter extends BaseAdapter implements View.OnClickListener   {
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Starts empty, so getCount returns 0 until setMaterials is called.
	 */
	private List<Business> materials = new ArrayList<Business>();
	
	public MaterialAdapter(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}
	
	public void setMaterials(List<Business> materials) {
		this.materials = materials;
	}
	
	@Override
	public int getCount() {
		return materials.size();
	}

	@Override
	public Business getItem(int index) {
		return materials.get(index);
	}

	@Override
	public long getItemId(int position) {
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.mps_material_list_item, null);
		}
		ImageView logoImg  = (ImageView) ViewHolder.get(convertView, R.id.item_logo);
		TextView titlTv    = (TextView) ViewHolder.get(convertView, R.id.item_title);
		TextView index    = (TextView) ViewHolder.get(convertView, R.id.item_index);
		
		Business business = materials.get(position);
	
		titlTv.setText(business.getName());
		// Numbering starts at 1 for position 0.
		index.setText((position + 1) + "");
		// Types outside the five known business types keep the push record icon as a default.
		int resId = R.drawable.mps_push_record;
		switch (business.getType()) {
		case MPSConstant.BUSINESS_TYPE_HORN:
			resId = R.drawable.mps_push_type_horn;
			break;
		case MPSConstant.BUSINESS_TYPE_DANCE:
			resId = R.drawable.mps_push_type_dance;
			break;
		case MPSConstant.BUSINESS_TYPE_MUSIC:
			resId = R.drawable.mps_push_type_music;
			break;
		case MPSConstant.BUSINESS_TYPE_VIDEO:
			resId = R.drawable.mps_push_type_video;
			break;
		case MPSConstant.BUSINESS_TYPE_PICTURE:
			resId = R.drawable.mps_push_type_picture;
			break;
		default:
			break;
		}
		// Set on every bind, so a recycled row always shows the icon for its current item.
		logoImg.setImageResource(resId);
		return convertView;
	}

	@Override
	public void onClick(View v) {
	}
}
