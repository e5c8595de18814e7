/*
 * Adapts the LYSDK framework to the SYSDK channel platform through one lazily created singleton.
 * initSDK reads app settings, registers a listener that turns platform callback codes into LYSDK
 * results, initializes SYSDK and forwards activity lifecycle events to SPluginWrapper. Login, pay,
 * account switch, exit and role reports are turned into platform calls. submitExtraData shares
 * state with the store-open query: a valid role report records the server ID, and
 * isShowSuperStoreBtn runs an HTTP check in the background that needs that ID and the app short
 * name. Results go back through ICallBack.
 */
package com.soldetix.supersdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.ly.sdk.ActivityCallbackAdapter;
import com.ly.sdk.LYSDK;
import com.ly.sdk.PayParams;
import com.ly.sdk.SDKParams;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.log.Log;
import com.ly.sdk.platform.ICallBack;
import com.ly.sdk.utils.LYHttpUtils;
import com.sy.framework.SPluginWrapper;
import com.sy.framework.SYSDK;
import com.sy.framework.SYSDKListener;
import com.sy.framework.platform.SYSDKPlatform;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CSSuperSDKSDK {
	private static CSSuperSDKSDK instance = null;
	/**
	 * Callback for the most recent isShowSuperStoreBtn call, read later by parseResult when the
	 * background query finishes.
	 */
	private ICallBack mICallBack;
	private String appName = "";
	private String appShortName = "";
	private String appDirection = "0";
	/**
	 * Extra order info returned to the pay layer; the constructor fills it with a single "version"
	 * entry.
	 */
	private Map<String, Object> channelInfo = new HashMap<>();
	/**
	 * Server ID from the last role report that passed buildRoleInfo; it stays empty until one
	 * does, and queryStoreOpen returns "" until then.
	 */
	private String mServerId = "";
	/**
	 * Activity type number sent with the store-open query; isShowSuperStoreBtn overwrites the
	 * default of 3.
	 */
	private int mActTypeNum = 3;

	/**
	 * Synchronized, so callers on different threads share one instance that is created on first
	 * use.
	 */
	public static synchronized CSSuperSDKSDK getInstance() {
		if (instance == null) {
			instance = new CSSuperSDKSDK();
		}
		return instance;
	}

	public CSSuperSDKSDK() {
		channelInfo.put("version", "AS");
	}

	/**
	 * Returns the field itself, so a caller that changes the map changes what later callers
	 * receive.
	 */
	public Map<String,Object> getChannelInfo(){
		return channelInfo;
	}
	/**
	 * Reads parameters first, because the private initSDK builds appInfo from the fields that
	 * parseSDKParams sets.
	 */
	public void initSDK(Activity activity, SDKParams sdkParams) {
		parseSDKParams(sdkParams);
		initSDK(activity);
	}

	/**
	 * All three values come from LYSDK's own SDK params, looked up by their YG_ keys.
	 */
	private void parseSDKParams(SDKParams sdkParams) {
		appName = LYSDK.getInstance().getSDKParams().getString("YG_APPNAME");
		appShortName = LYSDK.getInstance().getSDKParams().getString("YG_APPSHORTNAME");
		appDirection = LYSDK.getInstance().getSDKParams().getString("YG_APPDIRECTION");
	}

	private void initSDK(Activity activity) {
		// The listener maps platform codes to LYSDK result codes: 1→1 and 2→2 for init, 3→4 and
		// 4→5 for login, 5→8 for logout, 7→10 and 8→11 for pay, and 9 or 10→36 for exit; other
		// codes only set the log message.
		SYSDKPlatform.getInstance().setListener(new SYSDKListener() {
			@Override
			public void onCallBack(int code, Map<String, String> result) {
				if (result != null) {
					Log.i("LYSDK","action:"+code+" result:"+result.toString());
				}
				String msg = null;
				switch (code) {
				// 初始化回调-初始化成功
				case 1:
					msg = "初始化成功";
					Log.e("LYSDK", "init success");
					LYSDK.getInstance().onResult(1, "init success");
					break;
				// 初始化回调-初始化失败
				case 2:
					msg = "初始化失败";
					Log.e("LYSDK", "init fail");
					LYSDK.getInstance().onResult(2, "init fail");
					break;
				// 登录回调-登录成功
				case 3:
					msg = "登录成功";
					// The user is read from the platform, not from the callback map; if getUser
					// returns null, neither the login result nor code 4 is sent to LYSDK.
					final Map<String, String> userMap = SYSDKPlatform.getInstance().getUser();
					if (userMap != null) {
						final String userId = userMap.get("userId");
						String userToken = userMap.get("token");
						String platformId = userMap.get("platformId");
						Log.i("LYSDK","userId:"+userId+",platformId："+platformId);
						JSONObject json = new JSONObject();

						try{
							// Builds JSON with uid, token and platformId, for example
							// {"uid":"u1","token":"t","platformId":"p"}; if a put throws,
							// onLoginResult is skipped but result code 4 is still reported.
							json.put("uid", userId);
							json.put("token", userToken);
							json.put("platformId", platformId);
							LYSDK.getInstance().onLoginResult(json.toString());
						}catch (JSONException e){
							e.printStackTrace();
						}
						Log.e("LYSDK", "login success");
						LYSDK.getInstance().onResult(4, "login success");
					}
					break;
				// 登录回调-登录失败
				case 4:
					msg = "登录失败";
					Log.e("LYSDK", "login fail");
					LYSDK.getInstance().onResult(5, "login fail");
					break;
				// 账号切换-注销成功
				case 5:
					msg = "帐号切换-注销成功";
					LYSDK.getInstance().onLogout();
					LYSDK.getInstance().onResult(8, "logout success");
					break;
				// 账号切换-注销失败
				case 6:
					msg = "帐号切换失败";
					break;
				case 7:
					msg = "支付成功";
					LYSDK.getInstance().onResult(10, "pay success");
					break;
				case 8:
					msg = "支付失败";
					LYSDK.getInstance().onResult(11, "pay fail");
					break;
				case 9:
					msg = "第三方平台退出";
					// LYSDK hears about the exit before System.exit ends the process, because
					// nothing after that call runs.
					LYSDK.getInstance().onExit(36);
					LYSDK.getInstance().onResult(36, "onExit");
					Log.i("LYSDK", "sdk do game exit");
					System.exit(0);
					break;
				case 10:
					msg = "游戏退出";
					LYSDK.getInstance().onExit(36);
					LYSDK.getInstance().onResult(36, "onExit");
					Log.i("LYSDK", "sdk do game exit");
					System.exit(0);
					break;
				case 13:
					msg = "实名制查询成功";
					break;
				case 14:
					msg = "实名制查询失败";
					break;
				}
				Log.d("LYSDK", "msg:"+msg+"\t result:"+(result != null?result.toString():null));
			}
		});

		// Name, short name and direction come from parseSDKParams, or from the field defaults if
		// it has not run.
		Map<String, String> appInfo = new HashMap<String, String>();
		appInfo.put("name", appName);
		appInfo.put("shortName", appShortName);
		appInfo.put("direction", appDirection);
		Log.i("LYSDK", "init appInfo:" +appInfo.toString());

		SYSDK.getInstance().setDebug(false);
		SYSDK.getInstance().init(LYSDK.getInstance().getContext(), appInfo);
		// Forwards each lifecycle event to SPluginWrapper; onCreate and onRestoreInstanceState do
		// nothing, and onDestroy releases SYSDK before it notifies the plugin wrapper.
		LYSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
			@Override
			public void onCreate() {

			}

			@Override
			public void onWindowFocusChanged(boolean hasFocus) {
				SPluginWrapper.onWindowFocusChanged(hasFocus);
			}

			@Override
			public void onSaveInstanceState(Bundle outState) {
				SPluginWrapper.onSaveInstanceState(outState);
			}

			@Override
			public void onRestoreInstanceState(Bundle savedInstanceState) {

			}

			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				SPluginWrapper.onActivityResult(requestCode, resultCode, data);
			}

			@Override
			public void onPause() {
				SPluginWrapper.onPause();
			}

			@Override
			public void onResume() {
				Log.i("LYSDK", "init onResume>>>>>>");
				SPluginWrapper.onResume();
			}

			@Override
			public void onNewIntent(Intent newIntent) {
				SPluginWrapper.onNewIntent(newIntent);
			}

			@Override
			public void onStop() {
				SPluginWrapper.onStop();
			}

			@Override
			public void onDestroy() {
				SYSDK.getInstance().release();
				SPluginWrapper.onDestroy();
			}

			@Override
			public void onRestart() {
				SPluginWrapper.onRestart();
			}

			@Override
			public void onConfigurationChanged(Configuration newConfig) {
				SPluginWrapper.onConfigurationChanged(newConfig);
			}

			@Override
			public void onBackPressed() {
				SPluginWrapper.onBackPressed();
			}

			@Override
			public void onStart() {
				SPluginWrapper.onStart();
			}

			@Override
			public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
				SPluginWrapper.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		});
	}

	public void login() {
		Log.i("LYSDK", "start channel login >>>>>>");
		SYSDKPlatform.getInstance().doLogin();
	}

	public void pay(PayParams data) {
		Map<String, String> payInfo = new HashMap<String, String>();
		payInfo.put("productId", data.getProductId());

		payInfo.put("productName", data.getProductName());
		payInfo.put("productDesc", data.getProductDesc());
		// Price is divided by 100 in integer arithmetic, so a price of 650 is sent as "6".
		payInfo.put("productPrice", String.valueOf(data.getPrice()/100)); // 商品价格，
		payInfo.put("productCount", String.valueOf(data.getBuyNum()));
		payInfo.put("productType", "0");
		payInfo.put("coinName", "元宝"); //游戏币名称
		// A ratio of 0 is sent as "10"; any other ratio is sent as it is.
		payInfo.put("coinRate", String.valueOf((data.getRatio() == 0?10:data.getRatio()))); // 游戏币兑换比例
		// The game's order ID travels in extendInfo.
		payInfo.put("extendInfo", data.getOrderID()); // 开发者信息
		payInfo.put("roleId", data.getRoleId()); // 用户角色编号
		payInfo.put("roleName", data.getRoleName()); //用户角色名称
		payInfo.put("zoneId", data.getServerId()); // 用户游戏区服编号
		payInfo.put("zoneName", data.getServerName()); // 用户游戏区服名
		payInfo.put("partyName", "无"); //用户组织名字
		payInfo.put("roleLevel", String.valueOf(data.getRoleLevel())); //用户角色等级
		payInfo.put("roleVipLevel", data.getVip());//用户角色VIP等级
		payInfo.put("balance", String.valueOf(data.getCoinNum())); //用户余额
		Log.i("LYSDK", "init payInfo:" + payInfo.toString());
		SYSDKPlatform.getInstance().doPay(payInfo);
	}

	public void switchAccount() {
		Log.d("LYSDK", "switch account channel");
		SYSDKPlatform.getInstance().doAccountSwitch();
	}

	public void exit() {
		Log.d("LYSDK", "account channel exit");
		SYSDKPlatform.getInstance().doExit();
	}

	/**
	 * Calls the same platform method as switchAccount, so logout and account switch take the same
	 * path in the channel.
	 */
	public void logout() {
		Log.d("LYSDK", "switch account channel logout");
		SYSDKPlatform.getInstance().doAccountSwitch();
	}

	public void submitExtraData(UserExtraData extraData) {
		// Reports made while the platform says no user is logged in are dropped and only logged.
		if (!SYSDKPlatform.getInstance().isLogined()) {
			Log.d("LYSDK", "未登录状态不能调用setRoleInfo");
			return;
		}
		int actionType = extraData.getDataType();
		Map<String, String> roleInfo = null;
		// Types 3 and 5 send role info with isNewRole "0" and type 2 sends it with "1"; type 4
		// sends only the level, and any other type does nothing.
		switch (actionType) {
		case 3:
		case 5:
			roleInfo = buildRoleInfo(extraData, false);
			if (roleInfo != null) {
				Log.i("LYSDK", "submitExtraData: " + actionType);
				SYSDKPlatform.getInstance().setRoleInfo(roleInfo);
			}
			break;
		//创建角色上报
		case 2:
			roleInfo = buildRoleInfo(extraData, true);
			if (roleInfo != null) {
				Log.i("LYSDK", "submitExtraData: " + actionType);
				SYSDKPlatform.getInstance().setRoleInfo(roleInfo);
			}
			break;
		case 4:
			// 角色升级上报
			try {
				Log.i("LYSDK", "submitExtraData: " + actionType + " roleLevel:"+extraData.getRoleLevel());
				// A role level that is not an integer makes parseInt throw; the exception is
				// caught and the upgrade is not reported.
				SYSDKPlatform.getInstance().onRoleLevelUpgrade(Integer.parseInt(extraData.getRoleLevel()));
			}catch (Exception exception){
				exception.printStackTrace();
			}
			break;
		}
	}

	//服务器ID，角色ID，角色名称，不允许为空
	private Map<String,String>buildRoleInfo(UserExtraData extraData, boolean isNewRole){
		// Returns null, so that nothing is sent, when server name is empty or "null", server ID is
		// empty or "0", role ID is empty or "0", or role name is empty or "null".
		if (TextUtils.isEmpty(extraData.getServerName()) || "null".equals(extraData.getServerName())){
			Log.i("LYSDK", "ServerName is empty");
			return null;
		}
		if (TextUtils.isEmpty(extraData.getStrServerID()) || "0".equals(extraData.getStrServerID())){
			Log.i("LYSDK", "ServerID is empty");
			return null;
		}
		if (TextUtils.isEmpty(extraData.getRoleID()) || "0".equals(extraData.getRoleID())){
			Log.i("LYSDK", "RoleID is empty");
			return null;
		}
		if (TextUtils.isEmpty(extraData.getRoleName()) || "null".equals(extraData.getRoleName())){
			Log.i("LYSDK", "RoleName is empty");
			return null;
		}
		Map<String, String> roleInfo = new HashMap<String, String>();
		roleInfo.put("roleId", extraData.getRoleID());
		roleInfo.put("roleName", extraData.getRoleName());
		roleInfo.put("zoneId", extraData.getStrServerID());
		roleInfo.put("zoneName", extraData.getServerName());
		roleInfo.put("partyName", extraData.getPartyName());
		roleInfo.put("roleLevel", extraData.getRoleLevel());
		roleInfo.put("roleVipLevel", extraData.getVip());
		roleInfo.put("balance", String.valueOf(extraData.getMoneyNum()));
		roleInfo.put("isNewRole", isNewRole?"1":"0"); //是否是新角色，1是新角色，0不是新角色。
		// This side effect is what later makes queryStoreOpen possible; only a role report that
		// passes every check above updates it.
		mServerId = extraData.getStrServerID();
		Log.i("LYSDK", "roleInfo:" + roleInfo.toString());
		return roleInfo;
	}


	/**
	 * 显示额外功能礼包
	 * 方法已经弃用,不推荐使用了
	 */
	@Deprecated
	public void doShowDiscountGift (int giftID){
		Log.i("LYSDK", "channel doShowDiscountGift giftID:" + giftID);
		SYSDKPlatform.getInstance().doShowDiscountGift(giftID);
	}

	/**
	 * Stores the callback and type number in fields before starting the task, because the task
	 * reads them only when it runs; a second call made before the first finishes replaces both.
	 */
	public void isShowSuperStoreBtn(int actTypeNum,ICallBack callBack){
		Log.i("LYSDK", "channel isShowSuperStoreBtn start");
		mICallBack = callBack;
		mActTypeNum = actTypeNum;
		new QueryStoreOpenTask().execute();
	}
	/**
	 * doInBackground runs the HTTP query off the main thread, and onPostExecute passes its string
	 * to parseResult on the main thread.
	 */
	class QueryStoreOpenTask extends AsyncTask<Void,Void,String>{
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(Void... voids) {
			return queryStoreOpen();
		}

		@Override
		protected void onPostExecute(String s) {
			parseResult(s);
		}
	}

	public void doShowSuperStore(int storeID){
		Log.i("LYSDK", "channel doShowSuperStore storeID:" + storeID);
		SYSDKPlatform.getInstance().doShowSuperStore(storeID);
	}


	/**
	 * The callback always gets exactly one answer: the "data" string when errno is 0, otherwise
	 * "". For example, {"errno":0,"data":"x"} gives "x", while an empty or unparsable body gives
	 * "". optInt returns 0 when errno is missing, so that case also counts as success.
	 */
	private void parseResult(String resultStr){
		Log.i("LYSDK", "queryStoreOpen resultStr==" + resultStr);
		if (TextUtils.isEmpty(resultStr)){
			mICallBack.onResult("");
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(resultStr);
			int errno = jsonObject.optInt("errno");
			if (errno == 0){
				String data = jsonObject.optString("data");
				Log.i("LYSDK", "queryStoreOpen data==" + data);
				mICallBack.onResult(data);
			}else {
				mICallBack.onResult("");
			}
		}catch (Exception e){
			mICallBack.onResult("");
			e.printStackTrace();
		}

	}
	/**
	 * Returns "" without any request when the server ID or app short name is empty, and also when
	 * the request throws. Otherwise it posts sid and act_type_number to a path that ends with
	 * appShortName.
	 */
	private String queryStoreOpen(){
		try {
			Log.i("LYSDK", "mServerid=="+mServerId+",appShortName=="+appShortName);
			if (TextUtils.isEmpty(mServerId) || TextUtils.isEmpty(appShortName)){
				Log.e("LYSDK", "queryStoreOpen 区服ID为空或应用简称为空。");
				return "";
			}

			Map<String, String> params = new HashMap<>();
			params.put("sid", mServerId);
			params.put("act_type_number", String.valueOf(mActTypeNum));
			return LYHttpUtils.httpPost("http://smi.example/sdkh5activity/sdk_open_judge/"+appShortName, params);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * Wraps the platform answer as JSON, for example {"isSupport":true}, before passing it to the
	 * callback.
	 */
	public void doIsFunctionSupport(int funcType,ICallBack callBack){
		Log.i("LYSDK", "channel doIsFunctionSupport funcType:" + funcType);
		boolean isSupport = SYSDKPlatform.getInstance().isFunctionSupported(funcType);
		try{
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("isSupport",isSupport);
			Log.i("LYSDK", "doIsFunctionSupport jsonObject:" + jsonObject.toString());
			callBack.onResult(jsonObject.toString());
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	public void callFunction(int funcType){
		Log.i("LYSDK", "channel callFunction funcType:" + funcType);
		SYSDKPlatform.getInstance().callFunction(funcType);
	}

	/**
	 * Runs in the calling thread and passes the platform's returned string to the callback
	 * unchanged.
	 */
	public void callFunctionForResult(int funcType,ICallBack callBack){
		Log.i("LYSDK", "channel callFunctionForResult funcType:" + funcType);
		String resultStr = SYSDKPlatform.getInstance().callFunctionForResult(funcType);
		Log.i("LYSDK", "callFunctionForResult resultStr:" + resultStr);
		callBack.onResult(resultStr);
	}

	public void callFunctionWithParams(int funcType,Object... infos){
		Log.i("LYSDK", "channel callFunctionWithParams funcType:" + funcType);
		SYSDKPlatform.getInstance().callFunctionWithParams(funcType,infos);
	}

	public void callFunctionWithParamsForResult(int funcType, ICallBack callBack,Object... infos){
		Log.i("LYSDK", "channel callFunctionWithParamsForResult funcType:" + funcType);
		// The callback goes to the platform and is also called here with the returned string, so
		// it can receive results from both places.
		String resultStr = SYSDKPlatform.getInstance().callFunctionWithParamsForResult(funcType,callBack, infos);
		Log.i("LYSDK", "callFunctionWithParamsForResult resultStr:" + resultStr);
		callBack.onResult(resultStr);
	}

}
