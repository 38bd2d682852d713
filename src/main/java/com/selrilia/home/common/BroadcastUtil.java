/*
 * Defines string constants used as broadcast action names, each a distinct value under the
 * com.selrilia prefix, in two groups: push and message-update broadcasts first, then login-state
 * broadcasts; changing a value changes the action matched.
 */
package com.selrilia.home.common;

public class BroadcastUtil {
    /**=====================推送相关广播===================**/
    public static final String NEW_MESSAGE_COMING = "com.selrilia.message_new";
    /**
     * Like NEW_MESSAGE_COMING, this uses a flat underscore suffix, unlike the dotted msg, user,
     * self and group update names below.
     */
    public static final String NEW_MESSAGE_TALK_CLOSE = "com.selrilia.message_talk_close";

    // 当相应的消息发生变化时候，比如新消息到达，会话列表数据发生变化，聊天消息数据发生变化等
    // 相应的页面应该是监听这些广播消息，从而做出相应的UI变化
    public static final String MESSAGE_LIST_UPDATE = "com.selrilia.msg.update";
    // 当用户信息发生变化的时候，比如用户备注更新，属性更新等等
    public static final String FRIEND_INFO_UPDATE = "com.selrilia.user.update";
    // 当自己的信息更新的时候
    public static final String SELF_INFO_UPDATE= "com.selrilia.self.update";
    // 当群组的信息变化时（资料变化，成员变化等等）
    public static final String GROUP_INFO_UPDATE = "com.selrilia.group.update";

    /**=====================登陆相关广播===================**/
    // 如登录后被迫下线或者修改密码，过期密码
    public static final String LOGIN_STATUS_FORCELOGOU = "com.selrilia.login_forcelogou";
    // 使用错误密码登陆情况
    public static final String LOGIN_STATUS_INVALID_PWD = "com.selrilia.login_invalid_pwd";
    // 开启了设备登陆验证
    public static final String LOGIN_STATUS_LOGIN_BY_INDENTIFY = "com.selrilia.login_loginbyindentify";

}
