/*
 * Holds the parameters of the getConfig request and signs them. The conf id and a seconds
 * timestamp are fixed when the object is built. setSign hashes them with the configured client
 * secret into sign, and setDevice fills sdk with device JSON merged with the stat_sdk base
 * parameters.
 */
package com.talrovio.onesdk.http.request;

import android.app.Activity;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.crypt.EncryptUtils;
import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.http.annotation.HttpRequest;
import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.onesdk.base.ModuleManager;
import com.talrovio.onesdk.config.ConfigHandler;
import com.talrovio.onesdk.http.BaseParamsBuilder;
import com.talrovio.onesdk.utils.OsDeviceUtil;
import com.talrovio.onesdk.wrapper.ISetSign;

import java.util.Map;

@HttpRequest(builder = BaseParamsBuilder.class, host = "os_url", path = "getConfig")
public class ReqConfigParams extends RequestParams implements ISetSign {
    public String need_pp;
    public String sdk;
    public String sign;
    public String pp_v;
    /**
     * "osdk_conf_id" 和 "time"用于sign，需要在签名前传值
     */
    private String time = String.valueOf(System.currentTimeMillis() / 1000);
    private String osdk_conf_id = ConfigHandler.getInstance().getConfigInfo("osdk_conf_id", "0");

    //接口版本号
    public int v = 1;

    /**
     * Any stat_sdk base parameters the module returns are added into the parsed device JSON before
     * it is serialized into sdk as a string.
     */
    public void setDevice(Activity context) {
        String deviceJson = OsDeviceUtil.getDeviceJsonInfo(context);
        Map<String, String> stringMap = (Map<String, String>) ModuleManager.getInstance().call("stat_sdk", "getNewBaseParams", null);
        JSONObject jsonObject = JsonUtils.parseObject(deviceJson);
        if (stringMap != null) {
            jsonObject.putAll(stringMap);
        }
        sdk = jsonObject.toJSONString();
    }

    @Override
    public void setSign() {
        String client_secret = ConfigHandler.getInstance().getConfigInfo("osdk_client_secret", "");
        // With conf id 0 and a time of 1700 the signed body is osdk_conf_id=0&time=1700.
        String body = "osdk_conf_id=" + osdk_conf_id + "&" + "time=" + time;
        sign = EncryptUtils.SHA256(body, client_secret);
    }
}
