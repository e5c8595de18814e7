/*
 * Builds request addresses for the HTTP framework by mapping a request's host key to a base
 * address held in a shared static map; the other hooks add nothing.
 */
package com.talrovio.module.tool.http;

import android.text.TextUtils;

import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.http.annotation.HttpRequest;
import com.talrovio.android.framework.http.app.ParamsBuilder;

import java.util.HashMap;

import javax.net.ssl.SSLSocketFactory;

public class ToolsBaseParamsBuilder implements ParamsBuilder {
	public static final String SERVER_A = "tools_url";
	public static HashMap<String, String> SERVER_MAP = new HashMap<String, String>();
	static {
		SERVER_MAP.put(SERVER_A, "https://sdk-service.example/v1/api");
	}

	private String getHost(String host) {
		String temp = SERVER_MAP.get(host);
		// Keys missing from the map are used as the host itself.
		return TextUtils.isEmpty(temp) ? host : temp;
	}

	public static void setURL(String url) {
		if (!TextUtils.isEmpty(url)){
			// Replaces the tools_url default in the static map, so the change affects every later
			// request; empty values leave the default in place.
			SERVER_MAP.put(SERVER_A, url);
		}
	}

	@Override
	public void buildParams(RequestParams requestParams) throws Throwable {

	}

	@Override
	public void buildSign(RequestParams requestParams, String[] signs) {

	}

	@Override
	public String buildCacheKey(RequestParams requestParams, String[] cacheKeys) {
		return null;
	}

	@Override
	public String buildUri(RequestParams requestParams, HttpRequest request) {
		// For host tools_url and path login, the result is the mapped base address followed by
		// /login.
		return getHost(request.host()) + "/" + request.path();
	}

	@Override
	public SSLSocketFactory getSSLSocketFactory() {
		return null;
	}
}
