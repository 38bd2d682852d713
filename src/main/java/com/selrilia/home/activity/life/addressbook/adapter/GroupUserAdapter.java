/*
 * Shows group members with a round avatar, a display name and a check mark, and tracks which
 * members are selected. Selection is a set of ids toggled by setSelect, which then redraws the
 * list. Each row shows the checked image when the member's uid is in that set. getSelectList and
 * getSelect read the selection back.
 */
package com.selrilia.home.activity.life.addressbook.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrilia.home.R;
import com.selrilia.home.database.GroupUser;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.CircleTransform;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GroupUserAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater layoutInflater;

    private List<GroupUser> groupUserList = new ArrayList<>();
    /**
     * getView looks up each member here by uid. A row shows as checked only when the id passed to
     * setSelect was that member's uid.
     */
    private Set<Integer> mSet = new HashSet<>();

    public GroupUserAdapter(Context context) {
        this.mContext = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setGroupUserList(List<GroupUser> groupUserList) {
        // Holds the caller's list without notifying. The caller must call notifyDataSetChanged
        // after replacing it.
        this.groupUserList = groupUserList;
    }

    @Override
    public int getCount() {
        return groupUserList.size();
    }

    @Override
    public GroupUser getItem(int position) {
        return groupUserList.get(position);
    }

    public void setSelect(int id) {
        // Toggle: passing the same id twice deselects it. For example, setSelect(7) twice leaves
        // the set without 7.
        if (mSet.contains(id)) {
            mSet.remove(id);
        } else {
            mSet.add(id);
        }
        notifyDataSetChanged();
    }

    public List<Integer> getSelectList() {
        List<Integer> list;
        // Returns null, not an empty list, when nothing is selected. The id order follows the
        // HashSet, not the member list.
        if (mSet.isEmpty()) {
            list = null;
        } else {
            list = new ArrayList<>();
            for (int i : mSet) {
                list.add(i);
            }
        }
        return list;
    }

    public int getSelect(){
        return mSet!=null ? mSet.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // The item id comes from the member record, not from the position.
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.setting_item, null);
            viewHolder = new ViewHolder();
            viewHolder.check = (ImageView) convertView.findViewById(R.id.friendCheck);
            viewHolder.logo = (ImageView) convertView.findViewById(R.id.item_logo);
            viewHolder.title = (TextView) convertView.findViewById(R.id.item_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GroupUser user = getItem(position);
        if (user != null) {
            String logoPath = AndroidUtil.getLogoPath() + "/" + "." + user.getUid() + ".jpg";
            if (viewHolder.logo != null) {
                Transformation transformation = new CircleTransform();
                Picasso.with(mContext).load("file://" + logoPath).placeholder(R.drawable.mini_avatar_shadow).centerInside().transform(transformation).fit().into(viewHolder.logo);
            }
            String name = user.getName();
            String remarks = user.getRemarks();
            // A non-empty remark replaces the member's name as the shown title.
            if (!TextUtils.isEmpty(remarks)) {
                name = remarks;
            }
            if (viewHolder.title != null) {
                viewHolder.title.setText(name);
            }
            if(viewHolder.check!=null){
                // The check image is made visible and set to checked or unchecked on every bind,
                // so recycled rows never keep another member's state.
                viewHolder.check.setVisibility(View.VISIBLE);
                boolean check = mSet.contains(user.getUid());
                viewHolder.check.setImageResource(check ? R.drawable.permission_checked : R.drawable.permission_not_checked);
            }

        }

        return convertView;
    }

    static class ViewHolder {
        public ImageView logo;
        public TextView title;
        public ImageView check;
    }

}
