/*
 * Implemented by the game and passed to LYPlatform.init. A successful login arrives with its
 * UToken, and a failed one arrives with null.
 */
package com.ly.sdk.platform;

import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.UToken;

/**
 * LYPlatform 的结果回调：初始化 1/2，登录 4/5，支付 10/11，退出 36
 */
public interface LYInitListener {
    void onInitResult(int status, String msg);

    void onLoginResult(int status, UToken uToken);

    void onExit(int status);

    void onPayResult(int status, String msg);

    void onRealNameResult(LRealNameInfo realNameInfo);

    void onSwitchAccount(UToken uToken);

    void onLogout();
}
