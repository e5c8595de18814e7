/*
 * Holds the parameters of the getAasSwitch request. The constructor fixes the conf id and a
 * seconds timestamp. setSign hashes them with the configured client secret into sign, and
 * setDevice fills sdk with device JSON merged with the stat_sdk base parameters. Both fields are
 * public and setSign reads them when it is called, so reassigning either after construction
 * changes the signature as well.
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

@HttpRequest(builder = BaseParamsBuilder.class, host = "os_url", path = "getAasSwitch")
public class ReqGetAasSwitch extends RequestParams implements ISetSign {
	public String osdk_conf_id = "";
	public String timestamp = "";
	public String sign;
	public String sdk;
	/**
	 * When the stat module call returns null, only the device JSON is kept; sdk is stored as a
	 * JSON string.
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
	public ReqGetAasSwitch(){
		osdk_conf_id = ConfigHandler.getInstance().getConfigInfo("osdk_conf_id", "0");
		// Integer division truncates to whole seconds, so 1700999 ms becomes 1700.
		timestamp = String.valueOf(System.currentTimeMillis()/1000);
	}
	@Override
	public void setSign() {
		String client_secret = ConfigHandler.getInstance().getConfigInfo("osdk_client_secret", "");
		// With conf id 0 and timestamp 123 the body is "osdk_conf_id=0&timestamp=123".
		String body = "osdk_conf_id=" + osdk_conf_id + "&" + "timestamp=" + timestamp;
		this.sign = EncryptUtils.SHA256(body, client_secret);
	}
}
