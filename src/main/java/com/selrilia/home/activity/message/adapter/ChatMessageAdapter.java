/*
 * Turns a list of DBMessage into chat rows. Each row is a notice line, a received bubble or a sent
 * bubble, and each bubble shows exactly one of the text, image, voice, file, mps, dumi or alarm
 * bodies. Picture and voice messages whose text is still a bare numeric file id queue a download
 * once through FilePullManager and show a placeholder meanwhile. The message list, the
 * playing-audio id and the link flag are shared with the caller, which changes them and then asks
 * the view to refresh.
 */
package com.selrilia.home.activity.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.FileTask;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.common.BrowserActivity;
import com.selrilia.home.database.DBMessage;
import com.selrilia.home.database.GroupUser;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.CircleTransform;
import com.selrilia.home.utils.DateUtil;
import com.selrilia.home.utils.PkgNameUtil;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;

import org.json.JSONObject;

/**
 * Chat bubbles, oldest first. The clickable part of each bubble carries its DBMessage as tag and
 * goes to the click listener; BindView sets up its long-press menu.
 */
public class ChatMessageAdapter extends BaseAdapter {

    /**
     * Called on every bind with the visible bubble body, after its click and long-click listeners
     * are set.
     */
    public interface BindView {
        void onBindView(View view);
    }

    private static final int VIEW_RECEIVED = 0;
    private static final int VIEW_SENT = 1;
    private static final int VIEW_NOTICE = 2;

    private Context mContext;
    private List<DBMessage> messages = new ArrayList<>();
    private BindView mBindView;
    private View.OnClickListener listener;
    private View.OnLongClickListener longlistener;
    /**
     * Screen width in pixels; 0 makes images fall back to a 240 px bound.
     */
    private int mWidth;
    /**
     * Id of the message whose voice is playing; -1 matches none, so every voice bubble shows the
     * play icon.
     */
    private int currentAudioId = -1;
    /**
     * Reset to true after every link tap, so setting it to false suppresses only one tap.
     */
    private boolean linkOpen = true;
    /**
     * When true, received bubbles show the robot icon instead of a downloaded avatar.
     */
    private boolean isDevice;
    /** Messages whose file download was already asked for. */
    private Set<Integer> mPulled = new HashSet<>();

    public ChatMessageAdapter(Context context) {
        mContext = context;
    }

    public void setmBindView(BindView bindView) {
        mBindView = bindView;
    }

    public void setmWidth(int width) {
        mWidth = width;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void setLonglistener(View.OnLongClickListener longlistener) {
        this.longlistener = longlistener;
    }

    /**
     * Keeps the caller's list (it is sorted in place, oldest first), so the caller's later changes
     * to its items and additions show here.
     */
    public void addMessages(List<DBMessage> list) {
        // The caller's list object itself is sorted in place by ascending id, so its order changes
        // too.
        messages = list;
        Collections.sort(messages, new Comparator<DBMessage>() {
            @Override
            public int compare(DBMessage l, DBMessage r) {
                // Ids grow with arrival, so ascending id puts the oldest message at position 0.
                return l.getId() - r.getId();
            }
        });
    }

    public void addMessage(DBMessage message) {
        // Appended without re-sorting; the caller must add messages in id order to keep the
        // timeline ordered.
        messages.add(message);
    }

    public void removeItem(DBMessage message) {
        messages.remove(message);
    }

    public void onClear() {
        messages.clear();
    }

    public DBMessage getDBMessageById(long id) {
        // Linear scan over all messages; returns null when no message has that id.
        for (DBMessage message : messages) {
            if (message.getId() == id) {
                return message;
            }
        }
        return null;
    }

    /**
     * The message still waiting for the file with this id (its text is the bare file id).
     */
    public DBMessage getDBMessageByFile(long fileId) {
        for (DBMessage message : messages) {
            // Compares the id's decimal text with the whole message text, so once a download
            // rewrites the text the message no longer matches.
            if (String.valueOf(fileId).equals(message.getMessage())) {
                return message;
            }
        }
        return null;
    }

    public int getCurrentAudioId() {
        return currentAudioId;
    }

    public void setCurrentAudioId(int currentAudioId) {
        this.currentAudioId = currentAudioId;
    }

    /**
     * false makes the next tap on a link in a text bubble do nothing (it ends a long press).
     */
    public void setLinkOpen(boolean linkOpen) {
        this.linkOpen = linkOpen;
    }

    public void setDevice(boolean device) {
        isDevice = device;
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
        // Uses the message id rather than the position, so ids follow messages through inserts.
        return getItem(position).getId();
    }

    @Override
    public int getViewTypeCount() {
        // Three types let the ListView hand back only rows inflated for the same type, which keeps
        // the sent-row rearrangement in getView valid on reuse.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        DBMessage message = getItem(position);
        // A group notice wins over direction; every other message is sent if its direction is
        // SENDED, else received.
        return message.getType() == DBMessage.Type.GROUP_NOIE ? VIEW_NOTICE
                : message.getDirect() == DBMessage.Direct.SENDED ? VIEW_SENT : VIEW_RECEIVED;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        ViewHolder h;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.chatting_item_msg, parent, false);
            h = new ViewHolder(convertView);
            // Done once at inflation because the type is fixed for the life of the row: the avatar
            // is moved to the end, both layouts are aligned to the end and the bubbles are tinted.
            if (viewType == VIEW_SENT) {
                // Own bubbles sit on the right with the avatar after them.
                h.row.removeView(h.head);
                h.row.addView(h.head);
                h.row.setGravity(Gravity.END);
                h.body.setGravity(Gravity.END);
                h.content.setBackgroundColor(Color.parseColor("#A0E75A"));
                h.audio.setBackgroundColor(Color.parseColor("#A0E75A"));
            }
            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }
        DBMessage msg = getItem(position);
        long sec = msg.getSec();
        // A time header appears on the first row or after a gap of at least 300 s; for example,
        // 1000 then 1300 shows it, 1000 then 1299 hides it.
        boolean showTime = position == 0 || sec - getItem(position - 1).getSec() >= 300;
        h.time.setVisibility(showTime ? View.VISIBLE : View.GONE);
        // getSec is in seconds; the date helper is given milliseconds.
        h.time.setText(DateUtil.getNewChatTime(sec * 1000));
        h.notice.setVisibility(viewType == VIEW_NOTICE ? View.VISIBLE : View.GONE);
        h.row.setVisibility(viewType == VIEW_NOTICE ? View.GONE : View.VISIBLE);
        if (viewType == VIEW_NOTICE) {
            h.notice.setText(msg.getMessage());
            // Notice rows return early, so they get no avatar, status icons or click listeners.
            return convertView;
        }
        bindHead(h, msg, viewType == VIEW_SENT);
        // The progress and failure marks only appear on sent bubbles and are set on every bind, so
        // recycled rows do not keep an old state.
        h.sending.setVisibility(viewType == VIEW_SENT && msg.getStatus() == DBMessage.Status.MESSAGE_SENDING ? View.VISIBLE : View.GONE);
        h.failed.setVisibility(viewType == VIEW_SENT && msg.getStatus() == DBMessage.Status.MESSAGE_SENDFAILED ? View.VISIBLE : View.GONE);
        h.unread.setVisibility(View.GONE);
        // Every body is hidden first because a recycled row may still show the body of its
        // previous message; only the chosen one is made visible below.
        for (View v : h.contents) {
            v.setVisibility(View.GONE);
        }
        String body = msg.getMessage() == null ? "" : msg.getMessage();
        JSONObject json = null;
        // Only text starting with "{" is parsed; a parse failure leaves json null and the cases
        // below treat the raw text as a path or plain text.
        if (body.startsWith("{")) {
            try {
                json = new JSONObject(body);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        View clickable;
        switch (msg.getType()) {
            case DBMessage.Type.VOICE:
            case DBMessage.Type.FILE_VOICE:
                clickable = h.audio;
                bindVoice(h, msg, body, viewType == VIEW_SENT);
                break;
            case DBMessage.Type.IMAGE:
                clickable = h.image;
                // The picture path comes from the JSON "path" field, or from the whole text when
                // it is not JSON.
                bindImage(h, msg, json != null ? json.optString("path") : body);
                break;
            case DBMessage.Type.FILE:
                clickable = h.file;
                // Without JSON, name and size are read from the local file at that path;
                // File.length gives 0 for a missing file.
                String name = json != null ? json.optString("name") : new File(body).getName();
                long size = json != null ? json.optLong("size") : new File(body).length();
                h.fileIcon.setImageResource(AndroidUtil.getFileTypeIcon(name));
                h.fileName.setText(name);
                h.fileSize.setText(AndroidUtil.FormetFileSize(size));
                break;
            case DBMessage.Type.MPS:
                clickable = h.mps;
                if (json != null) {
                    h.mpsName.setText(json.optString("mps_name"));
                    h.mpsApp.setText(PkgNameUtil.getAppNamebyPkgName(json.optString("pkg_name"), json.optString("module")));
                    // The "company" field becomes a source line under the mps bubble.
                    bindFrom(h.mpsFrom, json.optString("company"));
                }
                break;
            case DBMessage.Type.DUMI:
                clickable = h.dumi;
                if (json != null) {
                    h.dumiTitle.setText(json.optString("title"));
                    h.dumiSummary.setText(json.optString("describ"));
                    bindFrom(h.dumiFrom, json.optString("origin"));
                    String image = json.optString("image");
                    // The logo is hidden when there is no "image" URL; a failed load shows the
                    // unknown-file icon.
                    h.dumiLogo.setVisibility(TextUtils.isEmpty(image) ? View.GONE : View.VISIBLE);
                    if (!TextUtils.isEmpty(image)) {
                        Picasso.with(mContext).load(image).error(R.drawable.chat_file_type_unknow).fit().into(h.dumiLogo);
                    }
                }
                break;
            case DBMessage.Type.ALARM_MSG:
                clickable = h.alarm;
                // json may be null here; bindAlarm then shows the generic safety label.
                bindAlarm(h, json);
                break;
            default:
                clickable = h.content;
                // Any other type, including unknown ones, is shown as linkified text.
                bindText(h.content, body);
                break;
        }
        clickable.setVisibility(View.VISIBLE);
        // The clicked view carries its DBMessage as tag, so the shared listener finds the message
        // from the view alone.
        bindClick(clickable, msg);
        clickable.setOnLongClickListener(longlistener);
        if (mBindView != null) {
            mBindView.onBindView(clickable);
        }
        // The record and stream buttons get the same tag and listener on every row type that
        // reaches this point.
        bindClick(h.openRecord, msg);
        bindClick(h.openStream, msg);
        return convertView;
    }

    private void bindClick(View view, DBMessage msg) {
        view.setTag(msg);
        view.setOnClickListener(listener);
    }

    private void bindHead(ViewHolder h, DBMessage msg, boolean sent) {
        // The avatar is clickable too and carries the message as its tag.
        bindClick(h.head, msg);
        if (isDevice && !sent) {
            h.head.setImageResource(R.drawable.ic_sanbot_default_icon);
        } else {
            // The avatar is read from a hidden file named "." plus the sender plus ".jpg" in the
            // logo folder and cropped to a circle.
            Picasso.with(mContext).load(new File(AndroidUtil.getLogoPath() + "/." + msg.getFrom() + ".jpg"))
                    .placeholder(R.drawable.mini_avatar_shadow).transform(new CircleTransform()).fit().into(h.head);
        }
        // Group chats name the sender above received bubbles: remark first, then name.
        String name = null;
        // A group id above 0 marks a group chat; the member is looked up in the database on every
        // bind.
        if (!sent && msg.getGroup() > 0) {
            GroupUser user = QLinkApp.getApplication().getDbManager().getGroupManager().getGroupUser(msg.getGroup(), msg.getFrom());
            if (user != null) {
                name = TextUtils.isEmpty(user.getRemarks()) ? user.getName() : user.getRemarks();
            }
        }
        // Hidden when empty, so sent bubbles and one-to-one chats never show a name.
        h.name.setVisibility(TextUtils.isEmpty(name) ? View.GONE : View.VISIBLE);
        h.name.setText(name);
    }

    /**
     * Text with its web addresses as links; a link opens in BrowserActivity.
     */
    private void bindText(TextView view, String text) {
        SpannableString span = new SpannableString(text);
        // Every WEB_URL match becomes its own clickable span over the matched characters.
        Matcher m = Patterns.WEB_URL.matcher(text);
        while (m.find()) {
            final String url = m.group();
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (linkOpen) {
                        Intent intent = new Intent(mContext, BrowserActivity.class);
                        intent.putExtra("url", url.contains("://") ? url : "http://" + url);
                        intent.putExtra("title", url);
                        mContext.startActivity(intent);
                    }
                    // Re-arms links after a suppressed tap.
                    linkOpen = true;
                }
            }, m.start(), m.end(), 0);
        }
        view.setText(span);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * A voice message whose text is a bare file id is fetched first (FileTask type 3).
     */
    private void bindVoice(ViewHolder h, DBMessage msg, String path, boolean sent) {
        boolean playing = currentAudioId == msg.getId();
        // Pause icon for the message that is playing, play icon for all others.
        h.voice.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        // A bare number means the audio is not downloaded yet: it requests the download and leaves
        // the length blank until the text is rewritten.
        if (isFileId(path)) {
            pull(msg, 3);
            h.voiceLength.setText("");
            return;
        }
        long ms = 0;
        try {
            // On failure ms stays 0.
            ms = QLinkApp.getApplication().getTaskManager().getAmrDuration(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Whole seconds, at least 1; for example 800 ms shows 1" and 2500 ms shows 2".
        h.voiceLength.setText(Math.max(1, ms / 1000) + "\"");
        // The unread dot only appears on received voice messages with readstatus 0.
        h.unread.setVisibility(!sent && msg.getReadstatus() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * A picture whose text is a bare file id is fetched first (FileTask type 0).
     */
    private void bindImage(ViewHolder h, DBMessage msg, String path) {
        // The image is not local yet: it requests the download and shows the gallery placeholder.
        if (isFileId(path)) {
            pull(msg, 0);
            // Cancels any load started for this recycled view so it cannot replace the placeholder
            // later.
            Picasso.with(mContext).cancelRequest(h.image);
            h.image.setImageResource(android.R.drawable.ic_menu_gallery);
            return;
        }
        // The image fits in a square a third of the width; a width of 1080 gives 360 px, and
        // smaller images are not enlarged.
        int max = mWidth > 0 ? mWidth / 3 : 240;
        Picasso.with(mContext).load(new File(path)).placeholder(android.R.drawable.ic_menu_gallery)
                .resize(max, max).centerInside().onlyScaleDown().into(h.image);
    }

    private void bindAlarm(ViewHolder h, JSONObject json) {
        // No JSON gives type 0, and a missing "type" key gives 1.
        int type = json == null ? 0 : json.optInt("type", 1);
        int[] names = {R.string.safe_house_hide, R.string.safe_house_intrude, R.string.safe_house_corss_boundary};
        // Types 1 to 3 put names[type - 1] into the alarm sentence; any other value falls back to
        // the safety label.
        h.alarmText.setText(type > 0 && type <= names.length
                ? mContext.getString(R.string.chat_alarm_text).replace("{0}", mContext.getString(names[type - 1]))
                : mContext.getString(R.string.setting_basic_msg_safety));
    }

    private void bindFrom(TextView view, String from) {
        view.setVisibility(TextUtils.isEmpty(from) ? View.GONE : View.VISIBLE);
        view.setText(mContext.getString(R.string.mps_come_by).replace("{0}", from));
    }

    private static boolean isFileId(String text) {
        // True only for non-empty, all-digit text, which marks a file id that has not been
        // downloaded.
        return !TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text);
    }

    /**
     * Asks FilePullManager once per message for the file named by its text; the download then
     * rewrites the stored message.
     */
    private void pull(DBMessage msg, int fileType) {
        // Set.add returns false for an id already present, so each message is queued at most once
        // for the life of this adapter.
        if (!mPulled.add(msg.getId())) {
            return;
        }
        FileTask task = new FileTask();
        task.setType(fileType);
        String text = msg.getMessage();
        // Picture messages may hold JSON, whose "path" field is then the file id.
        if (text.startsWith("{")) {
            try {
                text = new JSONObject(text).optString("path");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Callers only get here after isFileId passed on the same text or "path" value, so it is
        // all digits.
        task.setFile_id(Long.parseLong(text));
        task.setUid(msg.getFrom());
        // The message id lets the finished download find and rewrite this message.
        task.setMessageId(msg.getId());
        TaskParams params = new TaskParams();
        params.setCmd(4099);
        params.setObject(task);
        // Queued on the application-wide pull manager; the adapter does not track completion.
        QLinkApp.getApplication().getFilePullManager().addTask(params);
    }

    private static class ViewHolder {
        final TextView time;
        final TextView notice;
        final LinearLayout row;
        final ImageView head;
        final LinearLayout body;
        final TextView name;
        final View sending;
        final View failed;
        final View unread;
        final TextView content;
        final ImageView image;
        final View audio;
        final ImageView voice;
        final TextView voiceLength;
        final View file;
        final ImageView fileIcon;
        final TextView fileName;
        final TextView fileSize;
        final View dumi;
        final TextView dumiTitle;
        final TextView dumiSummary;
        final TextView dumiFrom;
        final ImageView dumiLogo;
        final View mps;
        final TextView mpsName;
        final TextView mpsApp;
        final TextView mpsFrom;
        final View alarm;
        final TextView alarmText;
        final View openRecord;
        final View openStream;
        final View[] contents;

        ViewHolder(View v) {
            time = (TextView) v.findViewById(R.id.tv_sendtime);
            notice = (TextView) v.findViewById(R.id.tv_notice);
            row = (LinearLayout) v.findViewById(R.id.ll_chat_row);
            head = (ImageView) v.findViewById(R.id.iv_userhead);
            body = (LinearLayout) v.findViewById(R.id.ll_chat_body);
            name = (TextView) v.findViewById(R.id.tv_username);
            sending = v.findViewById(R.id.pb_sending);
            failed = v.findViewById(R.id.iv_send_failed);
            unread = v.findViewById(R.id.iv_unread);
            content = (TextView) v.findViewById(R.id.tv_chatcontent);
            image = (ImageView) v.findViewById(R.id.tv_chatimage);
            audio = v.findViewById(R.id.audioFrame);
            voice = (ImageView) v.findViewById(R.id.iv_voice);
            voiceLength = (TextView) v.findViewById(R.id.tv_voice_length);
            file = v.findViewById(R.id.ll_file_layout);
            fileIcon = (ImageView) v.findViewById(R.id.iv_filelogo);
            fileName = (TextView) v.findViewById(R.id.tv_filename);
            fileSize = (TextView) v.findViewById(R.id.tv_filesize);
            dumi = v.findViewById(R.id.ll_dumi_msg_layout);
            dumiTitle = (TextView) v.findViewById(R.id.tv_title);
            dumiSummary = (TextView) v.findViewById(R.id.tv_summary);
            dumiFrom = (TextView) v.findViewById(R.id.tv_from);
            dumiLogo = (ImageView) v.findViewById(R.id.iv_logo);
            mps = v.findViewById(R.id.ll_mps_msg_layout);
            mpsName = (TextView) v.findViewById(R.id.tv_mps_name);
            mpsApp = (TextView) v.findViewById(R.id.tv_mps_app);
            mpsFrom = (TextView) v.findViewById(R.id.tv_mps_from);
            alarm = v.findViewById(R.id.alarm_msg_layout);
            alarmText = (TextView) v.findViewById(R.id.tv_alarm_text);
            openRecord = v.findViewById(R.id.tv_openrecord);
            openStream = v.findViewById(R.id.tv_openstream);
            // The seven bodies that exclude one another; getView hides all of them before showing
            // one.
            contents = new View[]{content, image, audio, file, dumi, mps, alarm};
        }
    }
}
