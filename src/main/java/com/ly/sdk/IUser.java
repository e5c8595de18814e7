/*
 * User plugin contract for login, logout, exit, role reporting and optional features, with
 * isSupportMethod answering by method name whether a plugin implements one.
 */
package com.ly.sdk;

import com.ly.sdk.platform.ICallBack;

import java.util.HashMap;

/**
 * 用户插件
 */
public interface IUser {
    boolean isSupportMethod(String methodName);

    void login();

    void switchLogin();

    void logout();

    void exit();

    void submitExtraData(UserExtraData extraData);

    void showCustomFunction(int functionType, HashMap<String, String> params, ICallBack callBack);

    void showAccountCenter();

    void scanQRCode();

    void openReviewInTapTap(ICallBack callBack);
}
