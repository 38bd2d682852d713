/*
 * Shows devices with a check box and a push result line in each row, so the user can pick devices
 * from the list. getView binds the name, a default logo, and a status text and color taken from
 * the device's push status, then tags the check box with its position. onClick reads that tag,
 * flips the Device's checked flag and notifies the CallBack. Checked state is held in the Device
 * objects, and getCheckedCount counts it over whatever list is passed in.
 */
package com.selrilia.home.activity.me.mps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrilia.home.R;
import com.selrilia.home.activity.me.mps.bean.Device;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushDeviceAdapter extends BaseAdapter implements View.OnClickListener {
	private Context context;
	private LayoutInflater layoutInflater;
	private List<Device> devices = new ArrayList<Device>();
	private CallBack callBack;
	public final class ViewHolder {
		public ImageView logo;
		public TextView title;
		public CheckBox check;
		public TextView status;
	}
	
	/**
	 * Called after the checked flag has been flipped, with the clicked check box as the argument.
	 */
	public interface CallBack{
		public void onCheckBoxClick(View view);
	}
	
	public PushDeviceAdapter(Context context, CallBack callBack) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.callBack = callBack;
	}
	
	public static Map<Integer, Boolean> isSelected;
	
	private void init() {
	    isSelected = new HashMap<Integer, Boolean>();
	    for (int i=0; i<devices.size(); i++) {
	        isSelected.put(i, false);
	    }  
	}  

	/**
	 * Removing and re-adding the item at the same index leaves the list's order and size as they
	 * were. An empty list skips both the toggle and the callback.
	 */
	public void onClick(View view) {
	    int position = (Integer)view.getTag();
	    if(devices != null && devices.size()> 0){
	    	Device user = getItem(position);
	    	user.setChecked(!user.isChecked());
	    	devices.remove(position);
	    	devices.add(position, user);
	    	callBack.onCheckBoxClick(view);
	    }
	}
	
	/**
	 * Counts the list passed in, not the adapter's own list; for example, flags true, true, false
	 * give 2.
	 */
	public int getCheckedCount(List<Device> devices){
		int count = 0;
		for (Device device : devices) {
			if(device.isChecked()){
				count++;
			}
		}
		return count;
	}
	
	/**
	 * Stores the given list itself, so toggles in onClick change the Device objects in it.
	 */
	public void setDevices(List<Device> devices) {
		this.devices = devices;
	}
	
	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public Device getItem(int index) {
		return devices.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		init();
		ViewHolder viewHolder = null ;
		if (convertView == null) {
			viewHolder =new ViewHolder();
			convertView = this.layoutInflater.inflate(R.layout.mps_repush_device_list_item, null);
            
			viewHolder.logo = (ImageView) convertView.findViewById(R.id.item_logo);
			viewHolder.title = (TextView) convertView.findViewById(R.id.item_title);
			viewHolder.check = (CheckBox) convertView.findViewById(R.id.friendCheck);
			viewHolder.status = (TextView) convertView.findViewById(R.id.item_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag(); 
		}
	
		Device user = getItem(position);
		if (user != null) {
			String name = user.getName();
			viewHolder.check.setOnClickListener(this);
			viewHolder.title.setText(name);
			viewHolder.logo.setImageResource(R.drawable.ic_sanbot_default_icon);
			
			int status = user.getPushStatus();
			// Every branch below sets a resource id, so this zero start value is never passed to
			// getString.
			int statusResId = 0;
			switch (status) {
			// Code 200 gives result_11 in the hint color; 301 and 303 share result_22 in the
			// action bar color; 302 and 400 are both shown in crimson.
			case 200:
				statusResId = R.string.mps_push_result_11;
				viewHolder.status.setTextColor(context.getResources().getColor(R.color.main_text_hint_color));
				break;
			case 301:
			case 303:
				statusResId = R.string.mps_push_result_22;
				viewHolder.status.setTextColor(context.getResources().getColor(R.color.activity_actionbar_color));
				break;
			case 302:
				statusResId = R.string.mps_push_result_33;
				viewHolder.status.setTextColor(context.getResources().getColor(R.color.Crimson));
				break;
			case 400:
				statusResId = R.string.mps_push_result_44;
				viewHolder.status.setTextColor(context.getResources().getColor(R.color.Crimson));
				break;
			// Any other code, including 0, shows the same text and color as 400.
			default:
				statusResId = R.string.mps_push_result_44;
				viewHolder.status.setTextColor(context.getResources().getColor(R.color.Crimson));
				break;
			}
			viewHolder.status.setText(context.getString(statusResId));
		}
		convertView.setId(R.id.mps_robot_list);
		// Applied again on every bind, because a recycled row still holds the last item's check
		// state.
		viewHolder.check.setChecked(user.isChecked());
	    // Refreshed on every bind so that a click toggles the item now shown, not the one the row
	    // was first inflated for.
	    viewHolder.check.setTag(position);  
	    
		return convertView;
	}

	public static Map<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		PushDeviceAdapter.isSelected = isSelected;
	}
}
