/*
 * Connects the shared platform layer (PlatformTmp and PlatformCallback) to the LY SDK classes.
 * Game-side calls such as login, pay, role events, sharing and reporting are forwarded to
 * LYPlatform, LYSDK, LYUser and LYShare. The listener registered in init turns the SDK's numeric
 * status codes into PlatformCallback results, so init must run before login, pay or exit results
 * can be delivered. Several values are shared across callbacks: the account channel fields from
 * the latest login token, the real-name fields read by queryLastRealNameState, and the pending
 * order that pay stores and onPayResult reports.
 */
package com.talrovio.platform.forcmge;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.onesdk.framework.data.OneSdkOrderInfo;
import com.talrovio.onesdk.http.request.ReqSDKOrderParams;
import com.talrovio.onesdk.http.response.RespDTO;
import com.talrovio.onesdk.http.response.bean.OSCreateOrderBean;
import com.talrovio.onesdk.platform.PlatformCallback;
import com.talrovio.onesdk.platform.PlatformListener;
import com.talrovio.onesdk.platform.PlatformTmp;
import com.talrovio.onesdk.platform.internal.PlatformConfig;
import com.talrovio.onesdk.platform.internal.PlatformData;
import com.talrovio.onesdk.platform.internal.PlatformHttp;
import com.talrovio.onesdk.platform.internal.callback.OSCommonListener;
import com.talrovio.onesdk.platform.internal.data.GameParams;
import com.talrovio.onesdk.view.dialog.PrivacyManager;
import com.talrovio.onesdk.view.dialog.SwitchPrivacyListener;
import com.ly.sdk.LYSDK;
import com.ly.sdk.PayParams;
import com.ly.sdk.ShareParams;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.base.IShowSdkUiCallBack;
import com.ly.sdk.eventlog.LYProPertiesType;
import com.ly.sdk.platform.ICallBack;
import com.ly.sdk.platform.LYInitListener;
import com.ly.sdk.platform.LYPlatform;
import com.ly.sdk.plugin.LYShare;
import com.ly.sdk.plugin.LYUser;
import com.ly.sdk.protocol.IProtocolListener;
import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.UToken;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance per process, obtained through getInstance. The fields below carry state from SDK
 * callbacks to later queries and calls.
 */
public class CmgeImpl extends PlatformTmp {

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread cannot
     * see a reference to an instance that is only partly constructed.
     */
    private volatile static CmgeImpl mInstance;

    /**
     * Written only by getUserInfo. mRealname is 1 when the user is verified and 0 otherwise, mAge
     * is the age after clamping, and mType is the SDK's raw age type. All three stay at 0 until
     * the first real-name info arrives.
     */
    private int mRealname;
    private int mAge;
    private int mType;

    /**
     * Taken from the token of the latest login or account switch and cleared on logout. While they
     * are null, getChannel and getChannelSortId fall back to the values the SDK reports.
     */
    private String mAccountChannelID;
    private String mAccountChannelSortId;

    /**
     * Key names that syncOtherFunction looks up and removes from the reporting payloads before
     * passing the rest on as event parameters.
     */
    private final String mReportAction;
    private final String mReportId;

    private CmgeImpl() {
        mReportAction = "report_action";
        mReportId = "report_id";
    }

    //单例
    public static CmgeImpl getInstance() {
        // The unsynchronized first check keeps the common path lock-free. The second check inside
        // the lock stops two racing threads from each creating an instance.
        if (mInstance == null) {
            synchronized (CmgeImpl.class) {
                if (mInstance == null) {
                    mInstance = new CmgeImpl();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void init(Activity activity) {
        super.init(activity);
        // SDK初始化扩展步骤
        LYSDK.getInstance().onCreate();
        // Every SDK result for init, login, exit, pay, real name, account switch and logout
        // arrives through this one listener. Status codes that no switch below lists are ignored,
        // and no callback is sent for them.
        LYPlatform.getInstance().init(activity, new LYInitListener() {
            /**
             * 注册初始化结果的监听器
             * @param status 初始化结果状态
             */
            @Override
            public void onInitResult(int status, String msg) {
                // Status 1 reports success as 200 with the SDK message. Status 2 reports -2.
                switch (status) {
                    case 1: {
                        PlatformCallback.getInstance().initResult(msg, 200);
                        break;
                    }
                    case 2: {
                        PlatformCallback.getInstance().initResult(getCallBackMsg(status, msg), -2);
                        break;
                    }
                }
            }

            /**
             * 登录结果监听器
             *
             * @param status 登录状态
             * @param uToken 用户的token
             */
            @Override
            public void onLoginResult(int status, UToken uToken) {
                switch (status) {
                    case 4: {
                        // Real-name data is stored before verification, so queryLastRealNameState
                        // already reflects the new user. The login result itself is reported
                        // later, by the server callback inside verify, not here.
                        LRealNameInfo realNameInfo = uToken.getRealNameInfo();
                        if (realNameInfo != null){
                            getUserInfo(realNameInfo);
                        }
                        verify(uToken.getUserID(), uToken.getToken(), uToken.getAccountChannelID(),uToken.getAccountChannelSortId(), uToken.getScanCodeType());
                        break;
                    }
                    case 5: {
                        // Status 5 reports a login failure as -2.
                        PlatformCallback.getInstance().loginResult(getCallBackMsg(status, "login failed"), -2);
                        break;
                    }
                }
            }

            /**
             * 退出结果监听器
             *
             * @param status 退出状态
             */
            @Override
            public void onExit(int status) {
                switch (status) {
                    // Status 36 is reported as exit code 103 and status 37 as 104. These results
                    // follow the exitSDK calls made in exit and onExitGame.
                    case 36: {
                        PlatformCallback.getInstance().exitResultNew("exit success", 103);
                        break;
                    }
                    case 37: {
                        PlatformCallback.getInstance().exitResultNew(getCallBackMsg(status, "exit failed"), 104);
                        break;
                    }
                }
            }

            /**
             * 支付结果监听器
             */
            @Override
            public void onPayResult(int status, String msg) {
                switch (status) {
                    case 10: {
                        // oneSdkResultData is filled in by pay just before the SDK payment starts.
                        // A success that arrives with no pending order therefore reports nothing.
                        // Otherwise the stored order data is sent as JSON with code 200 and the
                        // SDK message.
                        if (oneSdkResultData != null) {
                            oneSdkResultData.setCode(200);
                            oneSdkResultData.setMsg(msg);
                            PlatformCallback.getInstance().payResultContrast(JsonUtils.toJSONString(oneSdkResultData), 200);
                        }
                        break;
                    }
                    // Statuses 11 and 34 both map to -2, while status 33 maps to -4.
                    case 11:
                    case 34: {
                        PlatformCallback.getInstance().payResultContrast(getCallBackMsg(status, msg), -2);
                        break;
                    }
                    case 33: {
                        PlatformCallback.getInstance().payResultContrast(getCallBackMsg(status, msg), -4);
                        break;
                    }
                }
            }

            /**
             * 实名认证结果监听器
             */
            @Override
            public void onRealNameResult(LRealNameInfo realNameInfo) {
                getUserInfo(realNameInfo);
            }

            /**
             * 切换帐号结果监听器
             *
             * @param uToken 切换之后用户的token
             */
            @Override
            public void onSwitchAccount(UToken uToken) {
                // A null token, or a user id of 0, is ignored without any callback.
                if (uToken != null && uToken.getUserID() != 0) {
                    LRealNameInfo realNameInfo = uToken.getRealNameInfo();
                    if (realNameInfo != null) {
                        getUserInfo(realNameInfo);
                    }
                    // Logout is reported before the new verification starts, so the game sees a
                    // logout followed by the new login result.
                    PlatformCallback.getInstance().logoutResult("logout success", 200, 110);
                    verify(uToken.getUserID(), uToken.getToken(), uToken.getAccountChannelID(), uToken.getAccountChannelSortId(), uToken.getScanCodeType());
                }
            }

            /**
             * 登出结果监听器
             */
            @Override
            public void onLogout() {
                // Clearing these makes getChannel and getChannelSortId fall back to the SDK's
                // current values until the next login.
                mAccountChannelID = null;
                mAccountChannelSortId = null;
                PlatformCallback.getInstance().logoutResult("logout success", 200, 110);
            }
        });
        // 弹窗显示监听
        LYPlatform.getInstance().setShowSdkUiListener(new IShowSdkUiCallBack() {
            @Override
            public void onShowingSdkUi(boolean isShowing) {
                // Forwards the SDK's UI visibility as {"code":200,"data":true|false}. A JSON error
                // is only printed, and then nothing is sent.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", 200);
                    jsonObject.put("data", isShowing);
                    PlatformCallback.getInstance().callbackFunctionDirect("showSDKUI", jsonObject.toString(),200);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Expects non-null info; every caller except onRealNameResult checks for null first. Worked
     * cases: type 2 with age 20 gives mAge 15, type 1 with age 0 gives 7, type 3 with age 16 keeps
     * 16, and type 5 with age 10 gives 18. A type not listed here leaves mAge at its previous
     * value.
     */
    private void getUserInfo(LRealNameInfo realNameInfo) {
        LogUtils.d(realNameInfo.toString());
        if (realNameInfo.isRealname()){
            mRealname = 1;
        }else {
            mRealname = 0;
        }
        mType = realNameInfo.getRealNameAgeType();
        int age = realNameInfo.getAge();
        // 按实名年龄类型将年龄限定在对应区间内
        if (mType == 0) {
            mAge = 0;
        } else if (mType == 1 || mType == 4) {
            // Types 1 and 4 share the 1–7 range. Any age outside it becomes 7.
            if (age > 0 && age <= 7) {
                mAge = age;
            } else {
                mAge = 7;
            }
        } else if (mType == 2) {
            if (age >= 8 && age <= 15) {
                mAge = age;
            } else {
                mAge = 15;
            }
        } else if (mType == 3) {
            if (age >= 16 && age <= 17) {
                mAge = age;
            } else {
                mAge = 17;
            }
        } else if (mType == 5) {
            // Type 5 has no upper bound and is raised to at least 18.
            mAge = Math.max(age, 18);
        }
    }

    /*********************************活动生命周期开始********************/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each lifecycle hook runs the base class handling first and then forwards the same
        // arguments to LYSDK.
        super.onActivityResult(requestCode, resultCode, data);
        LYSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
        LYSDK.getInstance().onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        LYSDK.getInstance().onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        LYSDK.getInstance().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        LYSDK.getInstance().onResume();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        LYSDK.getInstance().onRestart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LYSDK.getInstance().onDestroy();
    }

    /**
     * 处理新的意图
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LYSDK.getInstance().onNewIntent(intent);
    }

    /**
     * 配置发生改变（横竖屏）
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LYSDK.getInstance().onConfigurationChanged(newConfig);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LYSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    /**********************************活动生命周期结束********************/

    @Override
    public void login(Map<String, Object> paramObj) {
        // Only opens the SDK login. The outcome arrives asynchronously through onLoginResult,
        // which then calls verify.
        super.login(paramObj);
        LYPlatform.getInstance().login(mActivity);
    }

    @Override
    public void logout() {
        super.logout();
        LYPlatform.getInstance().logout();
    }

    @Override
    public void openProtocol(Activity activity, PlatformListener.protocolCallBack callback) {
        // The privacy dialog can end in three ways. The agree and default branches both show the
        // SDK protocol and report "1" once it is agreed to, while the update branch reports right
        // away.
        PrivacyManager.showPrivacy(new SwitchPrivacyListener() {
            @Override
            public void agreePrivacy() {
                // 同意隐私协议接口
                LYPlatform.getInstance().showProtocol(activity, new IProtocolListener() {
                    @Override
                    public void onAgreed() {
                        PlatformCallback.getInstance().protocolResult(activity, "1");
                        callback.finish();
                    }
                });
            }
            @Override
            public void defaultPrivacy() {
                // 同意隐私协议接口
                LYPlatform.getInstance().showProtocol(activity, new IProtocolListener() {
                    @Override
                    public void onAgreed() {
                        PlatformCallback.getInstance().protocolResult(activity, "1");
                        callback.finish();
                    }
                });
            }

            @Override
            public void updatePrivacy(String privacyVersion, int exposeNum) {
                // Uses the protocolResult overload without an activity, and skips the SDK protocol
                // screen altogether.
                PlatformCallback.getInstance().protocolResult("1");
                callback.finish();
            }
        });
    }

    //用户创角
    @Override
    public void onCreateRole() {
        super.onCreateRole();
        // Type "2" also stamps the role creation time, in seconds, in getUserExtraData.
        LYUser.getInstance().submitExtraData(getUserExtraData("2"));
    }

    //用户进入游戏
    @Override
    public void onEnterGame() {
        super.onEnterGame();
        LYUser.getInstance().submitExtraData(getUserExtraData("3"));
    }

    @Override
    public void pay(final ReqSDKOrderParams sdkOrderParams) {
        super.pay(sdkOrderParams);
        // An order id is first requested from the server. Only a 200 response goes on to the SDK
        // payment.
        PlatformHttp.getOrderIdOther(sdkOrderParams, new OSCommonListener() {
            @Override
            public void onFinish(RespDTO respDTO) {
                try {
                    if (respDTO.code != 200) {
                        // A non-200 response passes the server's message and code straight to the
                        // game as the pay result.
                        PlatformCallback.getInstance().payResultContrast(respDTO.msg, respDTO.code);
                        return;
                    }
                    OSCreateOrderBean createOrderBean = (OSCreateOrderBean) respDTO.data;
                    String orderId = createOrderBean.getOrder_id();
                    int amount = createOrderBean.getAmount();
                    String pid = createOrderBean.getReal_pid();
                    OneSdkOrderInfo resultData = new OneSdkOrderInfo();
                    resultData.setOrder_id(orderId);
                    resultData.setPrice(amount);
                    resultData.setReal_id(pid);
                    // This must be set before cmgePayStart, because onPayResult reads it when the
                    // SDK reports success. A later pay call replaces it.
                    oneSdkResultData = new RespDTO();
                    oneSdkResultData.setData(resultData);
                    // The order id and product id are reported to the game before the payment UI
                    // opens.
                    PlatformCallback.getInstance().orderIdResult(orderId, pid);
                    LogUtils.d("order_id = " + orderId + "; amount = " + amount + "; pid = " + pid);
                    // Any exception here, including a number format failure while building the
                    // payment parameters, is caught below and reported as -1 with the exception
                    // message.
                    cmgePayStart(orderId, amount, pid, sdkOrderParams.getProductName(), sdkOrderParams.getProductDesc());
                } catch (Exception e) {
                    e.printStackTrace();
                    PlatformCallback.getInstance().payResultContrast(e.getMessage(), -1);
                }
            }
        });
    }

    /**
     * The pending order for the current payment. It is null until the first order succeeds.
     */
    private RespDTO oneSdkResultData;

    private void cmgePayStart(String orderId, int amount, String pid, String name, String desc) {
        GameParams generalData = PlatformData.getInstance().getGameData();
        // The notify URL comes from the config map stored under this class's full name.
        String payNotifyUrl = PlatformConfig.getInstance().getMapByName(CmgeImpl.class.getName()).get("paynotify");
        //支付SDK的集成
        PayParams pay = new PayParams();//实例化PayParams
        pay.setBuyNum(1);//购买数量
        // coin_num falls back to "1" when absent. A non-numeric value or role level throws from
        // Integer.valueOf, and pay's handler catches it.
        pay.setCoinNum(Integer.valueOf(generalData.getData("coin_num","1")));//游戏币数量，没有的话传1
        // The server order id travels as the extension, which ties the SDK payment to that order.
        pay.setExtension(orderId);//cp自定义信息
        pay.setPrice(amount);//支付金额
        pay.setProductId(pid);//产品ID
        pay.setProductName(name);//道具名称
        pay.setProductDesc(desc);//商品描述
        pay.setRoleId(generalData.getRoleId());//玩家角色ID
        pay.setRoleLevel(Integer.valueOf(generalData.getRoleLevel()));//玩家等级
        pay.setRoleName(generalData.getRoleName());//玩家角色名称
        pay.setServerId(generalData.getServerId());//玩家所在区服id
        pay.setServerName(generalData.getServerName());//玩家所在区服名称
        pay.setVip(generalData.getData("vip_grade","0"));//玩家vip等级
        pay.setPayNotifyUrl(payNotifyUrl); //支付回调地址
        LYPlatform.getInstance().pay(mActivity, pay);
    }
    @Override
    public void otherFunction(String functionName, String data) {
        // Dispatches on functionName. An unknown name does nothing, and a malformed or incomplete
        // JSON payload is caught at the end, so no result is reported either way.
        super.otherFunction(functionName, data);
        try {
            // 打点接口 --- 单个事件
            if (functionName.equals("track")) {
                JSONObject jsonObject = new JSONObject(data);
                HashMap<String, Object> params = new HashMap<>();
                // Example: {"event_name":"a","event_id":"k","event_value":"v"} sends event "a"
                // with the single parameter {k: v}.
                String eventName = jsonObject.getString("event_name");
                params.put(jsonObject.getString("event_id"), jsonObject.getString("event_value"));
                LYPlatform.getInstance().doCustomizeEvent(mActivity, eventName, params);
            }
            // 分享接口
            else if (functionName.equals("oShare")) {
                JSONObject jsonObject = new JSONObject(data);
                Map<String, String> params = new HashMap<>();
                int type = jsonObject.getInt("type");
                String imagePath = jsonObject.getString("imagesUrl");
                // BitmapFactory.decodeFile returns null when the path cannot be decoded, and that
                // null is passed on in ShareParams.
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                ShareParams shareParams = new ShareParams();
                shareParams.setShareType(type);
                shareParams.setBmp(bitmap);
                LYShare.getInstance().share(shareParams);
            }
            else if ("requestReview".equals(functionName)){
                // When the SDK does not support the review view, the call ends here with no
                // result.
                if (LYPlatform.getInstance().isSupportTaptapView()) {
                    LYPlatform.getInstance().openReviewInTapTap(new ICallBack() {
                        @Override
                        public void onResult(String s) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                // A result is reported, with code 200 and the SDK's msg, only when
                                // the returned code is non-zero.
                                if (jsonObject.optInt("code") != 0) {
                                    String msg = jsonObject.optString("msg");
                                    PlatformCallback.getInstance().callOtherFunctionResult(functionName,msg,200);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
            else if ("scanQRCode".equals(functionName)){
                LYPlatform.getInstance().scanQRCode(mActivity);
            }
            else if ("showCustomFunction".equals(functionName)){
                JSONObject jsonObject = new JSONObject(data);
                // Every key other than onesdk_type is copied as a string parameter. For example,
                // {"onesdk_type":3,"a":"x"} sends type 3 with {a: x}.
                int onesdkType = jsonObject.getInt("onesdk_type");
                HashMap<String, String> hashMap = new HashMap<>();
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()){
                    String key = iterator.next();
                    if ("onesdk_type".equals(key)) {
                        continue;
                    }
                    String value = jsonObject.getString(key);
                    hashMap.put(key, value);
                }
                LYPlatform.getInstance().showCustomFunction(onesdkType, hashMap, new ICallBack() {
                    @Override
                    public void onResult(String s) {
                        try {
                            // The SDK result is added as "data" to the original request object,
                            // which still holds onesdk_type, and that whole object is returned.
                            jsonObject.put("data", s);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        PlatformCallback.getInstance().callOtherFunctionResult(functionName,jsonObject.toString(),200);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void verify(long userId, String token, final String accountChannelID,final String accountChannelSortId, final int scanCodeType){
        // The fields are set before getChannel is called, so the channel id from this token is the
        // one used. If the token's id is null, the SDK's current channel is used instead. Either
        // way the value must parse as an int.
        mAccountChannelID = accountChannelID;
        mAccountChannelSortId = accountChannelSortId;
        int extendsChannelId = Integer.parseInt(getChannel(null));
        String signedToken = PlatformHttp.generateToken(PluginBase.assembleLoginParam(userId, token, extendsChannelId));
        PlatformHttp.loginVerify(String.valueOf(userId), signedToken, new OSCommonListener() {
            @Override
            public void onFinish(RespDTO respDTO) {
                try {
                    // The response is re-serialized, and the token's channel ids and scan type are
                    // added to its "data" object. If "data" is missing or not an object, the
                    // exception branch sends the response unchanged with the same code.
                    String data = JsonUtils.toJSONString(respDTO);
                    JSONObject jsonObject = new JSONObject(data);
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    dataObject.putOpt("accountChannelID",accountChannelID);
                    dataObject.putOpt("accountChannelSortId",accountChannelSortId);
                    dataObject.putOpt("scanCodeType",scanCodeType);
                    PlatformCallback.getInstance().loginResult(jsonObject.toString(), respDTO.code);
                }catch (Exception e){
                    PlatformCallback.getInstance().loginResult(JsonUtils.toJSONString(respDTO), respDTO.code);
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean hasUserCenter() {
        // Both availability checks defer to the SDK at call time.
        return LYPlatform.getInstance().isCanShowAccountCenter();
    }

    @Override
    public void openUserCenter() {
        // 打开账号中心
        LYPlatform.getInstance().showAccountCenter();
    }

    @Override
    public boolean hasCustomerService() {
        // 是否支持客服
        return LYPlatform.getInstance().isCanShowServicer();
    }

    @Override
    public void openCustomerService() {
       super.openCustomerService();
       // An empty type leaves the data type unset but still fills in the role and server fields.
       UserExtraData userExtraData = getUserExtraData("");
        LYPlatform.getInstance().showServicer(userExtraData);
    }

    /**************************************************************/
    @Override
    public int getRealNameType() {
        // These values are fixed and do not depend on any state in this class.
        return 2;
    }

    @Override
    public int getLogoutType() {
        return 115;
    }

    /**
     * 判断游戏是否实现防沉迷系统
     */
    @Override
    public int hasAntiAddiction() {
        return 2;
    }

    @Override
    public int hasProtocol() {
        return 1;
    }

    @Override
    public boolean hasFloatWindow() {
        return false;
    }

    @Override
    public boolean hasForum() {
        // 是否支持论坛
        return false;
    }

    @Override
    public String getModuleVersion() {
        //模块版本号
        return "1.3.6";
    }
    @Override
    public void closeFloatWindow() {
        super.closeFloatWindow();
        // 关闭SDK的悬浮窗
        LYPlatform.getInstance().hideServicerFloat();
    }

    @Override
    public void onLevelUp() {
        super.onLevelUp();
        // Type "4" also stamps the level-up time, in seconds.
        LYUser.getInstance().submitExtraData(getUserExtraData("4"));
    }

    @Override
    public void onExitGame() {
        super.onExitGame();
        // The exit report (type "5") is sent first. exitSDK is called here only when the
        // quitdialog meta-data is false or missing.
        LYUser.getInstance().submitExtraData(getUserExtraData("5"));
        boolean metaDataFromApp = getMetaDataFromApp();
        if (!metaDataFromApp) {
            LYPlatform.getInstance().exitSDK();
        }
    }

    @Override
    public void exit() {
        super.exit();
        // When quitdialog is true, exitSDK runs and the result comes back through onExit as 103 or
        // 104. Otherwise 105 is reported directly. In both cases the back press is forwarded to
        // LYSDK afterwards.
        boolean metaDataFromApp = getMetaDataFromApp();
        if (metaDataFromApp) {
            LYPlatform.getInstance().exitSDK();
        } else {
            PlatformCallback.getInstance().exitResultNew("exit finish", 105);
        }
        LYSDK.getInstance().onBackPressed();
    }

    /**
     * 是否显示退出对话框
     */
    private boolean getMetaDataFromApp() {
        // Returns false when the application has no meta-data, when the package lookup fails, or
        // when the key is absent, since Bundle.getBoolean defaults to false.
        boolean quitDialog = false;
        try {
            PackageManager pm = mActivity.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData == null) {
                return false;
            }
            quitDialog = appInfo.metaData.getBoolean("quitdialog");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return quitDialog;
    }

    /**
     * 用户渠道信息
     */
    @Override
    public String getChannel(Map<String, String> paramObj) {
        // Used by verify and by the game. After logout, or before any login, this returns the
        // SDK's current channel as a string.
        if (mAccountChannelID != null){
            return mAccountChannelID;
        }
        return String.valueOf(LYSDK.getInstance().getCurrChannel());
    }

    /**
     * 获取当前登录渠道的次级渠道号
     */
    public String getChannelSortId(Map<String, String> paramObj) {
        // Returns the login token's sort id if one is set. Otherwise it returns the SDK value,
        // with null or empty turned into "".
        if (mAccountChannelSortId != null){
            return mAccountChannelSortId;
        }
        String channelSortId = LYPlatform.getInstance().getChannelSortId();
        if (TextUtils.isEmpty(channelSortId)){
            channelSortId = "";
        }
        return channelSortId;
    }

    /**
     * 获取OAID信息
     */
    public String getOAIDParams(Map<String, String> paramObj) {
        // A null value from the SDK is returned as "0", not as null.
        String oaidParams = LYUser.getInstance().getOAIDParams();
        if (oaidParams == null){
            oaidParams = "0";
        }
        return oaidParams;
    }

    /**
     * 获取当前的ADId
     */
    public String getAdId(Map<String, String> paramObj) {
        // A null ad id is returned as "0". The sync "getAdId" path returns "" in the same case.
        String adId = LYPlatform.getInstance().getAdId();
        if (adId == null) {
            adId = "0";
        }
        return adId;
    }

    /**
     * Codes "1" to "5" set the matching data type. Any other code, such as "", leaves it at the
     * default.
     */
    private UserExtraData getUserExtraData(String type) {
        GameParams generalData = PlatformData.getInstance().getGameData();
        UserExtraData userExtraData = new UserExtraData();
        switch (type) {
            case "1": {
                //登录游戏时调用
                userExtraData.setDataType(1);
                break;
            }
            case "3": {
                userExtraData.setDataType(3);
                break;
            }
            case "2": {
                //创建角色时调用此方法
                userExtraData.setDataType(2);
                userExtraData.setRoleCreateTime(System.currentTimeMillis()/1000);
                break;
            }
            case "4": {
                // 角色升级时
                userExtraData.setDataType(4);
                userExtraData.setRoleLevelUpTime(System.currentTimeMillis()/1000);
                break;
            }
            case "5": {
                userExtraData.setDataType(5);
            }
            default:break;
        }

        userExtraData.setVip(generalData.getData("vip_grade", "0"));
        // coin_num falls back to "0" here, not the "1" used in cmgePayStart. A non-numeric value
        // throws from Integer.valueOf.
        userExtraData.setMoneyNum(Integer.valueOf(generalData.getData("coin_num","0")));
        userExtraData.setRoleID(generalData.getRoleId());
        userExtraData.setRoleName(generalData.getRoleName());
        userExtraData.setRoleLevel(generalData.getRoleLevel());
        userExtraData.setServerID(generalData.getServerId());
        userExtraData.setServerName(generalData.getServerName());
        return userExtraData;
    }

    @Override
    public void openFloatWindow(Map<String, Object> stringObjectMap) {
        super.openFloatWindow(stringObjectMap);
        UserExtraData userExtraData = getUserExtraData("");
        LYPlatform.getInstance().showServicerFloat(userExtraData);
    }

    @Override
    public String queryLastRealNameState() {
        // Example: with mRealname 1, mType 5 and mAge 20, the result is
        // {"is_real_name":true,"age":20,"level":4}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("is_real_name", mRealname == 1);
            jsonObject.put("age", mAge);
            // Type 5 is reported as level 4, and every other type is passed through unchanged.
            jsonObject.put("level", mType == 5?4:mType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public String syncOtherFunction(String functionName, String data) {
        // Returns a string for query names. Reporting names, unknown names and any caught
        // exception all end with "".
        super.syncOtherFunction(functionName, data);
        try {
            if ("getChannelSortId".equals(functionName)){
                return getChannelSortId(null);
            } else if ("getUUID".equals(functionName)){
                String uuid = LYPlatform.getInstance().getUUID(mActivity);
                if (!TextUtils.isEmpty(uuid)){
                    return uuid;
                }else {
                    return "";
                }
            }else if ("getOAID".equals(functionName)){
                try {
                    String oaidParams = LYUser.getInstance().getOAIDParams();
                    String oaid = "";
                    // The OAID is read from the MSA_OAID key of the SDK's JSON. A missing key or
                    // invalid JSON is caught by the inner handler, and "" is returned.
                    if (!TextUtils.isEmpty(oaidParams)) {
                        JSONObject jsonObject = new JSONObject(oaidParams);
                        oaid = jsonObject.getString("MSA_OAID");
                    }
                    if (!TextUtils.isEmpty(oaid)){
                        return oaid;
                    }else {
                        return "";
                    }
                } catch (Exception e) {
                    LogUtils.e(e.toString());
                    return "";
                }
            }else if ("getAdId".equals(functionName)){
                String adId = LYPlatform.getInstance().getAdId();
                if (!TextUtils.isEmpty(adId)){
                    return adId;
                }else {
                    return "";
                }
            }else if ("getPublicData".equals(functionName)){
                HashMap publicData = LYPlatform.getInstance().getPublicData(mActivity);
                LogUtils.d("getPublicData" + JsonUtils.toJSONString(publicData));
                return JsonUtils.toJSONString(publicData);
            }
            else if ("reportCumAction".equals(functionName)){
                // report_action is removed, and so is report_id when present. What remains becomes
                // the event parameters. An empty or missing report_id selects the overload that
                // takes no id.
                HashMap hashMap = JsonUtils.parseObject(data, HashMap.class);
                String reportAction = (String) hashMap.get(mReportAction);
                hashMap.remove(mReportAction);
                String reportId = null;
                if (hashMap.containsKey(mReportId)){
                    reportId = (String) hashMap.get(mReportId);
                    hashMap.remove(mReportId);
                }
                if (TextUtils.isEmpty(reportId)){
                    LYPlatform.getInstance().doCustomizeEvent(mActivity,reportAction,hashMap);
                }else {
                    LYPlatform.getInstance().doCustomizeEvent(mActivity,reportAction,reportId,hashMap);
                }
            }
            else if ("reportAttrAction".equals(functionName)){
                HashMap hashMap = JsonUtils.parseObject(data, HashMap.class);
                String reportAction = (String) hashMap.get(mReportAction);
                hashMap.remove(mReportAction);
                // A missing or empty action does nothing. Only user_set, user_setOnce and user_add
                // are sent, and any other action is only logged.
                if (!TextUtils.isEmpty(reportAction)) {
                    switch (reportAction){
                        // 角色属性不改变信息的上报
                        case "user_set":
                            LYPlatform.getInstance().doPropertiesEvent(mActivity, LYProPertiesType.user_set,hashMap);
                            break;
                        // 角色属性只进行一次上报
                        case "user_setOnce":
                            LYPlatform.getInstance().doPropertiesEvent(mActivity, LYProPertiesType.user_setOnce,hashMap);
                            break;
                        // 角色属性累加的值（在原值的基础上进行累加）
                        case "user_add":
                            LYPlatform.getInstance().doPropertiesEvent(mActivity, LYProPertiesType.user_add,hashMap);
                            break;
                        default:
                            LogUtils.i("reportAttrAction reportAction is unknow" + reportAction);
                            break;
                    }
                }
            }
            else if ("hasRequestReview".equals(functionName)){
                // The boolean is returned as "true" or "false".
                return String.valueOf(LYPlatform.getInstance().isSupportTaptapView());
            }
            else if ("isShowCustomFunction".equals(functionName)){
                return String.valueOf(LYPlatform.getInstance().isShowCustomFunction());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }
}
