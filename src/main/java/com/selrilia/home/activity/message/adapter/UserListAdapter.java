/*
 * Feeds a list of user entries to an AdapterView. Every row uses the same inflated layout, with a
 * name and an icon chosen from the entry's type. The list is held by reference and replaced
 * through setUserLists, and getCount, getItem and getView all read it by position. getItemViewType
 * sorts rows into three recycling pools, so a recycled view is only reused for entries in the same
 * pool.
 */
package com.selrilia.home.activity.message.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrilia.home.R;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends BaseAdapter {
    /**
     * View-type ids returned by getItemViewType; they must stay within 0 to getViewTypeCount()-1.
     */
    private static final int MESSAGE_TYPE_USER = 2;
    private static final int MESSAGE_TYPE_ADD = 0;
    private static final int MESSAGE_TYPE_REMOVE = 1;
    private Context mContext;
    private LayoutInflater layoutInflater;
    private List<UserInfo> userLists = new ArrayList<>();

    public UserListAdapter(Context context) {
        this.mContext = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Adopts the given list itself, not a copy. When a different list is passed, the previously
     * held one is first cleared in place, so other code holding that old list sees it emptied.
     * Passing the same list again leaves it intact, and no change notification is sent here.
     */
    public void setUserLists(List<UserInfo> lists) {
        if (userLists != lists) {
            userLists.clear();
        }
        userLists = lists;
    }

    @Override
    public int getCount() {
        return userLists.size();
    }

    @Override
    public UserInfo getItem(int position) {
        return userLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell entries apart.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {

        int result = 0;
        UserInfo userInfo = getItem(position);

        // Entry type 2 maps to pool 2, 3 to pool 0 and 4 to pool 1; type 1 and any other value
        // keep result 0, sharing a pool with type 3.
        switch (userInfo.getType()) {
            case 2:
                result = MESSAGE_TYPE_USER;
                break;
            case 3:
                result = MESSAGE_TYPE_ADD;
                break;
            case 4:
                result = MESSAGE_TYPE_REMOVE;
                break;
        }
        return result;
    }


    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The child views are looked up once when a row is inflated and kept in its tag, so
        // recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = layoutInflater.inflate(R.layout.image_item, null);
            holder.logo = (ImageView)convertView.findViewById(R.id.userlogo);
            holder.name = (TextView)convertView.findViewById(R.id.username);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final UserInfo userInfo = getItem(position);

        Boolean isdevice = userInfo.getIsdevice();

        String userDir = AndroidUtil.getLogoPath();
        // Logo files are dot-prefixed jpgs named after the entry value, e.g. value 42 gives <logo
        // dir>/.42.jpg.
        String logoPath =  userDir+ "/." + userInfo.getValue() + ".jpg";

        // Clears what a recycled row last showed before the new image arrives.
        holder.logo.setImageBitmap(null);

        String name = userInfo.getName();
        if (holder.name != null) {
            holder.name.setText(name);
        }
        switch (userInfo.getType()) {
            case 1:
                if (isdevice){
                    // A Picasso load still pending for this recycled view is cancelled; otherwise
                    // it could finish later and overwrite the default icon.
                    Picasso.with(mContext).cancelRequest(holder.logo);
                    holder.logo.setImageResource(R.drawable.ic_sanbot_default_icon);
                }else {
                    // Loads the local file as a fitted circle, showing the shadow avatar until it
                    // is ready.
                    Picasso.with(mContext).load("file://" + logoPath).placeholder(R.drawable.mini_avatar_shadow)
                            .centerInside()
                            .transform(new CircleTransform())
                            .fit()
                            .into(holder.logo);
                }

                break;

            case 2:
                Picasso.with(mContext).load("file://" + logoPath).placeholder(R.drawable.mini_avatar_shadow)
                        .centerInside()
                        .transform(new CircleTransform())
                        .fit()
                        .into(holder.logo);

                break;

            case 3:
                // Types 3 and 4 show fixed add and remove icons rather than a user picture.
                Picasso.with(mContext).load(R.drawable.add_friend).into(holder.logo);
                Log.e("LOGO", position + " ADD_ICON:" + userInfo.getValue() + " &&& " + R.drawable.add_friend);

                break;

            case 4:
                Picasso.with(mContext).load(R.drawable.delete_friend).into(holder.logo);
                Log.e("LOGO", position + " REMOVE_ICON:" + userInfo.getValue() + " &&& " + R.drawable.delete_friend);

                break;
        }
        return convertView;
    }


    static class ViewHolder {

        public ImageView logo;

        public TextView name;

    }
}
