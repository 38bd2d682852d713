/*
 * Feeds a list of groups. Entries of type 2 are footer rows that show only the name and cannot be
 * clicked. Other entries show the group name and a round logo read from a file named after the
 * group id. When that file is absent, getView fetches the bitmap from the group database and
 * writes it to that path before Picasso loads it. Two view types keep recycled footer rows and
 * normal rows apart.
 */
package com.selrilia.home.activity.life.addressbook.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.common.ViewHolder;
import com.selrilia.home.database.DBGroupInfo;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.CircleTransform;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GroupAdapter extends BaseAdapter {

    /**
     * View type ids returned by getItemViewType: type 2 entries map to 0 and all others to 1,
     * matching getViewTypeCount.
     */
    private static final int MESSAGE_TYPE_RECV_TXT = 0;
    private static final int MESSAGE_TYPE_SENT_TXT = 1;

    private List<DBGroupInfo> groupInfos = new ArrayList<>();
    private Context mContext;
    private LayoutInflater layoutInflater;

    public GroupAdapter(Context context) {
        this.mContext = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list itself, so later addGroups and clearGroups modify that same list.
     */
    public void setGroupInfos(List<DBGroupInfo> groupInfos) {
        this.groupInfos = groupInfos;
    }

    public void addGroups(List<DBGroupInfo> groupInfos) {
        this.groupInfos.addAll(groupInfos);
    }

    public void clearGroups() {
        groupInfos.clear();
    }

    @Override
    public int getCount() {
        return groupInfos.size();
    }

    @Override
    public DBGroupInfo getItem(int position) {
        return groupInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public int getItemViewType(int position) {
        DBGroupInfo groupInfo = getItem(position);
        // A null entry yields -1, outside the two declared types.
        return groupInfo != null ? (groupInfo.getType() == 2 ? MESSAGE_TYPE_RECV_TXT : MESSAGE_TYPE_SENT_TXT) : -1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DBGroupInfo groupInfo = getItem(position);
        // Recycled views already match the entry's layout because getItemViewType separates them,
        // so only new views choose a layout here.
        if (convertView == null) {
            if (groupInfo.getType() == 2) {
                convertView = layoutInflater.inflate(R.layout.group_footer_item, null);
            } else {
                convertView = layoutInflater.inflate(R.layout.setting_item, null);
            }
        }
        // The footer branch never uses these lookups. Only non-footer rows use title and
        // imageLogo.
        TextView title = (TextView) ViewHolder.get(convertView, R.id.item_title);
        ImageView imageLogo = (ImageView) ViewHolder.get(convertView, R.id.item_logo);
        if (groupInfo != null) {
            if (groupInfo.getType() == 2) {
                TextView tipTitle = (TextView) ViewHolder.get(convertView, R.id.title);
                if(tipTitle!=null){
                    String name = groupInfo.getGroupName();
                    tipTitle.setText(name);
                }
            } else {
                // Logo file is "<group logo dir>/.<groupId>.jpg". The explicit locale fixes how %d
                // formats the id.
                String path = String.format(Locale.CHINA, "%s/.%d.jpg", AndroidUtil.getGroupLogoPath(), groupInfo.getGroupId());
                String name = groupInfo.getGroupName();
                String tempName = groupInfo.getTempName();
                // A null or blank group name falls back to tempName when that is non-empty.
                // Otherwise the blank name is shown.
                if ((name == null || TextUtils.isEmpty(name.trim())) && !TextUtils.isEmpty(tempName)) {
                    name = tempName;
                }
                title.setText(name);
                boolean haveLogo = AndroidUtil.checkGroupLogo(groupInfo.getGroupId());
                // Once the file exists, later draws skip the database read. Until then, each draw
                // of this group reads the database on the calling thread.
                if (!haveLogo) {
                    Bitmap bitmap = QLinkApp.getApplication().getDbManager().getGroupManager().getGroupLogo(mContext, groupInfo.getGroupId());
                    if (bitmap != null) {
                        AndroidUtil.saveMyBitmap(bitmap, path);
                    }
                }
                Transformation transformation = new CircleTransform();
                Picasso.with(mContext).load("file://" + path).placeholder(R.drawable.group_default).transform(transformation).fit().into(imageLogo);
            }
        }
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        DBGroupInfo groupInfo = getItem(position);
        // Footer rows of type 2, and null entries, cannot be selected.
        return groupInfo != null && groupInfo.getType() != 2;
    }
}
