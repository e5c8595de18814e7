/*
 * Provides the "h5_sdk" module to the host framework as one shared instance. init registers three
 * H5 page callbacks through H5SDKHandler and then marks the module ready. callFunc routes named
 * calls to H5SDKHandler only after that point. setLanguage keeps the language that openH5View
 * later appends to page links.
 */
package com.talrovio.module.h5sdk;

import android.app.Activity;

import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.onesdk.base.BaseModule;
import com.talrovio.onesdk.utils.OsClassUtils;
import com.talrovio.onesdk.wrapper.OnModuleListener;

import java.util.Map;

public class H5Module extends BaseModule {

    private static volatile H5Module mInstance;

    /**
     * Double-checked locking on the volatile field means concurrent first calls still create only
     * one instance.
     */
    public static H5Module getInstance(){
        if (mInstance == null){
            synchronized (H5Module.class){
                if (mInstance == null){
                    mInstance = new H5Module();
                }
            }
        }
        return mInstance;
    }

    private boolean mInit;
    private String mLanguage;

    @Override
    public String getModuleName() {
        return "h5_sdk";
    }

    @Override
    public String getModuleVersion() {
        return "1.1.2";
    }

    @Override
    public void init(Activity activity, Map<String, String> customInitParams, OnModuleListener callback) {
        // The base init runs first, so getActivity and getModuleListener can serve the callbacks
        // registered below.
        super.init(activity, customInitParams, callback);
        H5SDKHandler.getInstance().callbackH5APIForPay();
        H5SDKHandler.getInstance().callbackH5APIForCommon();
        H5SDKHandler.getInstance().H5ViewDidClose();
        // Set only after all three callbacks are registered, so callFunc cannot reach the handler
        // before the page events are wired.
        mInit = true;
    }

    @Override
    public Object callFunc(String function, Map<String, Object> params) {
        // Calls made before init are logged and return null rather than reaching the handler.
        if (!mInit) {
            LogUtils.e("please init h5 first");
            return null;
        }
        return OsClassUtils.invoke(H5SDKHandler.getInstance(), "h5_sdk", function, params);
    }

    @Override
    public void setLanguage(Map<String, String> params) {
        // A null map keeps the previous language; a map without "language_key" sets it to null,
        // which openH5View treats as no language.
        if (params != null) {
            mLanguage = params.get("language_key");
        }
    }

    public String getLanguage() {
        return mLanguage;
    }
}
