/*
 * Stand-in for the third-party channel SDK (com.sy.framework), a sign-in and billing service that
 * can't be had here. Codes to the listener: 1/2 init, 3 signed in (getUser gives userId, token,
 * platformId; the same device keeps its userId), 5 signed out, 7 paid, 8 not paid, 10 exit
 * confirmed. It never takes money: doPay answers 8 unless a test's own call of setPayAnswer(true)
 * says otherwise.
 */
package com.sy.framework.platform;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

import com.sy.framework.SYSDKListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SYSDKPlatform {
    private static final SYSDKPlatform INSTANCE = new SYSDKPlatform();
    private SYSDKListener listener;
    private Context context;
    private boolean initialized;
    private Map<String, String> user;
    private boolean paid;
    private Map<String, String> lastPay;
    private Map<String, String> roleInfo;
    private int roleLevel;

    public static SYSDKPlatform getInstance() {
        return INSTANCE;
    }

    public void setListener(SYSDKListener listener) {
        this.listener = listener;
    }

    /** Called by SYSDK.init and release. */
    public void attach(Context context, boolean initialized) {
        this.context = context;
        this.initialized = initialized;
    }

    /** Called by SYSDK with its init result. */
    public void callBack(int code, Map<String, String> result) {
        if (listener != null) {
            listener.onCallBack(code, result);
        }
    }

    private Map<String, String> result(String key, String value) {
        Map<String, String> result = new HashMap<>();
        result.put(key, value);
        return result;
    }

    public void doLogin() {
        if (!initialized) {
            callBack(4, result("msg", "not initialized"));
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("sysdk_user", Context.MODE_PRIVATE);
        String userId = sp.getString("userId", "");
        if (userId.isEmpty()) {
            userId = "sy" + UUID.randomUUID().toString().substring(0, 8);
            sp.edit().putString("userId", userId).apply();
        }
        user = new HashMap<>();
        user.put("userId", userId);
        user.put("token", UUID.randomUUID().toString());
        user.put("platformId", "1");
        callBack(3, result("userId", userId));
    }

    public Map<String, String> getUser() {
        return user;
    }

    public boolean isLogined() {
        return user != null;
    }

    public void doAccountSwitch() {
        user = null;
        roleInfo = null;
        callBack(5, result("msg", "logout"));
    }

    /** Only a test's own call sets this; the stand-in never takes money otherwise. */
    public void setPayAnswer(boolean paid) {
        this.paid = paid;
    }

    public void doPay(Map<String, String> payInfo) {
        lastPay = payInfo;
        if (user == null) {
            callBack(8, result("msg", "not signed in"));
            return;
        }
        callBack(paid ? 7 : 8, result("orderId", payInfo.get("extendInfo")));
    }

    /** What the last doPay got. */
    public Map<String, String> getLastPay() {
        return lastPay;
    }

    public void doExit() {
        new AlertDialog.Builder(context)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack(10, result("msg", "exit"));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public void setRoleInfo(Map<String, String> roleInfo) {
        this.roleInfo = roleInfo;
    }

    public Map<String, String> getRoleInfo() {
        return roleInfo;
    }

    public void onRoleLevelUpgrade(int level) {
        roleLevel = level;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void doShowDiscountGift(int giftId) {
        Log.i("SYSDK", "doShowDiscountGift " + giftId);
    }

    public void doShowSuperStore(int storeId) {
        Log.i("SYSDK", "doShowSuperStore " + storeId);
    }

    /** The stand-in carries function types 1 to 7. */
    public boolean isFunctionSupported(int funcType) {
        return funcType >= 1 && funcType <= 7;
    }

    public void callFunction(int funcType) {
        Log.i("SYSDK", "callFunction " + funcType);
    }

    public String callFunctionForResult(int funcType) {
        return "{\"funcType\":" + funcType + ",\"supported\":" + isFunctionSupported(funcType) + "}";
    }

    public void callFunctionWithParams(int funcType, Object... infos) {
        Log.i("SYSDK", "callFunctionWithParams " + funcType + " " + Arrays.toString(infos));
    }

    public String callFunctionWithParamsForResult(int funcType, Object callBack, Object... infos) {
        return "{\"funcType\":" + funcType + ",\"params\":\"" + String.join(",", Arrays.stream(infos).map(String::valueOf).toArray(String[]::new)) + "\"}";
    }
}
