/*
 * Module named platform_sdk that loads the adapter class named by the platform_class config entry
 * and forwards the game's calls and activity lifecycle events to it. init records the device id,
 * sets the API base URLs from server_url and loads the adapter through reflection. It then chains
 * two requests, remote config first and switch flags second, copying their results into the shared
 * GameParams before the adapter's own init runs. In callFunc, calls that return nothing are passed
 * to PlatformClass.funcHandler and return null, query calls return their value directly, and
 * unknown names fall back to reflection.
 */
package com.talrovio.onesdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.onesdk.base.BaseModule;
import com.talrovio.onesdk.config.ConfigHandler;
import com.talrovio.onesdk.http.BaseParamsBuilder;
import com.talrovio.onesdk.http.request.ReqSDKOrderParams;
import com.talrovio.onesdk.http.response.RespDTO;
import com.talrovio.onesdk.http.response.bean.OSAasSwitchBean;
import com.talrovio.onesdk.http.response.bean.OSConfigBean;
import com.talrovio.onesdk.platform.internal.PlatformData;
import com.talrovio.onesdk.platform.internal.PlatformHttp;
import com.talrovio.onesdk.platform.internal.callback.OSCommonListener;
import com.talrovio.onesdk.platform.internal.data.GameParams;
import com.talrovio.onesdk.platform.internal.utils.PlatformClass;
import com.talrovio.onesdk.utils.CommonUtils;
import com.talrovio.onesdk.utils.OsClassUtils;
import com.talrovio.onesdk.utils.OsDeviceUtil;
import com.talrovio.onesdk.utils.StringUtil;
import com.talrovio.onesdk.view.dialog.PrivacyManager;
import com.talrovio.onesdk.wrapper.OnModuleListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 平台模块：加载配置的平台适配器(platform_class)，把游戏的调用交给它
 */
public class PlatformModule extends BaseModule {
    private static volatile PlatformModule mInstance;
    /**
     * Adapter instance, null until platform_class loads; getModuleVersion, callFunc and every
     * lifecycle forward check it first.
     */
    private PlatformTmp mPlatform;

    public static PlatformModule getInstance() {
        if (mInstance == null) {
            synchronized (PlatformModule.class) {
                if (mInstance == null) {
                    mInstance = new PlatformModule();
                }
            }
        }
        return mInstance;
    }

    @Override
    public String getModuleName() {
        return "platform_sdk";
    }

    @Override
    public String getModuleVersion() {
        return mPlatform == null ? "" : mPlatform.getModuleVersion();
    }

    /**
     * 加载平台适配器，请求配置与开关后初始化平台
     */
    @Override
    public void init(Activity activity, Map<String, String> params, OnModuleListener moduleListener) {
        // Stores the activity and listener first, because initPlatform reads the activity back
        // through getActivity and results are reported through the listener.
        super.init(activity, params, moduleListener);
        // H5页面的 getUUID 读取 realUuid：与请求发送的设备id相同
        PlatformData.getInstance().getGameData().setRealUuid(OsDeviceUtil.getDeviceId(activity));
        // 与 ToolsModule 相同：server_url 的第一个地址作为 OneSDK 接口地址
        String serverUrl = ConfigHandler.getInstance().getConfigInfo("server_url", "");
        // server_url holds a JSON array of strings; an absent or empty entry leaves the builder's
        // URLs unchanged.
        if (!TextUtils.isEmpty(serverUrl)) {
            BaseParamsBuilder.setURL(JsonUtils.parseObject(serverUrl, String[].class));
        }
        // A missing entry gives an empty name, which fails in Class.forName; the module then stays
        // without an adapter and initPlatform does not run.
        String className = ConfigHandler.getInstance().getConfigInfo("platform_class", "");
        try {
            // The adapter class must expose a static no-argument getInstance that returns a
            // PlatformTmp; otherwise the lookup or cast throws and is handled below.
            mPlatform = (PlatformTmp) Class.forName(className).getMethod("getInstance").invoke(null);
        } catch (Exception e) {
            LogUtils.e("平台加载失败:" + className + " " + Log.getStackTraceString(e));
            return;
        }
        initPlatform();
    }

    /**
     * Runs the config request, then the switch request from inside its callback, then adapter init
     * from inside that callback, so the adapter starts only after both responses are handled. A
     * failed or non-200 response skips only its copying step, and the chain still reaches adapter
     * init.
     */
    private void initPlatform() {
        final Activity activity = getActivity();
        PlatformHttp.getConfig(activity, new OSCommonListener() {
            @Override
            public void onFinish(RespDTO respDTO) {
                // Both code 200 and the expected bean type are required; otherwise GameParams
                // keeps whatever values it already held.
                if (respDTO.code == 200 && respDTO.data instanceof OSConfigBean) {
                    OSConfigBean config = (OSConfigBean) respDTO.data;
                    GameParams gameParams = PlatformData.getInstance().getGameData();
                    gameParams.setUrl(config.getUrl());
                    gameParams.setUrl_content(config.getUrl_content());
                    gameParams.setMigrate_content(config.getMigrate_content());
                    gameParams.setMigrate_config_id(config.getMigrate_config_id());
                    // The three policy links are replaced only when the response carries a policy
                    // URL; with a null policy URL all three stay as they were.
                    if (config.getPolicy_url() != null) {
                        gameParams.setPolicy_url(config.getPolicy_url());
                        gameParams.setLicense_url(config.getLicense_url());
                        gameParams.setChild_url(config.getChildren_policy_url());
                    }
                    gameParams.setData(PrivacyManager.KEY_PRIVACY_VERSION, String.valueOf(config.getPp_v()));
                    CommonUtils.getInstance().setExpired(config.getExpired());
                }
                PlatformHttp.getAasSwitch(activity, new OSCommonListener() {
                    @Override
                    public void onFinish(RespDTO respDTO) {
                        // Same rule as the config step: the four switches are copied only from a
                        // 200 response carrying an OSAasSwitchBean.
                        if (respDTO.code == 200 && respDTO.data instanceof OSAasSwitchBean) {
                            OSAasSwitchBean aas = (OSAasSwitchBean) respDTO.data;
                            GameParams gameParams = PlatformData.getInstance().getGameData();
                            gameParams.setLoginRealNameSwitch(aas.isOpen_login_real_name());
                            gameParams.setLoginAddictionSwitch(aas.isOpen_login_addiction());
                            gameParams.setPayRealNameSwitch(aas.isOpen_pay_real_name());
                            gameParams.setPayAddictionSwitch(aas.isOpen_pay_addiction());
                        }
                        run(new Runnable() {
                            @Override
                            public void run() {
                                mPlatform.init(activity);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Every adapter call that returns nothing goes through this one path, passing null first and
     * the adapter as the target.
     */
    private void run(Runnable runnable) {
        PlatformClass.funcHandler(null, mPlatform, runnable);
    }

    private static String param(Map<String, Object> params, String key) {
        // A null map yields an empty string; otherwise the value is converted by
        // StringUtil.toString.
        return params == null ? "" : StringUtil.toString(params.get(key));
    }

    private static int intParam(Map<String, Object> params, String key) {
        String value = param(params, key);
        // Empty text gives 0, e.g. amount "600" gives 600, while text such as "6.00" makes
        // parseInt throw NumberFormatException.
        return value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    /**
     * 角色信息写入 GameParams
     */
    private void putRole(Map<String, Object> params) {
        // A null map leaves the stored role unchanged.
        if (params == null) {
            return;
        }
        // Every field is written on each call, so a key absent from this map overwrites the value
        // stored earlier.
        GameParams gameParams = PlatformData.getInstance().getGameData();
        gameParams.setServerId(param(params, "server_id"));
        gameParams.setServerName(param(params, "server_name"));
        gameParams.setRoleId(param(params, "role_id"));
        gameParams.setRoleName(param(params, "role_name"));
        gameParams.setRoleLevel(param(params, "level"));
        gameParams.setData("vip_grade", param(params, "vip_grade"));
        gameParams.setData("coin_num", param(params, "coin_num"));
    }

    /**
     * For pay this runs inside the dispatched runnable, so a parse error from amount or channel_id
     * is thrown there rather than from callFunc.
     */
    private ReqSDKOrderParams orderParams(Map<String, Object> params) {
        ReqSDKOrderParams order = new ReqSDKOrderParams();
        order.setAmount(intParam(params, "amount"));
        order.setProductId(param(params, "product_id"));
        order.setProductName(param(params, "product_name"));
        order.setProductDesc(param(params, "product_desc"));
        order.setPointRate(param(params, "point_rate"));
        order.setExtra(param(params, "extra"));
        order.setCustomData(param(params, "custom_data"));
        order.setRole_id(param(params, "role_id"));
        order.setServer_id(param(params, "server_id"));
        order.setServer_open_time(param(params, "server_open_time"));
        // The channel comes from config, not from the game's map; an empty or non-numeric
        // channel_id makes parseInt throw.
        order.setChannelId(Integer.parseInt(ConfigHandler.getInstance().getChannelId(params)));
        order.setUuid(PlatformData.getInstance().getGameData().getUuid());
        return order;
    }

    private static Map<String, String> stringMap(Map<String, Object> params) {
        // Every value is converted to text for getChannel; a null map gives an empty map.
        Map<String, String> map = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                map.put(entry.getKey(), StringUtil.toString(entry.getValue()));
            }
        }
        return map;
    }

    /**
     * 游戏调用平台的方法；返回值的方法同步返回，其余在主线程执行，结果经 PlatformCallback 回调
     */
    @Override
    public Object callFunc(String function, final Map<String, Object> params) {
        // Until the adapter loads, every function, including init, returns null without any
        // effect.
        if (mPlatform == null) {
            LogUtils.w("platform is not loaded, can not call " + function);
            return null;
        }
        switch (function) {
            case "init":
                // Reruns the full config, switch and adapter-init chain on each call, but reuses
                // the adapter already loaded.
                initPlatform();
                return null;
            case "login":
                // Lambdas capture the params map itself, so its contents are read when the
                // runnable executes, not when callFunc returns.
                run(() -> mPlatform.login(params));
                return null;
            case "logout":
                run(() -> mPlatform.logout());
                return null;
            case "pay":
                run(() -> mPlatform.pay(orderParams(params)));
                return null;
            case "exit":
                run(() -> mPlatform.exit());
                return null;
            case "exitGame":
                run(() -> mPlatform.onExitGame());
                return null;
            case "openProtocol":
                // Uses the activity stored at init, and the completion callback reports
                // protocolFinish to the game.
                run(() -> mPlatform.openProtocol(getActivity(), () -> PlatformCallback.getInstance().protocolFinish()));
                return null;
            case "openUserCenter":
                run(() -> mPlatform.openUserCenter());
                return null;
            case "openCustomerService":
                run(() -> mPlatform.openCustomerService());
                return null;
            case "openFloatWindow":
                run(() -> mPlatform.openFloatWindow(params));
                return null;
            case "closeFloatWindow":
                run(() -> mPlatform.closeFloatWindow());
                return null;
            case "createRole":
                // Role data is stored in GameParams before the adapter event is dispatched; the
                // same order applies to enterGame and levelUp.
                putRole(params);
                run(() -> mPlatform.onCreateRole());
                return null;
            case "enterGame":
                putRole(params);
                run(() -> mPlatform.onEnterGame());
                return null;
            case "levelUp":
                putRole(params);
                run(() -> mPlatform.onLevelUp());
                return null;
            case "otherFunction":
                // The game supplies function_name and data keys; nothing is returned here, unlike
                // syncOtherFunction below.
                run(() -> mPlatform.otherFunction(param(params, "function_name"), param(params, "data")));
                return null;
            case "syncOtherFunction":
                // Called directly on the caller's thread, and the adapter's value is returned to
                // the game.
                return mPlatform.syncOtherFunction(param(params, "function_name"), param(params, "data"));
            case "queryLastRealNameState":
                return mPlatform.queryLastRealNameState();
            case "getChannel":
                // Unlike the other calls, getChannel receives an all-string copy of the
                // parameters.
                return mPlatform.getChannel(stringMap(params));
            // Any other name, including a misspelt one, is resolved by OsClassUtils against the
            // adapter using this module's name and the raw params.
            default:
                // has*/get* 等能力查询：按方法名反射调用
                return OsClassUtils.invoke(mPlatform, getModuleName(), function, params);
        }
    }

    /*********************************生命周期********************/
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Lifecycle events that arrive while no adapter is loaded, such as those before init or
        // after a failed class load, are dropped.
        if (mPlatform != null) {
            mPlatform.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onStart() {
        if (mPlatform != null) {
            mPlatform.onStart();
        }
    }

    public void onRestart() {
        if (mPlatform != null) {
            mPlatform.onRestart();
        }
    }

    public void onResume() {
        if (mPlatform != null) {
            mPlatform.onResume();
        }
    }

    public void onPause() {
        if (mPlatform != null) {
            mPlatform.onPause();
        }
    }

    public void onStop() {
        if (mPlatform != null) {
            mPlatform.onStop();
        }
    }

    public void onDestroy() {
        if (mPlatform != null) {
            mPlatform.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        if (mPlatform != null) {
            mPlatform.onNewIntent(intent);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (mPlatform != null) {
            mPlatform.onConfigurationChanged(newConfig);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The permission result is passed through unchanged, with the same request code the
        // adapter used.
        if (mPlatform != null) {
            mPlatform.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
