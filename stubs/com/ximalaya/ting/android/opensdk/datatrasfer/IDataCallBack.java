package com.ximalaya.ting.android.opensdk.datatrasfer;

/** Stands in for the Ximalaya open SDK's IDataCallBack: the answer to a CommonRequest call, on the main thread. */
public interface IDataCallBack<T> {
    void onSuccess(T object);

    void onError(int code, String message);
}
