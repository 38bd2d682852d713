/*
 * Adapts a list of FriendUser records to list rows, each showing the user's remark or, if that is
 * empty, the user's name. setData swaps in the caller's list by reference, so getCount and getItem
 * read that list directly. setUID sets the id whose row is drawn in a different text color; until
 * it is called, rows are compared against -1. The click and checked-change listeners are only
 * stored and returned here; getView attaches neither.
 */
package com.selrilia.home.activity.life.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.selrilia.home.R;
import com.selrilia.home.database.FriendUser;

import java.util.ArrayList;
import java.util.List;

public class SanbotAdapter extends MyBaseAdapter {
	private Context context;
	private List<FriendUser> list = new ArrayList<>();
	/**
	 * Id compared with each row's user id in getView; -1 until setUID is called.
	 */
	private int UID = -1;
	private View.OnClickListener listener;

	private CompoundButton.OnCheckedChangeListener checkListner;

	public CompoundButton.OnCheckedChangeListener getCheckListner() {
		return checkListner;
	}

	public void setCheckListner(CompoundButton.OnCheckedChangeListener checkListner) {
		this.checkListner = checkListner;
	}

	public SanbotAdapter(Context _context) {
		context = _context;
	}

	public void setData(List<FriendUser> list) {
		this.list = list;
	}

	public View.OnClickListener getListener() {
		return listener;
	}

	public void setListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public FriendUser getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call rather than reusing convertView; when the item is
		// null, convertView is returned untouched and may be null.
		FriendUser s = getItem(position);
		if (s != null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sanbot_list_item, null);
			TextView title = (TextView) $(convertView, R.id.title);
			if (title != null) {

				FriendUser friendUser = this.getItem(position);
				if (friendUser != null) {
					String namei = friendUser.getName();
					String remarks = friendUser.getRemarks();
					// TextUtils.isEmpty covers both null and "", so either falls back to the name.
					if (TextUtils.isEmpty(remarks)) {
						remarks = namei;
					}
					title.setText(remarks);
				}
				// The row whose user id equals UID gets small_text_color and every other row gets
				// text_color.
				int friend = friendUser.getUserId() == UID ? R.color.small_text_color
						: R.color.text_color;
				title.setTextColor(context.getResources().getColor(friend));
			}
			convertView.setId(0);
		}
		return convertView;
	}

	/**
	 * 当前用户ID
	 * 
	 * @param uID
	 */
	public void setUID(int uID) {
		UID = uID;
	}
}
