/*
 * Calls a named public method on a module object by reflection, preferring an overload that takes
 * a Map and falling back to a no-argument one. A null target, a missing method or any exception
 * thrown is logged and gives a null result.
 */
package com.talrovio.onesdk.utils;

import android.util.Log;

import com.talrovio.android.framework.common.util.LogUtils;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * 反射调用模块的方法
 */
public class OsClassUtils {

    /**
     * 调用target上名为function的公开方法：先找参数为Map的，再找无参的
     */
    public static Object invoke(Object target, String module, String function, Map<String, Object> params) {
        if (target == null) {
            LogUtils.w(module + " 模块不存在，无法调用:" + function);
            return null;
        }
        try {
            Method method;
            try {
                method = target.getClass().getMethod(function, Map.class);
                return method.invoke(target, params);
            } catch (NoSuchMethodException e) {
                // Reached only when no Map overload exists; params are dropped for the no-argument
                // call.
                method = target.getClass().getMethod(function);
                return method.invoke(target);
            }
        } catch (NoSuchMethodException e) {
            LogUtils.w(module + " 没有此方法:" + function);
        } catch (Exception e) {
            LogUtils.w(module + " 调用失败:" + function + " " + Log.getStackTraceString(e));
        }
        return null;
    }
}
