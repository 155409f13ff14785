package com.biz.http;

/**
 * Envelope of every server reply: {code, msg, data}. code 0 is success.
 */
public class ResponseJson<T> {
    public static final int CODE_OK = 0;

    public int code;
    public String msg;
    public T data;

    public ResponseJson() {
    }

    public boolean isOk() {
        return code == CODE_OK;
    }
}
