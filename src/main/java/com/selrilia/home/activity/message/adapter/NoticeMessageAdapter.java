package com.selrilia.home.activity.message.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.database.DBMessage;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.CircleTransform;
import com.selrilia.home.utils.PkgNameUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Conversation list: one row per DBMessage, newest first, with an unread badge, avatar, title and
 * a one-line preview chosen by message type.
 */
public class NoticeMessageAdapter extends BaseAdapter {

    /**
     * Codes compared with DBMessage.getType(); STATUS_FAIL is compared with getStatus().
     */
    private static final int MSG_AUDIO = 1;
    private static final int MSG_IMAGE = 2;
    private static final int MSG_FILEDATA = 3;
    private static final int MSG_VOICE = 4;
    private static final int MSG_APPLICATION = 5;
    private static final int MSG_FAVORITE = 6;
    private static final int MSG_VIDEO = 10;
    private static final int MSG_AUDIO_FILE = 11;
    private static final int MSG_NOTICE = 20;
    private static final int MSG_NEW_FRIEND = 4113;
    private static final int MSG_XIAODU = 4115;
    private static final int STATUS_FAIL = 4;

    private Context context;
    private String keyword;
    private List<DBMessage> messages = new ArrayList<>();

    /**
     * Alarm labels in order; an alarm's JSON "type" 1 to 3 selects entry type - 1.
     */
    private List<String> alarms = new ArrayList<>();
    private ForegroundColorSpan yellowSpan;
    private ForegroundColorSpan nomalSpan;
    private final int MESSAGE_TYPE_NOTICE = 0;
    private final int MESSAGE_TYPE_MESSAGE = 1;

    public NoticeMessageAdapter(Context context) {
        this.context = context;
        alarms.add(context.getString(R.string.safe_house_hide));
        alarms.add(context.getString(R.string.safe_house_intrude));
        alarms.add(context.getString(R.string.safe_house_corss_boundary));

        yellowSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.blueIndexStatus));
        nomalSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.calendar_text_color_dark1));
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void onClear() {
        messages.clear();
    }

    /**
     * Sorts the given list in place by getSec, largest first, so the newest message sits at
     * position 0; Collections.sort is stable, so equal times keep their order.
     */
    public void setData(List<DBMessage> messages) {
        this.messages = messages;
        Collections.sort(this.messages, new Comparator<DBMessage>() {
            @Override
            public int compare(DBMessage dbMessage, DBMessage t1) {
                long timer_right = t1.getSec();
                long timer_left = dbMessage.getSec();
                return (timer_left < timer_right) ? 1 : ((timer_left == timer_right) ? 0 : -1);
            }
        });
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public DBMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return messages.get(position).getId();
    }

    /**
     * Two row layouts: msg_noticelist_item for new-friend rows and msg_list_item for all others.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        DBMessage dbMessage = messages.get(position);
        return dbMessage.getType() == MESSAGE_TYPE_NOTICE ? ((dbMessage.getType() == MSG_NEW_FRIEND) ? MESSAGE_TYPE_NOTICE : MESSAGE_TYPE_MESSAGE) : -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        DBMessage message = getItem(position);

        ViewHolder viewHolder;
        // The layout is chosen only when a view is inflated; recycled views come back through the
        // holder in the tag.
        if (convertView == null) {
            if (message.getType() == MSG_NEW_FRIEND) {
                convertView = layoutInflater.inflate(R.layout.msg_noticelist_item, null);
            } else {
                convertView = layoutInflater.inflate(R.layout.msg_list_item, null);
            }

            viewHolder = new ViewHolder();
            viewHolder.msgBody = (TextView) convertView.findViewById(R.id.msgBody);
            viewHolder.msgTime = (TextView) convertView.findViewById(R.id.msgTime);
            viewHolder.msgTag = (TextView) convertView.findViewById(R.id.msgTag);
            viewHolder.msgTitle = (TextView) convertView.findViewById(R.id.msgTitle);
            viewHolder.msgLogo = (ImageView) convertView.findViewById(R.id.msgLogo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (message != null) {
            // The badge is reset first because a recycled row still carries the previous row's
            // count, icon and background.
            viewHolder.msgTag.setVisibility(View.INVISIBLE);
            viewHolder.msgTag.setBackgroundResource(R.drawable.circle_textview);
            viewHolder.msgTag.setCompoundDrawables(null, null, null, null);
            if (message.getMessageCount() > 0) {
                int numbers = message.getMessageCount();
                // Counts are capped at 99, and 99 shows "..." instead of a number, e.g. 150 gives
                // "...", 42 gives "42".
                if (numbers > 99) {
                    numbers = 99;
                }
                viewHolder.msgTag.setText(String.format(Locale.CHINA, numbers == 99 ? "..." : "%d", numbers));
                viewHolder.msgTag.setVisibility(View.VISIBLE);
            } else if (message.getMessageCount() == -1) {
                viewHolder.msgTag.setVisibility(View.VISIBLE);
                Drawable drawable = context.getResources().getDrawable(R.drawable.ismute_icon);
                if (drawable != null) {
                    // setCompoundDrawables draws nothing without bounds, so they are set to the
                    // drawable's minimum size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    viewHolder.msgTag.setCompoundDrawables(null, drawable, null, null);
                    viewHolder.msgTag.setBackground(null);
                }
            }

            String userDir = AndroidUtil.getLogoPath();
            String logoPath = userDir + "/." + message.getFrom() + ".jpg";
            String qlink = message.getQlink();
            Transformation transformation = new CircleTransform();
            if (message.getFrom() != 0 && message.getQlink() != null && message.getQlink().length() >= 32) {
            }

            // Avatar order: new-friend icon, then group logo, then xiaodu placeholder, then the
            // sender's cached file. A 32-character qlink below replaces any of these with the
            // device placeholder.
            if (message.getType() == MSG_NEW_FRIEND) {
                viewHolder.msgLogo.setImageResource(R.drawable.friend_request);
                Picasso.with(context)
                        .load("file://")
                        .placeholder(R.drawable.friend_request)
                        .transform(transformation)
                        .fit()
                        .into(viewHolder.msgLogo);
            } else if (message.getGroup() > 0) {
                //讯息是群讯息时，头像使用群图像
                String path = String.format(Locale.CHINA, "%s/.%d.jpg", AndroidUtil.getGroupLogoPath(), message.getGroup());

                // A missing group logo is first written to the cache file from the database, so
                // Picasso can read it from that path.
                boolean haveLogo = AndroidUtil.checkGroupLogo(message.getGroup());

                if (!haveLogo) {
                    Bitmap bitmap = QLinkApp.getApplication().getDbManager().getGroupManager().getGroupLogo(context, message.getGroup());
                    if (bitmap != null) {
                        AndroidUtil.saveMyBitmap(bitmap, path);
                    }
                }

                Picasso.with(context)
                        .load("file://" + path)
                        .placeholder(R.drawable.group_default)
                        .transform(transformation)
                        .fit()
                        .into(viewHolder.msgLogo);
            } else if (message.getType() == MSG_XIAODU) {
                Picasso.with(context)
                        .load("file://" + logoPath)
                        .placeholder(R.drawable.xiaodu_icon)
                        .transform(transformation)
                        .fit()
                        .into(viewHolder.msgLogo);
            } else {
                Picasso.with(context)
                        .load("file://" + logoPath)
                        .placeholder(R.drawable.mini_avatar_shadow)
                        .transform(transformation)
                        .fit()
                        .into(viewHolder.msgLogo);
            }

            //32位qlink为设备，使用设备默认头像
            if (qlink != null && qlink.length() == 32) {
                Picasso.with(context)
                        .load("file://" + logoPath)
                        .placeholder(R.drawable.ic_sanbot_default_icon)
                        .transform(transformation)
                        .fit()
                        .into(viewHolder.msgLogo);
            }

            //窗口Title,优先使用备注名称
            String name = message.getName();
            String remarks = message.getMark();

            if (!TextUtils.isEmpty(remarks)) {
                name = remarks;
            }

            viewHolder.msgTitle.setText(name);

            viewHolder.msgTime.setTextColor(Color.BLACK);

            // Media types show a bracketed label. Alarm, application and favorite bodies are
            // parsed as JSON; if parsing fails, text keeps its earlier value (the safety label for
            // alarms, null for the other two).
            String text = null;
            if (message.getType() == MSG_AUDIO || message.getType() == MSG_VOICE) {
                text = String.format("[%s]", context.getString(R.string.chat_message_audio));
            } else if (message.getType() == MSG_IMAGE) {
                text = String.format("[%s]", context.getString(R.string.chat_message_picture));
            } else if (message.getType() == MSG_FILEDATA) {
                text = String.format("[%s]", context.getString(R.string.send_chat_file_info5));
            } else if (message.getType() == MSG_AUDIO_FILE) {
                text = String.format("[%s]", context.getString(R.string.chat_audio_type));
            } else if (message.getType() == MSG_VIDEO) {
                text = String.format("[%s]", context.getString(R.string.chat_video_type));
            } else if (message.getType() == MSG_NOTICE) {
                text = String.format("[%s]", context.getString(R.string.setting_basic_msg_safety));
                // Alarm rows replace the count badge with the alarm tag background.
                viewHolder.msgTag.setBackgroundResource(R.drawable.alarm_tag);
                viewHolder.msgTag.setText("");

                try {
                    String alarmMessage = message.getMessage();

                    if (alarmMessage != null && alarmMessage.startsWith("{")) {
                        JSONObject object = new JSONObject(alarmMessage);
                        // A missing "type" defaults to 1, the first alarm label; a type outside
                        // 1..3 keeps the generic safety label.
                        int type = object.optInt("type", 1);
                        object.optInt("channel", 1);
                        object.optInt("opt", 0);
                        object.optInt("time", 0);

                        String format = context.getString(R.string.chat_alarm_text);

                        if (type <= alarms.size() && type > 0) {
                            String replace = alarms.get(type - 1);
                            text = format.replace("{0}", replace);
                        }
                    }
                } catch (Exception e) {

                }
            } else if (message.getType() == MSG_APPLICATION) {
                //Application 讯息
                try {
                    String mpsMessage = message.getMessage();
                    if (mpsMessage != null && mpsMessage.startsWith("{")) {
                        JSONObject object = new JSONObject(mpsMessage);
                        String pkgName = object.optString("pkg_name");
                        String module = object.optString("module");

                        if (!TextUtils.isEmpty(pkgName)) {
                            String appName = PkgNameUtil.getAppNamebyPkgName(pkgName, module);
                            text = String.format("[%s]", appName);
                        }
                    }
                } catch (Exception e) {

                }
            } else if (message.getType() == MSG_FAVORITE) {
                //Favorite 讯息
                try {
                    String mpsMessage = message.getMessage();
                    if (mpsMessage != null && mpsMessage.startsWith("{")) {
                        JSONObject object = new JSONObject(mpsMessage);
                        String title = object.optString("title");

                        if (!TextUtils.isEmpty(title)) {
                            text = String.format("[%s]%s", context.getString(R.string.link), title);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (message.getType() == MSG_XIAODU) {
                String title = message.getMessage();

                if (!TextUtils.isEmpty(title)) {
                    text = String.format("[%s]%s", context.getString(R.string.link), title);
                }
            } else if (message.getType() == MSG_NEW_FRIEND) {
                text = message.getMessage();
            } else {
                text = message.getMessage();
            }

            // Default gray. Failed sends get a prefix and the error color, but xiaodu rows always
            // stay gray.
            int color = Color.parseColor("#666666");
            Log.e("message", "" + message.getStatus());
            if (message.getStatus() == STATUS_FAIL) {
                text = String.format(" %s %s", context.getString(R.string.chat_send_failed), text);
                Resources resources = context.getResources();
                color = resources.getColor(R.color.chat_erro_color);
            }

            if (message.getType() == MSG_XIAODU) {
                color = Color.parseColor("#666666");
            }

            if (viewHolder.msgBody != null) {
                viewHolder.msgBody.setVisibility(View.VISIBLE);
                viewHolder.msgBody.setText(text);
                // Rows with a negative id hide the body, time and logo and show only the title,
                // filled from the message text with extra padding.
                viewHolder.msgBody.setVisibility(message.getId() < 0 ? View.GONE : View.VISIBLE);
                // With a keyword set, the first match of the lowercased keyword in the preview is
                // highlighted and the text color is not changed.
                if ((this.keyword == null || TextUtils.isEmpty(this.keyword))) {
                    viewHolder.msgBody.setTextColor(color);
                } else {
                    int pos = text == null ? -1 : text.indexOf(this.keyword.toLowerCase());
                    if (pos != -1) {
                        SpannableStringBuilder builder = new SpannableStringBuilder(viewHolder.msgBody.getText().toString());
                        // The span covers the keyword's length, e.g. keyword "ab" found at 3 spans
                        // 3 to 5.
                        builder.setSpan(yellowSpan, pos, pos + this.keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        viewHolder.msgBody.setText(builder);
                    }
                }
            }

            viewHolder.msgTime.setText(AndroidUtil.getNormalTime(message.getSec()));
            viewHolder.msgTime.setTextColor(Color.parseColor("#666666"));

            if (message.getId() < 0) {
                viewHolder.msgTitle.setText(message.getMessage());
                viewHolder.msgTitle.setPadding(20, 25, 10, 25);
                viewHolder.msgTitle.setTextColor(Color.parseColor("#666666"));
            } else {
                // Padding is reset because a recycled row may still carry the padding of a
                // negative-id row.
                viewHolder.msgTitle.setPadding(0, 0, 0, 0);
            }

            // Size is reset on every bind so a recycled new-friend row's 17 does not carry over.
            viewHolder.msgTitle.setTextSize(16);
            if (message.getType() == MSG_NEW_FRIEND) {
                viewHolder.msgTitle.setTextSize(17);
            }

            viewHolder.msgTime.setVisibility(message.getId() < 0 ? View.GONE : View.VISIBLE);
            viewHolder.msgLogo.setVisibility(message.getId() < 0 ? View.GONE : View.VISIBLE);
        }

        return convertView;
    }

    static class ViewHolder {
        public ImageView msgLogo;
        public TextView msgTitle;
        public TextView msgTime;
        public TextView msgBody;
        public TextView msgTag;
    }
}
