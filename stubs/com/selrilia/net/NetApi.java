// Stands in for the maker's native client library of the cloud service (not served by any registry):
// the members the app calls, answered by the in-process cloud stand-in (com.selrilia.net.cloud) and
// the robot stand-in (com.selrilia.net.robot). Replies and pushes reach the ShowRecvListener from
// one background thread, echoing the request's seq.
package com.selrilia.net;

import com.selrilia.net.cloud.Client;
import com.selrilia.net.cloud.Cloud;
import com.selrilia.net.robot.Robots;
import com.selrilia.standin.HttpStandIn;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetApi {
    public interface ShowRecvListener {
        void showRecv(int cmd, int result, Object obj, long seq);
    }

    /** type 0 disconnected, 1/2 RGB565 video frame, 3 PCM audio, 1001 snapshot; sec is the timestamp. */
    public interface ShowVideoListener {
        void showVideo(int handle, byte[] data, int len, int width, int height, int sec, int type);
    }

    private static final NetApi INSTANCE = new NetApi();
    private final ExecutorService exec = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "NetApi");
        t.setDaemon(true);
        return t;
    });
    private volatile ShowRecvListener listener;
    private volatile ShowVideoListener videoListener;
    /** Hands each frame to the listener set at that moment, none while it is cleared. */
    private final ShowVideoListener videoOut = (h, d, len, w, ht, sec, type) -> {
        ShowVideoListener l = videoListener;
        if (l != null) l.showVideo(h, d, len, w, ht, sec, type);
    };
    private String host, version = "";
    private final Client client = new Client() {
        @Override
        protected String version() {
            return version;
        }

        @Override
        protected void recv(int cmd, int result, Object obj, long seq) {
            exec.execute(() -> {
                ShowRecvListener l = listener;
                if (l != null) {
                    l.showRecv(cmd, result, obj, seq);
                }
            });
        }
    };

    public static NetApi getInstance() { return INSTANCE; }
    public void setrListener(ShowRecvListener l) { listener = l; }
    public void setVideoListener(ShowVideoListener l) { videoListener = l; }

    /** The cloud stand-in runs in process, so host and port only mark the library as set up. */
    public void initLib(int appId, String host, int port, String version) {
        this.host = host;
        this.version = version;
    }

    /** Known once the library is set up or an account is signed in. */
    public ServerInfo getServerInfo() {
        return host == null && client.uid() == 0 ? null : new ServerInfo("127.0.0.1", HttpStandIn.port(), host, client.userId());
    }

    public int getLoginStatus() { return client.uid() == 0 ? 0 : 1; }
    public int onGetUID() { return client.uid(); }

    /** 201013 (log in first) when signed out; otherwise runs the request, whose reply comes later. */
    private int on(Runnable r) {
        if (client.uid() == 0) {
            return 201013;
        }
        r.run();
        return 0;
    }

    // ---- accounts

    public int onLogin(LoginAccount a) {
        Cloud.login(client, a);
        return 0;
    }

    public int onLoginByIdentify(IdentifyInfo i) { return Cloud.login(client, i); }

    /** Logins complete at once, so there is no login in progress to stop. */
    public void stopLogin() { }

    public void onLogout() { Cloud.logout(client); }

    /** Push ids are not used: the stand-in reaches the app directly. */
    public int setAPNS(String regId, long seq) { return on(() -> { }); }
    public int onCheckAccount(BaseAccount a) { return Cloud.checkAccount(a); }
    public int onGetRegistIdentify(AccountIdentify a) { return Cloud.sendCode(a.getTel(), false); }
    public int onCheckRegistIdentify(IdentifyInfo i) { return Cloud.checkCode(i); }
    public int onRegistAccount(AccountRegister r) { return Cloud.register(r); }
    public int onRegistAccountByEmail(EmailAccountRegister r) { return Cloud.register(r); }
    public int onGetLoginIdentify(String tel) { return Cloud.sendCode(tel, true); }
    public int onGetResetPwdPhoneidentify(String tel) { return Cloud.sendCode(tel, true); }
    public int onResetPwd(AccountPassword p) { return Cloud.resetPassword(p); }
    public int onResetPwdByEmail(EmailPassword p) { return Cloud.resetPassword(p); }
    public GetUID onGetAccountUId(BaseAccount a) { return Cloud.uid(a); }
    public int modifyPassword(AccountModifyPwd m, long seq) { return on(() -> Cloud.modifyPassword(client, m, seq)); }
    public int setAccountInfo(SetAccountInfo s, long seq) { return on(() -> Cloud.setInfo(client, s, seq)); }

    // ---- friends

    public int onGetMyBaseInfo() { return on(() -> Cloud.myInfo(client)); }
    public int onGetFriendUIDs(long seq) { return on(() -> Cloud.friendVersions(client, seq)); }

    public int onGetFriendBaseInfos(List<Integer> uids, long seq) {
        return on(() -> Cloud.baseInfos(client, uids, seq));
    }

    public int onGetFriendRemarks(List<Integer> uids, long seq) { return on(() -> Cloud.remarks(client, uids, seq)); }
    public int getOfflineMsg() { return on(() -> Cloud.offline(client)); }
    public int onRequestBeFriend(RequestBeFriend r, long seq) { return on(() -> Cloud.requestFriend(client, r, seq)); }
    public int onResponseBeFriend(ResponseBeFriend r, long seq) { return on(() -> Cloud.answer(client, r, seq)); }
    public int onDeleteFriend(int uid, long seq) { return on(() -> Cloud.deleteFriend(client, uid, seq)); }
    public int onSetRemark(RemarkInfo r, long seq) { return on(() -> Cloud.setRemark(client, r, seq)); }
    public int getUserVersion(int uid, long seq) { return on(() -> Cloud.version(client, uid, seq)); }

    // ---- chat and files

    public int onSendMsg(int uid, byte[] data, int len, int type, long seq) {
        return on(() -> Cloud.message(client, uid, data, len, type, seq));
    }

    public int onSendGroupMsg(int groupId, byte[] data, int len, int type, long seq) {
        return on(() -> Cloud.groupMessage(client, groupId, data, len, type, seq));
    }

    /** Keeps a video talk alive; the in-process link never drops. */
    public int sendVideoTalkGreeting(long seq) { return on(() -> { }); }
    public int onUploadFiles(UploadFile f, long seq) { return on(() -> Cloud.upload(client, f, seq)); }
    public int onUploadFileFinish(UploadFileFinish f, long seq) { return on(() -> Cloud.uploaded(client, f, seq)); }

    public int onDownloadFiles(DownloadFile f, long seq) {
        return on(() -> Cloud.download(client, f.getFileId(), 41, seq));
    }

    public int onDownloadFilesFinish(DownloadFileFinish f, long seq) {
        return on(() -> Cloud.reply(client, 42, null, seq));
    }

    public int onUploadActions(EventClickInfo[] infos, int versionCode, String os, long seq) {
        return on(() -> Cloud.actions(client, infos, seq));
    }

    // ---- robots

    public int onSendSettingCMD(Settings s, long seq) {
        return on(() -> Robots.onSetting(client.uid(), s, seq, listener));
    }

    public int onRobotMove(RobotCmd c, long seq) { return on(() -> Robots.onMove(c, listener)); }
    public int checkDevAdmin(CheckDevAdmin d, long seq) { return on(() -> Cloud.checkAdmin(client, d, seq)); }
    public int getDevFriendList(int devUid, long seq) { return on(() -> Cloud.devFriends(client, devUid, seq)); }

    public int getDevFriendsBaseInfo(int devUid, List<Integer> uids, long seq) {
        return on(() -> Cloud.devFriendInfos(client, devUid, uids, seq));
    }

    public int delDevFriend(int devUid, int friendUid, long seq) {
        return on(() -> Cloud.delDevFriend(client, devUid, friendUid, seq));
    }

    public int modifyDevFriendPermission(FriendPermission p, long seq) {
        return on(() -> Cloud.devPermission(client, p, seq));
    }

    public int robotScanToLogin(int devUid, long seq) { return on(() -> Cloud.robotLogin(client, devUid, seq)); }
    public int pcLoginLinkQRCode(String qr, long seq) { return on(() -> Cloud.pcLogin(client, qr, seq)); }

    public int queryAlarmRecord(AlarmType a, long seq) { return on(() -> Cloud.alarmRecords(client, a, seq)); }

    public int downloadRobotFileInfo(DownloadFileInfo d, long seq) {
        return on(() -> Cloud.download(client, d.getFileId(), 98, seq));
    }

    public VideoHandle onOpenVideo(VideoInfo v) { return Robots.openVideo(v, videoOut); }
    public int onCloseVideo(long handle) { return Robots.closeVideo(handle); }

    public int onChangeVideoStream(long handle, int streamContents) {
        return Robots.changeStream(handle, streamContents);
    }

    public int startRecord(String path) { return Robots.startRecord(path); }
    public int stopRecord() { return Robots.stopRecord(); }
    public int startPlayRecordFile(int pos, String file) { return Robots.startPlay(pos, file, videoOut); }
    public int stopPlayRecordFile() { return Robots.stopPlay(); }
    public int pausePlayRecordFile(int flag) { return Robots.pausePlay(flag); }

    // ---- groups

    public int createGroup(GroupInfo g, long seq) { return on(() -> Cloud.createGroup(client, g, seq)); }
    public int inviteGroupMembers(InviteMembers i, long seq) { return on(() -> Cloud.invite(client, i, seq)); }

    public int delGroupMembers(int groupId, List<Integer> uids, long seq) {
        return on(() -> Cloud.removeMembers(client, groupId, uids, seq));
    }

    public int leaveGroup(int groupId, long seq) { return on(() -> Cloud.leave(client, groupId, seq)); }

    public int changeGroupOwner(int groupId, int newOwner, long seq) {
        return on(() -> Cloud.changeOwner(client, groupId, newOwner, seq));
    }

    public int updateGroupInfo(UpdateGroupInfo u, long seq) { return on(() -> Cloud.update(client, u, seq)); }

    public int updateGroupMemberInfo(UpdateGroupMemberInfo u, long seq) {
        return on(() -> Cloud.updateMember(client, u, seq));
    }

    public int setGroupDisturbMode(GroupStatus s, long seq) { return on(() -> Cloud.disturb(client, s, seq)); }
    public int saveGroupToContacts(int groupId, long seq) { return on(() -> Cloud.save(client, groupId, true, seq)); }
    public int delGroupFromContacts(int groupId, long seq) { return on(() -> Cloud.save(client, groupId, false, seq)); }
    public int createGroupQRCode(int groupId, long seq) { return on(() -> Cloud.qrCode(client, groupId, seq)); }
    public int joinGroupByQRCode(JoinGroup j, long seq) { return on(() -> Cloud.join(client, j, seq)); }
    public int getGroupList(long seq) { return on(() -> Cloud.groupList(client, seq)); }

    public int getGroupListVersion(List<Integer> groupIds, long seq) {
        return on(() -> Cloud.groupVersions(client, groupIds, seq));
    }

    public int getGroupInfoList(List<Integer> groupIds, long seq) {
        return on(() -> Cloud.groupInfos(client, groupIds, seq));
    }

    public int queryGroupMembers(int groupId, long seq) { return on(() -> Cloud.members(client, groupId, seq)); }
}
