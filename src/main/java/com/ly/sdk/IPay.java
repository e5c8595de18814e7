/*
 * Pay plugin contract: it answers support queries by method name and takes one pay request.
 */
package com.ly.sdk;

/**
 * 支付插件
 */
public interface IPay {
    boolean isSupportMethod(String methodName);

    void pay(PayParams data);
}
