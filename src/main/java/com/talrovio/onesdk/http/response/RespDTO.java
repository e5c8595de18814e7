/*
 * Generic response of code, message and payload, with public fields and bean accessors, annotated
 * so the HTTP framework parses it with JsonResponseParser.
 */
package com.talrovio.onesdk.http.response;

import com.talrovio.android.framework.http.annotation.HttpResponse;

/**
 * 通用返回结构 {code, msg, data}
 */
@HttpResponse(parser = JsonResponseParser.class)
public class RespDTO<T> {
    public int code;
    public String msg;
    public T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * 解析后交给回调的对象
     */
    public RespDTO<T> parser() {
        // Returns this same instance, so the object handed on is the parsed response itself, not a
        // copy.
        return this;
    }

    @Override
    public String toString() {
        return "RespDTO{code=" + code + ", msg='" + msg + "', data=" + data + '}';
    }
}
