/*
 * Holds the state of one video intercom call as plain fields with getters and setters: connection,
 * talking and consent flags, foreground or background, who started the call, which action it
 * serves, refusal and stop reasons, timing, and the peer's P2P server. It has no logic of its own,
 * and each setter stores its value unchecked, so the codes listed in the field comments are not
 * enforced.
 */
package com.selrilia.home.activity.message.videochat;

public class VideoTalkStatus {
    private boolean connected = false;//是否连接
    private boolean talking = false;//是否对讲
    private boolean agree = false;//是否同意对讲
    private boolean background = false;//true:后台 false:前台
    /**
     * Has no initializer, so it starts at 0.
     */
    private int friendId;
    /**
     * Stored as int, unlike startRequestTime, which is a long; nothing here converts between the
     * two.
     */
    private int startTime = 0;//对讲开始时间
    private int endTime = 0;//对讲结束时间
    /**
     * The only int field that starts at -1; the others start at 0.
     */
    private int messageid = -1;
    private int talkType = 0;//对讲类型,0:发起方 1:被动方
    private int actionType = 0;//相对于设备的。0:视频对讲,1:门禁开门动作正在执行,2:设备在线通知对讲，3:获取快照
    private boolean isNetWorkNotStable = false;//是否网络不稳定，即手机时而连接wifi时而连接蜂窝网络
    private boolean isScreenLock = false;//是否是锁屏进入后台的
    private boolean isRemoteRefuse = false;//是否是由对方状态拒绝对讲请求的，即对方接收到消息通知，决定不接通电话的
    private boolean isSelfRefuse = false;//是否是自己拒绝对讲请求的,即对方已经呼叫自己，自己决定不接听
    private boolean isReceiveStopCmd = false;//是否收到了通知中心服务器下发的停止对讲的命令
    private long startRequestTime = 0;//发起对讲按钮的时间，单击发起视频对讲按钮就保存一下
    /**
     * Starts null until setP2PSvrAddr is called.
     */
    private String P2PSvrAddr;//对端P2P服务器地址
    /**
     * Defaults to false, and only isLocalAction and setLocalAction touch it.
     */
    private boolean localAction = false;

    public boolean isReceiveStopCmd() {
        return isReceiveStopCmd;
    }

    public void setReceiveStopCmd(boolean receiveStopCmd) {
        isReceiveStopCmd = receiveStopCmd;
    }

    public boolean isRemoteRefuse() {
        return isRemoteRefuse;
    }

    public void setRemoteRefuse(boolean remoteRefuse) {
        isRemoteRefuse = remoteRefuse;
    }

    public boolean isSelfRefuse() {
        return isSelfRefuse;
    }

    public void setSelfRefuse(boolean selfRefuse) {
        isSelfRefuse = selfRefuse;
    }

    public boolean isScreenLock() {
        return isScreenLock;
    }

    /**
     * Writes the same field as setScreenLock below, so the two setters are interchangeable.
     */
    public void setIsScreenLock(boolean isScreenLock) {
        this.isScreenLock = isScreenLock;
    }

    public boolean isBackground() {
        return background;
    }

    public void setBackground(boolean background) {
        this.background = background;
    }

    public int getActionType() {
        return actionType;
    }

    /**
     * Accepts any int; the field comment lists 0 to 3.
     */
    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getTalkType() {
        return talkType;
    }

    /**
     * Accepts any int; the field comment lists 0 and 1.
     */
    public void setTalkType(int talkType) {
        this.talkType = talkType;
    }

    public int getFriendId() {
        return friendId;
    }

    public void setFriendId(int friendId) {
        this.friendId = friendId;
    }

    public int getMessageid() {
        return messageid;
    }

    public void setMessageid(int messageid) {
        this.messageid = messageid;
    }


    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public boolean isAgree() {
        return agree;
    }

    public void setAgree(boolean agree) {
        this.agree = agree;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isTalking() {
        return talking;
    }

    public void setTalking(boolean talking) {
        this.talking = talking;
    }

    public boolean isNetWorkNotStable() {
        return isNetWorkNotStable;
    }

    public void setNetWorkNotStable(boolean netWorkNotStable) {
        isNetWorkNotStable = netWorkNotStable;
    }

    public long getStartRequestTime() {
        return startRequestTime;
    }

    public void setStartRequestTime(long startRequestTime) {
        this.startRequestTime = startRequestTime;
    }

    public String getP2PSvrAddr() {
        return P2PSvrAddr;
    }

    public void setP2PSvrAddr(String p2PSvrAddr) {
        P2PSvrAddr = p2PSvrAddr;
    }

    public void setScreenLock(boolean screenLock) {
        isScreenLock = screenLock;
    }

    public boolean isLocalAction() {
        return localAction;
    }

    public void setLocalAction(boolean localAction) {
        this.localAction = localAction;
    }
}
