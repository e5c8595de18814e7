/*
 * Sends SDK statistics events to a statistics handler that is found by reflection. The first
 * eventReport call looks up the handler class by name and caches its getInstance result in stats;
 * if the class is missing, stats stays null and the lookup is tried again on the next call. Each
 * event builds a fresh parameter map holding the log type, type name, an optional sub type and, in
 * one overload, extra text, and hands it to the handler's report method through OsClassUtils. Sub
 * type 2001 first sends a payload of game, operator and channel ids.
 */
package com.talrovio.onesdk.utils;

import android.util.Log;

import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.onesdk.config.ConfigHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 上报数据工具。
 * 通过反射调用统计模块上报SDK数据。
 */
public class BcoreData {

    /**
     * method, statsClass and stats are static caches shared by both eventReport overloads, while
     * params is replaced by every call.
     */
    private static Method method;
    private static Class  statsClass;
    private static Map<String, Object> params;
    private static Object              stats;

    /**
     * The three ids come from ConfigHandler as strings and must parse as ints; if any one fails,
     * the exception is printed and nothing is sent for this call. It uses stats as left by the
     * last lookup.
     */
    public static void callBaseServer() {
        Map<String, Object> map = new HashMap<>();
        try {
            map.put("game_id",
                    Integer.parseInt(ConfigHandler.getInstance().getGameId(null)));
            map.put("op_id",
                    Integer.parseInt(ConfigHandler.getInstance().getOpId(null)));
            map.put("channel", Integer.parseInt(
                    ConfigHandler.getInstance().getChannelId(null)));
            OsClassUtils.invoke(stats, "stat_sdk", "baseServer", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void eventReport(int logType, String typeName, int subtype) {
        params = new HashMap<>();
        params.put("log_type", logType);
        params.put("type_name", typeName);
        // A subtype of 0 leaves sub_type out of the payload; any other value, negatives included,
        // is sent.
        if (0 != subtype) {
            params.put("sub_type", subtype);
        } else {
            if (null != params.get("sub_type")) {
                params.remove("sub_type");
            }
        }
        try {
            // The lookup runs only while stats is null, so after one success it is skipped;
            // failures are logged and the report below still goes ahead with whatever stats holds.
            if (null == stats) {
                statsClass = Class.forName("com.talrovio.module.stat.StatsHandler");
                method = statsClass.getMethod("getInstance");
                stats = method.invoke(statsClass);
            }
        } catch (ClassNotFoundException e) {
            LogUtils.w("no stat_module configFile or no stat maven problem");
        } catch (IllegalAccessException e) {
            LogUtils.w(Log.getStackTraceString(e));
        } catch (NoSuchMethodException e) {
            LogUtils.w(Log.getStackTraceString(e));
        } catch (InvocationTargetException e) {
            LogUtils.w(Log.getStackTraceString(e));
        }
        // Runs after the lookup so callBaseServer sees the resolved stats, and before the event
        // itself is reported.
        if (2001 == subtype) {//basedata
            callBaseServer();
        }
        OsClassUtils.invoke(stats, "stat_sdk", "report", params);
    }

    public static void eventReport(int logType, String typeName, int subtype, String extra) {
        params = new HashMap<>();
        params.put("log_type", logType);
        params.put("type_name", typeName);
        // extra is put in even when it is null, unlike sub_type, which is left out for 0.
        params.put("extra", extra);
        if (0 != subtype) {
            params.put("sub_type", subtype);
        } else {
            if (null != params.get("sub_type")) {
                params.remove("sub_type");
            }
        }
        try {
            if (null == stats) {
                statsClass = Class.forName("com.talrovio.module.stat.StatsHandler");
                method = statsClass.getMethod("getInstance");
                stats = method.invoke(statsClass);
            }
        } catch (ClassNotFoundException e) {
            LogUtils.w("no stat_module configFile or no stat maven problem");
        } catch (IllegalAccessException e) {
            LogUtils.w(Log.getStackTraceString(e));
        } catch (NoSuchMethodException e) {
            LogUtils.w(Log.getStackTraceString(e));
        } catch (InvocationTargetException e) {
            LogUtils.w(Log.getStackTraceString(e));
        }
        if (2001 == subtype) {//basedata
            callBaseServer();
        }
        OsClassUtils.invoke(stats, "stat_sdk", "report", params);
    }
}
