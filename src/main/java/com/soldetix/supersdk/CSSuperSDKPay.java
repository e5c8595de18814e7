/*
 * Forwards payment requests and order extra-info queries to the shared CSSuperSDKSDK singleton,
 * and reports every method name as supported.
 */
package com.soldetix.supersdk;

import android.util.Log;

import com.ly.sdk.IOrder;
import com.ly.sdk.IPay;
import com.ly.sdk.PayParams;

import java.util.Map;

public class CSSuperSDKPay implements IPay, IOrder {

    @Override
    public boolean isSupportMethod(String MethodName) {
        return true;
    }
    @Override
    public void pay(PayParams data) {
        Log.e("U8SDK", "开始支付");
        CSSuperSDKSDK.getInstance().pay(data);
    }
    @Override
    public Map<String, Object> orderExInfo() {
        return CSSuperSDKSDK.getInstance().getChannelInfo();
    }

}
