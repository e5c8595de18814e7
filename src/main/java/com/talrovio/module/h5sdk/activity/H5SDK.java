/*
 * Singleton entry point that host code uses to open the H5 page and to pass results back to it.
 * openView checks its arguments, allows at most one open per second and starts H5Activity with the
 * URL and user map as extras. The three registration methods keep callback objects in protected
 * fields, visible to the package and to subclasses. commonProtocolCallback and getOrderIdSuccess
 * send an app-scoped broadcast on "com.h5.broadcast.action", with the int extra "type" (2 or 1)
 * saying which kind it is and the payload under "info". Both broadcasts go through the activity
 * that H5Module currently holds, so nothing is sent while it holds none.
 */
package com.talrovio.module.h5sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.view.toast.ToastUtils;
import com.talrovio.module.h5sdk.H5Module;
import com.talrovio.module.h5sdk.R;
import com.talrovio.module.h5sdk.imp.CloseViewListener;
import com.talrovio.module.h5sdk.imp.H5SDKPayCallback;
import com.talrovio.module.h5sdk.imp.H5SDKProtocolCallback;

import java.io.Serializable;
import java.util.Map;

public class H5SDK {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile H5SDK mInstance;
    protected CloseViewListener closeListener;
    protected H5SDKPayCallback h5SDKPayCallBack;
    /**
     * 缓存调用接口
     */
    protected H5SDKProtocolCallback h5SDKProtocolCallBack;
    /**
     * 上次打开H5页面的时间
     */
    private long mLastOpenH5Time = 0;
    private String tag = "H5SDK";

    public static H5SDK getInstance() {
        if (mInstance == null) {
            synchronized (H5SDK.class) {
                // The second null check, made inside the lock, stops two threads that both passed
                // the first check from each creating an instance.
                if (mInstance == null) {
                    mInstance = new H5SDK();
                }
            }
        }
        return mInstance;
    }

    /**
     * 设置普通的h5调用SDK的方法回调接口
     *
     * @param h5SDKProtocolCallBack 接口
     */
    public void commonProtocol(H5SDKProtocolCallback h5SDKProtocolCallBack) {
        // A null argument is ignored, so this method cannot clear a registered callback; a later
        // non-null call replaces it.
        if (h5SDKProtocolCallBack != null) {
            this.h5SDKProtocolCallBack = h5SDKProtocolCallBack;
        }

    }

    /**
     * 普通h5SDK调用返回值
     */
    public void commonProtocolCallback(String jsonString) {
        Activity activity = H5Module.getInstance().getActivity();
        if (activity != null) {
            Intent broadIntent = new Intent("com.h5.broadcast.action");
            // Limiting the broadcast to the app's own package keeps it inside the app; type 2 lets
            // receivers tell it apart from getOrderIdSuccess, which uses type 1.
            broadIntent.setPackage(activity.getPackageName());
            broadIntent.putExtra("type", 2);
            broadIntent.putExtra("info", jsonString);
            activity.sendBroadcast(broadIntent);

        }
    }

    /**
     * 获取thirdOrderId返回值
     */
    public void getOrderIdSuccess(String thirdOrderId) {
        Activity activity = H5Module.getInstance().getActivity();
        if (activity != null) {
            Intent broadIntent = new Intent("com.h5.broadcast.action");
            broadIntent.setPackage(activity.getPackageName());
            broadIntent.putExtra("type", 1);
            broadIntent.putExtra("info", thirdOrderId);
            activity.sendBroadcast(broadIntent);

        }
    }

    /**
     * @param userInfo 信息
     * @param uri      uri
     * @param activity activity
     */
    public void openView(Map<String, Object> userInfo, String uri, Activity activity) {
        if (activity == null || userInfo == null) {
            LogUtils.w("H5SDK：open|activity,userInfo其中有一个为空");
            return;
        }
        // With a previous open at 5000 ms, a call at 5800 ms (difference 800) is dropped and a
        // call at 6000 ms goes through.
        if ((System.currentTimeMillis() - mLastOpenH5Time) < 1000) {//one-second limit
            LogUtils.w("点击在1秒以内");
            return;
        }
        // The time is recorded before the URL is checked, so a rejected URL still starts a new
        // one-second window.
        mLastOpenH5Time = System.currentTimeMillis();
        if (TextUtils.isEmpty(uri) || !uri.startsWith("http")) {
            ToastUtils.show(activity.getResources().getString(R.string.url_invalid));
        } else {
            Intent intent = new Intent(activity, H5Activity.class);
            intent.putExtra("url", uri);
            // The cast needs a map class that implements Serializable, such as HashMap; any other
            // map throws ClassCastException.
            intent.putExtra("userInfo", (Serializable) userInfo);
            activity.startActivity(intent);

        }
    }

    /**
     * 设置自定义的支付h5调用SDK的方法回调接口
     *
     * @param h5SDKPayCallBack 接口
     */
    public void payProtocol(H5SDKPayCallback h5SDKPayCallBack) {
        // As in commonProtocol, a null argument keeps the current callback.
        if (h5SDKPayCallBack != null) {
            this.h5SDKPayCallBack = h5SDKPayCallBack;
        }

    }

    /**
     * 关闭h5页面监听
     *
     * @param closeListener 接口
     */
    public void viewCloseListener(CloseViewListener closeListener) {
        if (closeListener != null) {
            this.closeListener = closeListener;
        }

    }

}
