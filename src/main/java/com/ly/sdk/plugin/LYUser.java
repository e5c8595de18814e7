/*
 * Creates the user plugin named by LY_USER_PLUGIN by passing the current LYSDK activity to the
 * plugin's one-argument Activity constructor, then forwards account actions to it. Each forwarding
 * method first asks isSupport. A failed init, or a method the plugin does not declare, turns the
 * call into a silent no-op. init reads the activity at the moment it is called, so the plugin
 * receives whatever context LYSDK holds then.
 */
package com.ly.sdk.plugin;

import android.app.Activity;

import com.ly.sdk.IUser;
import com.ly.sdk.LYSDK;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.log.Log;
import com.ly.sdk.platform.ICallBack;

import java.util.HashMap;

/**
 * 用户插件(LY_USER_PLUGIN)的持有者，只调用插件声明支持的方法
 */
public class LYUser {
    private static LYUser instance;
    private IUser userPlugin;

    public static synchronized LYUser getInstance() {
        if (instance == null) {
            instance = new LYUser();
        }
        return instance;
    }

    public void init() {
        String className = LYSDK.getInstance().getSDKParams().getString("LY_USER_PLUGIN");
        try {
            // Failures to find, construct or cast the class are only logged. userPlugin stays
            // unchanged, which is null on the first run.
            userPlugin = (IUser) Class.forName(className).getConstructor(Activity.class).newInstance(LYSDK.getInstance().getContext());
        } catch (Exception e) {
            Log.e("LYSDK", "用户插件创建失败:" + className + " " + e);
        }
    }

    /**
     * This is the shared gate for every forwarding method below. It returns false whenever no
     * plugin was created, without asking anything.
     */
    public boolean isSupport(String method) {
        return userPlugin != null && userPlugin.isSupportMethod(method);
    }

    public void login() {
        if (isSupport("login")) {
            userPlugin.login();
        }
    }

    public void switchLogin() {
        if (isSupport("switchLogin")) {
            userPlugin.switchLogin();
        }
    }

    public void logout() {
        if (isSupport("logout")) {
            userPlugin.logout();
        }
    }

    public void exit() {
        if (isSupport("exit")) {
            userPlugin.exit();
        }
    }

    public void submitExtraData(UserExtraData extraData) {
        if (isSupport("submitExtraData")) {
            userPlugin.submitExtraData(extraData);
        }
    }

    /**
     * functionType, params and callBack pass through untouched; their meaning is up to the plugin.
     */
    public void showCustomFunction(int functionType, HashMap<String, String> params, ICallBack callBack) {
        if (isSupport("showCustomFunction")) {
            userPlugin.showCustomFunction(functionType, params, callBack);
        }
    }

    public void showAccountCenter() {
        if (isSupport("showAccountCenter")) {
            userPlugin.showAccountCenter();
        }
    }

    public void scanQRCode() {
        if (isSupport("scanQRCode")) {
            userPlugin.scanQRCode();
        }
    }

    public void openReviewInTapTap(ICallBack callBack) {
        if (isSupport("openReviewInTapTap")) {
            userPlugin.openReviewInTapTap(callBack);
        }
    }

    /**
     * OAID 参数(JSON，MSA_OAID)。本包不带 MSA 的 OAID 服务，没有 OAID 可取：null
     */
    public String getOAIDParams() {
        return null;
    }
}
