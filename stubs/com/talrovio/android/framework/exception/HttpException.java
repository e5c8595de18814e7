/*
 * Stand-in for the maker's framework (com.talrovio.android.framework): a non-2xx HTTP answer.
 */
package com.talrovio.android.framework.exception;

public class HttpException extends Exception {
    private final int code;

    public HttpException(int code, String detailMessage) {
        super(detailMessage);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "errorCode: " + code + ", errorMsg: " + getMessage();
    }
}
