/*
 * Singleton that builds its module list from the "modules" config entry, a JSON array of class
 * names, by calling each class's static getInstance through reflection. It then fans the
 * application and activity start-up calls out to those modules and routes game calls by module
 * name. Modules are loaded once, by whichever of appOnCreate or init runs first, and later calls
 * reuse the same list.
 */
package com.talrovio.onesdk.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.os;
import com.talrovio.onesdk.config.ConfigHandler;
import com.talrovio.onesdk.utils.LanguageUtil;
import com.talrovio.onesdk.wrapper.OnModuleListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模块管理：按配置的模块列表创建模块，并把游戏的调用分发给模块
 */
public class ModuleManager {
    private static volatile ModuleManager mInstance;
    private final List<BaseModule> mModules = new ArrayList<>();
    /**
     * Activity from the latest init call; null before init.
     */
    private Activity mActivity;

    public static ModuleManager getInstance() {
        if (mInstance == null) {
            synchronized (ModuleManager.class) {
                if (mInstance == null) {
                    mInstance = new ModuleManager();
                }
            }
        }
        return mInstance;
    }

    private void loadModules() {
        // Both appOnCreate and init call this, so the guard keeps modules from being added twice;
        // if nothing loaded, the list stays empty and loading is retried on the next call.
        if (!mModules.isEmpty()) {
            return;
        }
        // The "[]" default means a missing key yields no modules rather than a parse of missing
        // text.
        String[] names = JsonUtils.parseObject(ConfigHandler.getInstance().getConfigInfo("modules", "[]"), String[].class);
        for (String name : names) {
            try {
                // A class that cannot be found, has no static getInstance, or is not a BaseModule
                // is logged and skipped, and the remaining names still load.
                mModules.add((BaseModule) Class.forName(name).getMethod("getInstance").invoke(null));
            } catch (Exception e) {
                LogUtils.w("模块加载失败:" + name + " " + Log.getStackTraceString(e));
            }
        }
    }

    public void appOnCreate(Context context) {
        // The framework is initialised before loadModules, whose config read opens assets through
        // os.app().
        os.Ext.init((Application) context.getApplicationContext());
        loadModules();
        for (BaseModule module : mModules) {
            module.appOnCreate(context);
        }
    }

    public void init(Activity activity, Map<String, String> params, OnModuleListener listener) {
        mActivity = activity;
        loadModules();
        for (BaseModule module : mModules) {
            module.init(activity, params, listener);
        }
        // Language is pushed only after every module's init has run, and each module receives the
        // same map with the single key language_key.
        Map<String, String> language = new HashMap<>();
        language.put("language_key", LanguageUtil.getInstance().getLanguage());
        for (BaseModule module : mModules) {
            module.setLanguage(language);
        }
    }

    /**
     * 调用模块方法，模块不存在时返回null
     */
    public Object call(String module, String function, Map<String, Object> params) {
        for (BaseModule baseModule : mModules) {
            // The first module whose name matches exactly wins; a null module name matches nothing
            // and ends in the not-found path.
            if (baseModule.getModuleName().equals(module)) {
                return baseModule.callFunc(function, params);
            }
        }
        LogUtils.d("模块不存在:" + module);
        return null;
    }

    public Activity getActivity() {
        return mActivity;
    }
}
