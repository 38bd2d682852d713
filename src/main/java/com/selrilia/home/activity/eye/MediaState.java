package com.selrilia.home.activity.eye;

/**
 * 播放器状态枚举
 */
public enum MediaState {
    /**
     * LivePlay reports only DISCONNECTED, PLAYING, CAPTUREOK and CAPTUREFAILED through
     * StateChangeListener.onStateChange.
     */
    CONNECTING,                 // 连接状态
    CONNECTED,                  // 已连接
    DISCONNECTED,               // 断开状态
    FILEINVALID,                // 回放文件无效
    INIT,
    READY,
    PLAYING,                    // 播放中
    UNAUTHORIZED,               // 未授权
    AUTHORIZED,                 // 授权
    NETERROR,                   // 网络错误
    TRYAGAIN,
    FINISHED,                   // 播放结束
    CAPTUREOK,                   // 截屏成功
    NORMAL,
    CAPTUREFAILED,              // 截屏失败
    DISCONNECT_NETWORK,          //网络不可用
    THREADCLOSE,
    DRAWVIDEO
}
