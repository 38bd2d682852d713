/*
 * Backs the search result list. Each BaseInfo entry is drawn as a round avatar loaded from a local
 * file, the alias and an add button. Every row's button gets the listener given to setListener and
 * has the row's BaseInfo as its tag, so the listener can tell which entry was chosen. Callers
 * replace entries with onClear and then addData, and must notify the adapter afterwards.
 */
package com.selrilia.home.activity.life.addressbook.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrilia.home.R;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.CircleTransform;
import com.selrilia.net.BaseInfo;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.concurrent.CopyOnWriteArrayList;

@SuppressLint({"ViewHolder", "InflateParams"})
public class FriendListAdapter extends BaseAdapter {

    // Every change copies the backing array, so iteration during drawing sees a stable snapshot.
    private CopyOnWriteArrayList<BaseInfo> friends = new CopyOnWriteArrayList<>();
    private Context context;
    private View.OnClickListener listener;

    public FriendListAdapter(Context context) {
        this.context = context;
    }

    public View.OnClickListener getListener() {
        return listener;
    }

    // Must be set before rows are created. The listener is attached only when a row view is first
    // inflated, and recycled rows keep whatever listener they got.
    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public BaseInfo getItem(int position) {
        // Returns null for an empty list instead of throwing. A position past the end of a
        // non-empty list still throws.
        return friends != null && friends.size() > 0 ? friends.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.friend_item, null);
            holder = new ViewHolder();
            holder.logo = (ImageView) convertView.findViewById(R.id.logoImg);
            holder.title = (TextView) convertView.findViewById(R.id.friend_item);
            holder.button = (Button) convertView.findViewById(R.id.friend_add);
            convertView.setTag(holder);
            if (holder.button != null) {
                holder.button.setOnClickListener(listener);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BaseInfo friend = getItem(position);
        if (friend != null) {
            holder.logo.setImageResource(R.drawable.mini_avatar_shadow);
            // The tag is reset on every bind, so a recycled button points at its current entry.
            holder.button.setTag(friend);
            // The avatar path is the logo directory plus "/.<uid>.jpg"; for example, uid 42 gives
            // <dir>/.42.jpg.
            String logoPath = AndroidUtil.getLogoPath() + "/" + "." + friend.getUid() + ".jpg";
            Transformation transformation = new CircleTransform();
            String account = friend.getAccount();
            int resid = R.drawable.mini_avatar_shadow;
            // A 32-character account gets a different placeholder, shown while the file loads.
            if(account!=null&&account.length()==32){
                resid = R.drawable.ic_sanbot_default_icon;
            }
            Picasso.with(context).load("file://" + logoPath).placeholder(resid).transform(transformation).fit().into(holder.logo);
            String name = friend.getAlias();
            holder.title.setText(name);
        }
        return convertView;
    }

    public void onClear() {
        friends.clear();
    }

    public void addData(BaseInfo friend) {
        friends.add(friend);
    }

    static class ViewHolder {
        ImageView logo;
        TextView title;
        Button button;
    }
}
