/*
 * Fills list rows from DumiMessage records. getView inflates a row once and caches its child views
 * in a ViewHolder stored as the row's tag. For each bind it first resets the summary, source and
 * logo, because rows are recycled. It then fills the title and send time, and parses a JSON
 * message body for the summary and image URL. An optional BindView hook receives each row's
 * layout, and a click listener is attached only when that hook is set.
 */
package com.selrilia.home.activity.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrilia.home.R;
import com.selrilia.home.database.DumiMessage;
import com.selrilia.home.utils.DateUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DumiAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts as an empty list, so getCount is 0 before setData is called. setData replaces the
     * reference, and must not pass null because getCount calls size on it.
     */
    private List<DumiMessage> messages = new ArrayList<>();
    private View.OnClickListener listener;
    private ChatMessageAdapter.BindView mBindView;

    public DumiAdapter(Context context) {
        mContext = context;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<DumiMessage> messages) {
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public DumiMessage getItem(int position) {
        return messages.get(position);
    }

    public void setmBindView(ChatMessageAdapter.BindView mBindView) {
        this.mBindView = mBindView;
    }

    @Override
    public long getItemId(int position) {
        // Returns the message's own id. Like getItem, it throws for a position outside the list.
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            // Inflated with no parent. The ViewHolder lookups below are done once per new row and
            // then reused through the tag.
            convertView = layoutInflater.inflate(R.layout.chatting_item_xiaodu_text, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_title);
            holder.msg = (TextView) convertView.findViewById(R.id.tv_summary);
            holder.from = (TextView) convertView.findViewById(R.id.tv_from);
            holder.time = (TextView) convertView.findViewById(R.id.tv_sendtime);
            holder.logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.ll_dumi_msg_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DumiMessage dumiMessage = getItem(position);

        // The click listener and the row tag are set only when a BindView hook exists. Without the
        // hook, rows get no click handling from this adapter.
        if (mBindView != null && holder != null) {
            mBindView.onBindView(holder.layout);
            if (listener != null) {
                holder.layout.setOnClickListener(listener);
                holder.layout.setTag(dumiMessage);
            }
        }

        if (holder.name != null) {
            holder.name.setText(dumiMessage.getTitle());
        }

        if (holder.time != null) {
            long timestamp = dumiMessage.getTimestamp();
            // The stored timestamp is in seconds, and DateUtil receives milliseconds. For example,
            // 60 becomes 60000.
            String time = DateUtil.getNewChatTime(timestamp * 1000);
            holder.time.setText(time);
        }

        if (holder.msg != null) {
            holder.msg.setText("");
        }
        if (holder.from != null) {
            holder.from.setText("");
        }
        // Cancelling first stops an image load still pending from the row's previous use from
        // landing in this recycled view.
        if (holder.logo != null) {
            Picasso.with(mContext).cancelRequest(holder.logo);
            holder.logo.setImageDrawable(null);
        }

        try {
            String mpsMessage = dumiMessage.getMessage();
            // Only bodies starting with "{" are parsed; for any other body the summary, source and
            // logo are left cleared.
            if (mpsMessage != null && mpsMessage.startsWith("{")) {
                JSONObject object = new JSONObject(mpsMessage);
                // optString gives an empty string for a missing key, so a body without "describ"
                // shows an empty summary and one without "image" skips the logo load.
                String summary = object.optString("describ");
                String image = object.optString("image");
                object.optString("origin");

                if (holder.msg != null) {
                    holder.msg.setText(summary);
                }

                if (holder.from != null) {
                    String name = mContext.getString(R.string.mps_come_by);
                    // replaceAll takes a regex, so the braces are escaped to match the literal
                    // "{0}" placeholder.
                    name = name.replaceAll("\\{0\\}", mContext.getString(R.string.message_dumi));
                    holder.from.setText(name);
                }
                // An empty image URL skips loading, leaving the logo cleared.
                if (holder.logo != null && !TextUtils.isEmpty(image)) {
                    // A failed load shows the unknown-file icon. With no placeholder, the cleared
                    // logo stays empty while the load is in progress, and fit scales the image to
                    // the view's size.
                    Picasso.with(mContext).load(image).noPlaceholder().error(R.drawable.chat_file_type_unknow).fit().into(holder.logo);
                }
            }
        } catch (Exception e) {
            // On a parse failure the row keeps the title, time and cleared fields set above.
            e.printStackTrace();
        }

        return convertView;
    }


    static class ViewHolder {
        ImageView logo;
        public RelativeLayout layout;
        TextView name;
        TextView msg;
        TextView from;
        TextView time;
    }
}
