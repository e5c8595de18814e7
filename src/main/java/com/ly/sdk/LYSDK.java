/*
 * Holds the SDK's shared state in a lazily created singleton. init stores the Activity, loads the
 * config through SDKParams and initializes the user and pay plugins; getters that read sdkParams
 * fail until init has run. Plugin results come in through onResult, onLoginResult, onLogout and
 * onExit, which record to DebugTools and forward to the single Listener. Login is verified against
 * the server on a worker thread, and the resulting UToken is stored on the main thread. Lifecycle
 * calls fan out to every registered ActivityCallbackAdapter.
 */
package com.ly.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.ly.sdk.log.DebugTools;
import com.ly.sdk.log.Log;
import com.ly.sdk.plugin.LYPay;
import com.ly.sdk.plugin.LYUser;
import com.ly.sdk.utils.LYHttpUtils;
import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.UToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * LY SDK 核心：读取配置、创建插件、转发生命周期，并把渠道插件的结果交给 LYPlatform
 */
public class LYSDK {
    private static LYSDK instance;
    private Activity context;
    private SDKParams sdkParams;
    /**
     * Filled by setActivityCallback, which skips null, and iterated by each lifecycle method
     * below.
     */
    private final List<ActivityCallbackAdapter> activityCallbacks = new ArrayList<>();
    private Listener listener;
    /**
     * Set on the main thread after verification. It is null when verification fails and after
     * onLogout; LYPlatform.pay reads it for the userID.
     */
    private UToken uToken;

    /**
     * 渠道插件结果的接收者(LYPlatform)
     */
    public interface Listener {
        void onResult(int code, String msg);

        /** 登录验证的结果，失败为 null */
        void onLoginResult(UToken uToken);

        void onLogout();

        void onExit(int code);
    }

    public static synchronized LYSDK getInstance() {
        if (instance == null) {
            instance = new LYSDK();
        }
        return instance;
    }

    public void setSDKListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * 读取 developer_config.properties，创建用户与支付插件(用户插件创建时初始化渠道SDK)
     */
    public void init(Activity activity) {
        context = activity;
        sdkParams = SDKParams.load(activity);
        // Clearing this before the plugins initialize drops callbacks from any earlier init, while
        // any callback registered during the plugin init that follows is kept.
        activityCallbacks.clear();
        LYUser.getInstance().init();
        LYPay.getInstance().init();
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public Activity getContext() {
        return context;
    }

    public int getCurrChannel() {
        try {
            // A missing key yields "" and a non-numeric value fails to parse, so both give 0; "
            // 12" is trimmed by SDKParams to "12". Called before init, sdkParams is null, and that
            // exception is caught too, giving 0.
            return Integer.parseInt(sdkParams.getString("LY_CHANNEL"));
        } catch (Exception e) {
            return 0;
        }
    }

    public UToken getUToken() {
        return uToken;
    }

    public String getServerUrl() {
        return sdkParams.getString("LY_SERVER_URL");
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        if (callback != null) {
            activityCallbacks.add(callback);
        }
    }

    public void onResult(int code, String msg) {
        Log.d("LYSDK", "onResult code:" + code + " msg:" + msg);
        DebugTools.getInstance().addEvent("onResult", code + ":" + msg);
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    /**
     * 渠道登录成功：到LY服务器验证(子线程)，结果回到主线程
     */
    public void onLoginResult(final String loginJson) {
        // The verify request runs on a thread named ly-verify, so no network call blocks the main
        // thread; only the outcome is posted back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                UToken token = null;
                String result;
                try {
                    JSONObject login = new JSONObject(loginJson);
                    Map<String, String> params = new HashMap<>();
                    params.put("uid", login.optString("uid"));
                    params.put("token", login.optString("token"));
                    params.put("platformId", login.optString("platformId"));
                    // Fields missing from loginJson are sent as empty strings, since optString
                    // returns "" for them.
                    params.put("channelID", String.valueOf(getCurrChannel()));
                    params.put("sortID", sdkParams.getString("LY_SORT_ID"));
                    result = LYHttpUtils.httpPost(getServerUrl() + "/verify", params);
                    token = parseToken(result);
                } catch (Exception e) {
                    // Any failure, from bad JSON to a network error, leaves token null, so the
                    // listener still gets exactly one callback: a failed login.
                    result = e.toString();
                }
                final UToken verified = token;
                final String event = result;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Written on the main thread, so readers there, such as LYPlatform.pay,
                        // see the value in callback order.
                        uToken = verified;
                        DebugTools.getInstance().addEvent("onLoginResult", event);
                        if (listener != null) {
                            listener.onLoginResult(verified);
                        }
                    }
                });
            }
        }, "ly-verify").start();
    }

    private static UToken parseToken(String result) throws Exception {
        JSONObject json = new JSONObject(result);
        // state must be 1. For example, {"state":1,"data":{"userID":42,"token":"t"}} gives userID
        // 42, token "t", both channel fields null, scanCodeType 0 and no real-name info. A missing
        // data, userID or token throws, and the caller treats that as a failure.
        if (json.optInt("state") != 1) {
            Log.e("LYSDK", "verify failed:" + result);
            return null;
        }
        JSONObject data = json.getJSONObject("data");
        JSONObject real = data.optJSONObject("realNameInfo");
        LRealNameInfo realNameInfo = real == null ? null
                : new LRealNameInfo(real.optBoolean("realname"), real.optInt("age"), real.optInt("realNameAgeType"));
        return new UToken(data.getLong("userID"), data.getString("token"), data.optString("accountChannelID", null),
                data.optString("accountChannelSortId", null), data.optInt("scanCodeType"), realNameInfo);
    }

    public void onLogout() {
        // Cleared first, so an order placed after logout goes out with an empty userID.
        uToken = null;
        DebugTools.getInstance().addEvent("onLogout", "");
        if (listener != null) {
            listener.onLogout();
        }
    }

    public void onExit(int code) {
        DebugTools.getInstance().addEvent("onExit", String.valueOf(code));
        if (listener != null) {
            listener.onExit(code);
        }
    }

    /*********************************生命周期********************/
    public void onCreate() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onCreate();
        }
    }

    public void onStart() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onStart();
        }
    }

    public void onRestart() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onRestart();
        }
    }

    public void onResume() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onResume();
        }
    }

    public void onPause() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onPause();
        }
    }

    public void onStop() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onStop();
        }
    }

    public void onDestroy() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onNewIntent(intent);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onConfigurationChanged(newConfig);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onBackPressed() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onBackPressed();
        }
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }
}
