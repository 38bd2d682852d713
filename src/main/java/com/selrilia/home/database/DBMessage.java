/*
 * Plain data holder for one chat message, used for both sent and received messages. It carries
 * routing ids (from, to, group, seq), the content and its encode type, a time value, two separate
 * integer status fields, and integer constant sets for message kinds and states. Callers fill it
 * through the setters and read it back through the getters. Nothing here checks that type or
 * status holds one of the listed constants.
 */
package com.selrilia.home.database;

/**
 * 消息实体 用户发送的消息和收到的消息 都使用DBMessage
 */
public class DBMessage {

    /**
     * Not final: STATUS_READED takes its value (0 + 1 = 1) when the class initialises, so
     * reassigning STATUS_RECEICE later leaves STATUS_READED at 1.
     */
    public static int STATUS_RECEICE = 0;//收到的消息
    public static int STATUS_READED = STATUS_RECEICE + 1;//已读消息
    /**
     * These TYPE_ codes reuse the same small integers as the nested Type codes (0 is add-friend
     * here but TEXT in Type), so a stored value only means something together with the set it came
     * from.
     */
    public static final int TYPE_ADDFRIEND_FAILED = -1;//加好友失败
    public static final int TYPE_ADDFRIEND = 0;//加好友
    public static final int TYPE_MESSAGE = 1;//消息
    public static final int TYPE_SESSION = 2;//会话
    public static final int TYPE_SEND_FAILED = 3;//发送失败
    public static final int TYPE_SEND_OK = 4;//发送成功
    public static final int TYPE_NOTICE = 6;
    /**
     * Same value as Type.ASK_MESSAGE.
     */
    public static final int TYPE_NOTICE_MESSAGE = 0X1001;//通知
    public static final int TYPE_SEND_ING = 5;//发送中
    private Direct direct;//方向 收发
    private int type;//类型 是消息 还是 好友邀请
    /**
     * status and readstatus are independent ints with no link to each other, and toString prints
     * only status.
     */
    private int status;//状态 收到 没读 还是 刚读过
    private int readstatus;//状态 收到 发送状态 成功 失败 发送中
    private String name;
    private String message;//消息内容
    private int encodeType;//消息加密方式
    private int from;//发送者id
    private int to;//接收者id
    private long sec;//时间戳
    private long seq;//集团seq
    private String mark;//状态说明
    private int messageCount;//未读消息条数
    private String qlink;
    private int group;//附加字段，用于集团消息

    /**
     * A second set of state codes: 0 and 1 match STATUS_RECEICE and STATUS_READED, but sending, ok
     * and failed are 2, 3 and 4 here, while TYPE_SEND_ING, TYPE_SEND_OK and TYPE_SEND_FAILED are
     * 5, 4 and 3.
     */
    public static class Status {
        public static final int MESSAGE_RECEIVE = 0;
        public static final int MESSAGE_READED = 1;
        public static final int MESSAGE_SENDING = 2;
        public static final int MESSAGE_SENDOK = 3;
        public static final int MESSAGE_SENDFAILED = 4;


    }

    public Direct getDirect() {
        return direct;
    }

    public void setDirect(Direct direct) {
        this.direct = direct;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Declared after its accessors, and 0 until setId is called.
     */
    private int id;

    /**
     * 消息类型
     */
    public static class Type {
        public static final int TEXT = 0;
        public static final int VOICE = 1;
        public static final int IMAGE = 2;
        public static final int FILE = 3;
        public static final int FILE_VOICE = 4;
        public static final int MPS = 5;

        public static final int DUMI = 6;//嘟咪

        public static final int LIVE_VIDEO = 10;
        public static final int LIVE_AUDIO = 11;
        public static final int ALARM_MSG = 20;//报错消息
        public static final int ASK_MESSAGE = 0X1001;//好友邀请消息类型
        public static final int GROUP_MESSAGE = 0X1002;//普通聊天消息犍天
        public static final int DUMI_MESSAGE = 0X1003;//嘟咪
        public static final int GROUP_NOIE = 100;//集团消息
    }

    /**
     * 是不是接收的消息
     */
    public enum Direct {
        SENDED, RECEIVE

    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getTo() {
        return to;
    }

    public void setTo(int to) {
        this.to = to;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getEncodeType() {
        return encodeType;
    }

    public void setEncodeType(int encodeType) {
        this.encodeType = encodeType;
    }

    public long getSec() {
        return sec;
    }

    public void setSec(long sec) {
        this.sec = sec;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getReadstatus() {
        return readstatus;
    }

    public void setReadstatus(int readstatus) {
        this.readstatus = readstatus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public String getQlink() {
        return qlink;
    }

    public void setQlink(String qlink) {
        this.qlink = qlink;
    }

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    @Override
    public String toString() {
        // Leaves out direct, seq, group and the other fields, and wraps the int fields to and
        // status in single quotes; from=3 and to=7 print as DBMessage{from=3, to='7', ...}.
        return "DBMessage{" +
                "from=" + from +
                ", to='" + to + '\'' +
                ", message='" + message + '\'' +
                ", type=" + type +
                ", status='" + status + '\'' +
                '}';
    }


}
