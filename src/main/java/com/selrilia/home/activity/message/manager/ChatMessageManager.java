/*
 * Drives one chat screen's message list. It loads stored messages from the local database into a
 * ChatMessageAdapter shown in a RefreshListView, and it reacts to taps and long presses on the
 * rows. Loading builds a SQL where clause for a one-to-one or a group conversation and widens its
 * LIMIT one page at a time, with a separate offset scheme while a search hit is shown. Sending,
 * resending and forwarding first store a DBMessage row to get its id, then pass the bytes to the
 * network API or queue a task, and write the outcome back as a status. Taps open a player, viewer
 * or other screen chosen by message type; a long-press menu choice sets mCurrentMessage, which
 * onSendMsgToFriends later forwards.
 */
package com.selrilia.home.activity.message.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.selrilia.home.R;
import com.selrilia.home.activity.MainActivity;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.eye.EyeActivity;
import com.selrilia.home.activity.life.addressbook.FriendDetailActivity;
import com.selrilia.home.activity.life.addressbook.FriendsActivity;
import com.selrilia.home.activity.message.ChatActivity;
import com.selrilia.home.activity.message.ChatTalkActivity;
import com.selrilia.home.activity.message.DownloadFileActivity;
import com.selrilia.home.activity.message.MsgContant;
import com.selrilia.home.activity.message.adapter.ChatMessageAdapter;
import com.selrilia.home.activity.message.alarmrecord.AlarmPicAndVid;
import com.selrilia.home.activity.message.bean.MPSBean;
import com.selrilia.home.common.BrowserActivity;
import com.selrilia.home.common.PhotoActivity;
import com.selrilia.home.database.DBMessage;
import com.selrilia.home.database.FriendUser;
import com.selrilia.home.database.LocalUser;
import com.selrilia.home.dialog.CustomDialogUtil;
import com.selrilia.home.ui.RefreshListView;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.L;
import com.selrilia.home.utils.MediaManager;
import com.selrilia.home.utils.PupupList;
import com.selrilia.home.utils.ScreenUtil;
import com.selrilia.home.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself with its adapter as the click, long-click and bind-view callback, so row taps
 * reach onClick, long presses reach onLongClick, and adapter-driven popups reach onBindView.
 */
public class ChatMessageManager implements View.OnClickListener, View.OnLongClickListener, ChatMessageAdapter.BindView {
    private Context context;
    private RefreshListView mListView;
    private ChatMessageAdapter mAdapter;
    private static final String TAG="ChatMessageManager";
    /**
     * Set by setFriendUid. Read by onloadMessage, onCallFriend and setSearchMode, and by
     * onSendMsgToFriends to decide whether a forwarded copy joins the in-memory list.
     */
    private int friendUid;
    private final int FORWARD=111;
    /**
     * Rebuilt on every initPopUp call; only the most recent popup is referenced.
     */
    private PupupList pupupList;
    /**
     * Set from the row tag when a popup item is chosen, and cleared before a resend confirmed from
     * onClick. onSendMsgToFriends forwards this message, and onRetrySend checks it to decide
     * whether image and file resends go out as plain content.
     */
    private DBMessage mCurrentMessage;
    private int chatType=0;//0 单聊 4114群聊
    private int groupId=0;
    /**
     * Set to true by onloadMessage. It makes refresh select the marked row, and it makes
     * onLoadMessage(int) step searchCountStart back one page while in search mode.
     */
    private boolean moreMode=false;
    /**
     * When true, the loaders use searchCountStart as the SQL offset instead of 0, so a page can
     * end at the searched message rather than start at the newest one.
     */
    private boolean searchMode=false;
    //用来搜索时获取起始点位置
    private int searchCountStart=0;
    /**
     * Records whether the last tapped control was the record view or the stream view. Type 20
     * messages read it in onOpenMessage to pick between the alarm media screen and the live view
     * screen.
     */
    Boolean openrecord=false;
    /**
     * Shared by initPopUp, checkFilePopMenu and the popup click listener. The listener matches the
     * chosen label against this list at click time, so the contents must still be the ones the
     * popup shows.
     */
    private List<String> popupMenuItemList = new ArrayList<>();

    // use for page
    private int pageSize=20;
    private int totalCount=20;
    /**
     * Number of pages folded into the LIMIT. The loaders fetch pageSize times currentPage rows, so
     * page 3 with pageSize 20 asks for 60 rows.
     */
    private int currentPage=1;
    /**
     * Holds the adapter count recorded just before a reload. Zero means refresh has no pending
     * scroll to apply, and refresh resets it to zero once it has scrolled.
     */
    private int indexMark=0;//标记
    /**
     * While true, onloadMessage skips reloading and moveToLastPosition leaves the scroll position
     * alone. setListFreeze and setFreeze both write it.
     */
    private boolean isFreeze=false;

    /**
     * Holds the rows from the latest load and is replaced on every load. The in-memory status
     * updates below therefore reach only these rows and any forwarded copies appended to them.
     */
    private List<DBMessage> messages=new ArrayList<>();
    //是否使用新接口
    private boolean canUseNewInterface=false;

    public boolean isKeyboardActive() {
        return isKeyboardActive;
    }

    public void setKeyboardActive(boolean keyboardActive) {
        isKeyboardActive = keyboardActive;
    }

    //键盘弹起
    private boolean isKeyboardActive=false;

    /**
     * The context must be an Activity for the display-metrics call, and a ChatActivity for
     * updateMessageStatus and the forward menu item, which cast it. The adapter gets the screen
     * width only when the metrics lookup returns a value.
     */
    public ChatMessageManager(Context context,RefreshListView mListView){
        this.context=context;
        this.mListView=mListView;
        mAdapter=new ChatMessageAdapter(context);
        mListView.setAdapter(mAdapter);
        mAdapter.setmBindView(this);
        DisplayMetrics dm = AndroidUtil.getDisplayMetrics((Activity)context);
        if(dm!=null) {
            mAdapter.setmWidth(dm.widthPixels);
        }
        mAdapter.setListener(this);
        mAdapter.setLonglistener(this);
    }

    /**
     * Reloads the conversation from the database with a LIMIT that covers every page up to
     * currentPage. It then hands the whole result to the adapter, not just the new rows. The
     * friendUid argument is used for the query instead of the field.
     */
    public void onLoadMessage(int friendUid) {
        // Rows are matched on either direction with the friend and restricted to groupId 0. A
        // group chat replaces the clause with a groupId match. Both clauses order newest first,
        // which makes the LIMIT keep the newest rows.
        String sql=String.format(Locale.CANADA," where (a.fromid = %d or a.toid = %d) and a.groupId = 0 order by a.id desc",friendUid,friendUid);
        if(chatType==4114){
            sql=String.format(Locale.CANADA," where a.groupId = %d order by a.id desc",groupId);
        }
        // In search mode with moreMode set, the window start moves back one page before the query.
        // The growing LIMIT then reaches older rows while the offset stays anchored near the
        // searched message.
        if(searchMode){
            if(moreMode) {
                setPageStartPosition();
            }
            // With pageSize 20, currentPage 2 and searchCountStart 37, this appends LIMIT 40
            // offset 37.
            sql += " LIMIT " + (pageSize + pageSize * (currentPage - 1)) + " offset " + searchCountStart;
        }else{
            sql += " LIMIT " + (pageSize + pageSize * (currentPage - 1)) + " offset " + 0;
        }

        // If a reload returns the same number of rows as before, nothing older was found.
        // currentPage is then recomputed from the real count so further getMore calls start from
        // the last real page. For example, 45 rows after asking for page 4 sets currentPage to
        // ceil(45/20) = 3.
        int count=messages.size();
        messages= QLinkApp.getApplication().getDbManager().getMessageManager().getDBMessages(sql);
        if(count==messages.size()){
            currentPage=(int)Math.ceil(count*1.0/pageSize);
        }
        // An empty conversation makes the ceiling 0, so the page is clamped back to 1 to keep the
        // LIMIT positive.
        if(currentPage<=0){
            currentPage=1;
        }
        mAdapter.addMessages(messages);
    }
    /**
     * Builds the same query as onLoadMessage, restricted to ids at or above messageid, so the
     * newest rows down to that message are fetched. In search mode it always steps
     * searchCountStart back one page, even when moreMode is off.
     */
    public String getSQL(int friendUid,int messageid){

        String sql=String.format(Locale.CANADA," where (a.fromid = %d or a.toid = %d) and a.groupId = 0 and a.id >=%d order by id desc",friendUid,friendUid,messageid);
        if(chatType==4114){
            sql=String.format(Locale.CANADA," where a.groupId = %d  and a.id >=%d order by a.id desc",groupId,messageid);
        }
        if(searchMode){

            setPageStartPosition();
            sql += " LIMIT " + (pageSize + pageSize * (currentPage - 1)) + " offset " + searchCountStart;
        }else{
            //有搜索内容的时候就分页展示，这里只用来分页拉取历条数据
            sql += " LIMIT " + (pageSize + pageSize * (currentPage - 1)) + " offset " + 0;
        }

        return sql;
    }
    /**
     * Stores messageid as searchMessageId, so a later setSearchMode counts from this message. It
     * then loads and re-pages exactly like onLoadMessage(int).
     */
    public void onLoadMessage(int friendUid, int messageid) {
        searchMessageId=messageid;

        String sql=getSQL(friendUid,messageid);
        int count = messages.size();
        messages = QLinkApp.getApplication().getDbManager().getMessageManager().getDBMessages(sql);
        if (count == messages.size()) {
            currentPage = (int) Math.ceil(count * 1.0 / pageSize);
        }
        if (currentPage <= 0) {
            currentPage = 1;
        }
        mAdapter.addMessages(messages);

    }
    /**
     * Adds the row to the adapter only; it does not store it in the database or in the messages
     * list.
     */
    public void addMessage(DBMessage message) {
        mAdapter.addMessage(message);
    }

    /**
     * Changes only the in-memory copies and updates every row with that id. The DBMessage overload
     * below also persists the change and refreshes the screen.
     */
    public void updateMessageStatus(int messageid, int status) {
        //更新列表中的消息
        for (DBMessage message : messages) {
            if (message.getId() == messageid) {
                message.setStatus(status);
            }
        }
    }

    /**
     * Stops at the first match and, like the status variant, does not touch the database.
     */
    public void updateMessageReadStatus(int messageid, int status) {
        //更新列表中的消息
        for (DBMessage message : messages) {
            if (message.getId() == messageid) {
                message.setReadstatus(status);
                break;
            }
        }

    }


    public boolean isCanUseNewInterface() {
        return canUseNewInterface;
    }

    public void setCanUseNewInterface(boolean canUseNewInterface) {
        this.canUseNewInterface = canUseNewInterface;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    /**
     * After a reload started by onloadMessage, this scrolls so the rows shown before the reload
     * stay in view, then clears the mark so the jump happens once.
     */
    public void refresh() {
        mAdapter.notifyDataSetChanged();
        if(getIndexMark()!=0){
            // Counts the rows added by the reload. With 20 rows marked and 40 after the reload,
            // position is 20.
            int position=mAdapter.getCount()-getIndexMark();
            if(!moreMode) {
                mListView.setSelection(position);
            }else{
                int currentPosition=mListView.getLastVisiblePosition()-mListView.getFirstVisiblePosition();
                // In more mode the selection is the old row count itself. For example, a mark of
                // 20 selects row 20.
                int lastPosition=getIndexMark();
                //保证从记录点以后的内容可见状态
                mListView.setSelection(lastPosition);
            }
        indexMark=0;
        }

    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public void setListFreeze(boolean isfreeze){
        this.isFreeze=isfreeze;
    }
    //移动到最后一个位置
    public void moveToLastPosition(){
        // Passes the item count as the position, one past the last index, to move the list to its
        // end unless the list is frozen.
        if(!isFreeze) {
            int position = mAdapter.getCount();
            mListView.setSelection(position);
        }
    }

    public void setFreeze(boolean isfreeze){
        this.isFreeze=isfreeze;
    }

    /**
     * Reload entry point used when the screen resumes. setIndexMark must run before the load, so
     * the mark holds the pre-reload count that refresh uses to keep the reading position.
     */
    public void onloadMessage(){
        L.i("chatActivity", "onresume loadmessage isFreeze:"+isFreeze);
        if(!isFreeze) {
            setMoreMode(true);
            setIndexMark();
            onLoadMessage(friendUid);
            refresh();
        }

    }

    /**
     * Grows the LIMIT by one page and reloads from the database. If nothing older exists,
     * onLoadMessage pulls currentPage back down.
     */
    public void getMore(int friendUid){
        currentPage++;
        onLoadMessage(friendUid);
    }
    public int getIndexMark() {
        return indexMark;
    }
    /**
     * Looks the row up in the adapter, not the database, and returns null when there is no
     * adapter.
     */
    public DBMessage getMessageByFile(long rowIndex){

        if(mAdapter!=null){
            return mAdapter.getDBMessageByFile(rowIndex);
        }
        return null;
    }
    public DBMessage getMessageId(long messageid){

        if(mAdapter!=null){
            return mAdapter.getDBMessageById(messageid);
        }
        return null;
    }

    //设置标记位置
    public void setIndexMark() {
        // Records the current row count for refresh to measure the reload against.
        indexMark=mAdapter.getCount();
    }

    /**
     * An id of -1 tells the adapter that no audio row is playing; redrawing then clears the
     * playing indicator.
     */
    public void onAudioStop() {
        if(mAdapter!=null){
            mAdapter.setCurrentAudioId(-1);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     *
     * @param friend target uid
     * @param content message payload
     * @param fileName local file path, stored for types 1-4
     * @param type message type
     */
    public synchronized long onSendMsg(int friend, byte[] content, String fileName, int type){
        // Type 0 content is decoded with the platform default charset and stored as the message
        // text. Types 1 to 4 store the local file path instead, and any other type stores null
        // text.
        String contString=null;
        if(type== 0){
            contString=new String(content);
        }
        if(type== 1
                ||type== 2
                ||type== 3
                ||type== 4){
            contString=fileName;
        }
        // The row is written before any network call, because its database id is the message id
        // the network API receives and reports back with.
        DBMessage dbMessage = new DBMessage();
        dbMessage.setFrom(QLinkApp.getApplication().getLocalStorage().getAccountUid());
        dbMessage.setTo(friend);
        dbMessage.setGroup(groupId);

        long sec= AndroidUtil.getTimeStamp();

        dbMessage.setSec(sec);
        dbMessage.setDirect(DBMessage.Direct.SENDED);
        dbMessage.setMessage(contString);
        // Status 2 is the value onRetrySend also writes after a successful send, while a failed
        // send writes 4, which onClick offers to resend.
        dbMessage.setStatus(2);
        dbMessage.setType(type);
        int lastMessageId=QLinkApp.getApplication().getDbManager().getMessageManager().addMessage(dbMessage);
        dbMessage.setId(lastMessageId);
        addMessage(dbMessage);
        int result=0;
        // Type 4 messages stop here: they are stored and shown, the id is returned, and nothing is
        // sent from this method.
        if(type == 4){
            return lastMessageId;
        }
        // A null payload still leaves the stored and displayed row in place and returns -1.
        if(content==null){
            return -1;
        }

        // Group chats send to the message's group, which is groupId. Otherwise the message goes to
        // the friend uid passed in.
        if(chatType==4114){
            //群聊
            result=QLinkApp.getApplication().getNetAPI().onSendGroupMsg(dbMessage.getGroup(),content,content.length,type,lastMessageId);
            Log.e("Chat","message.getGroup():"+dbMessage.getGroup()+" msg:"+content+" lastMessageId:"+lastMessageId+" ret:"+result);
        }else{
            result=QLinkApp.getApplication().getNetAPI().onSendMsg(friend,content,content.length,type,lastMessageId);
            Log.e("Chat","friend:"+friend+" msg:"+content+" lastMessageId:"+lastMessageId+" ret:"+result);
        }
        // Any non-zero result from the network API marks the row with status 4 in memory, in the
        // database and on screen, and returns -1.
        if(result!= 0){
            updateMessageStatus(dbMessage,4);
            return -1;
        }
        // 如果发送成功，则获取id
        return lastMessageId;
    }

    /**
     * Applies the status to the in-memory list, to the entity and to the database, then asks the
     * ChatActivity to redraw. The cast requires the context to be a ChatActivity.
     */
    public void updateMessageStatus(DBMessage entity, int status) {
        updateMessageStatus(entity.getId(),status);

        entity.setStatus(status);
        QLinkApp.getApplication().getDbManager().getMessageManager().updateMessage(entity);
        ChatActivity chatActivity = (ChatActivity) context;
        if(chatActivity != null){
            chatActivity.updateListView();
        }
    }

    public void onClearMessage(){
        if(mAdapter!=null){
            mAdapter.onClear();
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {
        // Only views whose tag is a DBMessage react; the adapter is expected to tag rows with
        // their message.
        Object o = v.getTag();

        if (o instanceof DBMessage) {
            final DBMessage msg = (DBMessage) o;
            if (v.getId() == R.id.iv_userhead) {
                Intent intent = new Intent(context, FriendDetailActivity.class);
                intent.putExtra("friendid", msg.getFrom());
                // userType is 2 inside a group (groupId above 0) and 1 otherwise, and the group id
                // is passed along either way.
                intent.putExtra("userType", groupId > 0 ? 2 : 1);
                intent.putExtra("groupId",groupId);
                context.startActivity(intent);
            } else {
                //打开信息
                if(v.getId()==R.id.tv_openrecord){
                openrecord=true;
                }else if(v.getId()==R.id.tv_openstream){
                    openrecord=false;
                }

                // Own messages, except call records of types 10 and 11, that carry status 4 ask
                // for confirmation and resend instead of opening.
                if (msg.getFrom() == QLinkApp.getApplication().getLocalStorage().getAccountUid() && msg.getType()!=11&&msg.getType()!=10) {
                    if (msg.getStatus() == 4) {
                        String[] menu = {context.getString(R.string.OK)};
                        CustomDialogUtil.showAlertView(context, 0, context.getString(R.string.Hint),
                                context.getString(R.string.chat_message_resend), context.getString(R.string.Cancel),
                                menu,new CustomDialogUtil.OnAlertViewClickListener() {
                                    @Override
                                    public void cancel() {

                                    }

                                    @Override
                                    public void confirm(String text) {
                                        // Clearing mCurrentMessage makes onRetrySend skip its
                                        // forwarding branch, so this resend uses the stored
                                        // content path for each type.
                                        mCurrentMessage = null;
                                        onRetrySend(msg);
                                    }
                                });

                    } else {
                        onOpenMessage(msg);
                    }
                } else {
                    onOpenMessage(msg);
                }
            }
        }
    }

    /**
     * Stops playback and clears the playing row, as the completion listener also does.
     */
    public void onCloseAudio(){
        MediaManager.setPlaying(false);
        MediaManager.close();
        onAudioStop();
    }

    /**
     * Chooses the action by message type. Types 1 and 4 play the stored file as audio, 2 shows an
     * image, 3 opens or downloads a file, 10 and 11 start a call, 6 opens a link, and 20 opens a
     * robot's alarm media or live view. Other types do nothing.
     */
    public void onOpenMessage(DBMessage dbMessage){
        switch (dbMessage.getType()){
            case 1:
            case 4: {
                final String path=dbMessage.getMessage();
                if(TextUtils.isEmpty(path)){
                    Log.i(TAG,"onOpenMessage: path="+path);
                    return;
                }
                // Tapping the row that is already playing acts as a stop toggle.
                if(mAdapter.getCurrentAudioId()==dbMessage.getId()&&MediaManager.isPlaying()){
                    MediaManager.close();
                    onAudioStop();
                    return;
                }
                File file=new File(path);
                if(!file.exists()||!file.isFile()){
                    Log.i(TAG,"onOpenMessage: file error");
                    return;
                }
                // Marks the message as read in memory and in the database, then redraws before
                // playback starts, so the row shows both the read state and the playing state.
                MediaManager.setPlaying(true);
                mAdapter.setCurrentAudioId(dbMessage.getId());
                updateMessageReadStatus(dbMessage.getId(), 1);
                QLinkApp.getApplication().getDbManager().getMessageManager()
                        .updateAudioMessageStatus(dbMessage.getId(),1);

                mAdapter.notifyDataSetChanged();
                MediaManager.playSound(dbMessage.getMessage(), new MediaPlayer
                        .OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        MediaManager.setPlaying(false);
                        MediaManager.close();
                        onAudioStop();
                    }
                });
            }
            break;
            case 2: {
                onShowImage(dbMessage);
            }
            break;
            // An own message whose text is a plain path, not JSON beginning with a brace, is
            // opened locally. Anything else goes to the download screen with the raw message text
            // and sender uid.
            case 3: {
                int uid=dbMessage.getFrom();
                String filePath=dbMessage.getMessage();
                if(filePath!=null&&!filePath.startsWith("{")&&uid==QLinkApp.getApplication().getLoginInfo().getLoginUid()){
                    // An empty string passes the brace test above, so it lands here and shows a
                    // toast instead of opening a file.
                    if (!TextUtils.isEmpty(filePath)) {
                        openFile(new File(filePath));
                    }else {
                        ToastUtils.showShortToast(context.getString(R.string.send_chat_file_info4));
                    }
                }else{
                    Intent intent=new Intent();
                    intent.putExtra("filePath", dbMessage.getMessage());
                    intent.putExtra("UID", dbMessage.getFrom());
                    intent.setClass(context, DownloadFileActivity.class);
                    context.startActivity(intent);
                }
            }
            break;

            case 11: {
                int type= 11;
                onCallFriend(type);
            }
            break;
            case 10: {
                int type= 10;
                onCallFriend(type);
            }
            break;
            // Only JSON content is handled, with title and link fields. The link is URL-decoded as
            // UTF-8 before use, and parse failures are printed and ignored.
            case 6: {
                try {
                    String filepath=dbMessage.getMessage();
                    if(filepath!=null&&filepath.startsWith("{")){
                        JSONObject jsonObject = new JSONObject(filepath);
                        String title = jsonObject.optString("title");
                        String linkUrl = jsonObject.optString("link");
                        linkUrl= URLDecoder.decode(linkUrl,"utf-8");

                        if (linkUrl.startsWith("xiaoduapp")) {
                            String[] tokens = linkUrl.split("&");
                            if(tokens != null) {
                                for (String token : tokens) {
                                    if (token.startsWith("android_url")) {
                                        String[] temps = token.split("=");
                                        if(temps != null && temps.length > 1) {
                                            linkUrl = temps[1];
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        Intent intent = new Intent(context, BrowserActivity.class);
                        intent.putExtra("url", linkUrl);
                        intent.putExtra("title", title);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
            break;
            case 20:{
                // The alarm type is read from the JSON type field and falls back to -1 when the
                // text is missing or not JSON. The screen also gets the sender as robot uid and
                // the message time.
                if(openrecord){
                    {
                    int alarmtype=-1;
                        try {
                            String str = dbMessage.getMessage();
                            if (str != null && str.startsWith("{")) {
                                JSONObject jsonObject = new JSONObject(str);
                                alarmtype = jsonObject.optInt("type", -1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(context, AlarmPicAndVid.class);
                        intent.putExtra("robotUid", dbMessage.getFrom());
                        intent.putExtra("alarmtype",alarmtype);
                        intent.putExtra("sec",dbMessage.getSec());
                        Log.i("0607","alarmtype:"+alarmtype+",sec:"+dbMessage.getSec());
                        context.startActivity(intent);

                    }
                }else {
                    Intent intent = new Intent(context, EyeActivity.class);
                    intent.putExtra("robotUid", dbMessage.getFrom());
                    context.startActivity(intent);
                }
            }break;
            default:
                break;
        }
    }

    /**
     * Asks the system to view the file with a MIME type derived from the file. When no activity
     * can handle it, a toast is shown instead.
     */
    private void openFile(File file) {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            String type = AndroidUtil.getMIMEType(file);
            intent.setDataAndType(Uri.fromFile(file), type);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShortToast(context.getString(R.string.send_chat_file_info4));
            e.printStackTrace();
        }
    }


    /**
     * Text shorter than 32 characters is ignored. JSON text is replaced by its path field, and a
     * missing local file shows a toast and stops. If the JSON has no path, the original text is
     * passed on unchanged as the file extra.
     */
    private void onShowImage(DBMessage dbMessage){
        if(dbMessage != null) {
            String path = dbMessage.getMessage();
            if (path==null||path.length() < 32) {
                return;
            }
            if (path.startsWith("{")) {
                try {
                    JSONObject jsonObject = new JSONObject(path);
                    String filepath = jsonObject.optString("path");
                    if (!TextUtils.isEmpty(filepath)) {
                        path = filepath;
                        File file = new File(path);
                        if (!file.exists()) {
                            ToastUtils.setGravity(Gravity.BOTTOM);
                            ToastUtils.showShortToast(context.getString(R.string.net_erro_open_file));
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Intent intent = new Intent(context, PhotoActivity.class);
            intent.putExtra("file", path);
            context.startActivity(intent);
        }
    }

    public synchronized void onCallFriend(int type){
        // Without a network no call is recorded. When a call is already in progress, the talk
        // screen is reopened for the current friend and no new record is made.
        if (!AndroidUtil.isNetworkAvailable(QLinkApp.application)) {
            ToastUtils.setGravity(Gravity.BOTTOM);
            ToastUtils.showShortToast(context.getString(R.string.no_network));
            return;
        }

        //当前 正在通话 页面不为空
        if (QLinkApp.getApplication().getVideoTalkStatus().isTalking()) {
            Intent intent = new Intent(context, ChatTalkActivity.class);
            intent.putExtra("friendUid", friendUid);
            context.startActivity(intent);
            return;
        }

        // A call record is stored as an already-read message sent by this account, so its database
        // id can go into the talk bundle as messageId.
        DBMessage dbMessage = new DBMessage();
        dbMessage.setType(type);
        dbMessage.setFrom(QLinkApp.getApplication().getLocalStorage().getLoginUid());
        dbMessage.setTo(friendUid);
        dbMessage.setGroup(groupId);
        dbMessage.setSec(AndroidUtil.getTimeStamp());
        // Type 11 gets the audio-call label and any other type gets the video-call label.
        dbMessage.setMessage(type == 11 ? context.getString(R.string.chat_audio_type) : context.getString(R.string.chat_video_type));
        dbMessage.setStatus(DBMessage.STATUS_READED);
        dbMessage.setEncodeType(0);
        dbMessage.setDirect(DBMessage.Direct.SENDED);
        int messageid = QLinkApp.getApplication().getDbManager().getMessageManager().addMessage(dbMessage);

        dbMessage.setId(messageid);

        if(mAdapter != null){
            mAdapter.addMessage(dbMessage);
            mAdapter.notifyDataSetChanged();
            moveToLastPosition();
        }
        //启动通话
        Bundle bundle = new Bundle();
        bundle.putInt("remoteDevId", friendUid);
        bundle.putInt("mode", type);
        bundle.putInt("messageId", messageid);
        bundle.putInt("funcMode", MsgContant.VIDEO_TALK_MODE_REQUEST);
        QLinkApp.getApplication().getVideoChatManager().onStartTalk(bundle);
        QLinkApp.getApplication().onSendBroadcast("com.selrilia.self.update");

    }


    /**
     * 重新发送
     * @param resendMessage
     */
    public void onRetrySend(DBMessage resendMessage){

        // The message is first marked with status 2 and persisted, so the row leaves the failed
        // state before the new attempt.
        updateMessageStatus(resendMessage, 2);
        boolean isNewSend = false;
        // Only when a forwarding source with status 1 is held do image and file resends send their
        // content directly. An image is reduced to the fileId from its JSON, so recipients get the
        // file id rather than a local path.
        if(mCurrentMessage != null && mCurrentMessage.getStatus() == 1){
            if((resendMessage.getType()==3)||(resendMessage.getType()==2)){
                isNewSend = true;
                if(resendMessage.getType()==2){
                    //图片消息只发送其中的fileId
                    String compositeMsg = resendMessage.getMessage();
                    if(compositeMsg.startsWith("{")){
                        try {
                            JSONObject jsonObject = new JSONObject(compositeMsg);
                            String fileId = jsonObject.optString("fileId");
                            resendMessage.setMessage(fileId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        // Types 0, 5 and 6, and direct forwards, send the message text as bytes in the default
        // charset. The group id on the message, not chatType, decides between group and
        // one-to-one.
        if (resendMessage.getType() == 0
                || resendMessage.getType() == 6  || resendMessage.getType() == 5
                || isNewSend) {
            //直接发送消息内容
            String content = resendMessage.getMessage();
            int result = -1;
            if (resendMessage.getGroup() != 0) {// 群消息
                //群聊
                result = QLinkApp.getApplication().getNetAPI().onSendGroupMsg(resendMessage.getGroup(), content.getBytes(), content.getBytes().length,
                        resendMessage.getType(), resendMessage.getId());
            } else {
                result = QLinkApp.getApplication().getNetAPI().onSendMsg(resendMessage.getTo(), content.getBytes(), content.getBytes().length, resendMessage.getType(), resendMessage.getId());
            }
            // A zero result writes status 2 again; anything else writes 4.
            updateMessageStatus(resendMessage, result == 0 ? 2 : 4);
        }else{
            // Audio is resent by reading the whole local file into memory and sending it as type
            // 1. Only a failed send changes the status; on an exception the status written at the
            // top stays.
            if(resendMessage.getType()==1){
                try {
                    String audioFilePath = resendMessage.getMessage();
                    RandomAccessFile file = new RandomAccessFile(audioFilePath,"r");
                    try {
                    if(file != null) {
                        byte[] bytes = new byte[(int) file.length()];
                        file.read(bytes);
                        int result;
                        if (resendMessage.getGroup() != 0) {// 群消息
                            result = QLinkApp.getApplication().getNetAPI().onSendGroupMsg(resendMessage.getGroup(), bytes, bytes.length, 1, resendMessage.getId());
                        } else {
                            result = QLinkApp.getApplication().getNetAPI().onSendMsg(resendMessage.getTo(),bytes, bytes.length, 1, resendMessage.getId());
                        }
                        if (result != 0) {
                            updateMessageStatus(resendMessage, 4);
                        }
                    }
                    } finally {
                        file.close();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else if(resendMessage.getType()==4){
                // Types 4, 3 and 2 are not sent here. A task carrying the recipient, message id,
                // group and local path is queued with the task manager under a per-type command
                // code.
                TaskParams taskParams=new TaskParams();
                taskParams.setCmd(4104);
                taskParams.setArg1(resendMessage.getTo());
                taskParams.setArg2(resendMessage.getId());
                taskParams.setArg3(resendMessage.getGroup());
                taskParams.setObject(resendMessage.getMessage());
                QLinkApp.getApplication().getTaskManager().addTask(taskParams);
            }else if(resendMessage.getType()==3){
                TaskParams taskParams=new TaskParams();
                taskParams.setCmd(4103);
                taskParams.setArg1(resendMessage.getTo());
                taskParams.setArg2(resendMessage.getId());
                taskParams.setArg3(resendMessage.getGroup());
                taskParams.setObject(resendMessage.getMessage());
                QLinkApp.getApplication().getTaskManager().addTask(taskParams);
            }else if(resendMessage.getType()==2){
                String filepath = resendMessage.getMessage();
                // For images stored as JSON, the local path field is queued when present;
                // otherwise the raw text is queued.
                if(filepath.startsWith("{")){
                    try {
                        JSONObject jsonObject = new JSONObject(filepath);
                        String imagePath = jsonObject.optString("path");
                        if (!TextUtils.isEmpty(imagePath)) {
                            filepath = imagePath;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                TaskParams taskParams=new TaskParams();
                taskParams.setCmd(4101);
                taskParams.setArg1(resendMessage.getTo());
                taskParams.setArg2(resendMessage.getId());
                taskParams.setArg3(resendMessage.getGroup());
                taskParams.setObject(filepath);
                QLinkApp.getApplication().getTaskManager().addTask(taskParams);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // The tag is read but not used here; initPopUp reads it again.
        Object o = v.getTag();
        if(o instanceof DBMessage) {
        }
        // Link opening in the adapter is switched off before the menu is built. Returning false
        // reports the long click as not consumed.
        mAdapter.setLinkOpen(false);
        initPopUp(v,v.getId());
        return false;
    }

    private void initPopUp(View v, int id) {
        // Type 22 rows get no menu. The tag must be a DBMessage or null, since it is cast
        // directly.
        DBMessage tag = (DBMessage) v.getTag();
        if(tag!=null&&tag.getType()==22){
            return;
        }
        // The shared list is emptied first so items from an earlier popup do not carry over.
        popupMenuItemList.clear();
        Log.i("0516","键盘:"+isKeyboardActive());

        switch (id){
            case R.id.tv_chatcontent:
                // Text rows offer delete and cancel, plus copy and forward unless the row is a
                // type 10 or 11 call record.
                boolean forward = true;
                DBMessage dbMessage = (DBMessage) v.getTag();
                popupMenuItemList.add(context.getString(R.string.delete));
                if(dbMessage != null && (dbMessage.getType()==11||dbMessage.getType()==10)){
                    forward = false;
                }
                if(forward) {
                    popupMenuItemList.add(context.getString(R.string.copy));
                    popupMenuItemList.add(context.getString(R.string.forwarding));
                }
                popupMenuItemList.add(context.getString(R.string.Cancel));
                break;
            case R.id.tv_chatimage:{
                DBMessage dbMessage1 = (DBMessage) v.getTag();
                // Images with status 2 cannot be forwarded; other images get delete, forward and
                // cancel.
                if(dbMessage1.getStatus()==2){
                    popupMenuItemList.add(context.getString(R.string.delete));
                    popupMenuItemList.add(context.getString(R.string.Cancel));
                }else{
                    popupMenuItemList.add(context.getString(R.string.delete));
                    popupMenuItemList.add(context.getString(R.string.forwarding));
                    popupMenuItemList.add(context.getString(R.string.Cancel));
                }
            }break;
            case R.id.audioFrame:
            case R.id.alarm_msg_layout:{
                popupMenuItemList.add(context.getString(R.string.delete));
                popupMenuItemList.add(context.getString(R.string.Cancel));
            }break;
            case R.id.ll_file_layout:{
                // File rows get a menu that depends on sender, status and download progress.
                checkFilePopMenu(v);
            }
                break;
            case R.id.ll_dumi_msg_layout:{
                popupMenuItemList.add(context.getString(R.string.forwarding));
                popupMenuItemList.add(context.getString(R.string.delete));
                popupMenuItemList.add(context.getString(R.string.Cancel));
            }break;
            case R.id.ll_mps_msg_layout:{
                popupMenuItemList.add(context.getString(R.string.forwarding));
                popupMenuItemList.add(context.getString(R.string.delete));
                popupMenuItemList.add(context.getString(R.string.Cancel));
            }break;
        }
        pupupList=new PupupList();
        pupupList.init(context, v, popupMenuItemList, new PupupList.OnPopupListClickListener() {
            @Override
            public void onPopupListClick(View contextView, int contextPosition, int position) {
                // The popup's context view tag becomes mCurrentMessage, which the forward flow
                // later reads.
                mCurrentMessage = (DBMessage) contextView.getTag();
                // The chosen label is compared by substring in the order delete, copy, forwarding,
                // and the first match wins.
                if (popupMenuItemList.get(position).contains(context.getString(R.string.delete))) {
                    deleteMsg(mCurrentMessage);
                } else if (popupMenuItemList.get(position).contains(context.getString(R.string.copy))) {
                    String copyStr = mCurrentMessage.getMessage();
                    // Writes the message text to the system clipboard through one of the two
                    // clipboard APIs, chosen by SDK level, and then shows a toast.
                    if(AndroidUtil.getSDKVersionNumber()>=11) {
                        ClipboardManager cmb = (ClipboardManager) QLinkApp.getApplication().getSystemService(Context.
                            CLIPBOARD_SERVICE);
                        cmb.setText(copyStr);
                    }else{
                        android.content.ClipboardManager cmb = (android.content.ClipboardManager) QLinkApp.getApplication().getSystemService(Context.
                                    CLIPBOARD_SERVICE);
                        cmb.setPrimaryClip(ClipData.newPlainText((CharSequence) null, copyStr));
                    }
                    ToastUtils.setGravity(Gravity.BOTTOM);
                    ToastUtils.showShortToast(context.getString(R.string.send_chat_file_info8));
                } else if (popupMenuItemList.get(position).contains(context.getString(R.string.forwarding))) {
                    // The message id is handed to the friend picker through a static field before
                    // the forward flow starts in the ChatActivity.
                    ChatActivity chatActivity = (ChatActivity) context;
                    if(chatActivity!=null){
                        FriendsActivity.forwardMessageId=mCurrentMessage.getId();
                        chatActivity.onStartForward();
                    }
                }
            }
        });
        pupupList.setLongClickListener(this);
        ImageView ivIndicator = new ImageView(context);
        ivIndicator.setImageResource(R.drawable.popuplist_default_arrow);
        pupupList.setIndicatorView(ivIndicator);
        // The arrow indicator is sized 16 by 8 dp.
        int w = ScreenUtil.dp2px(16);
        int h = ScreenUtil.dp2px(8);
        pupupList.setIndicatorSize(w, h);
    }

    private void checkFilePopMenu(View v) {
        // Own files with a status other than 2 always get forward. For the rest, forwarding is
        // offered only when the file is fully present locally. An empty path leaves the menu
        // empty.
        DBMessage dbMessage = (DBMessage) v.getTag();
        String filePath=dbMessage.getMessage();
        int sendUid=dbMessage.getFrom();
        int status=dbMessage.getStatus();
        if(sendUid== QLinkApp.getApplication().getNetAPI().onGetUID()&&status!=2){
            popupMenuItemList.add(context.getString(R.string.delete));
            popupMenuItemList.add(context.getString(R.string.forwarding));
            popupMenuItemList.add(context.getString(R.string.Cancel));
            return;
        }else {
            if (TextUtils.isEmpty(filePath)){
                return;
            }
                long rawFileSize=0;
                String fileName="";
                String downloadFilePath="";
                try {
                    // Received file info is JSON with name, file_id and size. The download path is
                    // looked up by file id in the pull manager's map. Plain text is treated as a
                    // local path whose size and name come from the file.
                    if (filePath.contains("name") && filePath.contains("file_id") && filePath.contains("size")) {
                        JSONObject jsonObject = new JSONObject(filePath);
                        rawFileSize = Long.parseLong( jsonObject.getString("size"));
                        fileName=jsonObject.getString("name");
                        int fileId=jsonObject.getInt("file_id");
                        Map<String, String> pullMap= QLinkApp.getApplication().getFilePullManager().getMap();
                        downloadFilePath=pullMap.get(fileId+"");
                    }else{
                        File file = new File(filePath);
                        if(file != null) {
                            if(file.exists()) {
                                rawFileSize = file.length();
                                fileName=file.getName();
                            }
                        }
                    }
                    Log.i("0505","name:"+fileName+",---fileSize:"+rawFileSize);
                    // Without a recorded download path, the file is searched for in this account's
                    // chat_file folder under MainActivity.PATH, using the file name.
                    if(TextUtils.isEmpty(downloadFilePath)){
                        //从下载_tem_文件查询
                            String tempFilePath = MainActivity.PATH + "/qlink/chat_file/" + QLinkApp.getApplication().getNetAPI().onGetUID() + "/";
                        Log.i("0425","tempFilePath:"+tempFilePath);
                        if (!TextUtils.isEmpty(tempFilePath)) {
                            downloadFilePath = tempFilePath + fileName;
                            File tempFile = new File(downloadFilePath);
                            if (tempFile != null && tempFile.exists()) {
                                long downFileSize = tempFile.length();
                                // Forwarding is offered only when the local size equals the
                                // expected size and the status is not 2. For example, 2048 bytes
                                // against an expected 2048 gives the full menu, while 1024 against
                                // 2048 gives delete and cancel.
                                if (downFileSize == rawFileSize&&status!=2) {//已下载
                                    popupMenuItemList.add(context.getString(R.string.delete));
                                    popupMenuItemList.add(context.getString(R.string.forwarding));
                                    popupMenuItemList.add(context.getString(R.string.Cancel));
                                    return;
                                }else{
                                    //部分下载
                                    popupMenuItemList.add(context.getString(R.string.delete));
                                    popupMenuItemList.add(context.getString(R.string.Cancel));
                                    return;
                                }
                            }
                            popupMenuItemList.add(context.getString(R.string.delete));
                            popupMenuItemList.add(context.getString(R.string.Cancel));
                            return;
                        }
                    }else{
                        // A recorded path containing .tmp is treated as an unfinished download and
                        // cannot be forwarded.
                        if(downloadFilePath.contains(".tmp")){
                            popupMenuItemList.add(context.getString(R.string.delete));
                            popupMenuItemList.add(context.getString(R.string.Cancel));
                            return;
                        }else{
                            popupMenuItemList.add(context.getString(R.string.delete));
                            popupMenuItemList.add(context.getString(R.string.forwarding));
                            popupMenuItemList.add(context.getString(R.string.Cancel));
                            return;
                        }


                    }

                } catch (JSONException e) {
                    // Malformed JSON leaves the menu empty and only prints the error.
                    e.printStackTrace();
                }

        }

    }

    /**
     * 删除消息记录
     * @param entity
     */
    private void deleteMsg(DBMessage entity) {
        // Type 4115 rows only reset a status through the Dumi manager and keep their message row.
        // Every type is still removed from the adapter below.
        if(entity != null){
            String content = entity.getMessage();
            int type = entity.getType();
            if(type==4115){
                    QLinkApp.getApplication().getDbManager().getDumiManager().updateUDumiMessageStatus(-1);
                }else {
                boolean deleteSuccess = true;
                if (type == 2 || type == 1) {
                    if (type == 2) {
                        // The full-size image path is derived by replacing small.jpg with .jpg, so
                        // /p/1small.jpg becomes /p/1.jpg. The message text itself is then deleted
                        // as the thumbnail, or as the audio file for type 1.
                        File imageFile = new File(content.replace("small.jpg", ".jpg"));
                        if (imageFile.exists()) {
                            deleteSuccess = imageFile.delete();
                        }
                    }
                    File thumbnailFile = new File(content);
                    if (thumbnailFile.exists()) {
                        deleteSuccess = thumbnailFile.delete();
                    }
                }
                // deleteSuccess holds the result of the last delete that ran. The database row is
                // removed only when it is true; otherwise a toast reports the failure.
                if (deleteSuccess) {
                    QLinkApp.getApplication().getDbManager().getMessageManager().deleteMessage(entity.getId());
                } else {
                    ToastUtils.setGravity(Gravity.BOTTOM);
                    ToastUtils.showShortToast(context.getString(R.string.friend_delete_failed_tip));
                }
            }
            if (mAdapter != null) {
                mAdapter.removeItem(entity);
                mAdapter.notifyDataSetChanged();
            }
        }


    }


    public void onUpdateSession(int friend ,int group){
        // The session summary is built from the last adapter row. Its database copy gets friend as
        // sender, its session status is set to 1, and its text and type are copied into the
        // (friend, group) session row.
        int count = mAdapter.getCount();
        if(count > 0){
            long messgeId = mAdapter.getItemId(count-1);
            DBMessage tempMessage = QLinkApp.getApplication().getDbManager().getMessageManager().getDBMessage(messgeId);
            if(tempMessage != null){
                tempMessage.setFrom(friend);
                onUpdateSessionStatus(tempMessage,1);
            }

            DBMessage entity = QLinkApp.getApplication().getDbManager().getMessageManager().getSessionMessage(friend, group);
            if(entity != null && tempMessage != null){
                entity.setMessage(tempMessage.getMessage());
                entity.setType(tempMessage.getType());
                QLinkApp.getApplication().getDbManager().getMessageManager().updateSessionMessage(entity);
            }
        }else{
            // An empty conversation blanks the session row: the text becomes empty, the type 0 and
            // the sender the friend.
            DBMessage session = QLinkApp.getApplication().getDbManager().getMessageManager().getSessionMessage(friend, group);
            if(session != null){
                session.setMessage("");
                session.setFrom(friend);
                session.setType(0);
                QLinkApp.getApplication().getDbManager().getMessageManager().updateSessionMessage(session);
            }
        }
    }

    /**
     * Finds the session row by group in group chats or by sender and group otherwise. An existing
     * row lends its id so the whole message overwrites it; a missing row is added. The message
     * group is forced to groupId in both cases.
     */
    public void onUpdateSession(DBMessage dbMessage) {
        if (dbMessage != null) {
            DBMessage tmpMessage=null;
            if(chatType==4114) {
                tmpMessage = QLinkApp.getApplication().getDbManager().getMessageManager().getSessionMessageByGroup(groupId);
            }else{
                tmpMessage = QLinkApp.getApplication().getDbManager().getMessageManager().getSessionMessage(dbMessage.getFrom(), dbMessage.getGroup());
            }
            if (tmpMessage != null) {
                dbMessage.setId(tmpMessage.getId());
                dbMessage.setGroup(groupId);
                QLinkApp.getApplication().getDbManager().getMessageManager().updateSessionMessage(dbMessage);
            } else {
                dbMessage.setGroup(groupId);
                QLinkApp.getApplication().getDbManager().getMessageManager().addSessionMessage(dbMessage);
            }

        }
    }

    /**
     * Same lookup as onUpdateSession(DBMessage), but an existing session only has its status
     * changed. A missing session is still created from the full message.
     */
    public void onUpdateSessionStatus(DBMessage dbMessage,int status) {
        if (dbMessage != null) {
            DBMessage tmpMessage=null;
            if(chatType==4114) {
                tmpMessage = QLinkApp.getApplication().getDbManager().getMessageManager().getSessionMessageByGroup(groupId);
            }else {
                tmpMessage = QLinkApp.getApplication().getDbManager().getMessageManager().getSessionMessage(dbMessage.getFrom(), dbMessage.getGroup());
            }
            if (tmpMessage != null) {
                dbMessage.setId(tmpMessage.getId());
                dbMessage.setGroup(groupId);
                QLinkApp.getApplication().getDbManager().getMessageManager().updateSessionMessageStatus(dbMessage.getId(), status);
            } else {
                dbMessage.setGroup(groupId);
                QLinkApp.getApplication().getDbManager().getMessageManager().addSessionMessage(dbMessage);
            }

        }
    }

    /**
     * The field must be set before setSearchMode or onloadMessage, which read it. The adapter's
     * device flag is true unless the friend's type equals the literal checked here, ignoring case.
     * It stays unchanged when the friend is not found.
     */
    public void setFriendUid(int friendUid) {
        this.friendUid = friendUid;

        FriendUser friends = QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUser(friendUid);
        if (friends != null) {
            if(mAdapter != null){
                mAdapter.setDevice(!"qlink".equalsIgnoreCase(friends.getType()));
            }
        }
    }

    @Override
    public void onBindView(View view) {
        // The adapter can request a popup for a view; the menu is built as for a long press, but
        // link opening is left unchanged.
        if(view != null){
            initPopUp(view,view.getId());
        }
    }


    /**
     * Copies the app, file, name, package and task fields from the JSON. The company is the local
     * account's remark, or its name when the remark is empty. The company stays unset when no
     * local user is found, and null JSON gives null.
     */
    private MPSBean updteCompanyValue(JSONObject jsonObject){
        MPSBean mpsBean=null;
        if(jsonObject!=null){
            mpsBean=new MPSBean();
            mpsBean.setAppData(jsonObject.optString("app_data"));
            LocalUser localUser=QLinkApp.getApplication().getDbManager().getLocalUserManager().getUserByUid(QLinkApp.getApplication().getLocalStorage()
                    .getAccountUid());
            if(localUser!=null){
                String name =localUser.getName();
                String remarks = localUser.getRemarks();
                if(remarks!=null&&!TextUtils.isEmpty(remarks)){
                    name=remarks;
                }
                mpsBean.setCompany(name);
            }
            mpsBean.setFile(jsonObject.optString("file"));
            mpsBean.setMpsName(jsonObject.optString("mps_name"));
            mpsBean.setPkgName(jsonObject.optString("pkg_name"));
            mpsBean.setMpsTaskId(jsonObject.optString("mps_task_id"));
        }
        return mpsBean;
    }


    /**
     * Sends a new copy of mCurrentMessage to each listed friend, and does nothing when no message
     * was chosen in the popup. A failed JSON rewrite keeps the original text.
     */
    public void onSendMsgToFriends(List<Integer> friendList,int messageId) {
        if(mCurrentMessage!=null) {
            for (int friendUid : friendList) {
                String content=mCurrentMessage.getMessage();
                // Type 5 content is rebuilt through MPSBean so the company names the sender. Type
                // 6 content gains an origin field with the sender's display name.
                if(mCurrentMessage.getType()==5){
                    try {
                        JSONObject jsonObject=new JSONObject(mCurrentMessage.getMessage());
                        MPSBean mpsBean=updteCompanyValue(jsonObject);
                        if(mpsBean!=null){
                            content=mpsBean.toString();
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }else if(mCurrentMessage.getType()==6){
                    try {
                        JSONObject jsonObject=new JSONObject(mCurrentMessage.getMessage());
                        LocalUser localUser=QLinkApp.getApplication().getDbManager().getLocalUserManager().getUserByUid(QLinkApp.getApplication().getLocalStorage()
                                .getAccountUid());
                        if(localUser!=null){
                            String name =localUser.getName();
                            String remarks = localUser.getRemarks();
                            if(remarks!=null&&!TextUtils.isEmpty(remarks)){
                                name=remarks;
                            }
                           jsonObject.put("origin",name);
                           content=jsonObject.toString();
                        }

                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
                // Each copy is a new row with its own id and the current time, stored with status
                // 2 before sending.
                DBMessage dbMessage = new DBMessage();
                dbMessage.setDirect(DBMessage.Direct.SENDED);
                dbMessage.setType(mCurrentMessage.getType());
                long sec=AndroidUtil.getTimeStamp();
                dbMessage.setSec(sec);
                dbMessage.setEncodeType(0);
                dbMessage.setMessage(content);
                dbMessage.setStatus(2);
                dbMessage.setTo(friendUid);
                dbMessage.setFrom(QLinkApp.getApplication().getLocalStorage().getLoginUid());
                int messageid = QLinkApp.getApplication().getDbManager().getMessageManager().addMessage(dbMessage);
                dbMessage.setId(messageid);
                //当前好友的消息加入列表
                if(friendUid==this.friendUid){
                    // Only copies for the friend on screen join the in-memory list.
                    messages.add(dbMessage);
                }
                // Sending goes through onRetrySend. Because mCurrentMessage is set, an image or
                // file copy is sent directly when the source has status 1; otherwise it is queued
                // as a task.
                onRetrySend(dbMessage);


            }
        }
    }
    /**
     * Id of the message a search jumped to. setSearchMode counts rows from this id upward.
     */
    private int searchMessageId;
    public void setSearchMessageId(int searchMessageId){
        this.searchMessageId=searchMessageId;
    }
    /*
    1、设置处于查询模式，需要显示带指定关键词的搜索结果；
    2、记录当前选中的记录，将可显示的信息分页显示
     */
    public void setSearchMode(boolean searchMode) {
        // searchCountStart is set to the number of rows at or newer than the searched message. For
        // example, 57 such rows give 57. Once the first page steps back by pageSize, the LIMIT 20
        // offset 37 window ends exactly at the searched message. Further pages then widen the
        // window while the offset shrinks to 0. The friend or group and searchMessageId must be
        // set before this call.
        this.searchMode=searchMode;
        String sql=String.format(Locale.CANADA," where (fromid = %d or toid = %d) and groupId = 0 and id >=%d order by id desc",friendUid,friendUid,searchMessageId);
        if(chatType==4114){
            sql=String.format(Locale.CANADA," where groupId = %d  and id >=%d order by id desc",groupId,searchMessageId);
        }
        searchCountStart=QLinkApp.getApplication().getDbManager().getMessageManager().getMessagesCount(sql);
    }
    //设置下一页的起始位置
    private void setPageStartPosition(){
        // Moves the window start one page toward newer rows and stops at 0. For example, 17
        // becomes 0, not -3.
        searchCountStart=searchCountStart-pageSize;
        if(searchCountStart<0){
            searchCountStart=0;
        }
    }

    /**
     * Besides controlling refresh scrolling, this decides whether onLoadMessage(int) steps the
     * search window back in search mode.
     */
    public void setMoreMode(boolean moreMode) {
        this.moreMode = moreMode;
    }
}
