/*
 * Holds the current login and chat-screen state as plain fields with getters and setters; setting
 * one field never changes another.
 */
package com.selrilia.home.activity.base;

public class LoginInfo {
    /**
     * Values for chatingType, which starts as CHAT_SINGLE.
     */
    public static final int CHAT_SINGLE = 0;
    public static final int CHAT_GROUP = 1;


    /**
     * With no initializer, loginUid starts at 0 and isLogined at false.
     */
    private int loginUid;
    private boolean isLogined;
    private boolean isChatOpen = false;

    /**
     * Read and written through getClearMsg and setClearMsg; 0 until set.
     */
    private int clearMsgUid = 0;

    /**
     * isLoginng is kept apart from isLogined, and each changes only through its own setter.
     */
    private boolean isLoginng = false;
    private int chatingId = 0;
    private int chatingType = CHAT_SINGLE;

    private boolean getSelfInfoFlag = false;
    private boolean getFriendInfoFlag = false;


    /**
     * Starts false; only setNeedLoginAgain changes it.
     */
    private boolean needLoginAgain = false;

    public boolean isGetSelfInfoFlag() {
        return getSelfInfoFlag;
    }

    public void setGetSelfInfoFlag(boolean getSelfInfoFlag) {
        this.getSelfInfoFlag = getSelfInfoFlag;
    }

    public boolean isGetFriendInfoFlag() {

        return getFriendInfoFlag;
    }

    public void setGetFriendInfoFlag(boolean getFriendInfoFlag) {
        this.getFriendInfoFlag = getFriendInfoFlag;
    }

    public boolean isLoginng() {
        return isLoginng;
    }
    public void setLoginng(boolean loginng) {
        isLoginng = loginng;
    }

    public int getLoginUid() {
        return loginUid;
    }

    public void setLoginUid(int loginUid) {
        this.loginUid = loginUid;
    }

    public boolean isLogined() {
        return isLogined;
    }

    public void setLogined(boolean logined) {
        isLogined = logined;
    }

    public LoginInfo() {
        super();
    }

    public void setChatingId(int id) { this.chatingId = id;}
    public int getChatingId() { return this.chatingId;}

    public int getClearMsg() { return clearMsgUid;}
    public void setClearMsg(int uid) { this.clearMsgUid = uid;}

    public boolean isChatOpen(){ return isChatOpen;}
    public void setChatOpen(boolean open) { this.isChatOpen = open;}


    public int getChatingType() {return chatingType;}

    public void setChatingType(int chatType) { this.chatingType = chatType;}

    public boolean isNeedLoginAgain() {
        return needLoginAgain;
    }

    public void setNeedLoginAgain(boolean needLoginAgain) {
        this.needLoginAgain = needLoginAgain;
    }
}
