/*
 * Reads per-platform settings from the SDK config, where the value stored under a platform class
 * name is a JSON object string that getMapByName flattens into a String map. One instance is
 * created lazily with double-checked locking on the volatile field.
 */
package com.talrovio.onesdk.platform.internal;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.onesdk.config.ConfigHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * onesdk_config.json 中以平台类名为键的配置
 */
public class PlatformConfig {
    private static volatile PlatformConfig mInstance;

    public static PlatformConfig getInstance() {
        if (mInstance == null) {
            synchronized (PlatformConfig.class) {
                if (mInstance == null) {
                    mInstance = new PlatformConfig();
                }
            }
        }
        return mInstance;
    }

    /**
     * 没有此项时为空map
     */
    public Map<String, String> getMapByName(String className) {
        Map<String, String> map = new HashMap<>();
        // A missing key returns the empty default, so the parse is skipped and an empty map is
        // returned.
        String json = ConfigHandler.getInstance().getConfigInfo(className, "");
        if (!json.isEmpty()) {
            for (Map.Entry<String, Object> entry : JsonUtils.parseObject(json).entrySet()) {
                // Values are stringified with String.valueOf, so a JSON boolean true becomes
                // "true".
                map.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return map;
    }
}
