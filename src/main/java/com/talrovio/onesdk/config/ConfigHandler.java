/*
 * Lazy singleton that reads the onesdk_config.json asset once, on the first lookup, parses it as a
 * JSON object and answers key lookups from it. A read or parse failure is logged and replaced by
 * an empty object, so every later lookup returns its default instead of retrying the file. The
 * getValue, getGameId, getOpId and getChannelId helpers all take a parameter map, but only
 * getValue reads it.
 */
package com.talrovio.onesdk.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.os;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 读取 assets/onesdk_config.json (只读一次)
 */
public class ConfigHandler {
    private static volatile ConfigHandler mInstance;
    private JSONObject mConfig;

    public static ConfigHandler getInstance() {
        if (mInstance == null) {
            synchronized (ConfigHandler.class) {
                if (mInstance == null) {
                    mInstance = new ConfigHandler();
                }
            }
        }
        return mInstance;
    }

    /**
     * synchronized so that concurrent first calls read and parse the file only once.
     */
    private synchronized JSONObject getConfig() {
        if (mConfig == null) {
            try (InputStream in = os.app().getAssets().open("onesdk_config.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                // Copies the asset in 4096-byte chunks until read returns -1, then decodes the
                // whole buffer as UTF-8 so multibyte characters split across chunks stay intact.
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
                mConfig = JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                LogUtils.e("onesdk_config.json 读取失败:" + e);
                mConfig = new JSONObject();
            }
        }
        return mConfig;
    }

    /**
     * 配置值的文本；对象和数组为JSON文本
     */
    public String getConfigInfo(String key, String defaultValue) {
        Object value = getConfig().get(key);
        if (value == null) {
            return defaultValue;
        }
        // Strings are returned as they are; numbers, booleans, objects and arrays come back as
        // JSON text, e.g. 12 becomes "12" and ["a","b"] stays ["a","b"]. A JSON null counts as
        // missing.
        return value instanceof String ? (String) value : JSON.toJSONString(value);
    }

    public String getValue(Map<String, Object> params) {
        Object key = params == null ? null : params.get("key");
        // A null map, a missing key or an empty key gives an empty string, as does a key absent
        // from the config.
        return key == null || TextUtils.isEmpty(key.toString()) ? "" : getConfigInfo(key.toString(), "");
    }

    public String getGameId(Map<String, Object> params) {
        return getConfigInfo("osdk_game_id", "");
    }

    public String getOpId(Map<String, Object> params) {
        return getConfigInfo("op_id", "");
    }

    public String getChannelId(Map<String, Object> params) {
        return getConfigInfo("channel_id", "");
    }
}
