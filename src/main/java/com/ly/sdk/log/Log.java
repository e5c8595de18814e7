/*
 * Thin static wrappers over android.util.Log, where a null message is logged as "null". isDebug
 * reloads the properties asset on every call and matches true in any letter case.
 */
package com.ly.sdk.log;

import android.content.Context;

import com.ly.sdk.SDKParams;

/**
 * LY SDK 日志，isDebug 读取 developer_config.properties 的 LY_DEBUG
 */
public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static boolean isDebug(Context context) {
        return "true".equalsIgnoreCase(SDKParams.load(context).getString("LY_DEBUG"));
    }
}
