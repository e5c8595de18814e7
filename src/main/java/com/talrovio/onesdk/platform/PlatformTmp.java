/*
 * Base platform adapter in which every method does nothing or returns a fixed default, so a
 * subclass overrides only what its channel supports. init stores the Activity in mActivity, and
 * subclasses read it only after init has run. Lifecycle hooks and actions are empty. openProtocol
 * calls callback.finish at once, so a caller waiting on the protocol step goes on. Capability
 * queries return false, 0 or "", and getCallBackMsg builds the failure text handed back to the
 * game.
 */
package com.talrovio.onesdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.talrovio.onesdk.http.request.ReqSDKOrderParams;

import java.util.Map;

/**
 * 平台适配器基类：生命周期与动作默认不做事，协议直接结束，能力默认没有
 */
public class PlatformTmp {
    protected Activity mActivity;

    public void init(Activity activity) {
        mActivity = activity;
    }

    /**
     * 回调给游戏的失败信息
     */
    protected String getCallBackMsg(int status, String msg) {
        // For status 3 and msg "timeout" this gives "status:3, msg:timeout"; a null msg appears as
        // the text "null".
        return "status:" + status + ", msg:" + msg;
    }

    /*********************************生命周期********************/
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /*********************************动作********************/
    public void login(Map<String, Object> paramObj) {
    }

    public void logout() {
    }

    /**
     * Without an override the protocol step ends immediately; a null callback throws
     * NullPointerException here.
     */
    public void openProtocol(Activity activity, PlatformListener.protocolCallBack callback) {
        callback.finish();
    }

    public void pay(ReqSDKOrderParams sdkOrderParams) {
    }

    public void exit() {
    }

    public void onExitGame() {
    }

    public void onCreateRole() {
    }

    public void onEnterGame() {
    }

    public void onLevelUp() {
    }

    public void openUserCenter() {
    }

    public void openCustomerService() {
    }

    public void openFloatWindow(Map<String, Object> params) {
    }

    public void closeFloatWindow() {
    }

    public void otherFunction(String functionName, String data) {
    }

    /**
     * When no subclass handles functionName, callers get an empty string, never null.
     */
    public String syncOtherFunction(String functionName, String data) {
        return "";
    }

    /*********************************能力********************/
    public boolean hasUserCenter() {
        return false;
    }

    public boolean hasCustomerService() {
        return false;
    }

    public boolean hasFloatWindow() {
        return false;
    }

    public boolean hasForum() {
        return false;
    }

    public int hasProtocol() {
        return 0;
    }

    public int hasAntiAddiction() {
        return 0;
    }

    public int getRealNameType() {
        return 0;
    }

    public int getLogoutType() {
        return 0;
    }

    public String getModuleVersion() {
        return "";
    }

    public String getChannel(Map<String, String> paramObj) {
        return "";
    }

    public String queryLastRealNameState() {
        return "";
    }
}
