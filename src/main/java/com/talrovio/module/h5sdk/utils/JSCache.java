/*
 * Keeps one process-wide synchronized string map and builds javascript: URLs that call a named
 * page function with either one quoted string argument or one bare int argument.
 */
package com.talrovio.module.h5sdk.utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * H5页面的内存缓存，及回调页面的 javascript: 地址
 */
public class JSCache {
    public static Map<String, String> cacheMap = Collections.synchronizedMap(new HashMap<String, String>());

    /**
     * javascript:fn('value')，值中的 \ 和 ' 转义，null 为空串
     */
    public static String getCallBackUrl(String fn, String value) {
        // Backslashes are escaped first so the backslashes added for quotes and newlines are not
        // doubled again; e.g. it's becomes javascript:fn('it\'s').
        String escaped = value == null ? "" : value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n");
        return "javascript:" + fn + "('" + escaped + "')";
    }

    public static String getCallBackUrlWithInt(String fn, int value) {
        return "javascript:" + fn + "(" + value + ")";
    }
}
