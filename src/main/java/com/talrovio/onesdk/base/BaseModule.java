/*
 * Abstract base for modules: init stores the activity and listener that getActivity and
 * getModuleListener later return, so both are null until init runs. appOnCreate and setLanguage
 * are empty hooks a subclass may override, while the name, the version and callFunc dispatch are
 * left to each module.
 */
package com.talrovio.onesdk.base;

import android.app.Activity;
import android.content.Context;

import com.talrovio.onesdk.wrapper.OnModuleListener;

import java.util.Map;

/**
 * 模块基类：保存游戏的activity与回调
 */
public abstract class BaseModule {
    private Activity mActivity;
    private OnModuleListener mModuleListener;

    public void appOnCreate(Context context) {
    }

    public void init(Activity activity, Map<String, String> params, OnModuleListener moduleListener) {
        this.mActivity = activity;
        this.mModuleListener = moduleListener;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public OnModuleListener getModuleListener() {
        return mModuleListener;
    }

    public abstract String getModuleName();

    public abstract String getModuleVersion();

    public abstract Object callFunc(String function, Map<String, Object> params);

    public void setLanguage(Map<String, String> params) {
    }
}
