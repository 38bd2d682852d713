/*
 * Lists local materials as checkable rows with a title, a time and a logo. The logo source depends
 * on dataType: with 1 the path is loaded as an image file through Picasso, and with 2 a video
 * thumbnail is built after a delay and cached on the ImageView. The check state lives in each
 * MaterialBean. A check box click runs onClick, which finds the item from the position tag set in
 * getView, flips its flag and then hands the view to the Callback. getView reads dataType on every
 * bind, so a change shows only after the rows are rebound.
 */
package com.selrilia.home.activity.me.mps.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrilia.home.R;
import com.selrilia.home.activity.me.mps.bean.MaterialBean;
import com.selrilia.home.utils.AndroidUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MaterUploadFragmentAdapter extends BaseAdapter implements View.OnClickListener{
	private List<MaterialBean> list = new ArrayList<MaterialBean>();
	private Callback mCallback;
	private Context mContext;
	/**
	 * Chooses how logos load: 1 loads image files and 2 builds video thumbnails. For any other
	 * value, a non-empty path sets no logo at all.
	 */
	private int dataType;
	
	/**
	 * Called after onClick has already flipped the item's checked flag; the argument is the
	 * clicked check box.
	 */
	public interface Callback{
		 public void onClickCheckBox(View view);
	}

	public MaterUploadFragmentAdapter(Context mContext,Callback mCallback) {
		this.mContext = mContext;
		this.mCallback = mCallback;
	}
	
	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}
	
	public List<MaterialBean> getList() {
		return list;
	}

	public void setList(List<MaterialBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MaterialBean getItem(int position) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.material_upload_listview_item, null);
			viewHolder.mLogo = (ImageView) convertView.findViewById(R.id.iv_logo);
			viewHolder.mTitle = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.mTime = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.mCheckBox = (CheckBox) convertView.findViewById(R.id.ck_box);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final MaterialBean materialBean = getItem(position);
		
		
		viewHolder.mTime.setText(materialBean.getTime());
		viewHolder.mTitle.setText(materialBean.getTitle());
		// Set from the bean on every bind, because a recycled row still carries the previous
		// item's check state.
		viewHolder.mCheckBox.setChecked(materialBean.isChecked());
		
		final String path = materialBean.getLogo();
		
		// With an empty or null path the default logo is shown, so a recycled row does not keep
		// the image it had.
		if(!TextUtils.isEmpty(path)){
			switch (dataType) {
			case 1:
				Picasso.with(mContext).load("file://" + path).error(R.drawable.default_icon)
						.placeholder(R.drawable.default_icon).fit().into(viewHolder.mLogo);
				break;
			case 2:
				// A final copy, so the delayed Runnable can reach the same row's views.
				final ViewHolder holder = viewHolder;
				// The thumbnail is cached on the ImageView, keyed by R.id.mps_material_logo_cache,
				// and the view's own tag records the path the cached thumbnail belongs to.
				Bitmap bitmap = path.equals(viewHolder.mLogo.getTag())
						? (Bitmap) viewHolder.mLogo.getTag(R.id.mps_material_logo_cache) : null;
				// Tagging the path before the task is scheduled lets the delayed task tell whether
				// the row has since been rebound to a different item.
				viewHolder.mLogo.setTag(path);
				if(bitmap == null){
					viewHolder.mLogo.setImageResource(R.drawable.default_icon);
					// Build the video thumbnail later and cache it on the view
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// Skips the work if the row now shows another path, for example after
							// scrolling recycled it for a different item.
							if(!path.equals(holder.mLogo.getTag())){
								return;
							}
							// Builds a 60 by 60 thumbnail and stores it under the cache key, so
							// the next bind with the same path reuses it at once.
							Bitmap bitmap =  AndroidUtil.getVideoThumbnail(path, 60, 60, 1);
							holder.mLogo.setImageBitmap(bitmap);
							holder.mLogo.setTag(R.id.mps_material_logo_cache, bitmap);
						}
					}, 1000);
					
				}else{
					viewHolder.mLogo.setImageBitmap(bitmap);
				}
				break;

			default:
				break;
			}
		}else{
			// Cancelling any pending Picasso load keeps it from painting over the default icon
			// later. Clearing the tag makes a pending thumbnail task's path check fail, so that
			// task does nothing.
			Picasso.with(mContext).cancelRequest(viewHolder.mLogo);
			viewHolder.mLogo.setTag(null);
			viewHolder.mLogo.setImageResource(R.drawable.default_icon);
		}
	   
		viewHolder.mCheckBox.setOnClickListener(this);  
	    // onClick reads this tag back as the item's index.
	    viewHolder.mCheckBox.setTag(position); 
		return convertView;
	}
	
	@Override
	public void onClick(View v) {
		// Expects the Integer tag set in getView. The remove-and-add at the same index keeps the
		// list's order and size, and an empty list skips both the toggle and the callback.
		int position = (Integer)v.getTag();
	    if(list != null && list.size()> 0){
	    	MaterialBean mUser = getItem(position);
	    	mUser.setChecked(!mUser.isChecked());
	    	list.remove(position);
	    	list.add(position, mUser);
	    	mCallback.onClickCheckBox(v);
	    }
	}
	
	class ViewHolder{
		ImageView mLogo;
		TextView mTitle;
		TextView mTime;
		CheckBox mCheckBox;
	}
}
