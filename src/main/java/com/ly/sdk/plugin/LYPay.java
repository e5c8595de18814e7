/*
 * Loads the pay plugin class named by the LY_PAY_PLUGIN SDK parameter through its public
 * no-argument constructor and forwards payment calls to it. init must run first. If loading fails,
 * pay does nothing and orderExInfo returns an empty map.
 */
package com.ly.sdk.plugin;

import com.ly.sdk.IOrder;
import com.ly.sdk.IPay;
import com.ly.sdk.LYSDK;
import com.ly.sdk.PayParams;
import com.ly.sdk.log.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付插件(LY_PAY_PLUGIN)的持有者
 */
public class LYPay {
    private static LYPay instance;
    private IPay payPlugin;

    public static synchronized LYPay getInstance() {
        if (instance == null) {
            instance = new LYPay();
        }
        return instance;
    }

    public void init() {
        String className = LYSDK.getInstance().getSDKParams().getString("LY_PAY_PLUGIN");
        try {
            // A missing class, a missing public no-argument constructor, a wrong type or a null
            // name is only logged. payPlugin keeps its previous value, which is null on the first
            // run.
            payPlugin = (IPay) Class.forName(className).getConstructor().newInstance();
        } catch (Exception e) {
            Log.e("LYSDK", "支付插件创建失败:" + className + " " + e);
        }
    }

    public void pay(PayParams data) {
        // The call is skipped silently when no plugin exists or the plugin does not declare
        // support for pay.
        if (payPlugin != null && payPlugin.isSupportMethod("pay")) {
            payPlugin.pay(data);
        }
    }

    /**
     * 插件随订单提交的渠道信息，插件不提供时为空
     */
    public Map<String, Object> orderExInfo() {
        return payPlugin instanceof IOrder ? ((IOrder) payPlugin).orderExInfo() : new HashMap<String, Object>();
    }
}
