/*
 * Single-method callback interface that receives a generic call from the page as one string.
 */
package com.talrovio.module.h5sdk.imp;

/**
 * H5页面调用原生通用接口
 */
public interface H5SDKProtocolCallback {
    void commonProtocol(String data);
}
