/*
 * Singleton module for the tool SDK. It keeps the application context from appOnCreate, and on
 * init it reads the configured server_url as a JSON string array whose first entry becomes the
 * base address for tool requests. Calls arriving through callFunc are forwarded to ToolsHandler.
 */
package com.talrovio.module.tool;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.module.tool.http.ToolsBaseParamsBuilder;
import com.talrovio.onesdk.base.BaseModule;
import com.talrovio.onesdk.config.ConfigHandler;
import com.talrovio.onesdk.utils.OsClassUtils;
import com.talrovio.onesdk.wrapper.OnModuleListener;

import java.util.Map;

public class ToolsModule extends BaseModule {
	private static volatile ToolsModule mInstance;
	private Context mContext;

	private ToolsModule() {

	}

	/**
	 * Double-checked locking; the volatile field lets other threads see the fully built instance.
	 */
	public static ToolsModule getInstance() {
		if (mInstance == null) {
			synchronized (ToolsModule.class) {
				if (mInstance == null) {
					mInstance = new ToolsModule();
				}
			}
		}
		return mInstance;
	}

	@Override
	public void appOnCreate(Context context) {
		super.appOnCreate(context);
		this.mContext = context;
	}

	@Override
	public Object callFunc(String function, Map<String, Object> params) {
		// The method named by function is looked up on ToolsHandler under the same name that
		// getModuleName returns.
		return OsClassUtils.invoke(ToolsHandler.getInstance(), "tool_sdk", function, params);
	}

	/**
	 * Null until appOnCreate has run.
	 */
	public Context getContext() {
		return this.mContext;
	}

	@Override
	public String getModuleName() {
		return "tool_sdk";
	}

	@Override
	public String getModuleVersion() {
		return "1.0.18";
	}

	@Override
	public void init(Activity activity, Map<String, String> map, OnModuleListener moduleListener) {
		super.init(activity, map, moduleListener);
		String url = ConfigHandler.getInstance().getConfigInfo("server_url", "");
		// With no configured value the builder keeps its built-in address; an empty first entry is
		// also ignored by setURL.
		if (!TextUtils.isEmpty(url)){
			String[] urls = JsonUtils.parseObject(url, String[].class);
			ToolsBaseParamsBuilder.setURL(urls[0]);
		}
	}
}
