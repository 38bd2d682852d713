/*
 * Renders friend-request notices as rows. A notice with answertype 0 shows an agree button wired
 * to the shared listener. Any other answertype hides the button and shows an agreed or refused
 * status instead. A device request with an empty body gets its text built from the stored friend
 * user's name, and that text is written back to the database. Each row also clears the sender's
 * notification and loads a round avatar from a local file.
 */
package com.selrilia.home.activity.message.adapter;

import android.content.Context;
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
import com.selrilia.home.database.FriendUser;
import com.selrilia.home.database.NoticeMessage;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.CircleTransform;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

public class NewFriendAdapter extends BaseAdapter {
    /**
     * Empty until setData replaces it with the caller's list. After that, onClear empties the
     * caller's list object itself, since no copy is made.
     */
    private List<NoticeMessage> messages = new ArrayList<>();
    private Context context;
    private View.OnClickListener listener;

    public NewFriendAdapter(Context context) {
        this.context = context;
    }

    public void onClear() {
        messages.clear();
    }

    public void setData(List<NoticeMessage> messages) {
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public NoticeMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are notice ids, not positions.
        return messages.get(position).getNoticeId();
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.notice_msg_list_item, null);
        }

        TextView name = ViewHolder.get(convertView, R.id.user_name);
        TextView msg = ViewHolder.get(convertView, R.id.msg_body);
        TextView agree = ViewHolder.get(convertView, R.id.agree_btn);
        ImageView logo = ViewHolder.get(convertView, R.id.image_logo);
        TextView status = ViewHolder.get(convertView, R.id.status);

        NoticeMessage message = getItem(position);

        if (message != null) {
            // Runs on every bind, including rebinds while scrolling, so the sender's notification
            // is cleared whenever the row is shown.
            QLinkApp.getApplication().onClearNotify(message.getFromId());

            // An answertype of 0 means not yet answered, so the agree button shows and the status
            // hides. Any other value shows the status instead.
            status.setVisibility(message.getAnswertype() != 0 ? View.VISIBLE : View.GONE);
            agree.setVisibility(message.getAnswertype() == 0 ? View.VISIBLE : View.GONE);

            name.setText(message.getName());
            msg.setText(message.getMessage());

            // Only for device requests (dev_uid > 0) with no message text. The built text is saved
            // back to the notice, so later binds find a non-empty message and skip this lookup. If
            // the friend user or its name is missing, the message stays empty.
            if (message.getDev_uid() > 0 && TextUtils.isEmpty(message.getMessage())) {
                FriendUser friendUser = QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUser(message.getDev_uid());
                if (friendUser != null && friendUser.getName()!= null) {
                    String desc = context.getString(R.string.friend_add_device_request);
                    // Unlike DumiAdapter, this uses a plain replace, so the braces need no
                    // escaping.
                    desc = desc.replace("{0}", friendUser.getName());
                    msg.setText(desc);
                    message.setMessage(desc);
                    QLinkApp.getApplication().getDbManager().getMessageManager().updateNoticeMessage(message);
                }
            }

            if (agree != null) {
                agree.setOnClickListener(listener);
                // The tag lets the shared listener tell which notice was answered.
                agree.setTag(message);
            }

            if (status != null) {
                // Only 1 maps to Agree. Any other nonzero value, such as 2, shows Refuse.
                status.setText(message.getAnswertype() == 1 ? R.string.Agree : R.string.Refuse);
            }

            String userDir = AndroidUtil.getLogoPath();
            // The avatar file name is the sender id with a leading dot. For example, fromId 42
            // gives "<logo dir>/.42.jpg".
            String logoPath = userDir + "/." + message.getFromId() + ".jpg";

            Transformation transformation = new CircleTransform();

            // Loads the local file through a file URI, shows the shadow avatar while loading,
            // crops it to a circle and fits it to the view.
            Picasso.with(context)
                    .load("file://" + logoPath)
                    .placeholder(R.drawable.mini_avatar_shadow)
                    .transform(transformation)
                    .fit()
                    .into(logo);
        }
        return convertView;
    }
}
