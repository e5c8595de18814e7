/*
 * Sends requests to a second backend with its own static host table. It replaces every
 * ParamsBuilder step of its parent, so only this class's table and a JSON Content-Type header
 * apply. The URL list from the server_url config is not used here, because buildParams does not
 * call super.
 */
package com.talrovio.onesdk.http;

import android.text.TextUtils;

import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.http.annotation.HttpRequest;

import java.util.HashMap;

import javax.net.ssl.SSLSocketFactory;

/**
 * 基础port映射关系
 */
public class LoveSDKParamsBuilder extends BaseParamsBuilder {
    public static final String SERVER_A = "lovesdk_url";
    /**
     * A private static field does not override the parent's map. Each class's getHost reads only
     * its own table, which is why buildUri is redefined here as well.
     */
    private static HashMap<String, String> SERVER_MAP = new HashMap<>();
    static {
        SERVER_MAP.put(SERVER_A, "http://203.0.113.17:19075/v1/api");
    }

    private String getHost(String server) {
        String host = SERVER_MAP.get(server);
        if (!TextUtils.isEmpty(host))
            return host;
        return server;
    }

    /**
     * Registers or replaces the mapping for any key; it is skipped unless both arguments are
     * non-empty.
     */
    public static void setURL(String serverType,String serverUrl) {
        if(!TextUtils.isEmpty(serverType) && !TextUtils.isEmpty(serverUrl)) {
            SERVER_MAP.put(serverType, serverUrl);
        }
    }

    /**
     * Works like the parent's version, but only for this class's "lovesdk_url" key; calling one
     * version does not update the other table.
     */
    public static void setURL(String[] serverUrl) {
        if(!TextUtils.isEmpty(serverUrl[0])) {
            SERVER_MAP.put(SERVER_A, serverUrl[0]);
        }
    }

    public void buildParams(RequestParams params) {
        params.setHeader("Content-Type", "application/json");
    }

    public void buildSign(RequestParams params, String[] others) {
    }

    public String buildCacheKey(RequestParams params, String[] others) {
        return null;
    }

    public String buildUri(RequestParams params, HttpRequest type) {
        return getHost(type.host()) + "/" + type.path();
    }

    public SSLSocketFactory getSSLSocketFactory() {
        return null;
    }

}
