/*
 * A no-argument hook through which request parameters set their own signature.
 */
package com.talrovio.onesdk.wrapper;

/**
 * 请求参数签名
 */
public interface ISetSign {
    void setSign();
}
