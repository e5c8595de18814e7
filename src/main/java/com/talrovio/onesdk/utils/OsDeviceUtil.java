/*
 * Collects device details for requests and keeps a device id for each install. getDeviceJsonInfo
 * always includes model, brand, OS version and language, and adds screen, package and app version
 * only when an Activity is given. getDeviceId stores a random UUID in private preferences on the
 * first call and returns that stored value afterwards.
 */
package com.talrovio.onesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

/**
 * 设备信息
 */
public class OsDeviceUtil {
    private static final String SP_NAME = "osdk_device";
    private static final String KEY_DEVICE_ID = "device_id";

    public static String getDeviceJsonInfo(Activity activity) {
        JSONObject json = new JSONObject();
        json.put("model", Build.MODEL);
        json.put("brand", Build.BRAND);
        json.put("os_version", Build.VERSION.RELEASE);
        json.put("language", LanguageUtil.getInstance().getLanguage());
        if (activity != null) {
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            // The width and height are joined with "x", so 1080 by 2400 pixels gives "1080x2400".
            json.put("screen", dm.widthPixels + "x" + dm.heightPixels);
            json.put("package", activity.getPackageName());
            try {
                PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                json.put("app_version", info.versionName);
            } catch (Exception e) {
                json.put("app_version", "");
            }
        }
        return json.toJSONString();
    }

    /**
     * 首次生成UUID并保存，之后返回同一个
     */
    public static String getDeviceId(Activity activity) {
        // Unlike getDeviceJsonInfo, this needs a non-null activity; clearing app data removes the
        // stored id, so a new one is generated.
        SharedPreferences sp = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String deviceId = sp.getString(KEY_DEVICE_ID, "");
        if (deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString();
            sp.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }
}
