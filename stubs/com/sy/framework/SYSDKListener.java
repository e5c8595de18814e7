/*
 * Stand-in for the third-party channel SDK (com.sy.framework), a sign-in and billing service that
 * can't be had here: its result listener.
 */
package com.sy.framework;

import java.util.Map;

public interface SYSDKListener {
    void onCallBack(int code, Map<String, String> result);
}
