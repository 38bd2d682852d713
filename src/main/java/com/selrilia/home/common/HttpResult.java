package com.selrilia.home.common;

/**
 * Status code and body text of an HTTP reply.
 */
public class HttpResult {
    private final int responseCode;
    private final String result;

    public HttpResult(int responseCode, String result) {
        this.responseCode = responseCode;
        this.result = result;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResult() {
        return result;
    }
}
