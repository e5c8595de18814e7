/*
 * Singleton that turns platform results into calls on the platform module's listener. Each public
 * method picks a function name and a code, wraps the message and data in a RespDTO serialised to
 * JSON, and hands it to onModule under the name platform_sdk. Results that arrive before the
 * module's init has stored a listener are only logged.
 */
package com.talrovio.onesdk.platform;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.onesdk.http.response.RespDTO;
import com.talrovio.onesdk.view.dialog.PrivacyManager;
import com.talrovio.onesdk.wrapper.OnModuleListener;

/**
 * 平台结果回调给游戏：onModule(平台模块名, 方法名, RespDTO的JSON)
 */
public class PlatformCallback {
    private static volatile PlatformCallback mInstance;

    public static PlatformCallback getInstance() {
        if (mInstance == null) {
            synchronized (PlatformCallback.class) {
                if (mInstance == null) {
                    mInstance = new PlatformCallback();
                }
            }
        }
        return mInstance;
    }

    private void send(String function, String json) {
        LogUtils.d("PlatformCallback " + function + ":" + json);
        OnModuleListener listener = PlatformModule.getInstance().getModuleListener();
        if (listener != null) {
            listener.onModule(PlatformModule.getInstance().getModuleName(), function, json);
        }
    }

    private void send(String function, int code, String msg, Object data) {
        RespDTO<Object> respDTO = new RespDTO<>();
        respDTO.code = code;
        respDTO.msg = msg;
        respDTO.data = data;
        send(function, JSON.toJSONString(respDTO));
    }

    /**
     * result 为 RespDTO 的JSON时取其 msg 和 data，否则作为 msg
     */
    private void sendResult(String function, String result, int code) {
        try {
            Object parsed = JSON.parse(result);
            if (parsed instanceof JSONObject && ((JSONObject) parsed).containsKey("code")) {
                JSONObject resp = (JSONObject) parsed;
                send(function, code, resp.getString("msg"), resp.get("data"));
                return;
            }
        } catch (RuntimeException e) {
            // 不是JSON：作为 msg
        }
        send(function, code, result, null);
    }

    public void initResult(String msg, int code) {
        send("init", code, msg, null);
    }

    public void loginResult(String result, int code) {
        sendResult("login", result, code);
    }

    public void logoutResult(String msg, int code, int type) {
        // The logout type is sent as the data field.
        send("logout", code, msg, type);
    }

    public void exitResultNew(String msg, int code) {
        send("exit", code, msg, null);
    }

    public void payResultContrast(String result, int code) {
        sendResult("pay", result, code);
    }

    public void orderIdResult(String orderId, String pid) {
        JSONObject data = new JSONObject();
        data.put("order_id", orderId);
        data.put("pid", pid);
        // Order creation is always reported with code 200 and the two ids inside data.
        send("orderId", 200, "order created", data);
    }

    /**
     * 同意协议；同时保存同意的隐私版本
     */
    public void protocolResult(Activity activity, String v) {
        // The agreement is saved before the result is sent to the game.
        PrivacyManager.saveAgreement(activity);
        protocolResult(v);
    }

    public void protocolResult(String v) {
        send("openProtocol", 200, "protocol agreed", v);
    }

    public void protocolFinish() {
        send("protocolFinish", 200, "protocol finish", null);
    }

    /**
     * The JSON is forwarded unwrapped and the code argument is not used.
     */
    public void callbackFunctionDirect(String function, String json, int code) {
        send(function, json);
    }

    public void callOtherFunctionResult(String function, String data, int code) {
        // The function name doubles as msg, and the raw data string becomes the data field.
        send(function, code, function, data);
    }
}
