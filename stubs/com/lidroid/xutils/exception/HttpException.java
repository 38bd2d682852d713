package com.lidroid.xutils.exception;

/** Stands in for xUtils' HttpException: why a request failed (an HTTP status, or the I/O error). */
public class HttpException extends Exception {
    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
