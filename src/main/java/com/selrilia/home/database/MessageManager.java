/*
 * Stores and reads one signed-in user's chat messages, conversation (session) rows and notice rows
 * in SQLite tables whose names end with that user's id, and turns decoded network commands into
 * those rows. onProcessMessage is the entry point: it dispatches on the command code, builds
 * DBMessage rows from chat payloads and group-change notes, and sends each one through addMessage,
 * which keeps a single session row per peer or per group in step with every inserted message.
 * setCurrentUser selects the tables, and the methods that check it return early while it is zero
 * or negative. Read queries left-join the same user's friend or group table to attach names and
 * remarks. Most methods catch and log exceptions, so callers get -1, 0, null or an empty list
 * instead of an error.
 */
package com.selrilia.home.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.net.AnswerMsg;
import com.selrilia.net.CMDParam;
import com.selrilia.net.ChatMessage;
import com.selrilia.net.GroupAddMemberNote;
import com.selrilia.net.GroupCreate;
import com.selrilia.net.GroupDeleteMembersNote;
import com.selrilia.net.GroupJoinByQRCodeNote;
import com.selrilia.net.GroupMember;
import com.selrilia.net.GroupMemberInfoNote;
import com.selrilia.net.GroupMemeberLeaveNote;
import com.selrilia.net.GroupOwnerTransferNote;
import com.selrilia.net.GroupUpdateNote;
import com.selrilia.net.RequestFriend;
import com.selrilia.net.SystemMessage;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no cached rows: each call runs SQL directly on the shared handle. The synchronized methods
 * all lock this instance, so they serialize against one another but not against the unsynchronized
 * ones.
 */
public class MessageManager {
    /**
     * 消息接收
     */
    public static final int STATUS_RECEIVE = 0;

    /**
     * 消息已读
     */
    public static final int STATUS_READ = 1;

    /**
     * 消息发送中
     */
    public static final int STATUS_SENDING = 2;

    /**
     * 消息发送失败
     */
    public static final int STATUS_SEND_FAILED = 4;

    /**
     * Handle supplied by the constructor. This class runs statements on it but never opens or
     * closes it.
     */
    private SQLiteDatabase db;
    /**
     * Suffix for every table name used here (all_message_, all_session_message_,
     * all_notice_message_, all_friend_, all_group_). It also decides direction: a row whose fromid
     * equals it counts as sent. It stays 0 until setCurrentUser is called.
     */
    private int mCurrentUser;

    /**
     * Only stores the handle. No table is created here; updateDBInfo adds the groupId columns to
     * existing tables.
     */
    public MessageManager(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Nothing is reloaded. Later calls simply address the tables suffixed with the new id.
     */
    public void setCurrentUser(int currentUser) {
        mCurrentUser = currentUser;
    }

    /**
     * Handles one network event selected by cmd and returns the sequence value for the caller:
     * msg_seq unchanged when nothing is stored, or the row id from the last addMessage call in the
     * branch (-1 if that insert failed or no user is set). Only the 22/85 branch reads errorCode.
     * Most branches cast obj without checking its type, so obj must match the type each branch
     * expects. Codes that are not listed reach default and return msg_seq as is.
     */
    public long onProcessMessage(int cmd, int errorCode, Object obj, long msg_seq) {
        // Each addMessage below replaces this value. In the 22/85 branch it instead identifies an
        // already stored row.
        long seq = msg_seq;
        switch (cmd) {
            case 11:{
                // The instanceof test guards only the list itself. Each element is cast to
                // RequestFriend as the loop reads it, so a list holding another type would throw
                // inside the loop.
                if(obj instanceof ArrayList) {
                    List<RequestFriend> msgs = (ArrayList<RequestFriend>) obj;
                    if(msgs != null) {
                        for(RequestFriend msg : msgs) {
                            onRequestFriend(msg);
                        }
                    }
                }
            }
            break;

            // Carries a single RequestFriend, which takes the same path as each element in the
            // command 11 list.
            case 6:{
                if(obj instanceof RequestFriend) {
                    RequestFriend msg = (RequestFriend)obj;
                    onRequestFriend(msg);
                }
            }

            break;

            // Builds a pending CMDParam that holds the AnswerMsg and the answering uid, requests
            // that uid's base info under a fresh sequence, and registers the param with the friend
            // manager. The stored param carries the same sequence that was passed to
            // onGetFriendBaseInfos.
            case 8:{
                AnswerMsg msg = (AnswerMsg)obj;
                CMDParam param = new CMDParam();
                param.setCmd(534);
                param.setSeq(AndroidUtil.getSEQ());
                List<Integer> uids = new ArrayList<>();
                uids.add(msg.getAnswer_uid());
                param.setObject2(msg);
                param.setObject(uids);
                int ret =  QLinkApp.getApplication().getNetAPI().onGetFriendBaseInfos(uids, param.getSeq());
                // A nonzero return marks the param failed. The param is registered in both cases,
                // so the friend manager holds it whether or not the request went out.
                param.setFailed(ret == 0 ? false:true);
                QLinkApp.getApplication().getFriendManager().addCmdParam(param);
            }
            break;
            // Note type 2 replaces the cached announcement and type 1 the cached group name. Any
            // other type still writes the cached info back unchanged. If the group is not cached,
            // its info is requested instead.
            case 78:{
                GroupUpdateNote note = (GroupUpdateNote)obj;
                if(note != null){
                    DBGroupInfo groupInfo = QLinkApp.getApplication().getDbManager().getGroupManager().getDBGroupInfo(note.getGroupId());
                    if(groupInfo != null){
                        if(note.getType() == 2){
                            groupInfo.setAnnouncement(note.getValue());
                        }else if(note.getType() == 1){
                            groupInfo.setGroupName(note.getValue());
                        }
                        QLinkApp.getApplication().getDbManager().getGroupManager().updateGroup(groupInfo);
                    }else{
                        onQueryGroup(note.getGroupId());
                    }
                    // The chat line needs the operator's cached membership row. Without that row
                    // no line is stored, although the group info above has already been changed.
                    GroupUser groupUser =  QLinkApp.getApplication().getDbManager().getGroupManager().getGroupUser(note.getGroupId() , note.getOperUid());
                    if(groupUser != null){
                        // Type 2 picks the announcement template and every other type picks the
                        // name template. {0} and {1} become the operator's remarks and the new
                        // value, each wrapped in double quotes; for example remarks Tom and value
                        // Hi give "Tom" and "Hi".
                        String text = QLinkApp.getApplication().getString(note.getType()==2? R.string.message_group_update_announcement : R.string.message_group_update_name);
                        text = text.replace("{0}", String.format(Locale.CHINA ,"%s%s%s","\"",groupUser.getRemarks(),"\""));
                        text = text.replace("{1}", String.format(Locale.CHINA ,"%s%s%s","\"",note.getValue(),"\""));
                        // Group notices are stored as type 100 with the local timestamp, encode 0,
                        // the incoming sequence and the group id. from and to are not set here,
                        // and getDBMessage later forces type 100 rows to show as received.
                        DBMessage msg = new DBMessage();
                        msg.setType(100);
                        msg.setStatus(STATUS_RECEIVE);
                        msg.setSec(AndroidUtil.getTimeStamp());
                        msg.setEncodeType(0);
                        msg.setSeq(seq);
                        msg.setGroup(note.getGroupId());
                        msg.setReadstatus(STATUS_RECEIVE);
                        msg.setMessage(text);
                        // The stored row id becomes the return value, replacing msg_seq.
                        seq = addMessage(msg);
                    }
                }
            }
            break;


            // The notice line names the new owner through that member's cached remarks. It is
            // stored before the cached owner field is changed, and it is skipped when the new
            // owner is not cached.
            case 79:{
                GroupOwnerTransferNote note = (GroupOwnerTransferNote)obj;
                if(note != null){

                    GroupUser groupUser =  QLinkApp.getApplication().getDbManager().getGroupManager().getGroupUser(note.getGroupId() , note.getNewOwner());
                    if(groupUser != null){
                        String text = QLinkApp.getApplication().getString(R.string.message_group_owner_user);
                        text = text.replace("{0}", String.format(Locale.CHINA ,"%s%s%s","\"",groupUser.getRemarks(),"\""));
                        DBMessage msg = new DBMessage();
                        msg.setType(100);
                        msg.setStatus(STATUS_RECEIVE);
                        msg.setSec(AndroidUtil.getTimeStamp());
                        msg.setEncodeType(0);
                        msg.setSeq(seq);
                        msg.setGroup(note.getGroupId());
                        msg.setReadstatus(STATUS_RECEIVE);
                        msg.setMessage(text);
                        seq = addMessage(msg);
                    }

                    DBGroupInfo groupInfo = QLinkApp.getApplication().getDbManager().getGroupManager().getDBGroupInfo(note.getGroupId());
                    if(groupInfo != null){
                        // Only the owner field changes. If the group is not cached, the whole
                        // group info is requested instead.
                        groupInfo.setOwner(note.getNewOwner());
                        QLinkApp.getApplication().getDbManager().getGroupManager().updateGroup(groupInfo);
                    }else{
                        onQueryGroup(note.getGroupId());
                    }
                }
            }
            break;


            // Replaces the cached member's remarks with the note value and stores no chat line.
            case 80:{
                GroupMemberInfoNote note = (GroupMemberInfoNote)obj;

                if(note != null){
                    GroupUser groupUser =  QLinkApp.getApplication().getDbManager().getGroupManager().getGroupUser(note.getGroupId() , note.getUid());
                    if(groupUser != null){
                        groupUser.setRemarks(note.getValue());
                        String dd = null;
                        try {
                            // The payload is decoded as UTF-8 only for the log line below. Every
                            // Java platform must support UTF-8, so the catch is not expected to
                            // run.
                            dd = new String(note.getData(),"UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        Log.e("GROUP" , "QHC_CMD_GROUP_MEMBERS_INFO_UPDATE_NOTE->" + note.getValue() +"  " + dd);
                        QLinkApp.getApplication().getDbManager().getGroupManager().updateGroupUser(groupUser);
                    }else{
                        // If the member is not cached, the whole group is requested rather than
                        // creating the member row here.
                        onQueryGroup(note.getGroupId());
                    }
                }
            }
            break;


            // The joiner's remarks come from the note itself, so no cache lookup is needed and a
            // line is stored for every non-null note.
            case 81:{
                GroupJoinByQRCodeNote note = (GroupJoinByQRCodeNote)obj;
                if(note != null){
                    String text = QLinkApp.getApplication().getString(R.string.message_group_qrcode_user);
                    text = text.replace("{0}", String.format(Locale.CHINA ,"%s%s%s","\"",note.getRemarks(),"\""));
                    DBMessage msg = new DBMessage();
                    msg.setType(100);
                    msg.setStatus(STATUS_RECEIVE);
                    msg.setSec(AndroidUtil.getTimeStamp());
                    msg.setEncodeType(0);
                    msg.setSeq(seq);
                    msg.setGroup(note.getGroupId());
                    msg.setReadstatus(STATUS_RECEIVE);
                    msg.setMessage(text);
                    seq = addMessage(msg);

                    // Called only after the join line has been inserted.
                    QLinkApp.getApplication().getDbManager().getGroupManager().getGroupUserList(note.getGroupId());
                }
            }
            break;

            // Collects the added members' remarks into one string separated by "、". Null members
            // and empty remarks are skipped; for example remarks A, empty and B give A、B.
            case 82:{
                GroupAddMemberNote note = (GroupAddMemberNote)obj;
                if(note != null){
                    String appendName = "";
                    for(GroupMember member : note.getMembers()){
                        if(member != null){
                            String name = member.getMemberRemarks();
                            if(name != null && !TextUtils.isEmpty(name)) {
                                if(!TextUtils.isEmpty(appendName)){
                                    appendName += "、";
                                }
                                appendName += name;
                            }
                        }
                    }


                    // The operator's remarks take priority over the name. If the operator is not
                    // cached, the group is requested and opName stays empty.
                    String opName = "";
                    GroupUser groupUser =  QLinkApp.getApplication().getDbManager().getGroupManager().getGroupUser(note.getGroupId() , note.getOperUid());
                    if(groupUser != null){
                        opName = groupUser.getName();
                        String remarks = groupUser.getRemarks();
                        if(!TextUtils.isEmpty(remarks)){
                            opName = remarks;
                        }
                    }else{
                        onQueryGroup(note.getGroupId());
                    }

                    String text =  QLinkApp.getApplication().getString(R.string.message_group_add_user);
                    // With no operator name, {0} is replaced by an empty string instead of a pair
                    // of empty quotes.
                    if(TextUtils.isEmpty(opName))
                        text = text.replace("{0}", String.format(Locale.CHINA ,"%s","") );
                    else
                        text = text.replace("{0}", String.format(Locale.CHINA ,"%s%s%s","\"",opName,"\"") );

                    // If no added member had remarks, appendName is empty and {1} becomes two
                    // quote marks with nothing between them. The line is still stored.
                    text = text.replace("{1}", String.format(Locale.CHINA ,"%s%s%s","\"",appendName,"\""));
                    DBMessage msg = new DBMessage();
                    msg.setType(100);
                    msg.setStatus(STATUS_RECEIVE);
                    msg.setSec(AndroidUtil.getTimeStamp());
                    msg.setEncodeType(0);
                    msg.setSeq(seq);
                    msg.setGroup(note.getGroupId());
                    msg.setReadstatus(STATUS_RECEIVE);
                    msg.setMessage(text);
                    seq = addMessage(msg);

                    QLinkApp.getApplication().getDbManager().getGroupManager().getGroupUserList(note.getGroupId());
                }
            }

            break;


            // The group info is requested again when the group is not cached, or when it is cached
            // but its temp name is null.
            case 83:{
                GroupDeleteMembersNote note = (GroupDeleteMembersNote)obj;
                if(note != null){

                    DBGroupInfo groupInfo = QLinkApp.getApplication().getDbManager().getGroupManager().getDBGroupInfo(note.getGroupId());
                    if(groupInfo != null){
                        String tempName =  groupInfo.getTempName();
                        if(tempName == null) {
                            onQueryGroup(note.getGroupId());
                        }
                    }else{
                        onQueryGroup(note.getGroupId());
                    }

                    // Everything else here depends on the operator being cached. Without that row,
                    // the removed members are not marked and no line is stored.
                    GroupUser groupUser =  QLinkApp.getApplication().getDbManager().getGroupManager().getGroupUser(note.getGroupId() , note.getOperUid());
                    if(groupUser != null){

                        String appendName = "";
                        boolean self = false;
                        // Each listed uid is looked up in the cache. Cached members add their
                        // remarks (or their name when remarks are empty) to the list and are
                        // marked "remove". The self flag is set whenever the local account uid is
                        // listed, even if that uid is not cached.
                        for(int uid : note.getMembers()){
                            GroupUser user = QLinkApp.getApplication().getDbManager().getGroupManager().getGroupUser(note.getGroupId(), uid);
                            if(user != null) {
                                String name = user.getName();
                                String remarks = user.getRemarks();
                                if (!TextUtils.isEmpty(remarks))
                                    name = remarks;
                                if (name != null && !TextUtils.isEmpty(name)) {
                                    if (!TextUtils.isEmpty(appendName)) {
                                        appendName += "、";
                                    }
                                    appendName += name;
                                }
                                user.setType("remove");
                                QLinkApp.getApplication().getDbManager().getGroupManager().updateGroupUser(user);
                            }

                            if(uid == QLinkApp.getApplication().getLocalStorage().getAccountUid()){
                                self = true;
                            }
                        }

                        // A line is stored only if at least one name was collected. If the local
                        // account was removed, the fire_by_user template is used with just the
                        // operator in {0}; otherwise fire_user gets the operator in {0} and the
                        // joined names in {1}.
                        if(!TextUtils.isEmpty(appendName)){
                            String text = QLinkApp.getApplication().getString(R.string.message_group_fire_user);
                            if(self){
                                text = QLinkApp.getApplication().getString(R.string.message_group_fire_by_user);
                                // The operator is always named by remarks here, with no fallback
                                // to the name as used for the removed members.
                                text = text.replace("{0}", String.format(Locale.CHINA ,"%s%s%s","\"",groupUser.getRemarks(),"\""));
                            }else{
                                text = text.replace("{0}", String.format(Locale.CHINA ,"%s%s%s","\"",groupUser.getRemarks(),"\""));
                                text = text.replace("{1}", String.format(Locale.CHINA ,"%s%s%s","\"",appendName,"\""));
                            }

                            DBMessage msg = new DBMessage();
                            msg.setType(100);
                            msg.setStatus(STATUS_RECEIVE);
                            msg.setSec(AndroidUtil.getTimeStamp());
                            msg.setEncodeType(0);
                            msg.setSeq(seq);
                            msg.setGroup(note.getGroupId());
                            msg.setReadstatus(STATUS_RECEIVE);
                            msg.setMessage(text);
                            seq = addMessage(msg);
                        }
                    }
                }
            }
            break;

            // The leaving member must be cached. The line is stored first, then the member is
            // marked "remove". If the member is not cached, nothing happens.
            case 84:{
                GroupMemeberLeaveNote note = (GroupMemeberLeaveNote)obj;
                if(note != null){
                    GroupUser groupUser =  QLinkApp.getApplication().getDbManager().getGroupManager().getGroupUser(note.getGroupId() , note.getLeaveUid());
                    if(groupUser != null){
                        String text = QLinkApp.getApplication().getString(R.string.message_group_user_leave);
                        text = text.replace("{0}", String.format(Locale.CHINA ,"%s%s%s","\"",groupUser.getRemarks(),"\""));

                        DBMessage msg = new DBMessage();
                        msg.setType(100);
                        msg.setStatus(STATUS_RECEIVE);
                        msg.setSec(AndroidUtil.getTimeStamp());
                        msg.setEncodeType(0);
                        msg.setSeq(seq);
                        msg.setGroup(note.getGroupId());
                        msg.setReadstatus(STATUS_RECEIVE);
                        msg.setMessage(text);
                        seq = addMessage(msg);

                        groupUser.setType("remove");
                        QLinkApp.getApplication().getDbManager().getGroupManager().updateGroupUser(groupUser);
                    }
                }
            }
            break;
            case 100:{
                GroupCreate info = (GroupCreate)obj;
                if(info != null) {
                    // A created group only triggers a request for its info. No chat line is
                    // stored.
                    onQueryGroup(info.getGroupId());
                }
            }
            break;

            case 58:{
                SystemMessage msg = (SystemMessage)obj;

            }
            break;

            case 22:
            case 85:{
                // 根据结果更新已存消息的发送状态
                DBMessage msg = getDBMessage((int) seq);
                if(msg != null){
                    // Sends through getDBMessage and updateMessage: errorCode 0 sets STATUS_READ
                    // (1) and any other code sets STATUS_SEND_FAILED (4). For example, errorCode 5
                    // gives status 4.
                    msg.setStatus(errorCode == 0 ? STATUS_READ : STATUS_SEND_FAILED);
                    updateMessage(msg);
                }
            }
            break;

            case 23:
            case 24:
            case 86:
            case 87:{
                // Cast without a null check. All four codes share this path into onSaveMessage.
                ChatMessage msg = (ChatMessage)obj;

                // Types 12, 13 and 14 are dropped. The break leaves the whole switch, so nothing
                // is stored and msg_seq is returned.
                if(msg.getType() == 12 || msg.getType() == 14 || msg.getType() == 13){
                    break;
                }

                // 对讲消息：缓存P2P服务器地址，并替换为提示文字
                if(msg.getType() == 11 || msg.getType() == 10 ){

                    // Null data leaves the cached P2P address as it is. Data starting with "{" is
                    // parsed as JSON and P2PSvrAddr is cached, with "" when the key is absent. Any
                    // other data clears the address to "".
                    byte[] bdata = msg.getData();
                    if(bdata != null){
                        // Decoded with the platform default charset, so the "{" test works on that
                        // decoding.
                        String strData = new String(bdata);
                        if(strData.startsWith("{"))
                        {
                            try {
                                JSONObject temp =  new JSONObject(strData);
                                if(temp != null){
                                    String mP2PAddress = temp.optString("P2PSvrAddr", "");
                                    // 缓存到对讲状态机
                                    QLinkApp.getApplication().getVideoTalkStatus().setP2PSvrAddr(mP2PAddress);
                                }
                            } catch (JSONException e) {
                                // A parse failure is only logged. The cached address keeps its
                                // previous value, and the payload is still replaced below.
                                Log.e("Error", "JSONException:" + e.getLocalizedMessage());
                                e.printStackTrace();
                            }
                        }else {
                            QLinkApp.getApplication().getVideoTalkStatus().setP2PSvrAddr("");
                        }
                    }

                    // Type 11 is stored as the chat_audio_type text and type 10 as the
                    // chat_video_type text, encoded with the default charset. The original payload
                    // is not kept in the row.
                    msg.setData(QLinkApp.getApplication().getString((msg.getType() == 11 ?  R.string.chat_audio_type :  R.string.chat_video_type)).getBytes());
                }

                // 语音消息：数据写入文件，消息内容保存为文件路径
                if(msg.getType() == 1) {
                    // Inside this branch the type is always 1, so the directory is the "audio"
                    // path keyed by the sender id.
                    String imgDir = AndroidUtil.getPath(""+msg.getFromId() , msg.getType() == 1? "audio":"picture");
                    try {
                        // Builds a file name that starts with a dot, for example <dir>/.<random
                        // uuid>.amr, so each clip gets its own file.
                        String savePath = imgDir + "/.";
                        savePath += UUID.randomUUID();
                        savePath +=".amr";
                        // Mode "rw" creates the file if it is missing. The finally block closes it
                        // even when the write throws.
                        RandomAccessFile r = new RandomAccessFile(savePath, "rw");
                        try {
                            r.write(msg.getData());
                        } finally {
                            r.close();
                        }
                        // From here on the row stores the file path as bytes, not the audio data.
                        msg.setData(savePath.getBytes());
                    } catch (IOException e) {
                        e.printStackTrace();
                        // If the file cannot be written, the break leaves the switch, so the
                        // message is not stored and msg_seq is returned unchanged.
                        break;
                    }
                }

                // Every payload not dropped above ends up here, already rewritten for types 10, 11
                // and 1.
                seq = onSaveMessage(seq,msg);
            }
            break;

            default:
                break;
        }
        return seq;
    }

    /**
     * Wraps one id in a list because getGroupInfos takes a list. Its return value is not read
     * here.
     */
    private void onQueryGroup(int group)
    {
        List<Integer> groups = new ArrayList<Integer>();
        groups.add(group);
        QLinkApp.getApplication().getDbManager().getGroupManager().getGroupInfos(groups);
    }

    /**
     * Does for RequestFriend what command 8 does for AnswerMsg, with cmd 533 and the asking uid. A
     * null message is ignored.
     */
    private void onRequestFriend(RequestFriend msg){
        if(msg != null) {
            CMDParam param = new CMDParam();
            param.setCmd(533);
            param.setSeq(AndroidUtil.getSEQ());
            List<Integer> uids = new ArrayList<>();
            uids.add(msg.getAsk_uid());
            param.setObject2(msg);
            param.setObject(uids);
            int ret = QLinkApp.getApplication().getNetAPI().onGetFriendBaseInfos(uids, param.getSeq());
            param.setFailed(ret == 0 ? false : true);
            QLinkApp.getApplication().getFriendManager().addCmdParam(param);
        }
    }

    /**
     * Maps a ChatMessage to a message row. Messages sent by the local account get STATUS_READ for
     * both status and read status, and all others get STATUS_RECEIVE. The passed sequence only
     * fills the seq column; the return value is the new row id from addMessage.
     */
    private long onSaveMessage(long msgSeq,ChatMessage msg){
        long seq = msgSeq;
        DBMessage dbMessage = new DBMessage();
        dbMessage.setType(msg.getType());
        dbMessage.setStatus(msg.getFromId() == QLinkApp.getApplication().getLocalStorage().getAccountUid() ? STATUS_READ : STATUS_RECEIVE);
        // The row keeps the sender's date, unlike the group notices, which use the local
        // timestamp.
        dbMessage.setSec(msg.getDate());
        dbMessage.setEncodeType(msg.getEncrypt());
        dbMessage.setFrom(msg.getFromId());
        dbMessage.setTo(msg.getToId());
        dbMessage.setSeq(seq);
        dbMessage.setGroup(msg.getSrcGroupId());

        dbMessage.setReadstatus(msg.getFromId() == QLinkApp.getApplication().getLocalStorage().getAccountUid() ? STATUS_READ : STATUS_RECEIVE);
        // Data is decoded with the platform default charset. For types 1, 10 and 11 it is by now a
        // path or label text.
        dbMessage.setMessage(new String(msg.getData()));

        seq = addMessage(dbMessage);

        return seq;
    }

    /**
     * 添加一条消息记录
     * @param message
     * @return
     */
    public synchronized int addMessage(DBMessage message) {
        // Returns the new message row id, or -1 when no user is set or any step throws. Before
        // inserting, it updates the matching session row or creates one, so the conversation list
        // always shows the latest message.
        try {
            if(mCurrentUser <= 0){
                return -1;
            }
            // from becomes the peer: the recipient when the current user sent the message,
            // otherwise the sender. The local to keeps the original sender. For example, with user
            // 7 sending to 9, from is 9 and to is 7; for a message received from 9, both are 9.
            int from = 0;
            int to = 0;
            from = message.getFrom() ;
            to = message.getFrom() ;
            if(message.getFrom() == mCurrentUser)
                from = message.getTo() ;

            // With group 0, getSessionMessage matches on peer and groupId. With any other group it
            // matches on the group alone, so all members' messages share one session row.
            DBMessage sessionMessage = getSessionMessage(from, message.getGroup());
            if(sessionMessage != null){
                // The caller's DBMessage takes the session row id here. The insert below does not
                // use the id, but the caller's object is left changed.
                message.setId(sessionMessage.getId());
                updateSessionMessage(message);
            }else{
                // The session row is stored under the peer, then the original sender is restored
                // so the message row below keeps the real fromid.
                message.setFrom(from);
                addSessionMessage(message);
                message.setFrom(to);
            }
            // Values are bound as parameters. Only the table name is concatenated.
            db.execSQL("insert into all_message_" + mCurrentUser +
                            " (fromid,toid,type,message,encode,sec,groupId,status,read_status,seq) VALUES(?, ?, ?,?, ?, ?,?, ?, ?, ?)",
                    new Object[]{message.getFrom(), message.getTo(), message.getType(), message.getMessage(), message.getEncodeType(),message.getSec(), message.getGroup(), message.getStatus(), message.getReadstatus(), message.getSeq()});

            int id = -1;
            // last_insert_rowid belongs to the connection and is read straight after the insert.
            // The lock on this method keeps another addMessage call from inserting in between.
            // Selecting it from a table returns one identical value per table row, and only the
            // first one is read.
            Cursor result = db.rawQuery("select last_insert_rowid() from all_message_" + mCurrentUser, null);
            if(result.moveToFirst()){
                id = result.getInt(0);
            }
            result.close();
            return id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }


    /**
     * 根据id获取一条消息
     * @return
     */
    public DBMessage getDBMessage(long id) {
        // Fetches one message by row id, with the friend's name, remarks and account joined on the
        // sender. Returns null when no row matches or an exception is thrown.
        Cursor c = null;
        try {
            String sql = String.format(Locale.CHINA, "select DISTINCT a.*,b.%s, b.%s, b.%s from %s a " +
                    "left outer join %s b on a.%s = b.%s where a.%s = %d ",
                    "name", "remarks","account","all_message_"  + mCurrentUser ,
                    "all_friend_" + mCurrentUser,
                    "fromid", "uid",
                    "id",id);
            c = db.rawQuery(sql, null);
            // On a fresh cursor, moveToNext lands on the first row, so this reads at most one row.
            if (c.moveToNext()) {
                DBMessage msg = new DBMessage();
                msg.setName(c.getString(c.getColumnIndex("name")));
                msg.setFrom(c.getInt(c.getColumnIndex("fromid")));
                msg.setEncodeType(c.getInt(c.getColumnIndex("encode")));
                msg.setId(c.getInt(c.getColumnIndex("id")));
                msg.setMark(c.getString(c.getColumnIndex("remarks")));
                msg.setMessage(c.getString(c.getColumnIndex("message")));
                msg.setQlink(c.getString(c.getColumnIndex("account")) );
                msg.setTo(c.getInt(c.getColumnIndex("toid")));
                msg.setReadstatus(c.getInt(c.getColumnIndex("read_status")));
                msg.setSec(c.getInt(c.getColumnIndex("sec")));

                msg.setStatus(c.getInt(c.getColumnIndex("status")));
                msg.setType(c.getInt(c.getColumnIndex("type")));
                msg.setGroup(c.getInt(c.getColumnIndex("groupId")));

                // Rows from the current user show as sent and all others as received. Type 100
                // rows always show as received, whatever their fromid.
                msg.setDirect(msg.getFrom() == mCurrentUser ? DBMessage.Direct.SENDED : DBMessage.Direct.RECEIVE);
                if (msg.getType() == 100) {
                    msg.setDirect(DBMessage.Direct.RECEIVE);
                }
                c.close();
                return msg;
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (c != null)
                c.close();
        }
        return null;
    }


    /**
     * 获取消息列表
     * @return
     */
    public List<DBMessage> getDBMessages(String sqlText) {
        // sqlText is appended as written after the join, so it must start with its own keyword,
        // for example "where a.groupId = 5 order by a.sec". The friend table is joined on toid
        // here, so name, remarks and account describe the recipient. If reading fails partway, the
        // rows read so far are returned.
        Cursor c = null;
        List<DBMessage> msgs = new ArrayList<>();
        try {
            String sql = String.format(Locale.CHINA, "select DISTINCT a.*,b.%s, b.%s, b.%s from %s a " +
                            "left outer join %s b on a.%s = b.%s %s", "name", "remarks","account","all_message_"  + mCurrentUser ,
                    "all_friend_" + mCurrentUser,
                    "toid", "uid",
                    sqlText);
            c = db.rawQuery(sql, null);
            Log.i("DB", sql);
            while (c.moveToNext()) {
                DBMessage msg = new DBMessage();
                msg.setName(c.getString(c.getColumnIndex("name")));
                msg.setFrom(c.getInt(c.getColumnIndex("fromid")));
                msg.setEncodeType(c.getInt(c.getColumnIndex("encode")));
                msg.setId(c.getInt(c.getColumnIndex("id")));
                msg.setMark(c.getString(c.getColumnIndex("remarks")));
                msg.setMessage(c.getString(c.getColumnIndex("message")));
                msg.setQlink(c.getString(c.getColumnIndex("account")) );
                msg.setTo(c.getInt(c.getColumnIndex("toid")));
                msg.setReadstatus(c.getInt(c.getColumnIndex("read_status")));
                msg.setSec(c.getInt(c.getColumnIndex("sec")));
                msg.setStatus(c.getInt(c.getColumnIndex("status")));
                msg.setType(c.getInt(c.getColumnIndex("type")));
                msg.setGroup(c.getInt(c.getColumnIndex("groupId")));

                // Uses the same direction rule as getDBMessage, including the override for type
                // 100.
                msg.setDirect(msg.getFrom() == mCurrentUser ? DBMessage.Direct.SENDED : DBMessage.Direct.RECEIVE);
                if (msg.getType() == 100) {
                    msg.setDirect(DBMessage.Direct.RECEIVE);
                }

                msgs.add(msg);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (c != null)
                c.close();
        }
        return msgs;
    }

    /**
     * 获取消息列表
     * @return
     */
    public List<DBMessage> getSearchDBMessages(String sqlText) {
        // Same query shape as getDBMessages but joined on the sender. Rows are then filtered and
        // renamed for search results: type 100 rows are dropped, group rows take the group's
        // display name, and one-to-one rows sent by the current user are rewritten to show the
        // recipient.
        Cursor c = null;
        QLinkApp.getApplication().getDbManager().getLocalUserManager().getUserByUid(mCurrentUser);
        List<DBMessage> msgs = new ArrayList<>();
        try {
            String sql = String.format(Locale.CHINA, "select DISTINCT a.*,b.%s, b.%s, b.%s from %s a " +
                            "left outer join %s b on a.%s = b.%s %s", "name", "remarks","account","all_message_"  + mCurrentUser ,
                    "all_friend_" + mCurrentUser,
                    "fromid", "uid",
                    sqlText);
            c = db.rawQuery(sql, null);
            Log.i("DB", sql);
            while (c.moveToNext()) {

                DBMessage msg = new DBMessage();
                msg.setName(c.getString(c.getColumnIndex("name")));
                msg.setFrom(c.getInt(c.getColumnIndex("fromid")));
                msg.setEncodeType(c.getInt(c.getColumnIndex("encode")));
                msg.setId(c.getInt(c.getColumnIndex("id")));
                msg.setMark(c.getString(c.getColumnIndex("remarks")));
                msg.setMessage(c.getString(c.getColumnIndex("message")));
                msg.setQlink(c.getString(c.getColumnIndex("account")) );
                msg.setTo(c.getInt(c.getColumnIndex("toid")));
                msg.setReadstatus(c.getInt(c.getColumnIndex("read_status")));
                msg.setSec(c.getInt(c.getColumnIndex("sec")));
                msg.setStatus(c.getInt(c.getColumnIndex("status")));
                msg.setType(c.getInt(c.getColumnIndex("type")));
                msg.setGroup(c.getInt(c.getColumnIndex("groupId")));

                msg.setDirect(msg.getFrom() == mCurrentUser ? DBMessage.Direct.SENDED : DBMessage.Direct.RECEIVE);


                // The continue skips the row before any group or friend lookup is done.
                if (msg.getType() == 100) {
                    continue;
                }

                if(msg.getGroup() != 0){
                    msg.setDirect(DBMessage.Direct.RECEIVE);
                    DBGroupInfo dbGroupInfo = QLinkApp.getApplication().getDbManager().getGroupManager().getDBGroupInfo(msg.getGroup());
                    if(dbGroupInfo != null) {
                        String groupName = dbGroupInfo.getGroupName();
                        String tempName = dbGroupInfo.getTempName();
                        // The group name is trimmed first, so a blank name like "  " becomes empty
                        // and the temp name is used if there is one. If both are empty, the row
                        // ends up nameless and is dropped below.
                        if (groupName != null)
                            groupName = groupName.trim();

                        if(TextUtils.isEmpty(groupName)  && !TextUtils.isEmpty(tempName)){
                            groupName = tempName;
                        }
                        msg.setName(groupName);
                        msg.setMark(groupName);
                    }
                }else{
                    // For one-to-one rows sent by the current user, name and mark come from the
                    // recipient's friend row (remarks preferred for mark), and from is set to the
                    // recipient. Received rows keep the joined sender values.
                    if(msg.getFrom() == mCurrentUser){
                        FriendUser friendUser = QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUser(msg.getTo());
                        if(friendUser != null){
                            String name = friendUser.getName();
                            msg.setName(name);
                            String remarks = friendUser.getRemarks();
                            if(!TextUtils.isEmpty(remarks))
                                name = remarks;
                            msg.setMark(name);
                            msg.setFrom(msg.getTo());
                        }
                    }
                }


                // Rows with a null or blank name are skipped. A null name throws when trimmed, and
                // the catch also moves on, so such rows never reach the list.
                try {
                    if (TextUtils.isEmpty(msg.getName().trim())) {
                        continue;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }

                msgs.add(msg);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (c != null)
                c.close();
        }
        return msgs;
    }

    /**
     * 获取群消息列表
     * @return
     */
    public List<DBMessage> getSearchGroupDBMessages(String sqlText) {
        // Joins the group table on groupId = group_id, taking name and temp_name, so the initial
        // name and mark come from the group. The account field is not set. The type 100 skip,
        // renaming and blank-name filtering match getSearchDBMessages.
        Cursor c = null;
        List<DBMessage> msgs = new ArrayList<>();
        try {
            String sql = String.format(Locale.CHINA, "select DISTINCT a.*,b.%s, b.%s from %s a " +
                            "left outer join %s b on a.%s = b.%s %s", "name", "temp_name","all_message_"  + mCurrentUser ,
                    "all_group_" + mCurrentUser,
                    "groupId", "group_id",
                    sqlText);
            c = db.rawQuery(sql, null);
            Log.i("DB", sql);
            while (c.moveToNext()) {

                DBMessage msg = new DBMessage();
                msg.setName(c.getString(c.getColumnIndex("name")));
                msg.setFrom(c.getInt(c.getColumnIndex("fromid")));
                msg.setEncodeType(c.getInt(c.getColumnIndex("encode")));
                msg.setId(c.getInt(c.getColumnIndex("id")));
                // The mark starts as the temp name. For cached groups it is replaced by the
                // resolved group name below.
                msg.setMark(c.getString(c.getColumnIndex("temp_name")));
                msg.setMessage(c.getString(c.getColumnIndex("message")));
                msg.setTo(c.getInt(c.getColumnIndex("toid")));
                msg.setReadstatus(c.getInt(c.getColumnIndex("read_status")));
                msg.setSec(c.getInt(c.getColumnIndex("sec")));
                msg.setStatus(c.getInt(c.getColumnIndex("status")));
                msg.setType(c.getInt(c.getColumnIndex("type")));
                msg.setGroup(c.getInt(c.getColumnIndex("groupId")));

                msg.setDirect(msg.getFrom() == mCurrentUser ? DBMessage.Direct.SENDED : DBMessage.Direct.RECEIVE);

                if (msg.getType() == 100) {
                    continue;
                }


                if(msg.getGroup() != 0){
                    msg.setDirect(DBMessage.Direct.RECEIVE);
                    DBGroupInfo dbGroupInfo = QLinkApp.getApplication().getDbManager().getGroupManager().getDBGroupInfo(msg.getGroup());
                    if(dbGroupInfo != null) {
                        String groupName = dbGroupInfo.getGroupName();
                        String tempName = dbGroupInfo.getTempName();
                        if (groupName != null)
                            groupName = groupName.trim();

                        if(TextUtils.isEmpty(groupName)  && !TextUtils.isEmpty(tempName)){
                            groupName = tempName;
                        }
                        msg.setName(groupName);
                        msg.setMark(groupName);
                    }
                }else{
                    if(msg.getFrom() == mCurrentUser){
                        FriendUser friendUser = QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUser(msg.getTo());
                        if(friendUser != null){
                            String name = friendUser.getName();
                            msg.setName(name);
                            String remarks = friendUser.getRemarks();
                            if(!TextUtils.isEmpty(remarks))
                                name = remarks;
                            msg.setMark(name);
                            msg.setFrom(msg.getTo());
                        }
                    }
                }



                try {
                    if (TextUtils.isEmpty(msg.getName().trim())) {
                        continue;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }

                msgs.add(msg);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (c != null)
                c.close();
        }
        return msgs;
    }


    /**
     * 获取消息条数
     * @return
     */
    public synchronized int getMessagesCount(String sqlText) {
        // sqlText follows the table name as written, for example "where groupId = 5". Returns 0
        // when no user is set or the query fails.
        int result = 0;
        if(mCurrentUser <= 0){
            return result;
        }
        try {
            String sql = String.format(Locale.CHINA, "select count(*) from %s %s",
                    "all_message_"  + mCurrentUser ,
                    sqlText);
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                // count(*) always yields exactly one row, so moveToFirst needs no check.
                cursor.moveToFirst();
                result = cursor.getInt(0);
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }



    /**
     * 根据消息id，删除某条消息记录
     * @param messageid
     */
    public synchronized void deleteMessage(long messageid) {
        try {
            // Removes only the message row. A session row showing this message is left as it is.
            db.execSQL(
                    "delete from all_message_"+mCurrentUser+" where id=?",
                    new Object[] { messageid });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 根据用户id，删除对应的所有消息记录
     * @param uid
     */
    public synchronized void deleteAllMessage(int uid) {
        try {
            // Deletes one-to-one rows in both directions with this uid, keeping group rows. The
            // session delete runs even if this statement failed, because it is outside the try.
            db.execSQL(
                    "delete from all_message_"+mCurrentUser+" where (fromid=? or toid=?) and groupId = 0",
                    new Object[] { uid , uid });
        } catch (Exception e) {
            e.printStackTrace();
        }
        deleteAllSessionMessage(uid);
    }


    /**
     * 根据组ID，删除对应的所有消息记录
     * @param groupId
     */
    public synchronized void deleteAllMessageByGroupId(int groupId) {
        try {
            // Deletes every message of the group, then its session row.
            db.execSQL(
                    "delete from all_message_"+mCurrentUser+" where groupId=? ",
                    new Object[] { groupId });
        } catch (Exception e) {
            e.printStackTrace();
        }
        deleteAllSessionMessageByGroupId(groupId);
    }

    /**
     * 根据组ID，删除对应的所有会话记录
     * @param groupId
     */
    public synchronized void deleteAllSessionMessageByGroupId(int groupId) {
        try {
            // Same effect as deleteSessionMessageByGroup.
            db.execSQL(
                    "delete from all_session_message_"+mCurrentUser+" where groupId=?",
                    new Object[] { groupId });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 根据用户id，删除对应的所有会话记录
     * @param uid
     */
    public synchronized void deleteAllSessionMessage(int uid) {
        try {
            // Session rows are keyed by peer in fromid (see addMessage), so this removes the
            // one-to-one conversation with uid.
            db.execSQL(
                    "delete from all_session_message_"+mCurrentUser+" where fromid=? and groupId=0",
                    new Object[] { uid });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Counts rows with the given status. With group 0 it counts one-to-one rows from fromid; with
     * any other group it ignores fromid and counts the whole group. For example, (9, 0,
     * STATUS_RECEIVE) counts peer 9's received rows, and (9, 5, STATUS_RECEIVE) counts all of
     * group 5's.
     */
    public synchronized int getMessageCount(int fromid , int group , int status){
        int result = 0;
        if(mCurrentUser <= 0){
            return result;
        }
        try {
            String sql = String.format(Locale.CHINA, "select count(*) from %s where %s = %d and %s = %d and %s = %d",
                    "all_message_"  + mCurrentUser ,
                    "fromid", fromid,
                    "groupId", group,
                    "status", status);

            if(group != 0)
                sql = String.format(Locale.CHINA, "select count(*) from %s where %s = %d and %s = %d",
                        "all_message_"  + mCurrentUser ,
                        "groupId", group,
                        "status", status);

            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                cursor.moveToFirst();
                result = cursor.getInt(0);
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Counts rows with this status across every peer and group, not per conversation.
     */
    public synchronized int getNewMessageCount(int status){
        int result = 0;
        if(mCurrentUser <= 0){
            return result;
        }
        try {
            String sql = String.format(Locale.CHINA, "select count(*) from %s where %s = %d",
                    "all_message_"  + mCurrentUser ,
                    "status", status);
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                cursor.moveToFirst();
                result = cursor.getInt(0);
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Inserts a session row stamped with the current time instead of the message's own sec. It
     * takes no lock itself and is reached from addMessage while that method holds this instance's
     * lock.
     */
    public int addSessionMessage(DBMessage message) {
        try {
            if(mCurrentUser <= 0){
                return -1;
            }
            db.execSQL("insert into all_session_message_" + mCurrentUser +
                            " (fromid,toid,type,groupId,message,encode,sec,status,read_status,seq) VALUES(?, ?, ?,?, ?, ?,?, ?, ?, ?)",
                    new Object[]{message.getFrom(), message.getTo(), message.getType(),  message.getGroup() ,  message.getMessage(), message.getEncodeType(),AndroidUtil.getTimeStamp(),message.getStatus(), message.getReadstatus(),message.getSeq()});

            int id = -1;
            Cursor result = db.rawQuery("select last_insert_rowid() from all_session_message_" + mCurrentUser, null);
            if(result.moveToFirst()){
                id = result.getInt(0);
            }
            result.close();
            return id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }



    public synchronized void updateMessage2Failed(){
        long sec = System.currentTimeMillis();
        // The format only fills %s values, so the locale does not change the text.
        String sql = String.format(Locale.CANADA, "UPDATE %s SET %s = ? WHERE %s=? and %s < ?",
                "all_message_"  + mCurrentUser,
                "status",
                "status",
                "sec");
        // Rows still in STATUS_SENDING whose sec is more than 10 units older than getTimeStamp()
        // become 4. For example, at timestamp 1000, rows with sec below 990 change. This method
        // neither checks the user nor catches errors.
        db.execSQL(sql ,
                new Object[] { 4 , STATUS_SENDING , AndroidUtil.getTimeStamp() - 10});
    }

    /**
     * 更新某个消息记录
     * @param msg
     */
    public int updateMessage(DBMessage msg) {
        // Rewrites every column except groupId and seq on the row with msg's id. Returns -1 when
        // no user is set, 0 on an exception, and 1 otherwise, even when no row had that id.
        try {
            if(mCurrentUser <= 0){
                return -1;
            }
            db.execSQL("UPDATE all_message_" + mCurrentUser+
                            " SET fromid =? ,encode =? ,message =? ,toid =? ,read_status =? ,sec =? ,status =? ,type =? WHERE id = ?",
                    new Object[] {msg.getFrom(), msg.getEncodeType(),msg.getMessage(), msg.getTo(), msg.getReadstatus(), msg.getSec(), msg.getStatus() , msg.getType() , msg.getId()});
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return 1;
    }

    /**
     * 更新后台获取消息状态
     * @param column
     * @param value
     */
    public void updateMessageStatus(String column ,int value, int uid) {
        try {
            if(mCurrentUser <= 0){
                return;
            }
            // The column name is concatenated, so the caller must pass a real column. Only
            // one-to-one rows from uid that are still in STATUS_RECEIVE change; for example,
            // ("status", 1, 9) marks peer 9's received rows as read.
            db.execSQL("UPDATE all_message_" + mCurrentUser + " SET "+column+" =?" +
                            " WHERE fromid = ? and groupId = 0 and status =?",
                    new Object[] {value , uid , STATUS_RECEIVE });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 更新后台获取群消息状态
     * @param column
     * @param value
     */
    public void updateGroupMessageStatus(String column ,int value, int groupId) {
        try {
            if(mCurrentUser <= 0){
                return;
            }
            // Same as updateMessageStatus, but for every row of the group that is still in
            // STATUS_RECEIVE, whoever sent it.
            db.execSQL("UPDATE all_message_" + mCurrentUser + " SET "+column+" =?" +
                            " WHERE groupId = ? and status =?",
                    new Object[] {value , groupId , STATUS_RECEIVE });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新指定id的音频消息的读取状态
     * @param status
     */
    public synchronized void updateAudioMessageStatus(long id , int status) {
        try {
            if(mCurrentUser <= 0){
                return;
            }
            // Only read_status changes. status and the session row are left alone.
            db.execSQL("UPDATE all_message_" + mCurrentUser + " SET read_status =?" +
                            " WHERE id = ?",
                    new Object[] {status ,id});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将发送中的消息更新为指定状态
     * @param status
     */
    public synchronized void updateFailedMessageStatus(int currentUid , int status) {
        try {
            // Uses the uid argument instead of mCurrentUser, so it can run before setCurrentUser.
            // The literal 2 equals STATUS_SENDING.
            db.execSQL("UPDATE all_message_" + currentUid + " SET status =?" +
                            " WHERE status = 2",
                    new Object[] {status});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the session row for a peer (group 0) or for a group, with friend data joined on
     * fromid. It attaches the count of that conversation's STATUS_RECEIVE rows, and returns null
     * when there is no row or an error. The nested getMessageCount call is synchronized, and since
     * Java locks are re-entrant it works when addMessage calls in while holding the lock.
     */
    public DBMessage getSessionMessage(int fromid , int groupId) {
        Cursor c = null;
        try {
            String sql ;
            if(groupId == 0)
                sql = String.format(Locale.CHINA, "select DISTINCT a.*,b.%s, b.%s, b.%s from %s a " +
                                "left outer join %s b on a.%s = b.%s where a.%s = %d and a.%s=%d", "name", "remarks","account","all_session_message_"  + mCurrentUser ,
                        "all_friend_" + mCurrentUser,
                        "fromid", "uid","fromid",fromid,"groupId",groupId);
            else
                sql = String.format(Locale.CHINA, "select DISTINCT a.*,b.%s, b.%s, b.%s from %s a " +
                                "left outer join %s b on a.%s = b.%s where a.%s=%d", "name", "remarks","account","all_session_message_"  + mCurrentUser ,
                        "all_friend_" + mCurrentUser,
                        "fromid", "uid","groupId",groupId);
            c = db.rawQuery(sql, null);
            if (c.moveToNext()) {
                DBMessage msg = new DBMessage();
                msg.setName(c.getString(c.getColumnIndex("name")));
                msg.setFrom(c.getInt(c.getColumnIndex("fromid")));
                msg.setEncodeType(c.getInt(c.getColumnIndex("encode")));
                msg.setId(c.getInt(c.getColumnIndex("id")));
                msg.setMark(c.getString(c.getColumnIndex("remarks")));
                msg.setMessage(c.getString(c.getColumnIndex("message")));
                msg.setQlink(c.getString(c.getColumnIndex("account")) );
                msg.setTo(c.getInt(c.getColumnIndex("toid")));
                msg.setReadstatus(c.getInt(c.getColumnIndex("read_status")));
                msg.setSec(c.getInt(c.getColumnIndex("sec")));
                msg.setStatus(c.getInt(c.getColumnIndex("status")));
                msg.setType(c.getInt(c.getColumnIndex("type")));
                msg.setGroup(c.getInt(c.getColumnIndex("groupId")));

                // For a group row, getMessageCount ignores fromid and counts the whole group.
                int count = getMessageCount(msg.getFrom(),msg.getGroup(),STATUS_RECEIVE);
                msg.setMessageCount(count);

                c.close();
                return msg;
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (c != null)
                c.close();
        }
        return null;
    }


    /**
     * Looks up a session row by group id alone, with the same joined fields and received-row count
     * as getSessionMessage.
     */
    public DBMessage getSessionMessageByGroup(int groupId) {
        Cursor c = null;
        try {
            String sql ;
            sql = String.format(Locale.CHINA, "select DISTINCT a.*,b.%s, b.%s, b.%s from %s a " +
                            "left outer join %s b on a.%s = b.%s where a.%s = %d ", "name", "remarks","account","all_session_message_"  + mCurrentUser ,
                    "all_friend_" + mCurrentUser,
                    "fromid", "uid","groupId",groupId);
            c = db.rawQuery(sql, null);
            if (c.moveToNext()) {
                DBMessage msg = new DBMessage();
                msg.setName(c.getString(c.getColumnIndex("name")));
                msg.setFrom(c.getInt(c.getColumnIndex("fromid")));
                msg.setEncodeType(c.getInt(c.getColumnIndex("encode")));
                msg.setId(c.getInt(c.getColumnIndex("id")));
                msg.setMark(c.getString(c.getColumnIndex("remarks")));
                msg.setMessage(c.getString(c.getColumnIndex("message")));
                msg.setQlink(c.getString(c.getColumnIndex("account")) );
                msg.setTo(c.getInt(c.getColumnIndex("toid")));
                msg.setReadstatus(c.getInt(c.getColumnIndex("read_status")));
                msg.setSec(c.getInt(c.getColumnIndex("sec")));
                msg.setStatus(c.getInt(c.getColumnIndex("status")));
                msg.setType(c.getInt(c.getColumnIndex("type")));
                msg.setGroup(c.getInt(c.getColumnIndex("groupId")));

                int count = getMessageCount(msg.getFrom(),msg.getGroup(),STATUS_RECEIVE);
                msg.setMessageCount(count);

                c.close();
                return msg;
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (c != null)
                c.close();
        }
        return null;
    }


    /**
     * Builds the conversation list from every session row, with friend data joined on the peer id
     * and a received-row count for each. Group rows take the group's display name. Rows with
     * neither a usable name nor a usable mark are left out.
     */
    public List<DBMessage> getSessionMessages() {
        Cursor c = null;
        List<DBMessage> msgs = new ArrayList<>();
        if(mCurrentUser <= 0){
            return msgs;
        }
        try {
            String sql = String.format(Locale.CHINA, "select DISTINCT a.*,b.%s, b.%s, b.%s from %s a " +
                            "left outer join %s b on a.%s = b.%s ", "name", "remarks","account","all_session_message_"  + mCurrentUser ,
                    "all_friend_" + mCurrentUser,
                    "fromid", "uid");
            c = db.rawQuery(sql, null);
            while (c.moveToNext()) {
                DBMessage msg = new DBMessage();
                msg.setName(c.getString(c.getColumnIndex("name")));
                msg.setFrom(c.getInt(c.getColumnIndex("fromid")));
                msg.setEncodeType(c.getInt(c.getColumnIndex("encode")));
                msg.setId(c.getInt(c.getColumnIndex("id")));
                msg.setMark(c.getString(c.getColumnIndex("remarks")));
                msg.setMessage(c.getString(c.getColumnIndex("message")));
                msg.setQlink(c.getString(c.getColumnIndex("account")) );
                msg.setTo(c.getInt(c.getColumnIndex("toid")));
                msg.setReadstatus(c.getInt(c.getColumnIndex("read_status")));
                msg.setSec(c.getInt(c.getColumnIndex("sec")));
                msg.setStatus(c.getInt(c.getColumnIndex("status")));
                msg.setType(c.getInt(c.getColumnIndex("type")));
                msg.setGroup(c.getInt(c.getColumnIndex("groupId")));

                int totle = getMessageCount(msg.getFrom(),msg.getGroup(),STATUS_RECEIVE);
                msg.setMessageCount(totle);


                if(msg.getGroup() > 0){
                    DBGroupInfo dbGroupInfo = QLinkApp.getApplication().getDbManager().getGroupManager().getDBGroupInfo(msg.getGroup());
                    if(dbGroupInfo!=null) {
                        String groupName = dbGroupInfo.getGroupName();
                        // A null or blank group name falls back to the temp name, which is used as
                        // is, without trimming.
                        if (groupName == null || TextUtils.isEmpty(groupName.trim()))
                            groupName = dbGroupInfo.getTempName();
                        msg.setName(groupName);
                        msg.setMark(groupName);
                        if(dbGroupInfo.getSilentType() == 1){//设置了成员不提示，在消息列表，消息提示数为-1
                            msg.setMessageCount(-1);
                        }
                    }
                }

                String name = msg.getName();
                String mark = msg.getMark();
                // && binds tighter than ||, so a row is kept when either its name or its mark is
                // non-blank. A one-to-one row with no friend match has both null and is dropped.
                if(name != null && !TextUtils.isEmpty(name.trim()) || (mark != null && !TextUtils.isEmpty(mark.trim())))
                    msgs.add(msg);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (c != null)
                c.close();
        }
        return msgs;
    }

    /**
     * 更新session消息记录
     * @param msg
     */
    public int updateSessionMessage(DBMessage msg) {
        // Changes content and state but never fromid or groupId, so the row stays keyed to the
        // same peer or group. sec is set to the current time rather than the message's.
        try {
            if(mCurrentUser <= 0){
                return -1;
            }
            db.execSQL("UPDATE all_session_message_" + mCurrentUser+
                            " SET encode =? ,message =? ,toid =? ,read_status =? ,sec =? ,status =? ,type =? WHERE id = ?",
                    new Object[] {msg.getEncodeType(), msg.getMessage(), msg.getTo() , msg.getReadstatus(), AndroidUtil.getTimeStamp(), msg.getStatus(), msg.getType() ,msg.getId()});
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return 1;
    }

    public int updateSessionMessageStatus(int id,int status) {
        try {
            if(mCurrentUser <= 0){
                return -1;
            }
            // Changes only the status of one session row. Returns -1 with no user, 0 on an
            // exception, and 1 otherwise.
            db.execSQL("UPDATE all_session_message_" + mCurrentUser+
                            " SET status =? " +
                            " WHERE id = ?",
                    new Object[] {status, id});
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return 1;
    }

    /**
     * 根据id，删除某条会话记录
     * @param messageid
     */
    public synchronized void deleteSessionMessage(long messageid) {
        try {
            // Removes the session row only. The messages in all_message_ are kept.
            db.execSQL(
                    "delete from all_session_message_"+mCurrentUser+" where id=?",
                    new Object[] { messageid });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据组ID，删除会话记录
     * @param groupId
     */
    public synchronized void deleteSessionMessageByGroup(int groupId) {
        try {
            db.execSQL(
                    "delete from all_session_message_"+mCurrentUser+" where groupId=?",
                    new Object[] { groupId });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public int addNoticeMessage(NoticeMessage message) {
        try {
            if(mCurrentUser <= 0){
                return -1;
            }
            // Inserts one notice and returns its row id through the same last_insert_rowid read as
            // addMessage, or -1 when no user is set or on an error.
            db.execSQL("insert into all_notice_message_" + mCurrentUser +
                            " (fromid,name,toid,message,messageid,type,timestamp,devuid,status,answertype) VALUES(?, ?, ?,?, ?, ?, ?, ?, ?, ?)",
                    new Object[]{message.getFromId(), message.getName(), message.getToId(), message.getMessage(), message.getMessageId(), message.getType(),
                            message.getTimestamp(), message.getDev_uid(), message.getStatus(),message.getAnswertype()});

            int id = -1;
            Cursor result = db.rawQuery("select last_insert_rowid() from all_notice_message_" + mCurrentUser, null);
            if(result.moveToFirst()){
                id = result.getInt(0);
            }
            result.close();
            return id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public void updateNoticeMessage(int status) {
        if(mCurrentUser > 0) {
            // Has no WHERE clause, so every notice row gets this status. Errors are not caught
            // here.
            db.execSQL("UPDATE all_notice_message_" + mCurrentUser +
                            " SET status=?",
                    new Object[]{status});
        }
    }

    public int updateNoticeMessage(NoticeMessage msg) {
        if(mCurrentUser > 0) {
            try {
                // Rewrites all columns of the notice whose id is msg's notice id. Returns 1 unless
                // no user is set or the statement throws.
                db.execSQL("UPDATE all_notice_message_" + mCurrentUser +
                                " SET fromid =? ,name =? ,toid =? ,message =? ,messageid =? ,type =? ,timestamp =? ,devuid =? ,status =? ,answertype =? WHERE id = ?",
                        new Object[]{msg.getFromId(), msg.getName(), msg.getToId(), msg.getMessage(), msg.getMessageId(), msg.getType(), msg.getTimestamp(), msg.getDev_uid(), msg.getStatus(), msg.getAnswertype(), msg.getNoticeId()});
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
            return 1;
        }else{
            return -1;
        }
    }


    public List<NoticeMessage> getNoticeMessages() {
        List<NoticeMessage> msgs = new ArrayList<>();
        Cursor c = null;
        if(mCurrentUser <= 0){
            return msgs;
        }
        try {
            // Returns every notice, newest timestamp first, including rows with status -1 that
            // deleteNoticeMessage() marked.
            String sql = String.format(Locale.CHINA, "select * from %s order by %s desc",
                    "all_notice_message_"  + mCurrentUser,
                    "timestamp");
            c = db.rawQuery(sql, null);
            while (c.moveToNext()) {
                NoticeMessage msg = new NoticeMessage();
                msg.setName(c.getString(c.getColumnIndex("name")));
                msg.setFromId(c.getInt(c.getColumnIndex("fromid")));
                msg.setMessage(c.getString(c.getColumnIndex("message")));
                msg.setStatus(c.getInt(c.getColumnIndex("status")));
                msg.setType(c.getInt(c.getColumnIndex("type")));
                msg.setAnswertype(c.getInt(c.getColumnIndex("answertype")));
                msg.setMessageId(c.getInt(c.getColumnIndex("messageid")));
                msg.setDev_uid(c.getInt(c.getColumnIndex("devuid")));
                msg.setNoticeId(c.getInt(c.getColumnIndex("id")));
                msg.setToId(c.getInt(c.getColumnIndex("toid")));
                msg.setTimestamp(c.getInt(c.getColumnIndex("timestamp")));
                msgs.add(msg);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (c != null)
                c.close();
        }
        return msgs;
    }

    public NoticeMessage getLastNoticeMessage() {
        if(mCurrentUser <= 0){
            return null;
        }
        try {
            // Skips notices marked -1 and keeps only the newest one. Only SQLiteException is
            // caught.
            String sql = String.format(Locale.CHINA, "select * from %s where status != -1 order by timestamp desc limit 0, 1",
                    "all_notice_message_"  + mCurrentUser);
            Log.e("JNI" , "sql:" + sql);
            Cursor cursor = db.rawQuery(sql, null);
            if(cursor != null){
                if (cursor.moveToNext()) {
                    NoticeMessage msg = new NoticeMessage();
                    msg.setName(cursor.getString(cursor.getColumnIndex("name")));
                    msg.setFromId(cursor.getInt(cursor.getColumnIndex("fromid")));
                    msg.setMessage(cursor.getString(cursor.getColumnIndex("message")));
                    msg.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    msg.setType(cursor.getInt(cursor.getColumnIndex("type")));
                    msg.setAnswertype(cursor.getInt(cursor.getColumnIndex("answertype")));
                    msg.setMessageId(cursor.getInt(cursor.getColumnIndex("messageid")));
                    msg.setDev_uid(cursor.getInt(cursor.getColumnIndex("devuid")));
                    msg.setNoticeId(cursor.getInt(cursor.getColumnIndex("id")));
                    msg.setToId(cursor.getInt(cursor.getColumnIndex("toid")));
                    msg.setTimestamp(cursor.getInt(cursor.getColumnIndex("timestamp")));
                    cursor.close();
                    return msg;
                }
                cursor.close();
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getNoticeMessageCount(){
        int result = 0;
        if(mCurrentUser <= 0){
            return result;
        }
        // Counts notices with status 0, which excludes rows marked -1. Errors are not caught here.
        String sql = String.format(Locale.CHINA, "select count(*) from %s where status == 0", "all_notice_message_"  + mCurrentUser);
        Log.e("JNI" , "sql:" + sql);
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            result = cursor.getInt(0);
            cursor.close();
        }
        return result;
    }

    public NoticeMessage getNoticeMessage(int uid, int dev_uid) {
        Cursor c = null;
        try {
            // The query has no ORDER BY, so when several notices share fromid and devuid, the
            // order of rows does not pick which one is returned.
            String sql = String.format(Locale.CHINA, "select * from %s where %s = %d and %s=%d", "all_notice_message_" + mCurrentUser ,
                    "fromid", uid,"devuid",dev_uid);
            c = db.rawQuery(sql, null);
            if (c.moveToNext()) {
                    NoticeMessage msg = new NoticeMessage();
                    msg.setName(c.getString(c.getColumnIndex("name")));
                    msg.setFromId(c.getInt(c.getColumnIndex("fromid")));
                    msg.setMessage(c.getString(c.getColumnIndex("message")));
                    msg.setStatus(c.getInt(c.getColumnIndex("status")));
                    msg.setType(c.getInt(c.getColumnIndex("type")));
                    msg.setAnswertype(c.getInt(c.getColumnIndex("answertype")));
                    msg.setMessageId(c.getInt(c.getColumnIndex("messageid")));
                    msg.setDev_uid(c.getInt(c.getColumnIndex("devuid")));
                    msg.setNoticeId(c.getInt(c.getColumnIndex("id")));
                    msg.setToId(c.getInt(c.getColumnIndex("toid")));
                    msg.setTimestamp(c.getInt(c.getColumnIndex("timestamp")));
                c.close();
                return msg;
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (c != null)
                c.close();
        }
        return null;
    }

    /**
     * 根据id，删除某条通知记录
     * @param messageid
     */
    public synchronized void deleteNoticeMessage(long messageid) {
        try {
            // Deletes the notice row itself, unlike the no-argument overload, which only marks
            // rows.
            db.execSQL(
                    "delete from all_notice_message_"+mCurrentUser+" where id=?",
                    new Object[] { messageid });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将所有通知设为已删除
     */
    public synchronized void deleteNoticeMessage() {
        try {
            // Marks every notice -1 instead of deleting it. getLastNoticeMessage and
            // getNoticeMessageCount leave such rows out, but getNoticeMessages still returns them.
            db.execSQL(
                    "UPDATE all_notice_message_"+mCurrentUser+" set status=?",
                    new Object[] { -1 });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * LIMIT 0 returns no rows but still exposes the column names, which is enough for
     * getColumnIndex. The table name is built from the given prefix and mCurrentUser. Any error,
     * for example a missing table, yields false.
     */
    private boolean checkColumnExist(SQLiteDatabase db, String table,
                                     String column) {
        boolean result = false;
        Cursor cursor = null;

        try {
            cursor = db.rawQuery("SELECT * FROM " + table + "_"+mCurrentUser+" LIMIT 0", null);
            if (null == cursor) {
                return result;
            }
            if (cursor.getColumnIndex(column) != -1) {
                result = true;
            }
        } catch (Exception e) {
            Log.e("SQlite", "checkColumnExists1..." + e.getMessage());
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return result;
    }


    /**
     * The check reads the tables of mCurrentUser while the ALTER targets uid, so call this after
     * setCurrentUser(uid). Each table has its own try, so a failure on the first does not stop the
     * second.
     */
    public void updateDBInfo (int uid) {
        try {
            if (!checkColumnExist(db, "all_message", "groupId")) {
                db.execSQL("ALTER  TABLE all_message_"+uid+" ADD COLUMN  groupId INTEGER");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (!checkColumnExist(db, "all_session_message", "groupId")) {
                db.execSQL("ALTER  TABLE all_session_message_"+uid+" ADD COLUMN  groupId INTEGER");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
