/*
 * Groups integer codes for a messaging client as public static final int fields. Most are result
 * and error codes split into numeric bands by hundred-thousands and thousands, each band marked by
 * a MIN and MAX pair, and the rest are message content types, connection states, UI event codes
 * and protocol command codes. The class holds no methods and no mutable state, and other code
 * compares integers against these fields directly. Every family is a plain int, so nothing stops a
 * value from one family being compared with a constant from another, and several families reuse
 * the same small numbers such as 0.
 */
package com.selrilia.home.activity.message;

/**
 * Every field below is a public static final int with a literal initializer, so each is a
 * compile-time constant that javac copies into the classes that read it. After a value is edited,
 * each class using it has to be recompiled or it keeps the old number. The class declares no
 * methods and no instance fields, so it is used without creating an instance.
 */
public class MsgContant {

    /**
     * SUCCESS is 0, the same value as COMMON_ERROR_CODE_MIN, PTC_MSG_RESULT_SUCCESS,
     * CONTENT_TYPE_TEXT and MSG_CONNECT_STATUS_INIT. An int equal to 0 cannot tell by itself which
     * of these families it came from, so the caller has to know which family it is checking.
     */
    public static final int SUCCESS = 0;
    // public const
    public static final int    COMMON_ERROR_CODE_MIN                                      = 0; // 公共错误码MIN值
    /**
     * The common band runs from 0 to 100000, and 100000 is also ACCESS_ERROR_CODE_MIN and
     * ACCESS_SVR_ERROR_MIN, so a code of exactly 100000 lies on the edge of both bands. Whether it
     * counts for one band, the other or both depends on whether the comparing code uses < or <= at
     * each end.
     */
    public static final int    COMMON_ERROR_CODE_MAX                                      = 100000; // 公共错误码MAX值
    // 通用错误码
    public static final int    COMMON_ERROR_PROTO_PARSE_FAIL                              = 1; // protobuf解析错误
    /**
     * The general codes 1 to 4 sit below COMMON_ERROR_CODE_INPUT_CHECK_MIN (1000), so they are
     * outside the input-check sub-band. COMMON_ERROR_INPUT_CHECK_ERROR (2) is a separate value
     * from every field-specific 10xx input-check code that follows.
     */
    public static final int    COMMON_ERROR_INPUT_CHECK_ERROR                             = 2; // 输入检查错误
    public static final int    COMMON_ERROR_RESPONE_TIMEOUT_ERROR                         = 3; // 应答超时
    public static final int    COMMON_ERROR_LOGIC_ERROR                                   = 4; // 逻辑错误
    // 通用输入检查错误码
    public static final int    COMMON_ERROR_CODE_INPUT_CHECK_MIN                          = 1000; // 输入检查MIN值
    /**
     * Unlike the other MAX values, which are round numbers, this one is 1999. The field-specific
     * codes use 1001 to 1041, leaving 1042 to 1999 unassigned inside the input-check sub-band.
     */
    public static final int    COMMON_ERROR_CODE_INPUT_CHECK_MAX                          = 1999; // 输入检查MAX值
    public static final int    COMMON_ERROR_CODE_INPUT_CHECK_APP_ID                       = 1001; // 输入检查AppId
    public static final int    COMMON_ERROR_CODE_INPUT_CHECK_TEL                          = 1002; // 输入检查Tel
    public static final int    COMMON_ERROR_CODE_INPUT_CHECK_IMEI                         = 1003; // 输入检查IMEI
    public static final int    COMMON_ERROR_CODE_INPUT_CHECK_UDID                         = 1004; // 输入检查UDID
    public static final int    COMMON_ERROR_CODE_INPUT_CHECK_SEX                          = 1005; // 输入检查SEX
    public static final int    COMMON_ERROR_CODE_INPUT_CHECK_HEIGHT                       = 1006; // 输入检查HEIGHT
    public static final int    COMMON_ERROR_CODE_INPUT_CHECK_WEIGHT                       = 1007; // 输入检查WEIGHT
    public static final int    COMMON_ERROR_CODE_INPUT_CHECK_TYPE                         = 1008; // 输入检查检查TYPE（如Adduser时要求是什么类型用户）
    public static final int    COMMON_ERROR_CODE_INPUT_CHECK_ACCOUNT                      = 1009; // 输入检查ACCOUNT
    public static final int    COMMON_ERROR_CODE_INPUT_CHECK_PASS_WORD                    = 1010; // 输入检查PWD
    public static final int    COMMON_ERROR_CODE_INPUT_CHECK_IDENTIFYCODE                 = 1011; // 输入检查IDENTIFYCODE
    public static final int    COMMON_ERROR_CODE_INPUT_CHECK_MAIL                         = 1012; // 输入检查EMAIL
    public static final int    COMMON_ERROR_CODE_INPUT_CHECK_ALIAS                        = 1013; // 输入检查ALIAS
    public static final int    COMMON_ERROR_CODE_INPUT_CHECK_BIRTHDAY                     = 1014; // 输入检查BIRTHDAY
    public static final int    COMMON_ERROR_CODE_INPUT_CHECK_QUESTION1                    = 1015; // 输入检查QUESTION1
    public static final int    COMMON_ERROR_CODE_INPUT_CHECK_ANSWER1                      = 1016; // 输入检查ANSWER1
    public static final int    COMMON_ERROR_CODE_INPUT_CHECK_QUESTION2                    = 1017; // 输入检查QUESTION2
    public static final int    COMMON_ERROR_CODE_INPUT_CHECK_ANSWER2                      = 1018; // 输入检查ANSWER2
    public static final int    COMMON_ERROR_CODE_INPUT_CHECK_QUESTION3                    = 1019; // 输入检查QUESTION3
    public static final int    COMMON_ERROR_CODE_INPUT_CHECK_ANSWER3                      = 1020; // 输入检查ANSWER3
    public static final int    COMMON_ERROR_CODE_INPUT_CHECK_WEIBO_ID                     = 1021; // 输入检查WEIBO
    public static final int    COMMON_ERROR_CODE_INPUT_CHECK_QQ_ID                        = 1022; // 输入检查QQ
    public static final int    COMMON_ERROR_CODE_INPUT_CHECK_WEIXIN_ID                    = 1023; // 输入检查WEIXIN
    public static final int    COMMON_ERROR_CODE_INPUT_CHECK_MODIFY_TP_TYPE               = 1024; // 输入检查MODIFY_TP_TYPE
    public static final int    COMMON_ERROR_CODE_INPUT_CHECK_MODIFY_TP_MODIFYTYPE         = 1025; // 输入检查MODIFY_TP_MODIFYTYPE
    public static final int    COMMON_ERROR_CODE_INPUT_CHECK_MODIFY_TP_QUERYTYPE          = 1026; // 输入检查MODIFY_TP_QUERYTYPE
    public static final int    COMMON_ERROR_CODE_INPUT_CHECK_UID                          = 1027; // 输入检查UID
    public static final int    COMMON_ERROR_CODE_INPUT_CHECK_STATUS                       = 1028; // 输入检查STATUS
    public static final int    COMMON_ERROR_CODE_INPUT_CHECK_TOKEN                        = 1029; // 输入检查TOKEN
    public static final int    COMMON_ERROR_CODE_INPUT_CHECK_REMARKS                      = 1030; // 输入检查REMARKS
    public static final int    COMMON_ERROR_CODE_INPUT_CHECK_DSC                          = 1031; // 输入检查DSC
    public static final int    COMMON_ERROR_CODE_INPUT_CHECK_ANSWER_TYPE                  = 1032; // 输入检查ANSWER_TYPE
    public static final int    COMMON_ERROR_CODE_INPUT_CHECK_MSG_ID                       = 1033; // 输入检查MSG_ID
    public static final int    COMMON_ERROR_CODE_INPUT_CHECK_GROUP_NAME                   = 1034; // 输入检查GROUP_NAME
    public static final int    COMMON_ERROR_CODE_INPUT_CHECK_GROUP_ID                     = 1035; // 输入检查GROUP_ID
    public static final int    COMMON_ERROR_CODE_INPUT_CHECK_GROUP_ID_LIST_TYPE           = 1036; // 输入检查GROUP_ID_LIST_TYPE
    /**
     * 1038 follows 1036 here, while 1037 is declared further down after 1041. Declaration order is
     * therefore not numeric order, and anyone looking for the next free number has to check the
     * whole block.
     */
    public static final int    COMMON_ERROR_CODE_INPUT_CHECK_QUERYTYPE                    = 1038; // 输入检查QUERYTYPE
    public static final int    COMMON_ERROR_CODE_INPUT_CHECK_DEV_QUERYTYPE                = 1039; // 输入检查DEV_QUERYTYPE
    public static final int    COMMON_ERROR_CODE_INPUT_CHECK_DEV_MODIFY_VALUE             = 1040; // 输入检查DEV_MODIFY_VALUE
    public static final int    COMMON_ERROR_CODE_INPUT_CHECK_MODIFY_VALUE                 = 1041; // 输入检查MODIFY_VALUE
    /**
     * At 1037 this value fills the slot between GROUP_ID_LIST_TYPE (1036) and QUERYTYPE (1038),
     * completing an unbroken run from 1001 to 1041.
     */
    public static final int    COMMON_ERROR_CODE_INPUT_CHECK_DEV_LOGIN_TYPE               = 1037; // 输入检查DEV_LOGIN_TYPE

    // 接入服务器返回错误码
    public static final int    ACCESS_ERROR_CODE_MIN                                      = 100000; // 接入错误码MIN值
    /**
     * The access band spans 100000 to 200000, so it also contains the CTRLSVR band (105000 to
     * 106000) and the MSGSVR band (103000 to 104000) declared later. A range test against
     * ACCESS_ERROR_CODE_MIN and MAX alone matches those codes too: 103001 satisfies 100000 <=
     * 103001 <= 200000.
     */
    public static final int    ACCESS_ERROR_CODE_MAX                                      = 200000; // 接入错误码MAX值
    /**
     * The access server's own sub-band is 100000 to 101000, and the codes under it use only 100001
     * to 100007.
     */
    public static final int    ACCESS_SVR_ERROR_MIN                                       = 100000; // 接入服务器自定义错误码MIN值
    public static final int    ACCESS_SVR_ERROR_MAX                                       = 101000; // 接入服务器自定义错误码MAX值
    public static final int    ACCESS_SVR_ERROR_NOT_FOUND_SRC_USER                        = 100001; // 找不到源用户
    public static final int    ACCESS_SVR_ERROR_NOT_FOUND_DST_USER                        = 100002; // 找不到目标用户
    public static final int    ACCESS_SVR_ERROR_NO_AVAILABLE_RESOURCE                     = 100003; // 无可用资源
    public static final int    ACCESS_SVR_ERROR_SEND_TO_MSG_SVR_FAI                       = 100004; // 发送到消息服务器失败
    public static final int    ACCESS_SVR_ERROR_BUSY                                      = 100005; // 接入服务器繁忙
    public static final int    ACCESS_SVR_ERROR_TIMEOUT                                   = 100006; // 超时
    public static final int    ACCESS_SVR_ERROR_INTERNAL_ERROR                            = 100007; // 内部错误

    // 帐号服务器返回错误码
    public static final int    ACCOUNT_SVR_ERROR_CODE_MIN                                 = 201000; // SVR层定义开始错误码
    /**
     * Account-server codes lie in 201000 to 202000, which sits inside LOGIC_ERROR_CODE_MIN to MAX
     * (200000 to 300000). This MAX value of 202000 is also REGISTER_SVR_ERROR_CODE_MIN, so the two
     * bands meet at that number.
     */
    public static final int    ACCOUNT_SVR_ERROR_CODE_MAX                                 = 202000; // SVR层定义结束错误码
    public static final int    ACCOUNT_SVR_NOT_FOUND_USR                                  = 201001; // 找不到用户ID
    public static final int    ACCOUNT_SVR_UID_NOT_IN_RANGE                               = 201002; // UID不在服务器管理的区间中
    public static final int    ACCOUNT_SVR_DATA_SVR_FAIL                                  = 201003; // 帐号服务器访问数据服务器失败
    public static final int    ACCOUNT_SVR_USR_NOT_LOGIN                                  = 201004; // 用户未登录
    public static final int    ACCOUNT_SVR_NOT_SUPPORT_TYPE                               = 201005; // 不支持的请求类型
    public static final int    ACCOUNT_SVR_PWD_NOT_MATCH                                  = 201006; // 密码不匹配
    /**
     * 201008 comes before 201010 here, while 201007 and 201009 are declared near the end of this
     * group. Taken together, the account-server codes cover every value from 201001 to 201035,
     * plus 201052.
     */
    public static final int    ACCOUNT_SVR_CALL_ILLEGAL                                   = 201008; // 非法调用

    public static final int    ACCOUNT_SVR_SEND_LOGIN_SMS_FAIL                            = 201010; // 发送登录短信验证码失败
    public static final int    ACCOUNT_SVR_IDENTIFY_CODE_FAIL                             = 201011; // 短信验证码错误
    public static final int    ACCOUNT_SVR_IMEI_OR_UDID_ERROR                             = 201014; // IMEI 以及 UDID 错误
    /**
     * 201012 is declared after 201014 and before 201013. The order of these lines carries no
     * meaning, since each field stands alone.
     */
    public static final int    ACCOUNT_SVR_IDENTIFY_CODE_NOT_FOUND_OR_OUT_OF_DATE_FAIL    = 201012; // 短信验证码失效
    public static final int    ACCOUNT_SVR_GET_USER_INFO_FAIL                             = 201013; // 获取用户信息失败
    public static final int    ACCOUNT_SVR_IDENTIFY_CODE_LOGIN_FIRST                      = 201015; // 该账户需短信验证码登陆
    public static final int    ACCOUNT_SVR_IMEI_OR_UDID_NOT_MATCH                         = 201016; // IMEI 或 UDID与上次登录不一致
    public static final int    ACCOUNT_SVR_RECORD_ADD_ASK_MSG_FAIL                        = 201017; // 记录加好友请求错误
    public static final int    ACCOUNT_SVR_ADD_FRIEND_ANSWER_TYPE_ERROR                   = 201018; // 回复加好友的Type只能是1或者2
    public static final int    ACCOUNT_SVR_DELETE_FRIEND_FAIL                             = 201019;// 删除好友失败
    public static final int    ACCOUNT_SVR_UID_QUERY_FAIL                             = 201020;// uid查询失败
    public static final int    ACCOUNT_SVR_FRIEND_REMARKS_WRITE_FAIL                      = 201021; // 加好友写入备忘录失败
    public static final int    ACCOUNT_SVR_GROUP_CREATE_FAIL                              = 201022; // 创建群组失败
    public static final int    ACCOUNT_SVR_GROUP_UPDATE_FAIL                              = 201023; // 更新群组失败
    public static final int    ACCOUNT_SVR_GROUP_DELETE_FAIL                              = 201024; // 删除群组失败
    public static final int    ACCOUNT_SVR_GROUP_MEMBER_INSERT_FAIL                       = 201025; // 追加群组成员失败
    public static final int    ACCOUNT_SVR_GROUP_MEMBER_QUERY_FAIL                        = 201026; // 查询群组成员失败
    public static final int    ACCOUNT_SVR_GROUP_MEMBER_DELETE_FAIL                       = 201027; // 删除群组成员失败
    public static final int    ACCOUNT_SVR_GROUP_MEMBER_CHECK_FAIL                        = 201028; // 群组成员验证失败
    public static final int    ACCOUNT_SVR_GROUP_MEMBER_CHECK_NO                          = 201029; // 群组成员验证不在群内
    public static final int    ACCOUNT_SVR_GROUP_SET_ADMIN_FAIL                           = 201030; // 设置管理员失败
    public static final int    ACCOUNT_SVR_DEV_NOT_FOUND                                  = 201031; // 设备未找到
    public static final int    ACCOUNT_SVR_DEV_TOKEN_NOT_MATCH                            = 201032; // 设备验证失败
    public static final int    ACCOUNT_SVR_UID_QUERY_INFO_FAIL                        = 201033; // 查询失败
    public static final int    ACCOUNT_SVR_DEV_MODIFY_FAIL                        = 201034; // 修改失败
    public static final int    ACCOUNT_SVR_SEND_LOGIN_SMS_COUNT_LIMIT_FAIL                                  = 201035; // 登录短信验证码达到上限
    /**
     * At 201009 this code fills the gap left between 201008 and 201010 above.
     */
    public static final int    ACCOUNT_SVR_UPDATE_STATUS_FAIL                                  = 201009; // 更新状态失败
    /**
     * 201052 stands apart from the 201001 to 201035 run but is still below
     * ACCOUNT_SVR_ERROR_CODE_MAX (202000), so a range test on the account-server band includes it.
     */
    public static final int    ACCOUNT_SVR_DELETE_DEV_ADMIN_FAILED                                  = 201052; // 设备已被绑定，请先删除设备的绑定账号
    /**
     * 201007 completes the run between PWD_NOT_MATCH (201006) and CALL_ILLEGAL (201008).
     */
    public static final int    ACCOUNT_SVR_TOKEN_NOT_MATCH                                = 201007; // 用户密控TOKEN不匹配

    public static final int    REGISTER_SVR_ERROR_CODE_MIN                                = 202000; // 注册校验SRV层定义开始错误码
    public static final int    REGISTER_SVR_ERROR_CODE_MAX                                = 203000; // 注册校验SRV层定义结束错误码
    /**
     * REGISTER_SVR_ALL_READY_REGISTER (202001) and REGISTER_SVR_ALREADY_REGISTER (202004) carry
     * the same 已注册 comment but hold different values. An equality test on one never matches the
     * other, so code that handles both has to list both.
     */
    public static final int    REGISTER_SVR_ALL_READY_REGISTER                            = 202001; // 已注册
    public static final int    REGISTER_SVR_SEND_SMS_FAIL                                 = 202002; // 发送短信验证码失败
    public static final int    REGISTER_SVR_IDENTIFY_CODE_NOT_FOUND_OR_OUT_OF_DATE_FAIL   = 202003; // 短信验证码不存在或者失效
    public static final int    REGISTER_SVR_ALREADY_REGISTER                              = 202004; // 已注册
    public static final int    REGISTER_SVR_UNKOWN_ERROR                                  = 202005; // 注册 未定义错误
    public static final int    REGISTER_SVR_WRITE_ACCOUNT_ERROR                           = 202006; // 注册 写帐号错误
    /**
     * 202007 and 202009 share the 未注册 comment but are separate values, and 202003 and 202010 both
     * describe an expired SMS code. Register codes run without gaps from 202001 to 202013.
     */
    public static final int    REGISTER_SVR_MODIFY_ACCOUNT_NOT_FOUND_ERROR                = 202007; // 未注册
    public static final int    REGISTER_SVR_MODIFY_ACCOUNT_PWD_OR_ACCOUNT_ERROR           = 202008; // 帐号、密码错误
    public static final int    REGISTER_SVR_CHECK_ACCOUNT_NOT_FOUND_ERROR                 = 202009; // 未注册
    public static final int    REGISTER_SVR_REIGSTER_SMS_CHECK_NOT_FOUND                  = 202010; // 短信验证码已失效
    public static final int    REGISTER_SVR_REIGSTER_SMS_CHECK_NOT_MATCH                  = 202011; // 短信验证码不一致
    public static final int    REGISTER_SVR_REIGSTER_AUTHENTICATE_NOT_FOUND               = 202012; // 实名验证已失效
    public static final int    REGISTER_SVR_REIGSTER_AUTHENTICATE_FAIL                    = 202013; // 实名信息验证错误

    /**
     * LOGIC_ERROR_CODE_MIN to MAX (200000 to 300000) encloses the account (201000 to 202000),
     * register (202000 to 203000), APNS (211000 to 212000) and file (213000 to 214000) bands. A
     * value such as 213005 therefore passes both this test and the file-band test.
     */
    public static final int    LOGIC_ERROR_CODE_MIN                                       = 200000; // 逻辑错误码MIN值
    public static final int    LOGIC_ERROR_CODE_MAX                                       = 300000; // 逻辑错误码MAX值
    // 消息服务器返回错误码
    public static final int    MSGSVR_ERROR_MIN                                           = 103000; // 消息服务器自定义错误码MIN值
    public static final int    MSGSVR_ERROR_MAX                                           = 104000; // 消息服务器自定义错误码MAX值
    public static final int    MSGSVR_ERROR_BUSY                                          = 103001; // 消息服务器繁忙
    public static final int    MSGSVR_ERROR_PROTOBUF                                      = 103002; // 消息服务器protoubuf解析错误
    public static final int    MSGSVR_ERROR_LENGTH                                        = 103003; // 消息服务器获取在线状态时，UID个数不一致
    public static final int    MSGSVR_ERROR_GET_ONLINE_SEND                               = 103004; // 消息服务器获取在线状态时，发送失败
    public static final int    MSGSVR_ERROR_GET_ONLINE_TIMEOUT                            = 103005; // 消息服务器获取在线状态时，超时
    public static final int    MSGSVR_ERROR_GET_ONLINE_PROTO                              = 103006; // 消息服务器获取在线状态时，解析应答失败
    public static final int    MSGSVR_ERROR_USER_OFFLINE                                  = 103007; // 离线状态
    public static final int    MSGSVR_ERROR_AUTH_RELATION_SEND                            = 103008; // 关系应答
    public static final int    MSGSVR_ERROR_AUTH_RELATION_TIMEOUT                         = 103009; // 关系应答
    public static final int    MSGSVR_ERROR_AUTH_RELATION_PROTO                           = 103010; // 关系应答
    /**
     * 103017 is declared with the relation-response codes 103008 to 103010 rather than in numeric
     * order. The insert-history codes that follow start at 103011.
     */
    public static final int    MSGSVR_ERROR_AUTH_RELATION_FAIL                            = 103017; // 关系应答
    // 插入好友消息
    public static final int    MSGSVR_ERROR_INSERT_SRC_HIST_SEND                          = 103011; // 插入历史消息
    public static final int    MSGSVR_ERROR_INSERT_SRC_HIST_TIMEOUT                       = 103012; // 插入历史消息
    public static final int    MSGSVR_ERROR_INSERT_SRC_HIST_PROTO                         = 103013; // 插入历史消息
    // 插入目标消息
    public static final int    MSGSVR_ERROR_INSERT_DST_HIST_SEND                          = 103014; // 插入历史消息
    public static final int    MSGSVR_ERROR_INSERT_DST_HIST_TIMEOUT                       = 103015; // 插入历史消息
    public static final int    MSGSVR_ERROR_INSERT_DST_HIST_PROTO                         = 103016; // 插入历史消息

    /**
     * Pull and update history codes are split: their send and timeout codes are 103019 to 103022,
     * while their proto codes come later at 103030 and 103031.
     */
    public static final int    MSGSVR_ERROR_RECV_BUSY                                     = 103018; // 消息服务器接收忙
    public static final int    MSGSVR_ERROR_PULL_HIST_SEND                                = 103019; // pull历史消息
    public static final int    MSGSVR_ERROR_PULL_HIST_TIMEOUT                             = 103020; // pull历史消息
    public static final int    MSGSVR_ERROR_UPDATE_HIST_SEND                              = 103021; // update历史消息
    public static final int    MSGSVR_ERROR_UPDATE_HIST_TIMEOUT                           = 103022; // update历史消息
    public static final int    MSGSVR_ERROR_MSG_TYPE                                      = 103023; // msg type 不对
    public static final int    MSGSVR_ERROR_GET_GROUP_SEND                                = 103024; // get group
    public static final int    MSGSVR_ERROR_GET_GROUP_TIMEOUT                             = 103025; // get group
    public static final int    MSGSVR_ERROR_GET_GROUP_PROTO                               = 103026; // get group
    public static final int    MSGSVR_ERROR_GET_GROUP_SIZE                                = 103027; // get group
    /**
     * 103029 follows GET_GROUP_SIZE (103027) directly, so no field in this class holds 103028.
     */
    public static final int    MSGSVR_ERROR_MSG_HEAD                                      = 103029; // errcode
    public static final int    MSGSVR_ERROR_PULL_HIST_PROTO                               = 103030; // pull历史消息
    public static final int    MSGSVR_ERROR_UPDATE_HIST_PROTO                             = 103031; // update历史消息
    /**
     * The send-message trio 103032 to 103034 keeps the same send, timeout, proto order as the
     * history groups above.
     */
    public static final int    MSGSVR_ERROR_SEND_MSG_SEND                               = 103032; // 发送消息
    public static final int    MSGSVR_ERROR_SEND_MSG_TIMEOUT                            = 103033; // 发送消息超时
    public static final int    MSGSVR_ERROR_SEND_MSG_PROTO                             = 103034; // 发送消息

    /**
     * The last message-server codes reach 103037, well below MSGSVR_ERROR_MAX (104000).
     */
    public static final int    MSGSVR_ERROR_COUNT                                        = 103035; // 没有未读消息
    public static final int    MSGSVR_ERROR_USER_LIST                                        = 103036; // 用户列表没有用户
    public static final int    MSGSVR_ERROR_NOT_IN_GROUP                                        = 103037; // 发送消息不在群里面


    /**
     * APNS codes sit in 211000 to 212000, inside the logic band, and only 211001 to 211003 are
     * assigned.
     */
    public static final int    APNS_ERROR_MIN                                             = 211000; // APNS服务器自定义错误码MIN值
    public static final int    APNS_ERROR_MAX                                             = 212000; // APNS服务器自定义错误码MAX值
    public static final int    APNS_ERROR_BUSY                                            = 211001; // APNS服务器繁忙
    public static final int    APNS_ERROR_PROTOBUF                                        = 211002; // APNS服务器protobuf解析错误
    public static final int    APNS_ERROR_USERID                                          = 211003; // PHONE 为 0
    // FILE SVR ERROR
    public static final int    FILE_ERROR_MIN                                             = 213000;
    public static final int    FILE_ERROR_MAX                                             = 214000;

    public static final int    FILE_ERROR_BUSY                                            = 213001;
    public static final int    FILE_ERROR_PROTOBUF                                        = 213002;
    public static final int    FILE_ERROR_USERID_NOT_MATCH                                = 213003;
    // GETONLINE
    public static final int    FILE_ERROR_GETONLINE_SEND                                  = 213004;
    public static final int    FILE_ERROR_GETONLINE_TIMEOUT                               = 213005;
    public static final int    FILE_ERROR_GETONLINE_PROTOBUF                              = 213006;
    public static final int    FILE_ERROR_OFFLINE                                         = 213007;
    // GET DATA
    public static final int    FILE_ERROR_FILEGETDATA_SEND                                = 213008;
    public static final int    FILE_ERROR_FILEGETDATA_TIMEOUT                             = 213009;
    public static final int    FILE_ERROR_FILEGETDATA_PROTOBUF                            = 213010;

    public static final int    FILE_ERROR_FILE_NO_MATCH                                   = 213011;
    public static final int    FILE_ERROR_CREATE_FILE                                     = 213012;
    public static final int    FILE_ERROR_COPY_DATA                                       = 213013;
    public static final int    FILE_ERROR_WRITE_DATA                                      = 213014;
    public static final int    FILE_ERROR_EXCEED_SIZE                                     = 213015;
    public static final int    FILE_ERROR_NOT_FINISH                                      = 213016;
    public static final int    FILE_ERROR_FILE_MD5                                        = 213017;
    public static final int    FILE_ERROR_CLIENT_STATUS                                   = 213018;

    public static final int    FILE_ERROR_FILEADDDATA_SEND                                = 213019;
    public static final int    FILE_ERROR_FILEADDDATA_TIMEOUT                             = 213020;
    public static final int    FILE_ERROR_FILEADDDATA_PROTOBUF                            = 213021;
    public static final int    FILE_ERROR_FILE_NOT_EXSIT                                  = 213022;
    public static final int    FILE_ERROR_OPEN_FILE                                       = 213023;
    public static final int    FILE_ERROR_FINISH                                          = 213024;
    public static final int    FILE_ERROR_READ_DATA                                       = 213025;

    public static final int    FILE_ERROR_FILESETDATA_SEND                                = 213026;
    public static final int    FILE_ERROR_FILESETDATA_TIMEOUT                             = 213027;
    public static final int    FILE_ERROR_FILESETDATA_PROTOBUF                            = 213028;
    public static final int    FILE_ERROR_FILE_NO_RIGHT                                   = 213029;
    public static final int    FILE_ERROR_CREATE_SMALL_FILE                               = 213030;
    public static final int    FILE_ERROR_FILE_WIDTH_HEIGHT                               = 213031;
    public static final int    FILE_ERROR_DOWNLOAD_TYPE                                   = 213032;
    public static final int    FILE_ERROR_FILE_SIZE                                       = 213033;
    // GETONLINE
    public static final int    CTRLSVR_ERROR_GET_ONLINE_SEND                                  = 105009;
    public static final int    CTRLSVR_ERROR_GET_ONLINE_TIMEOUT                               = 105010;
    public static final int    CTRLSVR_ERROR_GET_ONLINE_PROTO                              = 105011;
    public static final int    CTRLSVR_ERROR_USER_OFFLINE                                  = 105012;

    // MSG TYPE
    public static final int CONTENT_TYPE_TEXT       = 0;            // 文本消息
    public static final int CONTENT_TYPE_AUDIO      = 1;            // 语音消息
    public static final int CONTENT_TYPE_IMAGE      = 2;            // 图片消息
    public static final int CONTENT_TYPE_FILE       = 3;
    public static final int CONTENT_TYPE_AUDIO_FILE = 4;
    /**
     * Live call types restart at 10, leaving 5 to 9 unassigned after CONTENT_TYPE_AUDIO_FILE (4).
     * The full set is 0 to 4 and 10 to 17.
     */
    public static final int CONTENT_TYPE_LIVE_VIDEO  = 10;            // 视频请求
    public static final int CONTENT_TYPE_LIVE_AUDIO  = 11;            // 语音请求
    public static final int CONTENT_TYPE_LIVE_AGREE  = 12;            // 同意
    public static final int CONTENT_TYPE_LIVE_REFUSE = 13;            // 拒绝
    public static final int CONTENT_TYPE_LIVE_CANCEL = 14;            // 取消请求
    /**
     * The talk values 15 to 17 continue directly after CONTENT_TYPE_LIVE_CANCEL (14).
     */
    public static final int CONTENT_TYPE_TALK_MSG = 15;
    public static final int CONTENT_TYPE_TALK_MODE_ON = 16;
    public static final int CONTENT_TYPE_TALK_MODE_OFF = 17;
    // control msg error code
    public static final int    CTRLSVR_ERROR_MIN                                          = 105000; // 服务器自定义错误码MIN值
    public static final int    CTRLSVR_ERROR_MAX                                          = 106000; // 服务器自定义错误码MAX值

    public static final int    CTRLSVR_ERROR_BUSY                                         = 105001; // 服务器繁忙
    public static final int    CTRLSVR_ERROR_PROTOBUF                                     = 105002; // 服务器protoubuf解析错误
    public static final int    CTRLSVR_ERROR_MSG_HEAD                                     = 105003; // SvcHead解析错误
    public static final int    CTRLSVR_ERROR_MSG_TYPE                                     = 105004; // MSG type 不对
    /**
     * The four relation-response codes 105005 to 105008 sit in one run. In the message-server
     * group, by contrast, the fail code is 103017 rather than the number right after the proto
     * code 103010.
     */
    public static final int    CTRLSVR_ERROR_AUTH_RELATION_SEND                               = 105005; // 关系应答
    public static final int    CTRLSVR_ERROR_AUTH_RELATION_TIMEOUT                            = 105006; // 关系应答
    public static final int    CTRLSVR_ERROR_AUTH_RELATION_PROTO                              = 105007; // 关系应答
    public static final int    CTRLSVR_ERROR_AUTH_RELATION_FAIL                               = 105008; // 关系应答

    // DATA SVR ERROR
    public static final int    DATA_ERROR_CODE_MIN                                        = 300000;
    public static final int    DATA_ERROR_CODE_MAX                                        = 400000;
    // BUF COPY
    public static final int    DATA_BUFFER_COPY_FAILED                                         = 302001;
    // HISTORY MESSAGE SAVE ERROR
    public static final int    DATA_HIS_ERROR_CODE_MIN                                    = 301000;
    public static final int    DATA_HIS_ERROR_CODE_MAX                                    = 302000;
    public static final int    DATA_HIS_PROBUF_PARSE_ERROR                                = 301001;
    public static final int    DATA_HIS_REDIS_SAVE_ERROR                                  = 301002;
    public static final int    DATA_HIS_SEQ_CREATE_FAILED                                 = 301003;
    public static final int    DATA_HIS_NOT_FOUND                                         = 301004;
    public static final int    DATA_HIS_REDIS_DEL_ERROR                                         = 301005;

    // FRIEND MESSAGE SAVE ERROR
    public static final int    DATA_FRI_ERROR_CODE_MIN                                    = 303000;
    public static final int    DATA_FRI_ERROR_CODE_MAX                                    = 304000;
    public static final int    DATA_FRI_PROBUF_PARSE_ERROR                                = 303001;
    public static final int    DATA_FRI_REDIS_SAVE_ERROR                                  = 303002;
    public static final int    DATA_FRI_REDIS_DEL_ERROR                                   = 303003;
    public static final int    DATA_FRI_NOT_FOUND                                         = 303004;

    // PERMISS MESSAGE SAVE ERROR
    public static final int    DATA_PERM_REIDS_SET_ERROR                                  = 304001;
    public static final int    DATA_PERM_INFO_NOT_FOUND                                   = 304002;
    public static final int    DATA_PERM_INFO_PARAM_ERROR                                 = 304003;

    // LOCAL MESSAGE SAVE ERROR
    public static final int    DATA_LOCAL_PROBUF_PARSE_ERROR                              = 306001;
    public static final int    DATA_LOCAL_REIDS_SET_ERROR                                 = 306002;
    public static final int    DATA_LOCAL_INFO_NOT_FOUND                                  = 306003;
    public static final int    DATA_LOCAL_REDIS_DEL_ERROR                                      = 306004;

    // GROUP MESSAGE SAVE ERROR
    public static final int    DATA_GROUP_ERROR_CODE_MIN                                  = 305000;
    public static final int    DATA_GROUP_ERROR_CODE_MAX                                  = 306000;
    public static final int    DATA_GROUP_PROBUF_PARSE_ERROR                              = 305001;
    public static final int    DATA_GROUP_ADD_ERROR                                       = 305002;
    public static final int    DATA_GROUP_UPDATE_ERROR                                    = 305003;
    public static final int    DATA_GROUP_DELETE_ERROR                                    = 305004;
    public static final int    DATA_GROUP_NOT_FOUND_ERROR                                 = 305005;
    public static final int    DATA_GROUP_ADD_USER_ERROR                                  = 305006;
    public static final int    DATA_GROUP_DELETE_USER_ERROR                               = 305007;
    public static final int    DATA_GROUP_ADMIN_ERROR                                     = 305008;
    public static final int    DATA_GROUP_USER_QUERY_ERROR                                     = 305009;
    public static final int    DATA_GROUP_USER_CHECK_ERROR                                     = 305010;

    // ACCOUNT MESSAGE SAVE ERROR
    public static final int    ACCOUNT_PROBUF_PARSE_ERROR                                 = 307001;
    public static final int    ACCOUNT_REDIS_SAVE_ERROR                                   = 307002;
    public static final int    ACCOUNT_INFO_NOT_FOUND                                     = 307003;
    public static final int    ACCOUNT_UID_GET_ERROR                                      = 307004;
    public static final int    ACCOUNT_REDIS_GET_ERROR                                    = 307005;
    public static final int    ACCOUNT_STATUS_REDIS_SAVE_ERROR                            = 307006;
    public static final int    ACCOUNT_STATUS_PROBUF_PARSE_ERROR                          = 307007;

    /**
     * Connection states are the consecutive values 0 to 8, a family separate from the error codes,
     * and 0 here is the same int as SUCCESS.
     */
    public static final int    MSG_CONNECT_STATUS_INIT                 = 0;
    public static final int    MSG_CONNECT_STATUS_CONNECTING           = 1;
    public static final int    MSG_CONNECT_STATUS_GET_ADDR_FAILED      = 2;
    public static final int    MSG_CONNECT_STATUS_NO_USERID            = 3;
    public static final int    MSG_CONNECT_STATUS_CONNECT_FAILED       = 4;
    public static final int    MSG_CONNECT_STATUS_LOGIN                = 5;
    public static final int    MSG_CONNECT_STATUS_LOGIN_FAILED         = 6;
    public static final int    MSG_CONNECT_STATUS_LOGIN_SUCCESS        = 7;
    public static final int    MSG_CONNECT_STATUS_DONE                 = 8;

    /**
     * These UI codes are written in hex: 0x1001 to 0x1008 are 4097 to 4104, and MAIN_LOGOUT
     * (0x1009) is 4105. They do not collide with the decimal codes here, because the input-check
     * sub-band stops at 1999 and the protocol results start at 20001.
     */
    public static final int MAIN_LOGOUT               = 0x1009;
    public static final int VIDEO_TALK_MODE_REQUEST   = 0x1001;   // 关键状态初始化 / 状态值
    public static final int VIDEO_TALK_MODE_ANSWER    = 0x1002;   // 关键状态初始化 / 状态值
    public static final int VIDEO_TALK_MODE_PAUSE     = 0x1003;   // 关键状态初始化 / 状态值
    public static final int VIDEO_TALK_MODE_STOP      = 0x1004;   // 关键状态初始化 / 状态值
    public static final int VIDEO_TALK_MODE_START     = 0x1005;   // 关键状态初始化 / 状态值
    public static final int VIDEO_TALK_AGREE          = 0x1006;   // 同意 / 状态值
    public static final int VIDEO_TALK_TEMP           = 0x1007;   //是否是其他视频
    public static final int VIDEO_SCREEN_ACTION       = 0x1008;   // 点击屏幕

    /**
     * 0x1010 is 4112, not 4106, because the digits after 0x are hex. That leaves 0x100A to 0x100F
     * (4106 to 4111) unassigned between MAIN_LOGOUT and this value.
     */
    public static final int HIDE_KEYBOARD             = 0x1010;   //隐藏软键盘

    /**
     * Protocol result codes are decimal: 0 and 20001 to 20016, then 30001 and 30002. Numerically
     * they fall inside the common band of 0 to 100000, even though they form their own family.
     */
    public static final int    PTC_MSG_RESULT_SUCCESS                                  = 0;          // 成功
    public static final int    PTC_MSG_RESULT_FORMAT_ERROR                             = 20001;
    public static final int    PTC_MSG_RESULT_NO_DEVID                                 = 20002;
    public static final int    PTC_MSG_RESULT_AUTH_FAILED                              = 20003;
    public static final int    PTC_MSG_RESULT_NO_USERNAME                              = 20004;
    public static final int    PTC_MSG_RESULT_NO_PASSWORD                              = 20005;      // 无密码,App端接收到登陆回应，未转认证
    public static final int    PTC_MSG_RESULT_DEVIDE_OFFINE                            = 20006;
    public static final int    PTC_MSG_RESULT_SEND_FAILED                              = 20007;
    public static final int    PTC_MSG_RESULT_NO_RESULT                                = 20008;
    public static final int    PTC_MSG_RESULT_NO_SESSIONID                             = 20009;
    public static final int    PTC_MSG_RESULT_NO_SEQ                                   = 20010;
    public static final int    PTC_MSG_RESULT_NO_MSG                                   = 20011; // 无信息
    public static final int    PTC_MSG_RESULT_CONNECT_SERVER_FAILED                    = 20012;      // 连接服务器失败
    public static final int    PTC_MSG_RESULT_SEND_SERVER_FAILED                       = 20013;      // 发送服务器失败
    public static final int    PTC_MSG_RESULT_RECV_SERVER_FAILED                       = 20014;      // 接收服务器消息失败
    public static final int    PTC_MSG_RESULT_PROTOCOL_ERROR                           = 20015;      // UDP/TCP协议制定错误
    public static final int    PTC_MSG_RESULT_NO_PHONE                                 = 20016;      // 无手机

    /**
     * The 30000 group starts a second range after 20016, leaving 20017 to 30000 unassigned.
     */
    public static final int    PTC_MSG_RESULT_HAS_NO_DEVID                             = 30001; // Raw空间无decid
    public static final int    PTC_MSG_RESULT_NOCE_OVERDUE                             = 30002; //这条指令已过期

    // FOR CMD
    public static final int    PTC_MSG_CMD_STATUS                                      = 0x2;
    /**
     * Command codes are hex. Each is 0x210000 (2162688) plus its low three hex digits, so 0x210111
     * is 2162688 + 273 = 2162961 and 0x210114 is 2162688 + 276 = 2162964.
     */
    public static final int    PTC_MSG_CMD_LOGIN                                      = 0x210111; // 登录
    public static final int    PTC_MSG_CMD_HEARBEAT                                   = 0x210112; // 心跳
    public static final int    PTC_MSG_CMD_LOGOUT                                     = 0x210113; // 退出
    public static final int    PTC_MSG_CMD_SEND_MSG                                   = 0x210114; // 发送消息
    public static final int    PTC_MSG_CMD_RECV_MSG                                   = 0x210115; // 接收消息
    public static final int    PTC_MSG_CMD_ADD_FRIEND                                 = 0x210118; // 添加好友
    public static final int    PTC_MSG_CMD_GET_ADD_FRIEND                             = 0x210119; // 获取添加好友
    /**
     * 0x21011A is the next hex value after 0x210119 (decimal 2162970 after 2162969). The following
     * 0x210120 is 2162976, so 0x21011B to 0x21011F are unassigned.
     */
    public static final int    PTC_MSG_CMD_ADD_FRIEND_RESPONSE                        = 0x21011A; // 好友添加应答
    /**
     * From 0x210120 the codes step by one through 0x210127 (2162983).
     */
    public static final int    PTC_MSG_CMD_ADD_FRIEND_RECV                            = 0x210120; // 好友添加后接收
    public static final int    PTC_MSG_CMD_QUERY_FRIENDS                              = 0x210121; // 关键词查询
    public static final int    PTC_MSG_CMD_DEL_FRIEND                                 = 0x210122; // 删除好友
    public static final int    PTC_MSG_CMD_GET_OFFLINE_MSG                            = 0x210123; // 离线消息
    public static final int    PTC_MSG_CMD_GET_FRIEND_INFO                            = 0x210124; // 获取好友
    public static final int    PTC_MSG_CMD_SYNC_FRIENDS                               = 0x210125; // 同步好友
    public static final int    PTC_MSG_CMD_CHANGE_INFO                                = 0x210126; // 修改信息
    public static final int    PTC_MSG_CMD_GET_INFO                                   = 0x210127; // 获取信息
    /**
     * 0x210137 jumps well past 0x210127, and 0x210139 two lines below leaves 0x210138 unassigned.
     */
    public static final int    PTC_MSG_CMD_GET_PIC                                    = 0x210137; // 获取图片
    /**
     * At 0x210110, one below PTC_MSG_CMD_LOGIN, this is the lowest of the 0x2101xx commands even
     * though it is declared near the end.
     */
    public static final int    PTC_MSG_CMD_LIVE_INFO                                  = 0x210110; // 实时信息
    /**
     * This command has no PTC_MSG_CMD_ prefix, unlike the others, but it shares their 0x2101xx
     * range. At 0x210139 (2163001) it is the highest command value here.
     */
    public static final int    PTC_CMD_RECV_CONTROL_MSGS                              = 0x210139; // 封装操作应答

}
