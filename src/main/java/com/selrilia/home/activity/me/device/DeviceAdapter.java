/*
 * Supplies list rows for a ListView from a list of FriendUser records, one row per entry.
 * setDevices swaps in the whole list reference, and getCount, getItem and getView read that list
 * directly, so the caller must call notifyDataSetChanged after each swap. Each row shows the
 * remarks text when it is present, else the name, and loads a logo image from a local file whose
 * name is built from the user id.
 */
package com.selrilia.home.activity.me.device;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrilia.home.R;
import com.selrilia.home.common.ViewHolder;
import com.selrilia.home.database.FriendUser;
import com.selrilia.home.utils.AndroidUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class DeviceAdapter extends BaseAdapter
{
    private List<FriendUser> devices = new ArrayList<>();

    private LayoutInflater layoutInflater;
    private Context context;
    
    public DeviceAdapter(Context context) 
    {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setDevices(List<FriendUser> devices)
    {
        // Keeps the caller's list reference as it is; passing null makes the next getCount throw a
        // NullPointerException.
        this.devices = devices;
    }

    @Override
    public int getCount()
    {
        return devices.size();
    }

    @Override
    public FriendUser getItem(int position)
    {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The row id is the record's own id rather than its position in the list.
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if(convertView == null)
        {
            // Inflates a row only when no recycled one is given; a reused row keeps its views and
            // is refilled below.
            convertView = layoutInflater.inflate(R.layout.setting_item, null);
        }
        
        ImageView logo = ViewHolder.get(convertView, R.id.item_logo);
        TextView  title = ViewHolder.get(convertView, R.id.item_title);
        
        FriendUser user = getItem(position);
        
        if (user!=null)
        {
            String name = user.getName();
            String remarks =  user.getRemarks();
            // Non-empty remarks replace the name, so a record with name Robot and remarks Kitchen
            // shows Kitchen.
            if(!TextUtils.isEmpty(remarks))
            {
                name = remarks;
            }
            
            title.setText(name);
            String userDir = AndroidUtil.getLogoPath();
            // Builds a hidden file name in the logo directory, so user id 42 gives the directory
            // followed by /.42.jpg.
            String logoPath = userDir+"/."+user.getUserId()+".jpg";
            // fit() scales the image to the ImageView's measured size, so the load waits until the
            // view has been laid out.
            Picasso.with(context)
                    .load("file://"+logoPath)
                    .placeholder(R.drawable.ic_sanbot_default_icon)
                    .centerInside()
                    .fit()
                    .into(logo);
        }
        return convertView;
    }


}
