/*
 * One callback carries both states: true on show, false on dismiss.
 */
package com.ly.sdk.base;

/**
 * SDK 的界面显示、隐藏
 */
public interface IShowSdkUiCallBack {
    void onShowingSdkUi(boolean isShowing);
}
