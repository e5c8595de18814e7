/*
 * Bridges the native game and the H5 page shown by H5SDK. Outgoing calls (order id, common data,
 * opening the view) check their inputs and forward to H5SDK. The callback registrations run once
 * from H5Module.init; each turns a page event into a RespDTO with code 200, serialises it to JSON
 * and passes it to the module listener with the module name and an event name. openH5View fills
 * defaults for missing keys, adds game and language data, and opens the view on the UI thread.
 * H5Module supplies the activity, listener and language.
 */
package com.talrovio.module.h5sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.module.h5sdk.activity.H5SDK;
import com.talrovio.module.h5sdk.imp.CloseViewListener;
import com.talrovio.module.h5sdk.imp.H5SDKPayCallback;
import com.talrovio.module.h5sdk.imp.H5SDKProtocolCallback;
import com.talrovio.onesdk.base.ModuleManager;
import com.talrovio.onesdk.config.ConfigHandler;
import com.talrovio.onesdk.http.response.RespDTO;
import com.talrovio.onesdk.platform.internal.PlatformData;
import com.talrovio.onesdk.platform.internal.data.GameParams;
import com.talrovio.onesdk.utils.CommonUtils;
import com.talrovio.onesdk.utils.StringUtil;
import com.talrovio.onesdk.wrapper.OnModuleListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class H5SDKHandler {

    private static volatile H5SDKHandler mInstance;

    public static H5SDKHandler getInstance(){
        if (mInstance == null){
            synchronized (H5SDKHandler.class){
                if (mInstance == null){
                    mInstance = new H5SDKHandler();
                }
            }
        }
        return mInstance;
    }

    /**
     * Link used by the most recent openH5View call, including any appended lang parameter.
     */
    private String mH5Url;

    public void callH5APIForOderID(Map<String, Object> params) {
        if (params == null) {
            LogUtils.w("H5SDKHandler:callH5APIForOderID|Map参数为空");
            return;
        }

        // The order id is read as a string; if it converts to an empty string, the call is logged
        // and H5SDK is not called.
        String orderId = StringUtil.toString(params.get("order_id"));
        if (TextUtils.isEmpty(orderId)) {
            LogUtils.w("H5SDKHandler:callH5APIForOderID|orderId参数为空");
            return;
        }

        H5SDK.getInstance().getOrderIdSuccess(orderId);
    }

    public void callH5APIForCommon(Map<String, Object> params){
        if (params == null){
            LogUtils.w("H5SDKHandler:callH5APIForCommon|Map参数为空");
            return;
        }

        JSONObject object = new JSONObject();

        // Null values are logged and left out, so the page only gets non-null keys; for example
        // {a=1, b=null} sends {"a":1}. If one put throws, such as for a NaN or infinite double,
        // only that key is dropped and the loop goes on.
        for (String key : params.keySet()) {
            Object value = params.get(key);
            if (value ==  null){
                LogUtils.w("H5SDKHandler:callH5APIForCommon|key为+"+key+"时，value为空");
            }else{
                try {
                    object.put(key,value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // An empty map still sends "{}" to the page.
        H5SDK.getInstance().commonProtocolCallback(object.toString());

    }

    public void callbackH5APIForPay() {
        // The page's product data is passed on unchanged as the response data. With no listener
        // set, the event is dropped.
        H5SDK.getInstance().payProtocol(new H5SDKPayCallback() {
                @Override
                public void paymentBlock(String prudctsArray) {
                    OnModuleListener listener = H5Module.getInstance().getModuleListener();
                    if (listener != null) {
                        RespDTO respDTO = new RespDTO();
                        respDTO.code = 200;
                        respDTO.data = prudctsArray;
                        respDTO.msg = "h5调用原生支付功能，需要原生端收到回调后实现支付功能";
                        listener.onModule(H5Module.getInstance().getModuleName(), "callbackH5APIForPay", JsonUtils.toJSONString(respDTO));
                    }
                }
        });
    }

    public void callbackH5APIForCommon(){
        // Same wrapping as the pay callback, under the event name "callbackH5APIForCommon".
        H5SDK.getInstance().commonProtocol(new H5SDKProtocolCallback() {
            @Override
            public void commonProtocol(String data) {
                OnModuleListener listener = H5Module.getInstance().getModuleListener();
                if (listener != null) {
                    RespDTO respDTO = new RespDTO();
                    respDTO.code = 200;
                    respDTO.data = data;
                    respDTO.msg = "h5调用原生通用接口，需要原生端收到回调后实现相应功能";
                    listener.onModule(H5Module.getInstance().getModuleName(), "callbackH5APIForCommon", JsonUtils.toJSONString(respDTO));
                }
            }
        });
    }

    public void H5ViewDidClose(){
        // The close event has no data, only code 200 and the message, under the event name
        // "h5ViewDidClose".
        H5SDK.getInstance().viewCloseListener(new CloseViewListener(){

            @Override
            public void close() {
                OnModuleListener listener = H5Module.getInstance().getModuleListener();
                if (listener != null) {
                    RespDTO respDTO = new RespDTO();
                    respDTO.code = 200;
                    respDTO.msg = "h5页面关闭，如果在打开h5页面时，关闭了游戏声音，请在收到此回调后恢复游戏声音";
                    listener.onModule(H5Module.getInstance().getModuleName(), "h5ViewDidClose", JsonUtils.toJSONString(respDTO));
                }
            }
        });
    }

    public void setLanguage(Map<String, Object> params) {

    }

    public String getGameId(){
        // ConfigHandler takes the config name under the map key "key"; here the name is
        // "osdk_game_id".
        Map<String, Object> param = new HashMap<>();
        param.put("key", "osdk_game_id");
        return ConfigHandler.getInstance().getValue(param);
    }

    public GameParams getGameParams(){
        return PlatformData.getInstance().getGameData();
    }

    public Map<String,Object> getStatBaseMap(){
        // A null result passes the cast; a non-Map result throws ClassCastException here.
        return (Map<String, Object>) ModuleManager.getInstance().call("stat_sdk", "getNewBaseParams", null);
    }

    public void openH5View(final Map<String, Object> params) {

        // Any exception, including a non-numeric is_talrovio_url, is logged here and the view is
        // not opened.
        try {
            if (params == null) {
                LogUtils.w("H5SDKHandler:openH5View | Map参数为空");
                return;
            }
            // The activity comes from H5Module's base init, so it is null before init and the view
            // is not opened.
            Activity activity = H5Module.getInstance().getActivity();
            if (activity == null){
                LogUtils.w("H5SDKHandler:openH5View | activity 为空");
                return;
            }

            Map<String, Object> map = new HashMap<>();

            //页面链接地址
            Object h5_url = CommonUtils.getOrDefault(params, "h5_url", "");

            //ToKen验证
            Object ticket = CommonUtils.getOrDefault(params, "ticket", "");

            //服ID
            Object server_id = CommonUtils.getOrDefault(params, "server_id", 0);

            //服名称
            Object server_name = CommonUtils.getOrDefault(params, "server_name", "");

            //角色ID
            Object role_id = CommonUtils.getOrDefault(params, "role_id", "");

            //角色名称
            Object role_name = CommonUtils.getOrDefault(params, "role_name", "");

            //level信息
            Object level = CommonUtils.getOrDefault(params, "level", 0);

            //VIP等级
            Object vip_grade = CommonUtils.getOrDefault(params, "vip_grade", 0);

            //op_id
            Object op_id = CommonUtils.getOrDefault(params, "op_id", 0);

            //op_group
            Object op_group = CommonUtils.getOrDefault(params, "op_group", 0);

            //app_id
            Object app_id = CommonUtils.getOrDefault(params, "app_id", 0);

            //扩展字段
            Object extend = CommonUtils.getOrDefault(params, "extend", "");

            //为1时在链接后追加语言参数
            Object is_talrovio_url = CommonUtils.getOrDefault(params, "is_talrovio_url", 1);

            // mH5Url is reset on each call, so lang is appended to the given link and not to a
            // link from an earlier call.
            mH5Url = h5_url.toString();

            // The default of 1 means the language is appended unless the caller passes another
            // number; 1.0, as JSON parsing may give it, counts as 1.
            if (1 == Double.parseDouble(is_talrovio_url.toString())) {
                String language = H5Module.getInstance().getLanguage();
                if (!TextUtils.isEmpty(language)) {
                    // A link that already has a query gets "&": "page?a=1" with language "en"
                    // becomes "page?a=1&lang=en", while "page" becomes "page?lang=en".
                    if (mH5Url.contains("?")){
                        mH5Url = h5_url + "&lang=" + language;
                    }else{
                        mH5Url = h5_url + "?lang=" + language;
                    }
                    // "language" is put in the map only when lang was appended, so the view gets
                    // no language key otherwise.
                    map.put("language",language);
                }
            }

            // The game id is read from config on each open, not cached.
            map.put("game_id", getGameId());
            map.put("h5_url",mH5Url);
            map.put("ticket",ticket);
            map.put("server_id",server_id);
            map.put("server_name",server_name);
            map.put("role_id",role_id);
            map.put("role_name",role_name);
            map.put("level",level);
            map.put("vip_grade",vip_grade);
            map.put("op_id",op_id);
            map.put("op_group",op_group);
            map.put("app_id",app_id);
            map.put("extend",extend);

            // This call's link, since a later openH5View call may change mH5Url before the UI
            // thread runs.
            final String openH5Url = mH5Url;
            // openView runs on the UI thread. When openH5View is called off that thread, the
            // runnable runs later and its exceptions are not caught by this try.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    H5SDK.getInstance().openView(map, openH5Url, activity);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
