/*
 * Stand-in for the third-party channel SDK (com.sy.framework), a sign-in and billing service that
 * can't be had here: initialisation answers 1 when the app's name and short name are given, else 2.
 */
package com.sy.framework;

import android.content.Context;
import android.util.Log;

import com.sy.framework.platform.SYSDKPlatform;

import java.util.HashMap;
import java.util.Map;

public class SYSDK {
    private static final SYSDK INSTANCE = new SYSDK();
    private boolean debug;

    public static SYSDK getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void init(Context context, Map<String, String> appInfo) {
        String name = appInfo.get("name");
        String shortName = appInfo.get("shortName");
        boolean ok = name != null && !name.isEmpty() && shortName != null && !shortName.isEmpty();
        Log.i("SYSDK", "init " + appInfo + " debug:" + debug + " ok:" + ok);
        SYSDKPlatform.getInstance().attach(context, ok);
        Map<String, String> result = new HashMap<>();
        result.put("msg", ok ? "init success" : "name or shortName empty");
        SYSDKPlatform.getInstance().callBack(ok ? 1 : 2, result);
    }

    public void release() {
        SYSDKPlatform.getInstance().attach(null, false);
    }
}
