/*
 * Caches the views of a file row: name, type icon, sender name, send time and detail layout.
 */
package com.selrilia.home.activity.message.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class MyViewHolder {
        TextView mFileName;
        ImageView mFileType;
        TextView mFileSendUserName;
        TextView mFileSendTime;
        LinearLayout mFileDetailLayout;
    }
