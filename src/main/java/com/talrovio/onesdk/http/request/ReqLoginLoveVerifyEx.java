/*
 * Holds the parameters of the verifyEx request built by LoveSDKParamsBuilder. Unlike the os_url
 * requests, the caller passes the secret to setSign(String), which hashes app_id and the
 * timestamp. The no-argument setSign leaves sign untouched. setDomain calls the static
 * LoveSDKParamsBuilder.setURL with SERVER_A, so it acts on the builder, not on this object's
 * fields. setDevice stores the merged device JSON as a JSONObject, not as a string.
 */
package com.talrovio.onesdk.http.request;

import android.app.Activity;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.crypt.EncryptUtils;
import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.http.annotation.HttpRequest;
import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.onesdk.base.ModuleManager;
import com.talrovio.onesdk.http.LoveSDKParamsBuilder;
import com.talrovio.onesdk.utils.OsDeviceUtil;
import com.talrovio.onesdk.wrapper.ISetSign;

import java.util.Map;

@HttpRequest(builder = LoveSDKParamsBuilder.class, host = "lovesdk_url", path = "verifyEx")
public class ReqLoginLoveVerifyEx extends RequestParams implements ISetSign {
	public String token;
	public String user_name;
	public int app_id;
	/**
	 * Taken once at construction, so a later setSign(String) still signs the creation time unless
	 * the field is reassigned.
	 */
	public long timestamp = System.currentTimeMillis()/1000;
	public Object sdk;
	public String sign;

	// javabean
	public ReqLoginLoveVerifyEx() {
	}
	public void setDomain(String domain){
		LoveSDKParamsBuilder.setURL(LoveSDKParamsBuilder.SERVER_A,domain);
	}
	/**
	 * Set app_id first: it defaults to 0 and is part of the body, e.g. "app_id=5&timestamp=123".
	 * The caller supplies the secret.
	 */
	public void setSign(String secret) {
		String body = "app_id=" + app_id + "&" + "timestamp=" + timestamp;
		sign = EncryptUtils.SHA256(body, secret);
	}

	@Override
	public void setSign() {
	}

	public void setDevice(Activity context) {
		String deviceJson = OsDeviceUtil.getDeviceJsonInfo(context);
		Map<String, String> stringMap = (Map<String, String>) ModuleManager.getInstance().call("stat_sdk", "getNewBaseParams", null);
		JSONObject jsonObject = JsonUtils.parseObject(deviceJson);
		if (stringMap != null) {
			jsonObject.putAll(stringMap);
		}
		sdk = jsonObject;
	}


}
