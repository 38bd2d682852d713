/*
 * A ListView adapter that shows notice messages, one row each, with the sender's name, the message
 * body, a round avatar, and either an agree button or a status label. Drawing a row also clears
 * the app notification for that sender. For a device request with an empty body, it builds the
 * text from a string template and the friend's name, then saves it back to the database. Every row
 * shares one click listener, and the row's message is set as the clicked view's tag.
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
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.database.FriendUser;
import com.selrilia.home.database.NoticeMessage;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.CircleTransform;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public class NoticeAdapter extends BaseAdapter {
    /**
     * setMessage stores the caller's list itself, so later changes to that list show here; it must
     * not be null, because getCount and getItem call it directly.
     */
    private List<NoticeMessage> message = new ArrayList<>();
    private Context context;
    /**
     * One listener for all rows; it stays null until setListener, and then agree clicks do
     * nothing.
     */
    private View.OnClickListener listener = null;

    public NoticeAdapter(Context context) {
        this.context = context;
    }

    public List<NoticeMessage> getMessage() {
        return message;
    }

    public void setMessage(List<NoticeMessage> message) {
        this.message = message;
    }

    public View.OnClickListener getListener() {
        return listener;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return message.size();
    }

    @Override
    public NoticeMessage getItem(int position) {
        return message.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the notice id, not the position.
        return message.get(position).getNoticeId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // The row is inflated and its views are looked up only once; a recycled row gets its
        // holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.notice_msg_list_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.user_name);
            holder.msg = (TextView) convertView.findViewById(R.id.msg_body);
            holder.agree = (TextView) convertView.findViewById(R.id.agree_btn);
            holder.logo = (ImageView) convertView.findViewById(R.id.image_logo);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NoticeMessage message = getItem(position);
        if (message != null) {
            // This runs every time the row is drawn, including on scroll and refresh, so the
            // sender's notification is cleared again each time.
            QLinkApp.getApplication().onClearNotify(message.getFromId());//清除通知
            // answertype 0 means not yet answered, so the agree button shows and the status label
            // hides; any other value does the opposite.
            holder.status.setVisibility(message.getAnswertype() != 0 ? View.VISIBLE : View.GONE);
            holder.agree.setVisibility(message.getAnswertype() == 0 ? View.VISIBLE : View.GONE);
            String name = message.getName();
            holder.name.setText(name);
            holder.msg.setText(message.getMessage());
            // A message with a device uid and no body gets its text from the template, with every
            // "{0}" replaced by the friend's name. quoteReplacement makes a "$" or "\" in the name
            // appear literally. The text is written to the message and the database, so later
            // draws skip this step.
            if (message.getDev_uid() > 0 && TextUtils.isEmpty(message.getMessage())) {
                FriendUser friend = QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUser(message.getDev_uid());
                if (friend != null && friend.getName() != null) {
                    String desc = context.getString(R.string.friend_add_device_request);
                    desc = desc.replaceAll("\\{0\\}", Matcher.quoteReplacement(friend.getName()));
                    holder.msg.setText(desc);
                    message.setMessage(desc);
                    QLinkApp.getApplication().getDbManager().getMessageManager().updateNoticeMessage(message);
                }
            }
            if (holder.agree != null) {
                holder.agree.setOnClickListener(listener);
                // The listener gets the message from the clicked view's tag.
                holder.agree.setTag(message);
            }
            if (holder.refuse != null) {
                holder.refuse.setOnClickListener(listener);
                holder.refuse.setTag(message);
            }
            if (holder.status != null) {
                // answertype 1 shows Agree, and any other value shows Refuse; for 0 the label is
                // hidden anyway.
                holder.status.setText(message.getAnswertype() == 1 ? R.string.Agree : R.string.Refuse);
            }
            String LOGO_PATH = AndroidUtil.getLogoPath();
            // The avatar is a dot-prefixed file named after the sender, for example "<logo
            // path>/.42.jpg" for fromId 42.
            String path = LOGO_PATH + "/." + message.getFromId() + ".jpg";
            Transformation transformation = new CircleTransform();
            // Picasso shows the placeholder while the local file loads, crops the image to a
            // circle and sizes it to fit the view.
            Picasso.with(context).load("file://" + path).placeholder(R.drawable.mini_avatar_shadow).transform
                    (transformation).fit().into(holder.logo);
        }
        return convertView;
    }

    /**
     * Removes the message that equals the given one; the list is not redrawn until the caller
     * notifies the adapter.
     */
    public void remoteMessage(NoticeMessage noticeMessage) {
        message.remove(noticeMessage);
    }

    static class ViewHolder {
        TextView status;
        TextView name;
        TextView msg;
        TextView agree;
        TextView refuse;
        ImageView logo;
    }
}
