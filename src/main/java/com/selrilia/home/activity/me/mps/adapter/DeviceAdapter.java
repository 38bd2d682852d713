/*
 * Fills a numbered list of devices, each row showing a name, a status line and a logo read from a
 * local file. If the device has a positive push status, the status line shows a push result text
 * and color chosen from that code. Otherwise it shows online or offline, based on the online
 * field. Rows are reused, and their child views are fetched through the shared ViewHolder helper
 * on every bind.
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
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.me.mps.bean.Device;
import com.selrilia.home.common.ViewHolder;
import com.selrilia.home.utils.AndroidUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class DeviceAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutInflater;
	private List<Device> devices = new ArrayList<Device>();
	
	public DeviceAdapter(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}
	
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
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.device_list_item, null);
		}
		ImageView logoImg  = (ImageView) ViewHolder.get(convertView, R.id.item_logo);
		TextView titlTv    = (TextView) ViewHolder.get(convertView, R.id.item_title);
		TextView statusTv  = (TextView) ViewHolder.get(convertView, R.id.item_status);
		TextView indexTv   = (TextView) ViewHolder.get(convertView, R.id.item_index);
		// The index is one-based, so position 0 shows "1".
		indexTv.setText((position + 1) + "");
		Device user = getItem(position);
		if (user != null) {
			String name = user.getName();
			titlTv.setText(name);
			int status = user.getOnline();
			int pushStatus = user.getPushStatus();
			// A push status of zero or below means there is no push result to show, so the online
			// state is shown instead.
			if(pushStatus > 0){//推送状态
				// Codes 301 and 303 share one text, and 302 and 400 are both shown in crimson. Any
				// code not listed, for example 500, falls to the default case and looks the same
				// as 400.
				int pushStatusId = R.string.mps_push_result_44;
				switch (pushStatus) {
					case 200:
						pushStatusId = R.string.mps_push_result_11;
						statusTv.setTextColor(context.getResources().getColor(R.color.main_text_hint_color));
						break;
					case 301:
					case 303:
						pushStatusId = R.string.mps_push_result_22;
						statusTv.setTextColor(context.getResources().getColor(R.color.activity_actionbar_color));
						break;
					case 302:
						pushStatusId = R.string.mps_push_result_33;
						statusTv.setTextColor(context.getResources().getColor(R.color.Crimson));
						break;
					case 400:
						pushStatusId = R.string.mps_push_result_44;
						statusTv.setTextColor(context.getResources().getColor(R.color.Crimson));
						break;
					default:
						pushStatusId = R.string.mps_push_result_44;
						statusTv.setTextColor(context.getResources().getColor(R.color.Crimson));
						break;
				}
				statusTv.setText(context.getString(pushStatusId));
			}else{
				// Only an online value of 3 counts as online. Every other value, including 0,
				// shows the offline text in the hint color.
				statusTv.setText(status == 3 ? QLinkApp.getApplication().getString(R.string.online) : QLinkApp.getApplication().getString(R.string.offline));
				statusTv.setTextColor(status == 3 ? context.getResources().getColor(R.color.activity_actionbar_color) : context.getResources().getColor(R.color.main_text_hint_color));
			}
			
			// The file name is the device id with a leading dot, so id 42 gives "<logo
			// dir>/.42.jpg".
			String logourl  = AndroidUtil.getLogoPath() + "/" + "." + user.getDid() + ".jpg";
			// Shows the default icon until the file has loaded; fit() scales the image to the
			// ImageView's measured size.
			Picasso.with(context).load("file://" + logourl).placeholder(R.drawable.ic_sanbot_default_icon).centerInside().fit().into(logoImg);
		}
		
		convertView.setId(R.id.mps_robot_list);
		return convertView;
	}
}
