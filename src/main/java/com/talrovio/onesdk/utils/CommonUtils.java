/*
 * General SDK helpers: static functions that weigh text length by character range, read defaults
 * from maps and parse query strings, plus a lazily created singleton that builds sorted parameter
 * strings, reads the app label and a shared-preferences flag, hides the navigation bar and filters
 * rapid clicks. Only the click mark and the expired value hold per-instance state.
 */
package com.talrovio.onesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CommonUtils {

    public static CommonUtils mCommonUtils;
    private long mLastTime = 0;
    private volatile int  expired;

    public interface CommonCallBack {
        Object callBack(Object response);
    }

    /**
     * Double-checked creation under the class lock, so concurrent first calls end up sharing one
     * instance.
     */
    public static CommonUtils getInstance() {
        if (mCommonUtils == null) {
            synchronized (CommonUtils.class) {
                if (mCommonUtils == null) {
                    mCommonUtils = new CommonUtils();
                }
            }
        }

        return mCommonUtils;
    }

    /**
     * 获得文本的真实长度，中文占2个，英文占1个
     *
     * @param text
     * @param maxBytes
     * @return
     */
    public static int getLengthPos(String text, int maxBytes) {
        // Weights go by UTF-16 char: codes 32 to 122 count 1, and all others count 2, including
        // '{', '|', '}', '~', control chars and CJK. For "ab中" with maxBytes 3, the count reaches
        // 4 at i = 2 and 2 is returned, the number of chars that fit. If everything fits,
        // text.length() is returned; if the first char already overflows, the result is 0.
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            int value = text.charAt(i);
            if (value < 32 || value > 122) {
                count += 2;
            } else {
                count += 1;
            }

            if (count > maxBytes) {
                return i;
            }
        }

        return text.length();
    }

    /**
     * A key that maps to null, or to a value whose toString is empty, counts as missing, so {"k":
     * ""} with default 5 returns 5.
     */
    public static Object getOrDefault(Map<String, Object> map, String key, Object defaultValue) {
        if (map != null && map.containsKey(key)) {
            Object value = map.get(key);
            if (value == null || TextUtils.isEmpty(value.toString())) {
                return defaultValue;
            }
            return value;
        }
        return defaultValue;
    }

    /**
     * 获得文本的真实长度，中文占2个，英文占1个
     *
     * @param text
     * @return
     */
    public static int getTextLength(String text) {
        // Uses the same weights as getLengthPos: "ab中" gives 1 + 1 + 2 = 4, and any char outside
        // 32 to 122, such as '~' or a tab, adds 2.
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            int value = text.charAt(i);
            if (value < 32 || value > 122) {
                count += 2;
            } else {
                count += 1;
            }
        }
        return count;

    }

    /**
     * Only the text between the first and second '?' is read, and a URL without '?' gives an empty
     * map. Pieces that split into exactly two parts on '=' are kept, so "p?a=1&b&c=2=3&d=" gives
     * {a=1}; a repeated key keeps its last value.
     */
    public static Map<String, String> paramWithUrlString(String url) {
        Map<String, String> param = new HashMap<>();
        String[] item = url.split("[?]");
        if (item.length > 1 && item[1] != null) {
            String[] strArray = item[1].split("[&]");
            for (String str : strArray) {
                String[] kv = str.split("[=]");
                if (kv.length == 2) {
                    param.put(kv[0], kv[1]);
                }
            }
        }
        return param;
    }

    /**
     * Keys are sorted lexicographically and must be Strings. Null and "" values are dropped before
     * trimming, so {b=" 2 ", a=1, c=""} gives "a=1&b=2", while a value of only spaces becomes
     * "key="; an empty result stays "".
     */
    public String assembleParams(Map params) {
        Set<String> keySet = params.keySet();
        String[] keyArray = keySet.toArray(new String[keySet.size()]);
        // 根据参数名称进行字典排序
        Arrays.sort(keyArray);

        StringBuilder sb = new StringBuilder();
        for (String key : keyArray) {
            Object obj = params.get(key);
            if (obj != null && !obj.equals("")) {
                String val = obj.toString().trim();
                sb.append(key).append("=").append(val).append("&");
            }
        }
        if (sb.length() > 0) {
            sb = sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }


    /**
     * Returns "" when no package info comes back and null when the lookup throws, so callers must
     * handle both.
     */
    public String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo;
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

            if (packageInfo == null) {
                return "";
            }

            return packageInfo.applicationInfo.loadLabel(packageManager).toString();

        } catch (Exception e) {

            e.printStackTrace();
            return null;
        }
    }

    public boolean getBooleanSpValue(Context context, String key, String field) {
        // A missing field reads as false.
        SharedPreferences mSettings = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        return mSettings.getBoolean(field, false);
    }

    public int getExpired() {
        return expired;
    }

    public void hideBottomUIMenu(Activity activity) {
        // Above Honeycomb and below KitKat only the navigation bar is hidden; from KitKat the
        // immersive flags also keep layout stable and full screen, and the navigation bar becomes
        // translucent. At Honeycomb or below nothing changes.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = activity.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;

            activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    public boolean isContains(Map<String, Object> map, String key) {
        return map.containsKey(key) && map.get(key) != null;
    }

    /**
     * A call within 500 of the last accepted time returns true without moving the mark: with a
     * mark at 1000, 1400 is fast, while 1600 is accepted and becomes the new mark. The first call
     * is measured against 0, and the unit is whatever clock the caller passes.
     */
    public boolean isFastClick(long time) {
        if (time - mLastTime < 500) {
            return true;
        }
        mLastTime = time;
        return false;
    }

    /**
     * expired is volatile, so a value set on one thread is seen by getExpired on other threads.
     */
    public void setExpired(int expired) {
        this.expired = expired;
    }
}
