/*
 * Assembles a channel login-verification parameter as a JSON string. userId and extendsChannelId
 * stay numeric, so 42, "t" and 3 yield "user_id":42, "token":"t" and "channel_id":3.
 */
package com.talrovio.platform.forcmge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台插件公用方法
 */
public class PluginBase {

    /**
     * 登录验证的参数：渠道用户ID、token、扩展渠道号
     */
    public static String assembleLoginParam(long userId, String token, int extendsChannelId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", userId);
            jsonObject.put("token", token);
            jsonObject.put("channel_id", extendsChannelId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
