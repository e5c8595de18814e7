/*
 * Builds request URLs by mapping a host key from an HttpRequest annotation to a base address held
 * in a static table that setURL can overwrite. When the cached "server_url" config lists several
 * addresses, buildParams turns them into a URL list with a matching retry count. Signing, cache
 * keys and the SSL factory are left empty.
 */
package com.talrovio.onesdk.http;

import android.text.TextUtils;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.http.annotation.HttpRequest;
import com.talrovio.android.framework.http.app.ParamsBuilder;
import com.talrovio.onesdk.config.ConfigHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;

/**
 * 基础port映射关系
 */
public class BaseParamsBuilder implements ParamsBuilder {
    public static final String SERVER_A = "os_url";
    /**
     * Static, so one table is shared by every builder instance, and a setURL call changes all
     * later requests.
     */
    private static HashMap<String, String> SERVER_MAP = new HashMap<>();
    static {
        SERVER_MAP.put(SERVER_A, "https://api.example-sdk.example/v1/api");
    }

    /**
     * Falls back to the key itself when it has no mapping, so a host() value that is already a
     * full base URL passes straight through.
     */
    private String getHost(String server) {
        String host = SERVER_MAP.get(server);
        if (!TextUtils.isEmpty(host))
            return host;
        return server;
    }

    /**
     * 更新服务器域名
     * @param serverUrl 源地址
     */
    public static void setURL(String[] serverUrl) {
        // Reads only the first element; an empty array throws before the check. TextUtils.isEmpty
        // treats null as empty, so a null first entry leaves the map unchanged.
        if(!TextUtils.isEmpty(serverUrl[0])) {
            SERVER_MAP.put(SERVER_A, serverUrl[0]);
        }
    }

    /**
     * Does nothing unless the config holds more than one address. For example, with three
     * addresses it sets the max retry count to 2 and the list to address + "/" + path for each of
     * the three. With a single address, no list is set and the URI from buildUri is used.
     */
    public void buildParams(RequestParams params) throws Throwable {
        // 通过缓存获取配置
        String serverUrlCache = ConfigHandler.getInstance().getConfigInfo("server_url", "");
        if (!TextUtils.isEmpty(serverUrlCache)) {
            String[] configUrl = JsonUtils.parseObject(serverUrlCache, String[].class);
            if (configUrl.length>1) {
                // 根据url列表数量设置重试次数
                params.setMaxRetryCount(configUrl.length - 1);
                // 添加url列表
                List<String> urlList =new ArrayList<>();
                for (String url:configUrl) {
                    urlList.add(url+"/"+params.getPath());
                }
                params.setUrlList(urlList);
            }
        }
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
