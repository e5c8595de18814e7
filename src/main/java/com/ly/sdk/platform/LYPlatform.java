/*
 * Game-facing facade over LYSDK and the user and pay plugins, kept as a lazily created singleton.
 * init installs an LYSDK.Listener that translates plugin results into LYInitListener callbacks,
 * then initializes LYSDK, so init must come before anything that reads the config. Ordering and
 * event reports make their HTTP calls on worker threads, and ordering returns to the main thread
 * before calling the pay plugin. The protocol flag and the device UUID persist in one
 * SharedPreferences file. The service button is tracked in one field, so at most one button is
 * shown.
 */
package com.ly.sdk.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.ly.sdk.LYSDK;
import com.ly.sdk.PayParams;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.base.IShowSdkUiCallBack;
import com.ly.sdk.eventlog.LYProPertiesType;
import com.ly.sdk.log.DebugTools;
import com.ly.sdk.log.Log;
import com.ly.sdk.plugin.LYPay;
import com.ly.sdk.plugin.LYUser;
import com.ly.sdk.protocol.IProtocolListener;
import com.ly.sdk.utils.LYHttpUtils;
import com.ly.sdk.verify.UToken;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 游戏调用LY SDK的入口；插件的结果转换为 LYInitListener 的回调
 */
public class LYPlatform {
    /**
     * Shared by showProtocol and getUUID, so the agreement flag and the UUID live in the same
     * preferences file.
     */
    private static final String SP_NAME = "ly_sdk";
    private static LYPlatform instance;
    private IShowSdkUiCallBack showSdkUiCallBack;
    /**
     * Holds the service button while it is attached, and null otherwise. showServicerFloat and
     * hideServicerFloat use it to add at most one button and to remove it.
     */
    private View servicerFloat;

    public static synchronized LYPlatform getInstance() {
        if (instance == null) {
            instance = new LYPlatform();
        }
        return instance;
    }

    public void init(Activity activity, final LYInitListener listener) {
        DebugTools.getInstance().addInterfaceCall("init", activity.getClass().getName());
        LYSDK.getInstance().setSDKListener(new LYSDK.Listener() {
            @Override
            public void onResult(int code, String msg) {
                // Only codes 1, 2, 5, 10 and 11 are forwarded; any other code, 4 included, is
                // dropped, because a successful login reaches the game only through onLoginResult
                // with a verified UToken. Code 5 from a plugin becomes a failed login with no
                // token.
                switch (code) {
                    case 1:
                    case 2:
                        listener.onInitResult(code, msg);
                        break;
                    case 5:
                        listener.onLoginResult(5, null);
                        break;
                    case 10:
                    case 11:
                        listener.onPayResult(code, msg);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onLoginResult(UToken uToken) {
                // The verified token decides the status: non-null gives 4, while null (server
                // rejection or a failed request) gives 5.
                if (uToken != null) {
                    listener.onLoginResult(4, uToken);
                } else {
                    listener.onLoginResult(5, null);
                }
            }

            @Override
            public void onLogout() {
                listener.onLogout();
            }

            @Override
            public void onExit(int code) {
                listener.onExit(code);
            }
        });
        // The listener is set first, so results reported while the plugins initialize already find
        // it.
        LYSDK.getInstance().init(activity);
        DebugTools.getInstance().showDebugView(activity);
    }

    public void setShowSdkUiListener(IShowSdkUiCallBack callBack) {
        showSdkUiCallBack = callBack;
    }

    private void showingSdkUi(boolean showing) {
        if (showSdkUiCallBack != null) {
            showSdkUiCallBack.onShowingSdkUi(showing);
        }
    }

    public void login(Activity activity) {
        DebugTools.getInstance().addInterfaceCall("login", "");
        LYUser.getInstance().login();
    }

    public void logout() {
        LYUser.getInstance().logout();
    }

    public void exitSDK() {
        LYUser.getInstance().exit();
    }

    /**
     * 先到LY服务器下单(子线程)，订单号写入 PayParams 后交给支付插件
     */
    public void pay(Activity activity, final PayParams payParams) {
        DebugTools.getInstance().addInterfaceCall("pay", payParams.getProductId() + " " + payParams.getPrice() + " " + payParams.getExtension());
        final Map<String, String> params = new HashMap<>();
        UToken uToken = LYSDK.getInstance().getUToken();
        // With no login, or after logout, userID is sent as an empty string.
        params.put("userID", uToken == null ? "" : String.valueOf(uToken.getUserID()));
        params.put("channelID", String.valueOf(LYSDK.getInstance().getCurrChannel()));
        params.put("productId", payParams.getProductId());
        params.put("productName", payParams.getProductName());
        params.put("price", String.valueOf(payParams.getPrice()));
        params.put("extension", payParams.getExtension());
        params.put("notifyUrl", payParams.getPayNotifyUrl());
        params.put("orderExInfo", new JSONObject(LYPay.getInstance().orderExInfo()).toString());
        // The request runs on a thread named ly-order. params is fully built on the calling thread
        // beforehand, so the worker only reads it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String orderId = null;
                try {
                    JSONObject result = new JSONObject(LYHttpUtils.httpPost(LYSDK.getInstance().getServerUrl() + "/getOrderID", params));
                    // Only state 1 with a data.orderID counts. Any other state leaves orderId
                    // null, and a missing data or orderID throws and is logged, with the same
                    // result.
                    if (result.optInt("state") == 1) {
                        orderId = result.getJSONObject("data").getString("orderID");
                    }
                } catch (Exception e) {
                    Log.e("LYSDK", "getOrderID failed:" + e);
                }
                final String lyOrderId = orderId;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (lyOrderId == null) {
                            // Posted to the main thread as code 11, which the init listener passes
                            // to onPayResult. A failed order is therefore seen as a failed
                            // payment, and the pay plugin is never called.
                            LYSDK.getInstance().onResult(11, "get order id failed");
                            return;
                        }
                        // For example, a reply of {"state":1,"data":{"orderID":"A1"}} sets orderID
                        // to "A1" before the plugin gets the params.
                        payParams.setOrderID(lyOrderId);
                        LYPay.getInstance().pay(payParams);
                    }
                });
            }
        }, "ly-order").start();
    }

    /**
     * LY的用户协议弹窗；同意过之后直接回调
     */
    public void showProtocol(final Activity activity, final IProtocolListener listener) {
        final SharedPreferences sp = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Once agreed, the listener is called at once, with no dialog and no showingSdkUi calls.
        if (sp.getBoolean("protocol_agreed", false)) {
            listener.onAgreed();
            return;
        }
        // Not cancelable, so back or a touch outside cannot close it. The negative button closes
        // it without calling the listener or storing anything, so the dialog appears again next
        // time.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("用户协议与隐私政策")
                .setMessage("请阅读并同意《用户协议》和《隐私政策》后开始游戏。")
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is saved before the listener runs. apply writes to disk later,
                        // but the next read already sees the value in memory.
                        sp.edit().putBoolean("protocol_agreed", true).apply();
                        listener.onAgreed();
                    }
                })
                .setNegativeButton("不同意", null)
                .create();
        // Dismissal covers both buttons, so each way of closing the dialog reports false after the
        // true sent below.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showingSdkUi(false);
            }
        });
        dialog.show();
        showingSdkUi(true);
    }

    public boolean isCanShowAccountCenter() {
        return LYUser.getInstance().isSupport("showAccountCenter");
    }

    public void showAccountCenter() {
        LYUser.getInstance().showAccountCenter();
    }

    public void scanQRCode(Activity activity) {
        LYUser.getInstance().scanQRCode();
    }

    public boolean isSupportTaptapView() {
        return LYUser.getInstance().isSupport("openReviewInTapTap");
    }

    public void openReviewInTapTap(ICallBack callBack) {
        LYUser.getInstance().openReviewInTapTap(callBack);
    }

    public boolean isShowCustomFunction() {
        return LYUser.getInstance().isSupport("showCustomFunction");
    }

    public void showCustomFunction(int functionType, HashMap<String, String> params, ICallBack callBack) {
        LYUser.getInstance().showCustomFunction(functionType, params, callBack);
    }

    /**
     * 配置了客服地址(LY_SERVICE_URL)才有客服
     */
    public boolean isCanShowServicer() {
        // A value made only of spaces counts as empty, because SDKParams trims it.
        boolean can = !TextUtils.isEmpty(LYSDK.getInstance().getSDKParams().getString("LY_SERVICE_URL"));
        DebugTools.getInstance().addInterfaceCall("isCanShowServicer", String.valueOf(can));
        return can;
    }

    /**
     * 在浏览器打开客服页，带上角色信息
     */
    public void showServicer(UserExtraData data) {
        String url = LYSDK.getInstance().getSDKParams().getString("LY_SERVICE_URL");
        DebugTools.getInstance().addInterfaceCall("showServicer", data.getRoleID() + " " + data.getStrServerID());
        Activity activity = LYSDK.getInstance().getContext();
        if (TextUtils.isEmpty(url) || activity == null) {
            return;
        }
        // Role fields go into the query through String.valueOf, so a null field is sent as the
        // text "null". For example, roleId 88001 and serverId 1001 add roleId=88001 and
        // serverId=1001 among the parameters.
        Uri uri = Uri.parse(url).buildUpon()
                .appendQueryParameter("roleId", String.valueOf(data.getRoleID()))
                .appendQueryParameter("roleName", String.valueOf(data.getRoleName()))
                .appendQueryParameter("serverId", String.valueOf(data.getStrServerID()))
                .appendQueryParameter("serverName", String.valueOf(data.getServerName()))
                .appendQueryParameter("vip", String.valueOf(data.getVip()))
                .build();
        // Started on the Activity given to init; if no app can handle ACTION_VIEW, startActivity
        // throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * 客服悬浮按钮，点击打开客服页
     */
    public void showServicerFloat(final UserExtraData data) {
        Activity activity = LYSDK.getInstance().getContext();
        // Returns early when a button is already shown, so repeated calls add only one. The button
        // also needs the Activity from init and a configured service URL.
        if (servicerFloat != null || activity == null || !isCanShowServicer()) {
            return;
        }
        Button button = new Button(activity);
        button.setText("客服");
        // The role data captured here is what every later click sends, and calling again does not
        // refresh it while the button is shown.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showServicer(data);
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Added straight to the decor view at the top right, over the game's content.
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(button, params);
        servicerFloat = button;
    }

    public void hideServicerFloat() {
        // Does nothing when no button is shown. Clearing the field afterwards lets
        // showServicerFloat add a new button.
        if (servicerFloat != null) {
            ((ViewGroup) servicerFloat.getParent()).removeView(servicerFloat);
            servicerFloat = null;
        }
    }

    public String getChannelSortId() {
        return LYSDK.getInstance().getSDKParams().getString("LY_SORT_ID");
    }

    /**
     * 首次生成并保存的设备UUID
     */
    public String getUUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", "");
        // Generated on the first call and stored, so later calls return the same value until the
        // app's data is cleared.
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    /**
     * 广告ID。本包不带广告ID的服务(Google Play services)，没有可取的：null
     */
    public String getAdId() {
        return null;
    }

    public HashMap<String, String> getPublicData(Context context) {
        HashMap<String, String> data = new HashMap<>();
        data.put("channel", String.valueOf(LYSDK.getInstance().getCurrChannel()));
        data.put("channelSortId", getChannelSortId());
        data.put("uuid", getUUID(context));
        // A null ad id is stored as "" rather than null.
        data.put("adId", getAdId() == null ? "" : getAdId());
        data.put("appName", LYSDK.getInstance().getSDKParams().getString("YG_APPNAME"));
        data.put("packageName", context.getPackageName());
        // If the package lookup fails, versionName is "" and the call still returns.
        try {
            data.put("versionName", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
            data.put("versionName", "");
        }
        data.put("model", Build.MODEL);
        data.put("osVersion", Build.VERSION.RELEASE);
        DebugTools.getInstance().addInterfaceCall("getPublicData", data.toString());
        return data;
    }

    public void doCustomizeEvent(Context context, String eventName, HashMap params) {
        report("event", eventName, "", params);
    }

    public void doCustomizeEvent(Context context, String eventName, String eventId, HashMap params) {
        report("event", eventName, eventId, params);
    }

    public void doPropertiesEvent(Context context, LYProPertiesType type, HashMap params) {
        // Properties reports use the enum constant's name as the event name, for example
        // user_setOnce.
        report("properties", type.name(), "", params);
    }

    /**
     * 事件记入调试工具，并上报LY服务器(子线程)
     */
    private void report(String type, String eventName, String eventId, HashMap params) {
        // A null map is sent as {}. The JSON and the form are built on the caller's thread, before
        // the worker starts.
        final String data = new JSONObject(params == null ? new HashMap() : params).toString();
        DebugTools.getInstance().addEvent(eventName, data);
        final Map<String, String> form = new HashMap<>();
        form.put("type", type);
        form.put("event", eventName);
        form.put("eventId", eventId);
        form.put("data", data);
        form.put("channelID", String.valueOf(LYSDK.getInstance().getCurrChannel()));
        // The report runs on a separate thread; its failures are only logged, and the caller gets
        // no result.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LYHttpUtils.httpPost(LYSDK.getInstance().getServerUrl() + "/event", form);
                } catch (Exception e) {
                    Log.e("LYSDK", "event report failed:" + e);
                }
            }
        }, "ly-event").start();
    }
}
