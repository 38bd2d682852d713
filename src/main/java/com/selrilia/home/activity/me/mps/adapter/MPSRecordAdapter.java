/*
 * Shows push records as rows with a name, a formatted push time, a status text and an icon for the
 * kind of content. getView reuses rows through the inner ViewHolder stored as the row's tag. It
 * then maps the record's status code to a string resource and its business type to a drawable. The
 * record list is replaced as a whole by setList and read back by getList.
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
import com.selrilia.home.activity.me.mps.bean.BusinessPushRecordBean;
import com.selrilia.home.activity.me.mps.constant.MPSConstant;
import com.selrilia.home.utils.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

public class MPSRecordAdapter extends BaseAdapter {
	/**
	 * Starts empty, so getCount returns 0 until setList is called.
	 */
	List<BusinessPushRecordBean> list = new ArrayList<BusinessPushRecordBean>();
	Context context;

	public MPSRecordAdapter(Context context) {
		this.context = context;
	}

	public List<BusinessPushRecordBean> getList() {
		return list;
	}

	public void setList(List<BusinessPushRecordBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public BusinessPushRecordBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.material_pushrecord_listview_item, null);
			viewHolder.mLogo = (ImageView) convertView.findViewById(R.id.iv_logo);
			viewHolder.mTitle = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.mTime = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.mStatus = (TextView) convertView.findViewById(R.id.tv_push_status);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		BusinessPushRecordBean mpsRecordBean = getItem(position);
		
		viewHolder.mTime.setText(AndroidUtil.getNormalTime2(mpsRecordBean.getPushTime()));
		viewHolder.mTitle.setText(mpsRecordBean.getName());
		viewHolder.mLogo.setImageResource(R.drawable.default_icon);
		
		int status = mpsRecordBean.getStatus();
		// Status 1 shows the same text as PUSH_STATUS_SUCCESS. Any code that no case matches shows
		// the same text as PUSH_STATUS_FAILED.
		switch (status) {
		 case 1:
			 viewHolder.mStatus.setText(context.getString(R.string.mps_push_result_3));
			 break;
		 case MPSConstant.PUSH_STATUS_PUSHING:
			 viewHolder.mStatus.setText(context.getString(R.string.mps_push_result_1));
			 break;
		 case MPSConstant.PUSH_STATUS_FAILED:
			 viewHolder.mStatus.setText(context.getString(R.string.mps_push_result_2));
			 break;
		 case MPSConstant.PUSH_STATUS_SUCCESS:
			 viewHolder.mStatus.setText(context.getString(R.string.mps_push_result_3));
			 break;
		 default:
			 viewHolder.mStatus.setText(context.getString(R.string.mps_push_result_2));
			 break;
		 }
		
		int type = mpsRecordBean.getType();
		// Types outside the five known business types keep this generic default icon.
		int logo = R.drawable.default_icon;
		switch (type) {
		case MPSConstant.BUSINESS_TYPE_HORN:
			logo = R.drawable.mps_push_type_horn;
			break;
		case MPSConstant.BUSINESS_TYPE_DANCE:
			logo = R.drawable.mps_push_type_dance;
			break;
		case MPSConstant.BUSINESS_TYPE_MUSIC:
			logo = R.drawable.mps_push_type_music;
			break;
		case MPSConstant.BUSINESS_TYPE_VIDEO:
			logo = R.drawable.mps_push_type_video;
			break;
		case MPSConstant.BUSINESS_TYPE_PICTURE:
			logo = R.drawable.mps_push_type_picture;
			break;
		default:
			break;
		}
		// Set on every bind, so a recycled row never keeps the icon of its previous record.
		viewHolder.mLogo.setImageResource(logo);
		return convertView;
	}

	/**
	 * Holds the row's child views so that findViewById runs only once per inflated row and not on
	 * every rebind.
	 */
	class ViewHolder {
		ImageView mLogo;
		TextView mTitle;
		TextView mTime;
		TextView mStatus;
	}
}
