/*
 * load never throws. A missing or unreadable file is logged and yields empty properties, so every
 * getString then returns "".
 */
package com.ly.sdk;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * assets/developer_config.properties 的配置
 */
public class SDKParams {
    private final Properties properties;

    public SDKParams(Properties properties) {
        this.properties = properties;
    }

    public static SDKParams load(Context context) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open("developer_config.properties")) {
            // Read through a UTF-8 reader, so non-ASCII values need no escapes.
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (Exception e) {
            android.util.Log.e("LYSDK", "developer_config.properties 读取失败:" + e);
        }
        return new SDKParams(properties);
    }

    /**
     * 没有此项时为 ""
     */
    public String getString(String key) {
        // Values are trimmed, so "LY_CHANNEL = 12 " yields "12".
        return properties.getProperty(key, "").trim();
    }
}
