/*
 * Keeps a per-user local SQLite copy of the user's groups and group members in step with the
 * server, and composes a group avatar from member logos. A sync starts at getGroups, which
 * requests the group id list. Server replies come back through onProcessGroupMessage and chain
 * onward: the id list leads to batched version requests, version replies are compared with the
 * stored baseVersion and memberVersion columns to pick groups needing fresh info or members, and
 * info and member replies are written to the all_group_<id> and all_group_friend_<id> tables. Each
 * request sent by the sync methods, apart from one handed to the friend manager, is recorded as a
 * CMDParam in a shared list that a background worker rescans to resend failed ones, and
 * updateCmdParam settles entries as replies arrive. A positive user id must be set through
 * setCurrentUser or updateDBInfo first, since it names the tables and most table methods do
 * nothing without it.
 */
package com.selrilia.home.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.net.CMDParam;
import com.selrilia.net.GroupInfo;
import com.selrilia.net.GroupList;
import com.selrilia.net.GroupMember;
import com.selrilia.net.GroupVersion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 群组相关
 */

public class GroupManager {
    /**
     * Command codes stored with setCmd on the requests this class records; the worker resends only
     * GET_GROUP_ID_LIST, GET_GROUP_INFO_LIST and GET_GROUP_USER_LIST, while updateCmdParam matches
     * replies by seq alone and never by these codes.
     */
    public static final int GET_GROUP_ID_LIST = 0x211;
    public static final int GET_GROUP_INFO_LIST = 0x212;
    public static final int GET_GROUP_USER_LIST = 0x213;
    public static final int GET_GROUP_ID_LIwwST = 0x214;
    public static final int GET_STRANGER_FRIEND = 0x215;
    public static final int GET_BE_FRIEND = 0x216;
    public static final int GET_SEARCH_FRIEND = 0x217;
    public static final int GET_GROUP_VERSION_LIST = 0x218;
    /**
     * Batch size used by getGroupVersions: group ids go out in version requests of at most this
     * many, so 120 groups are sent as 50, 50 and 20.
     */
    public static final int MAX_FRIEND_NUM = 50;
    /**
     * Id of the signed-in user; it suffixes every table name, and most database methods skip their
     * work and return null, -1 or an empty result while it is 0 or negative.
     */
    private int mCurrentUser;
    /**
     * Loop flag of the retry worker; volatile so the worker thread sees changes from other
     * threads, and set or cleared only while holding this object's lock, so getGroups cannot start
     * a second worker or miss that the current one is quitting.
     */
    private volatile boolean running = false;
    private SQLiteDatabase db;
    /**
     * Requests awaiting a reply, shared by the worker, the request methods and updateCmdParam; as
     * a CopyOnWriteArrayList it lets those loops remove entries while iterating a snapshot without
     * a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<CMDParam> cmdParamsList = new CopyOnWriteArrayList<CMDParam>();

    /**
     * Group id to the disturb value from the last group-id list; filled by getGroupVersions on its
     * own thread and read by saveGroupInfos as the group's silent type, hence the synchronized
     * wrapper.
     */
    public Map<Integer, Integer> mGroupLists = Collections.synchronizedMap(new HashMap<Integer, Integer>());

    /**
     * Every query runs on this database; the current user must still be set before any table
     * method does anything.
     */
    public GroupManager(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Only switches which tables are addressed; unlike updateDBInfo it adds no missing columns.
     */
    public void setCurrentUser(int userId) {
        mCurrentUser = userId;
    }

    /**
     * Retry worker started by getGroups: each pass walks a snapshot of cmdParamsList, drops
     * entries tried 3 or more times, resends those flagged failed, waits 100 ms after every entry
     * and 2 s after the pass, and exits once the list is still empty after a short wait.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            while (running) {
                if (cmdParamsList.size() > 0) {
                    int ret = 0;
                    for (CMDParam cmdParam : cmdParamsList) {
                        Log.i("CMDParam", "GroupManager cmdParam:" + cmdParam.getTryCount() + " cmd:" + cmdParam.getCmd() + " failed:" + cmdParam.isFailed());
                        // The 3-try cut-off is the same as in updateCmdParam; removing from the
                        // list inside this loop is allowed because the loop reads a snapshot.
                        if (cmdParam.getTryCount() >= 3) {
                            cmdParamsList.remove(cmdParam);
                            continue;
                        }
                        // Entries not flagged failed are waiting for their reply and are left
                        // alone; a resend reuses the entry's seq so the eventual reply still
                        // matches it in updateCmdParam.
                        if (cmdParam.isFailed()) {
                            if (cmdParam.getCmd() == GET_GROUP_ID_LIST) {
                                ret = QLinkApp.getApplication().getNetAPI().getGroupList(cmdParam.getSeq());
                                cmdParam.setFailed(ret != 0);
                            } else if (cmdParam.getCmd() == GET_GROUP_INFO_LIST) {
                                // The payload is the id list stored by processGroupBase or
                                // getGroupInfos, so the same page is requested again.
                                ret = QLinkApp.getApplication().getNetAPI().getGroupInfoList((List<Integer>) cmdParam.getObject(), cmdParam.getSeq());
                                cmdParam.setFailed(ret != 0);
                            } else if (cmdParam.getCmd() == GET_GROUP_USER_LIST) {
                                // The payload is the group id stored by getGroupUserList; an entry
                                // without one is not resent and stays flagged failed.
                                if (cmdParam.getObject() != null) {
                                    ret = QLinkApp.getApplication().getNetAPI().queryGroupMembers((Integer) cmdParam.getObject(), cmdParam.getSeq());
                                    cmdParam.setFailed(ret != 0);
                                }
                            } else {
                                // Any other code, such as GET_GROUP_VERSION_LIST, is not resent by
                                // this worker and stays flagged failed.
                                cmdParam.setFailed(true);
                            }
                        }
                        SystemClock.sleep(100);
                    }
                    // Each full pass is followed by a 2 s pause, so a failed entry is resent at
                    // most once per pass.
                    SystemClock.sleep(2000);

                } else {
                    SystemClock.sleep(100);
                    // The emptiness check and clearing running use the same lock as getGroups:
                    // getGroups adds its request before taking the lock, so if it saw running
                    // still true this check sees the request and keeps looping, and otherwise
                    // getGroups sees running false and starts a new worker.
                    synchronized (GroupManager.this) {
                        if (cmdParamsList.isEmpty()) {
                            running = false;
                            break;
                        }
                    }
                }

            }
        }
    };

    /**
     * 处理群组相关消息
     *
     * @param cmd
     * @param result
     * @param obj
     * @param seq
     */
    public void onProcessGroupMessage(int cmd, int result, Object obj, long seq) {
        // Only result 0 is processed: code 63 carries GroupList items for getGroupVersions, 64
        // GroupInfo items for saveGroupInfos, 72 GroupVersion items for getGroupInfosByVersion and
        // 74 GroupMember items for saveGroupMembers; other codes are ignored.
        if (result == 0) {
            switch (cmd) {
                case 63:
                    if (obj instanceof List) {
                        List<GroupList> lists = (List<GroupList>) obj;
                        getGroupVersions(lists);
                    }
                    break;
                case 64: {
                    if (obj instanceof List) {
                        List<GroupInfo> groupInfos = (List<GroupInfo>) obj;
                        saveGroupInfos(groupInfos);
                    }
                    break;
                }
                case 72:
                    // A null payload is passed straight on; getGroupInfosByVersion and
                    // saveGroupMembers both ignore null.
                    List<GroupVersion> groupVersions = (List<GroupVersion>) obj;
                    getGroupInfosByVersion(groupVersions);
                    break;
                case 74: {
                    List<GroupMember> members = (List<GroupMember>) obj;
                    // Here the reply seq is the group id, because getGroupUserList sends the
                    // member query with seq set to the group id.
                    saveGroupMembers(members, seq);
                    break;
                }
                default:
                    break;
            }
        }
        // Runs for failures as well: a non-zero result flags the matching entry failed so the
        // worker resends it.
        updateCmdParam(seq, result);
    }

    /**
     * Syncs one group's members from a reply whose seq is the group id: each member is updated or
     * inserted with type normal, their remarks are joined into a fallback group name, local
     * members absent from the reply are marked remove, and the member uids go to the friend
     * manager's queue in a request with code 530. Synchronized on this instance, so two member
     * replies are processed one after the other.
     */
    private synchronized void saveGroupMembers(List<GroupMember> members, long seq) {
        if (members != null) {
            List<Integer> uids = new ArrayList<Integer>();
            String tempName = "";
            for (GroupMember member : members) {
                // The lookup ignores type, so a member earlier marked remove is found here and set
                // back to normal rather than inserted a second time.
                GroupUser exist = getGroupUser((int) seq, member.getMemberUid());
                if (exist != null) {
                    exist.setRemarks(member.getMemberRemarks());
                    exist.setType("normal");
                    updateGroupUser(exist);
                } else {
                    GroupUser groupUser = new GroupUser();
                    groupUser.setRemarks(member.getMemberRemarks());
                    groupUser.setGroupId((int) seq);
                    groupUser.setUid(member.getMemberUid());
                    groupUser.setType("normal");
                    addGroupUser(groupUser);
                    exist = groupUser;
                }

                String name = exist.getRemarks();
                // Remarks are joined with 、 while AndroidUtil.getStringLength of the result is
                // under 20; the check comes before appending, so when it reports 18 the next
                // remark is still appended whole and the result can exceed 20. Empty remarks are
                // skipped.
                if (AndroidUtil.getStringLength(tempName) < 20 && !TextUtils.isEmpty(name)) {
                    if (!TextUtils.isEmpty(tempName))
                        tempName += "、";
                    tempName += name;
                }
                uids.add(exist.getUid());

            }

            // The joined remarks are stored only when the group's own name is blank after
            // trimming, so a named group keeps its temp_name; without a group row the joined names
            // are dropped.
            DBGroupInfo exist = getDBGroupInfo((int) seq);
            if (exist != null) {
                if (TextUtils.isEmpty(exist.getGroupName().trim())) {
                    exist.setTempName(tempName);
                    updateGroup(exist);
                }
            }

            // A reply with no members marks nobody removed and sends no request; the broadcast
            // below still fires.
            if (!uids.isEmpty()) {
                // Stored uids of this group missing from the reply, e.g. local 1, 2, 3 against
                // reply 2, 3 yields [1]; those rows are kept but typed remove, which
                // getAllGroupUsers filters out.
                List<Integer> removeUids = getExpireMemberUids((int) seq, uids);
                if (removeUids != null && !removeUids.isEmpty()) {
                    for (int uid : removeUids) {
                        //删除本地组员
                        GroupUser groupUser = getGroupUser((int) seq, uid);
                        if (groupUser != null) {
                            groupUser.setType("remove");
                            updateGroupUser(groupUser);
                        }
                    }
                }

                // Sent at once with a fresh seq, flagged failed on a non-zero send result, and
                // queued on the friend manager rather than on this class's list.
                CMDParam cmd = new CMDParam();
                cmd.setCmd(530);
                cmd.setSeq(AndroidUtil.getSEQ());
                cmd.setObject(uids);
                int result = QLinkApp.getApplication().getNetAPI().onGetFriendBaseInfos(uids, cmd.getSeq());
                cmd.setFailed(result != 0);
                QLinkApp.getApplication().getFriendManager().addCmdParam(cmd);
            }
            // One broadcast per member reply, after every member is handled.
            QLinkApp.getApplication().onSendBroadcast("com.selrilia.group.update");
        }
    }


    /**
     * 保存group信息至本地
     *
     * @param groupInfos
     */
    private void saveGroupInfos(List<GroupInfo> groupInfos) {
        // Upserts each GroupInfo keyed by group id. The silent type comes from the disturb value
        // cached by getGroupVersions, 0 when the group was not in that list; a value that does not
        // parse leaves the row's previous silent type, or the new object's default.
        if (groupInfos != null) {
            for (GroupInfo groupInfo : groupInfos) {
                DBGroupInfo exist = getDBGroupInfo(groupInfo.getGroupId());
                Object silent = mGroupLists.get(groupInfo.getGroupId());
                if (silent == null) {
                    // Default for groups missing from the cached id list, parsed to 0 below.
                    silent = "0";
                }
                if (exist != null) {
                    exist.setGroupName(groupInfo.getGroupName());
                    exist.setAnnouncement(groupInfo.getAnnouncement());
                    exist.setOwner(groupInfo.getGroupOwner());
                    if (silent != null) {
                        try {
                            exist.setSilentType(Integer.parseInt(silent.toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // updateGroup rewrites every column, so the row read above supplies the fields
                    // not set from the reply, such as versions and temp_name.
                    updateGroup(exist);
                } else {
                    exist = new DBGroupInfo();
                    exist.setGroupName(groupInfo.getGroupName());
                    exist.setAnnouncement(groupInfo.getAnnouncement());
                    exist.setOwner(groupInfo.getGroupOwner());
                    exist.setGroupId(groupInfo.getGroupId());
                    if (silent != null) {
                        try {
                            exist.setSilentType(Integer.parseInt(silent.toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // addGroupInfo's insert has no silent column, so the new row id is stored and
                    // updateGroup runs right after to write the silent type.
                    exist.setId(addGroupInfo(exist));
                    updateGroup(exist);
                }
                // Broadcast inside the loop, once per group saved.
                QLinkApp.getApplication().onSendBroadcast("com.selrilia.group.update");
            }

        }
    }

    /**
     * 获取群组id列表
     */
    public void getGroups() {
        // Starts a sync: sends the id list request now, records it so a failed send or error reply
        // is retried, then starts the worker if none is running. The request is added before the
        // locked check, which is what lets a quitting worker see it.
        CMDParam cmd = new CMDParam();
        cmd.setCmd(GET_GROUP_ID_LIST);
        cmd.setSeq(AndroidUtil.getSEQ());
        int ret = QLinkApp.getApplication().getNetAPI().getGroupList(cmd.getSeq());
        cmd.setFailed(ret != 0);
        addCmdParam(cmd);
        synchronized (this) {
            if (!running) {
                running = true;
                Thread thread = new Thread(runnable);
                thread.start();
            }
        }
    }

    /**
     * 获取所有版本信息
     *
     * @param groupLists
     */
    public void getGroupVersions(final List<GroupList> groupLists) {
        // Runs on a new thread, so the caller returns at once while the batches and their 200 ms
        // pauses go out. Each group's disturb value is cached, then version requests go out in
        // batches of MAX_FRIEND_NUM ids; e.g. 120 groups give requests of 50, 50 and 20.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                List<Integer> groupIds = new ArrayList<Integer>();
                for (GroupList group : groupLists) {
                    groupIds.add(group.getGroupId());
                    mGroupLists.put(group.getGroupId(), group.getDisturb());
                    if (groupIds.size() >= MAX_FRIEND_NUM) {
                        CMDParam cmdParam = new CMDParam();
                        cmdParam.setCmd(GET_GROUP_VERSION_LIST);
                        cmdParam.setSeq(AndroidUtil.getSEQ());
                        cmdParam.setObject(groupIds);
                        int result = QLinkApp.getApplication().getNetAPI().getGroupListVersion(groupIds, cmdParam.getSeq());
                        cmdParam.setFailed(result != 0);
                        addCmdParam(cmdParam);
                        // A new list is started instead of clearing the old one, because the sent
                        // list stays in the queued entry as its payload.
                        groupIds = new ArrayList<Integer>();
                        SystemClock.sleep(200);
                    }
                }
                // The final request is sent even with no ids, which happens when the group count
                // is a multiple of 50 or the list is empty.
                CMDParam cmdParam = new CMDParam();
                cmdParam.setCmd(GET_GROUP_VERSION_LIST);
                cmdParam.setSeq(AndroidUtil.getSEQ());
                cmdParam.setObject(groupIds);
                int result = QLinkApp.getApplication().getNetAPI().getGroupListVersion(groupIds, cmdParam.getSeq());
                cmdParam.setFailed(result != 0);
                addCmdParam(cmdParam);
            }
        });
        thread.start();
    }

    /**
     * 根据版本信息获取群组信息
     *
     * @param groupVersions
     */
    public void getGroupInfosByVersion(final List<GroupVersion> groupVersions) {
        // The base pass runs first and inserts rows for groups it has not seen, so the member pass
        // then finds those rows in its version map and updates them instead of inserting a second
        // row.
        if (groupVersions != null) {
            processGroupBase(groupVersions);
            processGroupMembers(groupVersions);
        }

    }

    /**
     * 处理群组成员逻辑
     *
     * @param groupVersions
     */
    private void processGroupMembers(List<GroupVersion> groupVersions) {
        // Queues a member query for each group whose stored memberVersion differs from the
        // server's or that has no row. A differing version is saved before the query, e.g. stored
        // 4 against server 5 stores 5 and requests members, while stored 5 is skipped. A null map,
        // when no user is set, makes every group count as new.
        int version;
        HashMap<Integer, Integer> memberVersionMap = getMemberInfoVersion();
        List<Integer> nGroupIds = new ArrayList<Integer>();
        for (GroupVersion groupVersion : groupVersions) {
            if (memberVersionMap != null && memberVersionMap.containsKey(groupVersion.getGroupId())) {
                version = memberVersionMap.get(groupVersion.getGroupId());
                if (version != groupVersion.getGroupMemberVersion()) {
                    DBGroupInfo exist = getDBGroupInfo(groupVersion.getGroupId());
                    if (exist != null) {
                        exist.setMemberVersion(groupVersion.getGroupMemberVersion());
                        updateGroupMemberVersion(exist);
                    }
                    nGroupIds.add(groupVersion.getGroupId());
                }
            } else {
                nGroupIds.add(groupVersion.getGroupId());
                DBGroupInfo dbGroupInfo = new DBGroupInfo();
                dbGroupInfo.setGroupId(groupVersion.getGroupId());
                dbGroupInfo.setMemberVersion(groupVersion.getGroupMemberVersion());
                addGroupInfo(dbGroupInfo);
            }
        }

        if (nGroupIds.size() > 0) {
            for (int j = 0; j < nGroupIds.size(); j++) {
                int groupId = nGroupIds.get(j);
                getGroupUserList(groupId);
            }
        }
    }

    /**
     * 处理群组基本信息逻辑
     *
     * @param groupVersions
     */
    private void processGroupBase(List<GroupVersion> groupVersions) {
        // Collects groups whose info must be fetched: version changed, with the new version saved
        // first; no row yet, with a row holding only group id and base version inserted; or
        // version unchanged but both name and temp_name blank. The ids are then requested in pages
        // of 50.
        List<Integer> groupIds = new ArrayList<Integer>();
        int version;
        HashMap<Integer, Integer> baseVersionMap = getGroupBasicInfoVersion();
        for (GroupVersion groupVersion : groupVersions) {
            if (baseVersionMap != null && baseVersionMap.containsKey(groupVersion.getGroupId())) {
                version = baseVersionMap.get(groupVersion.getGroupId());
                if (version != groupVersion.getGroupBaseVersion()) {
                    DBGroupInfo exist = getDBGroupInfo(groupVersion.getGroupId());
                    if (exist != null) {
                        exist.setBaseVersion(groupVersion.getGroupBaseVersion());
                        updateGroupBaseVersion(exist);
                    }
                    groupIds.add(groupVersion.getGroupId());
                } else {
                    DBGroupInfo exist = getDBGroupInfo(groupVersion.getGroupId());
                    if (exist != null) {
                        // An unchanged version still refetches a group with neither name nor
                        // temp_name, so a group whose info never arrived is retried on the next
                        // version reply.
                        if (TextUtils.isEmpty(exist.getGroupName().trim()) && TextUtils.isEmpty(exist.getTempName())) {
                            groupIds.add(groupVersion.getGroupId());
                        }
                    }
                }
            } else {
                groupIds.add(groupVersion.getGroupId());
                DBGroupInfo dbGroupInfo = new DBGroupInfo();
                dbGroupInfo.setGroupId(groupVersion.getGroupId());
                dbGroupInfo.setBaseVersion(groupVersion.getGroupBaseVersion());
                addGroupInfo(dbGroupInfo);
            }
        }

        if (groupIds.size() > 0) {
            int pagesize = 50;

            // Page count rounds up: 120 ids give ceil(2.4) = 3 pages.
            int pageall = (int) Math.ceil(groupIds.size() * 1.0 / pagesize);
            if (pageall <= 0) {
                pageall = 1;
            }
            int page = 1;
            for (int j = 0; j < pageall; j++) {
                // 起始下标按调整前的页大小计算
                int arrayLen = pagesize;
                // Only the last page can be short: with 120 ids, on page 3, 120 < 150 so pagesize
                // becomes 120 - 100 = 20, while the start index still uses arrayLen 50, giving ids
                // 100 to 119.
                if (groupIds.size() < (page - 1) * pagesize + pagesize) {
                    pagesize = groupIds.size() - (page - 1) * pagesize;
                }
                List<Integer> ids = new ArrayList<Integer>();
                int k = 0;
                // Scans from index 0, takes ids from the page's start index on, and stops once k
                // reaches pagesize.
                for (int i = 0; i < groupIds.size(); i++) {
                    if (i >= (page - 1) * arrayLen) {
                        ids.add(groupIds.get(i));
                        k++;
                        if (k >= pagesize) {
                            break;
                        }
                    }
                }

                // Each page is sent at once and recorded; its id list is the payload the worker
                // resends from.
                CMDParam cmd = new CMDParam();
                cmd.setCmd(GET_GROUP_INFO_LIST);
                cmd.setSeq(AndroidUtil.getSEQ());
                cmd.setObject(ids);
                int ret = QLinkApp.getApplication().getNetAPI().getGroupInfoList(ids, cmd.getSeq());
                cmd.setFailed(ret != 0);
                addCmdParam(cmd);
                page++;
            }
        }
    }

    /**
     * Asks for info on all given groups in one request, with no paging, and queues a member query
     * for each group; a null list does nothing.
     */
    public void getGroupInfos(List<Integer> lists) {
        if (lists != null) {
            CMDParam cmd = new CMDParam();
            cmd.setCmd(GET_GROUP_INFO_LIST);
            cmd.setSeq(AndroidUtil.getSEQ());
            cmd.setObject(lists);
            int ret = QLinkApp.getApplication().getNetAPI().getGroupInfoList(lists, cmd.getSeq());
            cmd.setFailed(ret != 0);
            addCmdParam(cmd);
            for (int groupId : lists) {
                getGroupUserList(groupId);
            }
        }
    }

    /**
     * The group id serves as both seq and payload, so the member reply's seq names the group in
     * saveGroupMembers and the worker can resend from the payload. Two queries for one group share
     * a seq, so one successful reply removes both entries in updateCmdParam.
     */
    public void getGroupUserList(int groupId) {
        CMDParam cmd = new CMDParam();
        cmd.setCmd(GET_GROUP_USER_LIST);
        cmd.setSeq(groupId);
        cmd.setObject(groupId);
        int ret = QLinkApp.getApplication().getNetAPI().queryGroupMembers(groupId, cmd.getSeq());
        cmd.setFailed(ret != 0);
        addCmdParam(cmd);
    }

    /**
     * Only records the entry; it sends nothing and does not start the worker, which only getGroups
     * starts.
     */
    public void addCmdParam(CMDParam cmdParam) {
        cmdParamsList.add(cmdParam);
    }

    /**
     * Settles every entry with this seq, whatever its command: success or a try count of 3 or more
     * removes it, any other result flags it failed for the worker to resend.
     */
    public void updateCmdParam(long seq, int result) {
        for (CMDParam cmd : cmdParamsList) {
            if (seq == cmd.getSeq()) {
                if (result == 0 || cmd.getTryCount() >= 3) {
                    cmdParamsList.remove(cmd);
                } else {
                    cmd.setFailed(true);
                }
            }
        }
    }

    /**
     * Returns the first entry matching both seq and command, or null; seq alone is not unique here
     * since member queries use the group id as seq.
     */
    public CMDParam getCmdParam(long seq, int cmd) {
        CMDParam result = null;
        for (CMDParam cmdParam : cmdParamsList) {
            if (seq == cmdParam.getSeq() && cmd == cmdParam.getCmd()) {
                result = cmdParam;
                break;
            }
        }
        return result;
    }

    /**
     * 获取群基本信息版本
     *
     * @return
     */
    public HashMap<Integer, Integer> getGroupBasicInfoVersion() {
        // Maps group_id to baseVersion for every row; null when no user is set, empty when the
        // table has no rows, and for a repeated group id the last row read wins.
        HashMap<Integer, Integer> lists = null;
        if (mCurrentUser > 0) {
            lists = new HashMap<Integer, Integer>();

            String sql = "SELECT group_id, baseVersion FROM all_group_" + mCurrentUser;
            Cursor c = db.rawQuery(sql, null);
            while (c.moveToNext()) {
                lists.put(c.getInt(0), c.getInt(1));
            }
            c.close();
        }
        return lists;
    }

    /**
     * 获取群成员信息列表版本
     *
     * @return
     */
    public HashMap<Integer, Integer> getMemberInfoVersion() {
        // Same as getGroupBasicInfoVersion but for memberVersion, with the same null and empty
        // results.
        HashMap<Integer, Integer> lists = null;
        if (mCurrentUser > 0) {
            lists = new HashMap<Integer, Integer>();

            String sql = "SELECT group_id, memberVersion FROM all_group_" + mCurrentUser;
            Cursor c = db.rawQuery(sql, null);
            while (c.moveToNext()) {
                lists.put(c.getInt(0), c.getInt(1));
            }
            c.close();
        }
        return lists;
    }

    /**
     * 获取过期的成员uid
     *
     * @param groupId
     * @param uids
     * @return
     */
    public List<Integer> getExpireMemberUids(int groupId, List<Integer> uids) {
        // Returns stored uids of the group, of any type, that are not in uids; null when no user
        // is set or uids is null. Rows already typed remove come back too and are marked again by
        // the caller.
        List<Integer> lists = null;
        if (mCurrentUser > 0) {
            if (uids != null) {
                lists = new ArrayList<Integer>();

                String sql = "SELECT uid FROM all_group_friend_" + mCurrentUser + " where group_id=" + groupId;
                Cursor c = db.rawQuery(sql, null);
                while (c.moveToNext()) {
                    int uid = c.getInt(0);
                    if (!uids.contains(uid)) {
                        lists.add(uid);
                    }
                }
                c.close();
            }
        }
        return lists;
    }

    /**
     * 添加群组
     *
     * @param dbGroupInfo
     * @return
     */
    public int addGroupInfo(DBGroupInfo dbGroupInfo) {
        // Inserts the row and returns its row id, or -1 without a user; silent is not among the
        // inserted columns. The select returns one row per table row, all holding the same
        // last_insert_rowid, so only the first is read.
        int id = -1;
        if (mCurrentUser > 0) {
            db.execSQL("insert into all_group_" + mCurrentUser
                            + " (group_id,type,name,temp_name,announcement,baseVersion,memberVersion,owner,logoUrl) VALUES(?, ?, ?, ?,?,?,?,?,?)",
                    new Object[]{dbGroupInfo.getGroupId(), dbGroupInfo.getType(), dbGroupInfo.getGroupName(), dbGroupInfo.getTempName(), dbGroupInfo.getAnnouncement(), dbGroupInfo.getBaseVersion(), dbGroupInfo.getMemberVersion(), dbGroupInfo.getOwner(), dbGroupInfo.getLogoUrl()});
            Cursor cursor = db.rawQuery("select last_insert_rowid() from all_group_" + mCurrentUser, null);
            if (cursor.moveToFirst()) {
                id = cursor.getInt(0);
            }
            cursor.close();
        }
        return id;
    }

    /**
     * 更新群组
     *
     * @param dbGroupInfo
     */
    public void updateGroup(DBGroupInfo dbGroupInfo) {
        // Overwrites every listed column of the row whose id matches, so the object must carry the
        // row id from getDBGroupInfo or addGroupInfo and all of its fields, not only the changed
        // ones.
        if (mCurrentUser > 0) {
            db.execSQL("update all_group_" + mCurrentUser + " set name=?,announcement=? ,type=? ,owner=? ,baseVersion=? ,silent=? ,memberVersion=? ,temp_name=? ,logoUrl=? where id=?",
                    new Object[]{dbGroupInfo.getGroupName(), dbGroupInfo.getAnnouncement(), dbGroupInfo.getType(), dbGroupInfo.getOwner(), dbGroupInfo.getBaseVersion(), dbGroupInfo.getSilentType(), dbGroupInfo.getMemberVersion(), dbGroupInfo.getTempName(), dbGroupInfo.getLogoUrl(), dbGroupInfo.getId()});
        }
    }

    /**
     * 更新群基本信息版本
     *
     * @param dbGroupInfo
     */
    public void updateGroupBaseVersion(DBGroupInfo dbGroupInfo) {
        // Writes only baseVersion, keyed on row id, leaving the other columns as they are.
        if (mCurrentUser > 0) {
            db.execSQL("update all_group_" + mCurrentUser + " set baseVersion=? where id=?",
                    new Object[]{dbGroupInfo.getBaseVersion(), dbGroupInfo.getId()});
        }
    }

    /**
     * 更新群成员信息版本
     *
     * @param dbGroupInfo
     */
    public void updateGroupMemberVersion(DBGroupInfo dbGroupInfo) {
        // Writes only memberVersion, keyed on row id, so a group's name and info survive a member
        // version change.
        if (mCurrentUser > 0) {
            db.execSQL("update all_group_" + mCurrentUser + " set memberVersion=? where id=?",
                    new Object[]{dbGroupInfo.getMemberVersion(), dbGroupInfo.getId()});
        }
    }

    /**
     * Returns up to 10 rows starting at offset; a null keyword lists all rows, otherwise rows
     * whose name or temp_name contains it, bound as LIKE parameters. silent is not read into these
     * results. Empty when no user is set.
     */
    public List<DBGroupInfo> getAllGroups(int offset, String keywordk) {
        List<DBGroupInfo> dbGroupInfos = new ArrayList<DBGroupInfo>();
        if (mCurrentUser > 0) {
            String sql = "select * from all_group_" + mCurrentUser + "  limit 10 offset " + offset;
            String[] args = null;
            if (keywordk != null) {
                sql = "select * from all_group_" + mCurrentUser + " where name like ? or temp_name like ? limit 10 offset " + offset;
                args = new String[]{"%" + keywordk + "%", "%" + keywordk + "%"};
            }
            Cursor c = db.rawQuery(sql, args);
            while (c.moveToNext()) {
                DBGroupInfo info = new DBGroupInfo();
                int id = c.getInt(c.getColumnIndex("id"));
                int groupId = c.getInt(c.getColumnIndex("group_id"));
                int owner = c.getInt(c.getColumnIndex("owner"));
                int type = c.getInt(c.getColumnIndex("type"));
                int memberVersion = c.getInt(c.getColumnIndex("memberVersion"));
                int baseVersion = c.getInt(c.getColumnIndex("baseVersion"));
                String announcement = c.getString(c.getColumnIndex("announcement"));
                String name = c.getString(c.getColumnIndex("name"));
                String tempName = c.getString(c.getColumnIndex("temp_name"));
                int logoUrl = c.getInt(c.getColumnIndex("logoUrl"));
                info.setId(id);
                info.setGroupId(groupId);
                info.setAnnouncement(announcement);
                info.setGroupName(name);
                info.setTempName(tempName);
                info.setType(type);
                info.setLogoUrl(logoUrl);
                info.setOwner(owner);
                info.setBaseVersion(baseVersion);
                info.setMemberVersion(memberVersion);
                dbGroupInfos.add(info);
            }
            c.close();
        }
        return dbGroupInfos;
    }

    /**
     * 获取指定id的群组
     *
     * @param groupId
     * @return
     */
    public DBGroupInfo getDBGroupInfo(int groupId) {
        // Reads the first row with this group_id, including silent; returns null when there is
        // none, when no user is set, or when the cursor throws IllegalStateException.
        try {
            if (mCurrentUser > 0) {
                Cursor c = db.rawQuery(
                        "select * from all_group_" + mCurrentUser + " where " + "group_id" + "=" + groupId,
                        null);
                if (c.moveToNext()) {
                    DBGroupInfo info = new DBGroupInfo();
                    int id = c.getInt(c.getColumnIndex("id"));
                    int gid = c.getInt(c.getColumnIndex("group_id"));
                    int owner = c.getInt(c.getColumnIndex("owner"));
                    int type = c.getInt(c.getColumnIndex("type"));
                    int memberVersion = c.getInt(c.getColumnIndex("memberVersion"));
                    int baseVersion = c.getInt(c.getColumnIndex("baseVersion"));
                    int silent = c.getInt(c.getColumnIndex("silent"));
                    String announcement = c.getString(c.getColumnIndex("announcement"));
                    String name = c.getString(c.getColumnIndex("name"));
                    int logoUrl = c.getInt(c.getColumnIndex("logoUrl"));
                    String tempName = c.getString(c.getColumnIndex("temp_name"));
                    info.setId(id);
                    info.setGroupId(gid);
                    info.setAnnouncement(announcement);
                    info.setGroupName(name);
                    info.setTempName(tempName);
                    info.setType(type);
                    info.setLogoUrl(logoUrl);
                    info.setSilentType(silent);
                    info.setOwner(owner);
                    info.setBaseVersion(baseVersion);
                    info.setMemberVersion(memberVersion);
                    c.close();
                    return info;
                }
                c.close();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除群组
     *
     * @param id
     */
    public void deleteGroup(int id) {
        // Deletes by row id; errors are only logged.
        if (mCurrentUser > 0) {
            try {
                db.execSQL("delete from all_group_" + mCurrentUser + " where id=" + id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据groupid删除
     *
     * @param groupId
     */
    public void deleteGroupByGroupId(int groupId) {
        // Deletes every row with this group id; member rows in all_group_friend_<id> are left as
        // they are.
        if (mCurrentUser > 0) {
            try {
                db.execSQL("delete from all_group_" + mCurrentUser + " where group_id=" + groupId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 添加group联系人
     *
     * @param groupUser
     * @return
     */
    public int addGroupUser(GroupUser groupUser) {
        // Inserts a member row and returns the new row id from last_insert_rowid, not the member's
        // uid, or -1 without a user.
        int uid = -1;
        if (mCurrentUser > 0) {
            db.execSQL(
                    "insert into all_group_friend_" + mCurrentUser
                            + " (uid,name,tel,account,remarks,logoUrl,type,group_id,baseVersion,remarksVersion,timestamp) VALUES(?, ?, ?,?, ?,?, ?,?, ?,?, ?)",
                    new Object[]{groupUser.getUid(), groupUser.getName(), groupUser.getTel(),
                            groupUser.getAccount(), groupUser.getRemarks(), groupUser.getLogoUrl(),
                            groupUser.getType(), groupUser.getGroupId(), groupUser.getBaseVersion(),
                            groupUser.getRemarksVersion(), groupUser.getTime()});
            Cursor cursor = db.rawQuery("select last_insert_rowid() from all_group_friend_" + mCurrentUser, null);
            if (cursor.moveToFirst()) {
                uid = cursor.getInt(0);
            }
            cursor.close();
        }
        return uid;
    }

    /**
     * 更新group联系人
     *
     * @param groupUser
     */
    public void updateGroupUser(GroupUser groupUser) {
        // Rewrites all columns of the row with the object's id, uid and group_id included, so the
        // object must come from getGroupUser or be filled in full.
        if (mCurrentUser > 0) {
            db.execSQL(
                    "update all_group_friend_" + mCurrentUser
                            + " set uid=?,name=? ,tel=? ,account=? ,remarks=? ,logoUrl=? ,type=? ,group_id=? ,baseVersion=? ,remarksVersion=? ,timestamp=? where id=?",
                    new Object[]{groupUser.getUid(), groupUser.getName(), groupUser.getTel(),
                            groupUser.getAccount(), groupUser.getRemarks(), groupUser.getLogoUrl(),
                            groupUser.getType(), groupUser.getGroupId(), groupUser.getBaseVersion(),
                            groupUser.getRemarksVersion(), groupUser.getTime(),groupUser.getId()});
        }
    }

    /**
     * Returns only type normal members of the group, so rows marked remove by saveGroupMembers are
     * hidden; empty when no user is set.
     */
    public List<GroupUser> getAllGroupUsers(int groupId) {
        List<GroupUser> groupUsers = new ArrayList<GroupUser>();
        if (mCurrentUser > 0) {
            Cursor c = db.rawQuery("select * from all_group_friend_" + mCurrentUser + " where " + "group_id" + "=" + groupId + " and " + "type" + "='" + "normal" + "'",
                    null);
            while (c.moveToNext()) {
                GroupUser info = new GroupUser();
                int id = c.getInt(c.getColumnIndex("id"));
                int gId = c.getInt(c.getColumnIndex("group_id"));
                int Guid = c.getInt(c.getColumnIndex("uid"));
                String name = c.getString(c.getColumnIndex("name"));
                String tel = c.getString(c.getColumnIndex("tel"));
                String account = c.getString(c.getColumnIndex("account"));
                String remarks = c.getString(c.getColumnIndex("remarks"));
                String type = c.getString(c.getColumnIndex("type"));
                int baseversion = c.getInt(c.getColumnIndex("baseVersion"));
                int remarksversion = c.getInt(c.getColumnIndex("remarksVersion"));
                String time = c.getString(c.getColumnIndex("timestamp"));
                long logoUrl = c.getLong(c.getColumnIndex("logoUrl"));
                info.setId(id);
                info.setUid(Guid);
                info.setGroupId(gId);
                info.setAccount(account);
                info.setBaseVersion(baseversion);
                info.setLogoUrl(logoUrl);
                info.setName(name);
                info.setRemarks(remarks);
                info.setRemarksVersion(remarksversion);
                info.setTel(tel);
                info.setTime(time);
                info.setType(type);
                groupUsers.add(info);
            }
            c.close();
        }
        return groupUsers;
    }

    /**
     * 获取指定群内的成员
     *
     * @param groupId
     * @param uid
     * @return
     */
    public GroupUser getGroupUser(int groupId, int uid) {
        // Returns the first row matching uid and group id whatever its type, or null when none
        // exists or no user is set.
        if (mCurrentUser > 0) {
            Cursor c = db.rawQuery(
                    "select * from all_group_friend_" + mCurrentUser + " where " + "uid" + "=" + uid + " and " + "group_id" + "=" + groupId,
                    null);
            if (c.moveToNext()) {
                GroupUser info = new GroupUser();
                int id = c.getInt(c.getColumnIndex("id"));
                int gId = c.getInt(c.getColumnIndex("group_id"));
                int Guid = c.getInt(c.getColumnIndex("uid"));
                String name = c.getString(c.getColumnIndex("name"));
                String tel = c.getString(c.getColumnIndex("tel"));
                String account = c.getString(c.getColumnIndex("account"));
                String remarks = c.getString(c.getColumnIndex("remarks"));
                String type = c.getString(c.getColumnIndex("type"));
                int baseversion = c.getInt(c.getColumnIndex("baseVersion"));
                int remarksversion = c.getInt(c.getColumnIndex("remarksVersion"));
                String time = c.getString(c.getColumnIndex("timestamp"));
                long logoUrl = c.getLong(c.getColumnIndex("logoUrl"));
                info.setId(id);
                info.setGroupId(gId);
                info.setAccount(account);
                info.setBaseVersion(baseversion);
                info.setLogoUrl(logoUrl);
                info.setName(name);
                info.setRemarks(remarks);
                info.setRemarksVersion(remarksversion);
                info.setTel(tel);
                info.setTime(time);
                info.setType(type);
                info.setUid(Guid);
                c.close();
                return info;
            }
            c.close();
        }
        return null;
    }

    /**
     * 删除群内所有成员
     *
     * @param groupId
     */
    public void deleteGroupUser(int groupId) {
        // Deletes every member row of the group, whatever its type; errors are only logged.
        try {
            db.execSQL("delete from all_group_friend_" + mCurrentUser + " where group_id=" + groupId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 删除群成员
     *
     * @param keywords
     * @param groupId
     */
    private void removeMembers(String keywords, long groupId) {
        try {
            if (db != null) {
                String sql = "delete from all_group_friend_" + mCurrentUser + " where uid in ('" + keywords + "') and group_id=" + groupId;
                db.execSQL(sql);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 根据uid删除群成员
     *
     * @param groupId
     * @param uid
     */
    public void deleteGroupUserByUId(int groupId, int uid) {
        // Deletes one member of one group outright, unlike the remove marking done in
        // saveGroupMembers.
        try {
            db.execSQL("delete from all_group_friend_" + mCurrentUser + " where uid=" + uid + " and group_id=" + groupId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Appends an underscore and the current user id to tableName; returns true only when the query
     * works and the cursor lists columnName, so any error reads as a missing column.
     */
    private boolean checkColumnExist(SQLiteDatabase db, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            // 只查询表结构，不取数据
            cursor = db.rawQuery("SELECT * FROM " + tableName + "_" + mCurrentUser + " LIMIT 0", null);
            result = cursor != null && cursor.getColumnIndex(columnName) != -1;
        } catch (Exception e) {
            Log.e("SQlite", "checkColumnExists1..." + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Each column has its own try so that one failure does not skip the rest.
     */
    public void updateDBInfo(int uid) {
        // mCurrentUser is set first because checkColumnExist builds the table name from it. Each
        // missing column of all_group_<uid> is added by ALTER TABLE; if the table itself is
        // missing every check is false and every ALTER fails, which is only logged.
        mCurrentUser = uid;
        try {
            if (!checkColumnExist(db, "all_group", "temp_name")) {
                db.execSQL("ALTER  TABLE all_group_" + uid + " ADD COLUMN  temp_name TEXT");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!checkColumnExist(db, "all_group", "silent")) {
                db.execSQL("ALTER  TABLE all_group_" + uid + " ADD COLUMN  silent TEXT");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!checkColumnExist(db, "all_group", "baseVersion")) {
                db.execSQL("ALTER  TABLE all_group_" + uid + " ADD COLUMN  baseVersion INTEGER");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!checkColumnExist(db, "all_group", "memberVersion")) {
                db.execSQL("ALTER  TABLE all_group_" + uid + " ADD COLUMN  memberVersion INTEGER");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!checkColumnExist(db, "all_group", "owner")) {
                db.execSQL("ALTER  TABLE all_group_" + uid + " ADD COLUMN  owner INTEGER");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (!checkColumnExist(db, "all_group", "type")) {
                db.execSQL("ALTER  TABLE all_group_" + uid + " ADD COLUMN  type INTEGER");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取群头像
     *
     * @param context
     * @param groupId
     * @return
     */
    public Bitmap getGroupLogo(Context context, int groupId) {
        // Takes up to 9 normal members, uses each one's logo from AndroidUtil or a default avatar,
        // and composes them. Inputs are recycled only once a result exists and never the result
        // itself, since with one member the result is that member's bitmap; the group's cached
        // logo is then cleared. A group with no members gives null.
        Bitmap bitmap = null;
        List<GroupUser> groupUsers = getAllGroupUsers(groupId);
        ArrayList<Bitmap> list = new ArrayList<Bitmap>();
        for (int i = 0; i < groupUsers.size(); i++) {
            GroupUser groupUser = groupUsers.get(i);
            bitmap = AndroidUtil.getLogo(groupUser.getUid());
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.mini_avatar_shadow);
            }
            list.add(bitmap);
            // Stops at 9 because generateGroupAvator lays out at most a 3x3 grid and returns null
            // for more.
            if (list.size() >= 9)
                break;
        }
        bitmap = generateGroupAvator(list);
        if (bitmap != null) {
            for (Bitmap bitmap2 : list) {
                if (bitmap2 != bitmap && !bitmap2.isRecycled())
                    bitmap2.recycle();
            }
            AndroidUtil.onClearGroupLogoCache(context, groupId);
        }
        return bitmap;
    }

    /**
     * Draws up to 9 bitmaps onto a new 480x480 canvas: 2 to 4 use 240-pixel cells, 5 to 9 use
     * 160-pixel cells, and partial rows are centred. A null list, an empty list or more than 9
     * give null; a single bitmap is returned unchanged, unscaled.
     */
    public Bitmap generateGroupAvator(List<Bitmap> data) {
        Bitmap groupAvator = null;
        int mSize = 480;
        Bitmap bitmap2 = null;
        int widthSize = 0;
        int heightSize = 0;
        switch (data == null ? 0 : data.size()) {
            case 0:
                break;
            case 1:
                groupAvator = data.get(0);
                break;
            case 2:
                widthSize = mSize / 2;
                heightSize = mSize / 2;
                groupAvator = Bitmap.createBitmap(mSize, mSize, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(groupAvator);
                // The grey fill shows in the gaps left by layouts with partial rows.
                canvas.drawColor(0xffe1e2e3);
                for (int i = 0; i < data.size(); i++) {
                    bitmap2 = data.get(i);

                    int width = bitmap2.getWidth();
                    int height = bitmap2.getHeight();

                    Matrix matrix = new Matrix();

                    // Each avatar is stretched to exactly one cell, ignoring aspect ratio; a
                    // 100x200 image gets scales 2.4 and 1.2 and becomes 240x240.
                    matrix.postScale(widthSize * 1.0f / width, heightSize * 1.0f / height);

                    Bitmap newBit = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), matrix, false);
                    // Both avatars share one row at x 0 and 240, moved down 120 so the 240-high
                    // row sits centred in 480.
                    canvas.drawBitmap(newBit, i % 2 * widthSize, i / 2 * heightSize + 120, null);
                }

                canvas.save();
                canvas.restore();
                break;
            case 3:
                widthSize = mSize / 2;
                heightSize = mSize / 2;
                groupAvator = Bitmap.createBitmap(mSize, mSize, Bitmap.Config.ARGB_8888);
                Canvas canvas3 = new Canvas(groupAvator);
                canvas3.drawColor(0xffe1e2e3);
                for (int i = 0; i < data.size(); i++) {
                    bitmap2 = data.get(i);

                    int width = bitmap2.getWidth();
                    int height = bitmap2.getHeight();

                    Matrix matrix = new Matrix();

                    matrix.postScale(widthSize * 1.0f / width, heightSize * 1.0f / height);

                    Bitmap newBit = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), matrix, false);
                    // First avatar centred on top at x 120; the other two sit at x = i/2*240, that
                    // is 0 and 240, on the bottom row.
                    if (i == 0)
                        canvas3.drawBitmap(newBit, 120, 0, null);
                    else
                        canvas3.drawBitmap(newBit, i / 2 * widthSize, heightSize, null);
                }
                canvas3.save();
                canvas3.restore();

                break;
            case 4:
                widthSize = mSize / 2;
                heightSize = mSize / 2;
                groupAvator = Bitmap.createBitmap(mSize, mSize, Bitmap.Config.ARGB_8888);
                Canvas canvas4 = new Canvas(groupAvator);
                canvas4.drawColor(0xffe1e2e3);
                for (int i = 0; i < data.size(); i++) {
                    bitmap2 = data.get(i);

                    int width = bitmap2.getWidth();
                    int height = bitmap2.getHeight();

                    Matrix matrix = new Matrix();

                    matrix.postScale(widthSize * 1.0f / width, heightSize * 1.0f / height);

                    Bitmap newBit = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), matrix, false);
                    // i%2 and i/2 map items 0 to 3 onto a full 2x2 grid.
                    canvas4.drawBitmap(newBit, i % 2 * widthSize, i / 2 * heightSize, null);
                }
                canvas4.save();
                canvas4.restore();

                break;
            case 5:
                widthSize = mSize / 3;
                heightSize = mSize / 3;
                groupAvator = Bitmap.createBitmap(mSize, mSize, Bitmap.Config.ARGB_8888);
                Canvas canvas5 = new Canvas(groupAvator);
                canvas5.drawColor(0xffe1e2e3);
                for (int i = 0; i < data.size(); i++) {
                    bitmap2 = data.get(i);

                    int width = bitmap2.getWidth();
                    int height = bitmap2.getHeight();

                    Matrix matrix = new Matrix();

                    matrix.postScale(widthSize * 1.0f / width, heightSize * 1.0f / height);

                    Bitmap newBit = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), matrix, false);
                    // Top two at x 80 and 240, y 80; the bottom three use i%3, so items 2, 3 and 4
                    // land at x 320, 0 and 160 on y 240, both rows centred vertically.
                    if (i < 2)
                        canvas5.drawBitmap(newBit, i * widthSize + widthSize / 2, heightSize / 2, null);
                    else
                        canvas5.drawBitmap(newBit, i % 3 * widthSize, heightSize + heightSize / 2, null);
                }
                canvas5.save();
                canvas5.restore();

                break;
            case 6:
                widthSize = mSize / 3;
                heightSize = mSize / 3;
                groupAvator = Bitmap.createBitmap(mSize, mSize, Bitmap.Config.ARGB_8888);
                Canvas canvas6 = new Canvas(groupAvator);
                canvas6.drawColor(0xffe1e2e3);
                for (int i = 0; i < data.size(); i++) {
                    bitmap2 = data.get(i);

                    int width = bitmap2.getWidth();
                    int height = bitmap2.getHeight();

                    Matrix matrix = new Matrix();

                    matrix.postScale(widthSize * 1.0f / width, heightSize * 1.0f / height);

                    Bitmap newBit = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), matrix, false);
                    // Two rows of three at y 80 and 240, leaving 80 pixels above and below.
                    canvas6.drawBitmap(newBit, i % 3 * widthSize, i / 3 * heightSize + heightSize / 2, null);
                }
                canvas6.save();
                canvas6.restore();

                break;
            case 7:
                widthSize = mSize / 3;
                heightSize = mSize / 3;
                groupAvator = Bitmap.createBitmap(mSize, mSize, Bitmap.Config.ARGB_8888);
                Canvas canvas7 = new Canvas(groupAvator);
                canvas7.drawColor(0xffe1e2e3);
                for (int i = 0; i < data.size(); i++) {
                    bitmap2 = data.get(i);

                    int width = bitmap2.getWidth();
                    int height = bitmap2.getHeight();

                    Matrix matrix = new Matrix();

                    matrix.postScale(widthSize * 1.0f / width, heightSize * 1.0f / height);

                    Bitmap newBit = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), matrix, false);
                    // First avatar centred at (160, 0); shifting i by 2 puts items 1 to 6 in the
                    // two full rows below, e.g. item 1 at (0, 160) and item 4 at (0, 320).
                    if (i == 0)
                        canvas7.drawBitmap(newBit, widthSize, 0, null);
                    else
                        canvas7.drawBitmap(newBit, (i + 2) % 3 * widthSize, (i + 2) / 3 * heightSize, null);
                }
                canvas7.save();
                canvas7.restore();

                break;
            case 8:
                widthSize = mSize / 3;
                heightSize = mSize / 3;
                groupAvator = Bitmap.createBitmap(mSize, mSize, Bitmap.Config.ARGB_8888);
                Canvas canvas8 = new Canvas(groupAvator);
                canvas8.drawColor(0xffe1e2e3);
                for (int i = 0; i < data.size(); i++) {
                    bitmap2 = data.get(i);

                    int width = bitmap2.getWidth();
                    int height = bitmap2.getHeight();

                    Matrix matrix = new Matrix();

                    matrix.postScale(widthSize * 1.0f / width, heightSize * 1.0f / height);

                    Bitmap newBit = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), matrix, false);
                    // Top two centred at x 80 and 240 on y 0; shifting i by 1 fills the two rows
                    // below, e.g. item 2 at (0, 160) and item 5 at (0, 320).
                    if (i < 2)
                        canvas8.drawBitmap(newBit, i * widthSize + widthSize / 2, 0, null);
                    else
                        canvas8.drawBitmap(newBit, (i + 1) % 3 * widthSize, (i + 1) / 3 * heightSize, null);
                }
                canvas8.save();
                canvas8.restore();

                break;
            case 9:
                widthSize = mSize / 3;
                heightSize = mSize / 3;
                groupAvator = Bitmap.createBitmap(mSize, mSize, Bitmap.Config.ARGB_8888);
                Canvas canvas9 = new Canvas(groupAvator);

                // No background fill here: nine 160-pixel cells cover the whole 480x480 canvas.
                for (int i = 0; i < data.size(); i++) {
                    bitmap2 = data.get(i);

                    int width = bitmap2.getWidth();
                    int height = bitmap2.getHeight();

                    Matrix matrix = new Matrix();

                    matrix.postScale(widthSize * 1.0f / width, heightSize * 1.0f / height);

                    Bitmap newBit = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), matrix, false);
                    canvas9.drawBitmap(newBit, i % 3 * widthSize, i / 3 * heightSize, null);
                }
                canvas9.save();
                canvas9.restore();

                break;

        }

        return groupAvator;
    }

}
