/*
 * Holds the shared MPS codes: Handler message ids, server base addresses with request paths,
 * business types, push states and the album and video display types.
 */
package com.selrilia.home.activity.me.mps.constant;

public class MPSConstant {

    // MPS处理消息
    public static final int HANDLE_TOKEN_INFO = 0x0008;
    public static final int HANDLE_ROBOT_GROUP_DATA = 0x0009;
    public static final int HANDLE_ROBOT_GROUP_LIST = 0x000A;

    // 展会环境
    public static final String DIS_MPS_SERVER_URL = "http://203.0.113.10:85";
    // 开发环境
    public static final String DEV_MPS_SERVER_URL = "http://203.0.113.10:85";
    // 测试环境
    public static final String TEST_MPS_SERVER_URL = "http://203.0.113.20:29285";

    public static final int ALL_ROBOT_LIST = -1;

    /**
     * Paths are appended to the server base address, as FifthFragment does with getMPSServerIP()
     * and MPS_BUSINESS_DETAIL_URL.
     */
    public static final String ROBOT_GROUP_LIST_URL = "/api/v1/qlink/robot/page";
    public static final String ROBOT_GROUP_URL = "/api/v1/qlink/robot/group";
    public static final String TOKEN_REQUEST_URL = "/api/v1/qlink/admin/authorize/token";

    /**
     * Sent as the "type" request field; FifthFragment asks for BUSINESS_TYPE_DANCE.
     */
    public static final int BUSINESS_TYPE_HORN = 0x0001;
    public static final int BUSINESS_TYPE_MUSIC = 0x0003;
    // 视频
    public static final int BUSINESS_TYPE_VIDEO = 0x0004;
    // 手舞足蹈
    public static final int BUSINESS_TYPE_DANCE = 0x0005;
    public static final int BUSINESS_TYPE_PICTURE = 0x000E;

    /**
     * Push states share numbers with business types, e.g. 0x0005 is both PUSH_STATUS_PUSHING and
     * BUSINESS_TYPE_DANCE, so each set has meaning only in its own field.
     */
    public static final int PUSH_STATUS_PUSHING = 0x0005;
    public static final int PUSH_STATUS_FAILED = 0x0006;
    public static final int PUSH_STATUS_SUCCESS = 0x0007;

    /**
     * Message ids are matched against msg.what. FifthFragment's handler switches on
     * HANDLE_MPS_BUSINESS_DETAIL, UPDATE_DATA, REFRESH, LOADMORE and UPDATE_UI in one switch, so
     * those values must stay distinct from each other.
     */
    public static final int HANDLE_MPS_BUSINESS_TYPE = 0x000B;
    public static final int HANDLE_MPS_BUSINESS_DETAIL = 0x000C;
    public static final int HANDLE_MSP_BUSINESS_PUSH = 0x000D;
    public static final String MPS_BUSINESS_TYPE_URL = "/api/v1/qlink/feature/type";
    public static final String MPS_BUSINESS_DETAIL_URL = "/api/v1/qlink/feature/type/page";
    public static final String MPS_BUSINESS_PUSH_URL = "/api/v1/qlink/feature/push";
    public static final String MPS_BUSINESS_PUSH_RECORD_LIST_URL = "/api/v1/qlink/feature/push/log/page";
    public static final String MPS_BUSINESS_PUSH_RECORD_DETAIL_URL = "/api/v1/qlink/feature/push/log/detail";
    public static final int HANDLE_MPS_UPLOAD_FILE = 0x0010;

    public static final int HANDLE_MSP_BUSINESS_PUSH_RECORD_LIST = 0x000E;
    public static final int HANDLE_MSP_BUSINESS_PUSH_RECORD_DETAIL = 0x000F;
    public static final String MPS_UPLOAD_FILE_URL = "/api/v1/qlink/feature/file/upload";

    /**
     * UploadingAdapter sets these from file types 6 and 2 and picks the thumbnail loader by them.
     */
    public static final int TYPE_ALBUM = 1;
    public static final int TYPE_VIDEO = 2;

    /**
     * 更新数据
     */
    public static final int UPDATE_DATA = 0x0003;
    /**
     * 刷新
     */
    public static final int REFRESH = 0x0013;
    /**
     * refresh, loadmore
     */
    public static final int LOADMORE = 0x0014;
    public static final int okButton = 0x0011;// 确定按钮被点击了
    public static final int cancelButton = 0x0012;// 取消按钮被点击了
    /**
     * 更新界面
     */
    public static final int UPDATE_UI = 0x0015;
    public static final int SHOW_INFO = 0x0016;

}
