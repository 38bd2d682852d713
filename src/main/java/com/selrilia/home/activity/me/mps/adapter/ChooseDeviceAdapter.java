/*
 * Backs a list of devices that the user picks with one check box per row. getView binds each row
 * from the Device list given to setDevices and tags the row's check box with its position. onClick
 * reads that tag back, flips that Device's checked flag and then notifies the CallBack. The
 * checked state lives in the Device objects, not in the row views, so it survives row recycling
 * and can be counted with getCheckedCount.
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

public class ChooseDeviceAdapter extends BaseAdapter implements View.OnClickListener {
	private Context context;
	private LayoutInflater layoutInflater;
	private List<Device> devices = new ArrayList<Device>();
	private CallBack callBack;
	public final class ViewHolder {
		public ImageView logo;
		public TextView title;
		public CheckBox check;
	}
	
	/**
	 * Called after onClick has already flipped the device's checked flag; the view passed in is
	 * the clicked check box, whose tag is the row position.
	 */
	public interface CallBack{
		public void onCheckBoxClick(View view);
	}
	
	public ChooseDeviceAdapter(Context context, CallBack callBack) {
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
	 * Removing and re-adding the item at the same index leaves the list's order and size
	 * unchanged. With an empty list nothing is toggled and the callback is not called.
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
	 * Counts over the list passed in, not over the adapter's own list; for example, flags true,
	 * false, true give 2.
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
	 * Keeps the caller's list itself, so later toggles in onClick change the Device objects in
	 * that list.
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
			convertView = this.layoutInflater.inflate(R.layout.choose_device_list_item, null);
            
			viewHolder.logo = (ImageView) convertView.findViewById(R.id.item_logo);
			viewHolder.title = (TextView) convertView.findViewById(R.id.item_title);
			viewHolder.check = (CheckBox) convertView.findViewById(R.id.friendCheck);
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
		}
		convertView.setId(R.id.mps_robot_list);
		// Set from the Device on every bind, because a recycled row still shows the check state of
		// the item it last displayed.
		viewHolder.check.setChecked(user.isChecked());
	    // Refreshed on every bind so that onClick toggles the item now shown, not the one the row
	    // was first inflated for.
	    viewHolder.check.setTag(position);  
	    
		return convertView;
	}

	public static Map<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		ChooseDeviceAdapter.isSelected = isSelected;
	}
}
