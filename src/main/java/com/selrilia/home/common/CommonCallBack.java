/*
 * Declares a one-method callback that hands implementers an untyped Object result.
 */
package com.selrilia.home.common;

/**
 * 异步回调
 */
public interface CommonCallBack {
    void callBack(Object result);
}
