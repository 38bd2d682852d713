/*
 * Adapts a list of FileBean for a ListView of file rows. setList swaps in the caller's list, and
 * getView shows each row's icon, name, size and modification time. Rows are recycled through a
 * view holder kept in the row's tag.
 */
package com.selrilia.home.activity.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrilia.home.R;
import com.selrilia.home.activity.message.bean.FileBean;
import com.selrilia.home.utils.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the chat's file panel: type icon, name, size and time of each file.
 */
public class ChatFileListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts empty, so getCount is 0 until setList is called.
     */
    private List<FileBean> mList = new ArrayList<>();

    public ChatFileListAdapter(Context context) {
        mContext = context;
    }

    /**
     * The list is kept by reference; callers call notifyDataSetChanged.
     */
    public void setList(List<FileBean> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        if (convertView == null) {
            // Inflated with parent but not attached; the ListView attaches the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_file_list_item, parent, false);
            holder = new MyViewHolder();
            holder.mFileType = (ImageView) convertView.findViewById(R.id.iv_file_type);
            holder.mFileName = (TextView) convertView.findViewById(R.id.tv_file_name);
            holder.mFileSendUserName = (TextView) convertView.findViewById(R.id.tv_file_size);
            holder.mFileSendTime = (TextView) convertView.findViewById(R.id.tv_file_time);
            // The holder stays with the row, so a recycled convertView skips the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        FileBean bean = mList.get(position);
        holder.mFileType.setImageResource(AndroidUtil.getFileTypeIcon(bean.getFileName()));
        holder.mFileName.setText(bean.getFileName());
        // FileBean keeps the byte count as decimal text, so it is parsed back to a long before
        // formatting.
        holder.mFileSendUserName.setText(AndroidUtil.FormetFileSize(Long.parseLong(bean.getFileSize())));
        // lastModified is in milliseconds; dividing by 1000 passes seconds to getNormalTime.
        holder.mFileSendTime.setText(AndroidUtil.getNormalTime(bean.getFileTime() / 1000));
        return convertView;
    }
}
