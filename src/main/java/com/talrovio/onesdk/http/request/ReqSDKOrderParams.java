/*
 * Holds the parameters of the createOrder request as private fields behind getters and setters.
 * The constructor captures the conf id, a device id from the current activity, the currency and a
 * seconds timestamp. Callers then set the order fields, call setDevice to fill sdk and region, and
 * call setSign, which signs sdk_uuid and time with the configured client secret. Because setSign
 * reads sdk_uuid, it has to be set before signing.
 */
package com.talrovio.onesdk.http.request;

import android.text.TextUtils;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.util.DeviceUtil;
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

@HttpRequest(builder = BaseParamsBuilder.class, host = "os_url", path = "createOrder")
public class ReqSDKOrderParams extends RequestParams implements ISetSign {

    /**
     * amount, channel_id and v are ints and read 0 until set; v starts at 0 here, whereas
     * ReqConfigParams starts its v at 1.
     */
    private int amount;
    private int channel_id;
    private int v;
    private String currency;
    private String custom_data;
    private String device_id;
    private String extra;
    private String osdk_conf_id;
    private String pointRate;
    private String productDesc;
    private String product_id;
    private String product_name;
    private String region;
    private String role_id;
    private String sdk;
    private String sdk_uuid;
    private String server_id;
    private String server_open_time;
    private String sign;
    private String uuid;
    private String version;

    /**
     * The only public field, and the second input to the signature alongside sdk_uuid.
     */
    public String time;



    // 设置签名
    @Override
    public void setSign() {
        String client_secret = ConfigHandler.getInstance().getConfigInfo("osdk_client_secret", "");
        // An sdk_uuid of abc and a time of 1700 give the body sdk_uuid=abc&time=1700; an sdk_uuid
        // never set enters the body as the text null.
        String body = "sdk_uuid=" + sdk_uuid + "&" + "time=" + time;
        this.sign = EncryptUtils.SHA256(body, client_secret);
    }



    public ReqSDKOrderParams() {
        osdk_conf_id = ConfigHandler.getInstance().getConfigInfo("osdk_conf_id", "0");
        // The device id is read from whatever activity ModuleManager holds at the moment of
        // construction.
        device_id = OsDeviceUtil.getDeviceId(ModuleManager.getInstance().getActivity());
        currency = DeviceUtil.getCurrency();
        // Fixed once, so repeated setSign calls on the same object reuse this time.
        time = String.valueOf(System.currentTimeMillis() / 1000);
    }

    public int getAmount() {
        return amount;
    }

    public int getChannelId() {
        return channel_id;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCustomData() {
        return custom_data;
    }

    public String getDeviceId() {
        return device_id;
    }

    public String getExtra() {
        return extra;
    }

    public String getOsdk_conf_id() {
        return osdk_conf_id;
    }

    public String getPointRate() {
        return pointRate;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductId() {
        return product_id;
    }

    public String getProductName() {
        return product_name;
    }

    /**
     * getProductId and getProduct_id return the same field, and setProductId and setProduct_id
     * both write it, so either pair can be used.
     */
    public String getProduct_id() {
        return product_id;
    }


    public String getRegion() {
        return region;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getSdk() {
        return sdk;
    }

    public String getSdk_uuid() {
        return sdk_uuid;
    }

    public String getServer_id() {
        return server_id;
    }

    public String getServer_open_time() {
        return server_open_time;
    }

    public String getSign() {
        return sign;
    }

    public String getUuid() {
        return uuid;
    }

    public int getV() {
        return v;
    }

    public String getVersion() {
        return version;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setChannelId(int channelId) {
        this.channel_id = channelId;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCustomData(String customData) {
        this.custom_data = customData;
    }

    /**
     * Reads the device JSON from the ModuleManager activity instead of taking one as an argument,
     * merges in any stat_sdk base parameters and stores the result as a string in sdk.
     */
    public void setDevice() {
        String deviceJson = OsDeviceUtil.getDeviceJsonInfo(ModuleManager.getInstance().getActivity());
        Map<String, String> stringMap = (Map<String, String>) ModuleManager.getInstance().call("stat_sdk", "getNewBaseParams", null);
        JSONObject jsonObject = JsonUtils.parseObject(deviceJson);
        if (stringMap != null) {
            jsonObject.putAll(stringMap);
        }
        sdk = jsonObject.toJSONString();
        String region = DeviceUtil.getCountry();
        // TextUtils.isEmpty is true for both null and empty, so this method always leaves region
        // non-empty, using unknown when no country code is available.
        this.region = TextUtils.isEmpty(region) ? "unknown" : region;
    }

    public void setDeviceId(String deviceId) {
        this.device_id = deviceId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Changing the conf id after construction does not change the signature, which covers only
     * sdk_uuid and time.
     */
    public void setOsdk_conf_id(String osdk_conf_id) {
        this.osdk_conf_id = osdk_conf_id;
    }

    public void setPointRate(String pointRate) {
        this.pointRate = pointRate;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductId(String productId) {
        this.product_id = productId;
    }

    public void setProductName(String productName) {
        this.product_name = productName;
    }

    public void setProduct_id(String productId) {
        this.product_id = productId;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRole_id(String roleId) {
        this.role_id = roleId;
    }

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }

    public void setSdk_uuid(String sdk_uuid) {
        this.sdk_uuid = sdk_uuid;
    }

    public void setServer_id(String serverId) {
        this.server_id = serverId;
    }

    public void setServer_open_time(String serverOpenTime) {
        this.server_open_time = serverOpenTime;
    }

    /**
     * Overwrites sign directly; a later setSign() call recomputes and replaces it.
     */
    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setV(int v) {
        this.v = v;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
