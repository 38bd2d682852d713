package com.lidroid.xutils.http;

/** Stands in for xUtils' ResponseInfo: the result of a finished request. */
public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
