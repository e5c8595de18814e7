/*
 * Stand-in for the maker's framework (com.talrovio.android.framework): JSON handed on to fastjson.
 */
package com.talrovio.android.framework;

import com.alibaba.fastjson.JSON;
import com.talrovio.android.framework.json.JSONObject;

import java.lang.reflect.Type;

public class JsonUtils {

    public static JSONObject parseObject(String text) {
        return new JSONObject(JSON.parseObject(text));
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }

    public static <T> T parseObject(String text, Type type) {
        return JSON.parseObject(text, type);
    }

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }
}
