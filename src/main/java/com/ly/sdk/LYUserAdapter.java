/*
 * Implements IUser with empty bodies, so a channel plugin overrides only what it supports.
 * isSupportMethod answers false for every name until a plugin overrides it.
 */
package com.ly.sdk;

import com.ly.sdk.platform.ICallBack;

import java.util.HashMap;

/**
 * IUser 的空实现，渠道插件只覆写它支持的方法
 */
public abstract class LYUserAdapter implements IUser {
    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }

    @Override
    public void login() {
    }

    @Override
    public void switchLogin() {
    }

    @Override
    public void logout() {
    }

    @Override
    public void exit() {
    }

    @Override
    public void submitExtraData(UserExtraData extraData) {
    }

    @Override
    public void showCustomFunction(int functionType, HashMap<String, String> params, ICallBack callBack) {
    }

    @Override
    public void showAccountCenter() {
    }

    @Override
    public void scanQRCode() {
    }

    @Override
    public void openReviewInTapTap(ICallBack callBack) {
    }
}
