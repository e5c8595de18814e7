/*
 * Single-method callback interface that receives a payment request as one string argument.
 */
package com.talrovio.module.h5sdk.imp;

/**
 * H5页面发起支付
 */
public interface H5SDKPayCallback {
    void paymentBlock(String prudctsArray);
}
