/*
 * Sends SDK server requests and routes each reply to an OSCommonListener. getConfig, getAasSwitch
 * and getOrderIdOther each build a request, fill in device data, call setSign last and post the
 * request through os.http(). loginVerify also reads the server address, game id and client secret
 * from ConfigHandler. BackTo forwards both success and error replies to the listener unchanged.
 * loginVerify wraps the caller's listener so that the shared GameParams user fields are written
 * before the caller is told, and getOrderIdOther reads the uuid that a successful verification
 * stored there.
 */
package com.talrovio.onesdk.platform.internal;

import android.app.Activity;
import android.util.Base64;

import com.talrovio.android.framework.os;
import com.talrovio.onesdk.base.ModuleManager;
import com.talrovio.onesdk.config.ConfigHandler;
import com.talrovio.onesdk.http.HttpBackListener;
import com.talrovio.onesdk.http.request.ReqConfigParams;
import com.talrovio.onesdk.http.request.ReqGetAasSwitch;
import com.talrovio.onesdk.http.request.ReqLoginLoveVerifyEx;
import com.talrovio.onesdk.http.request.ReqSDKOrderParams;
import com.talrovio.onesdk.http.response.RespDTO;
import com.talrovio.onesdk.http.response.bean.OSAasSwitchBean;
import com.talrovio.onesdk.http.response.bean.OSConfigBean;
import com.talrovio.onesdk.http.response.bean.OSCreateOrderBean;
import com.talrovio.onesdk.http.response.bean.OSLoginBean;
import com.talrovio.onesdk.http.response.bean.OSUserInfo;
import com.talrovio.onesdk.platform.internal.callback.OSCommonListener;
import com.talrovio.onesdk.platform.internal.data.GameParams;

import java.nio.charset.StandardCharsets;

/**
 * OneSDK 服务器请求：配置、开关、下单、登录验证
 */
public class PlatformHttp {

    /**
     * 成功和失败(网络错误为 -1)都交给 listener；子类给出 data 的类型
     */
    private static class BackTo<T> extends HttpBackListener<RespDTO<T>> {
        private final OSCommonListener listener;

        BackTo(OSCommonListener listener) {
            this.listener = listener;
        }

        @Override
        public void onResult(RespDTO<T> obj) {
            listener.onFinish(obj);
        }

        @Override
        public void onError(RespDTO response) {
            listener.onFinish(response);
        }

        /**
         * Left empty because every outcome already reaches the listener through onResult or
         * onError.
         */
        @Override
        public void onFinish() {
        }
    }

    public static void getConfig(Activity activity, OSCommonListener listener) {
        ReqConfigParams params = new ReqConfigParams();
        params.setDevice(activity);
        params.setSign();
        // The empty braces create an anonymous subclass whose class keeps the concrete RespDTO
        // type argument at runtime; a plain new BackTo<> would have that argument erased.
        os.http().post(params, new BackTo<OSConfigBean>(listener) {
        });
    }

    public static void getAasSwitch(Activity activity, OSCommonListener listener) {
        ReqGetAasSwitch params = new ReqGetAasSwitch();
        params.setDevice(activity);
        params.setSign();
        os.http().post(params, new BackTo<OSAasSwitchBean>(listener) {
        });
    }

    public static void getOrderIdOther(ReqSDKOrderParams params, OSCommonListener listener) {
        // The uuid comes from the GameParams that a successful loginVerify fills; before any login
        // it is whatever GameParams holds.
        params.setDevice();
        params.setSdk_uuid(PlatformData.getInstance().getGameData().getUuid());
        params.setSign();
        os.http().post(params, new BackTo<OSCreateOrderBean>(listener) {
        });
    }

    /**
     * 登录参数的 Base64
     */
    public static String generateToken(String loginParam) {
        // NO_WRAP keeps the output on one line with no trailing newline; for loginParam "ab" the
        // token is "YWI=".
        return Base64.encodeToString(loginParam.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * 登录验证；成功时用户信息写入 GameParams
     */
    public static void loginVerify(final String userId, String token, final OSCommonListener listener) {
        ConfigHandler config = ConfigHandler.getInstance();
        ReqLoginLoveVerifyEx params = new ReqLoginLoveVerifyEx();
        params.setDomain(config.getConfigInfo("lovesdk_url", ""));
        // A missing osdk_game_id gives 0, and a value that is not an integer throws
        // NumberFormatException before any request is sent.
        params.app_id = Integer.parseInt(config.getConfigInfo("osdk_game_id", "0"));
        params.user_name = userId;
        params.token = token;
        params.setDevice(ModuleManager.getInstance().getActivity());
        // Unlike the other requests in this class, this signature takes the configured client
        // secret.
        params.setSign(config.getConfigInfo("osdk_client_secret", ""));
        // The inner listener runs first, so GameParams is updated before the caller's onFinish,
        // and the caller is told of every outcome, successful or not.
        os.http().post(params, new BackTo<OSLoginBean>(new OSCommonListener() {
            @Override
            public void onFinish(RespDTO respDTO) {
                // instanceof also rejects a 200 reply whose data is null or of another type.
                if (respDTO.code == 200 && respDTO.data instanceof OSLoginBean) {
                    OSUserInfo userInfo = ((OSLoginBean) respDTO.data).getUser_info();
                    GameParams gameParams = PlatformData.getInstance().getGameData();
                    // accountId is written on any accepted reply, even when user_info is missing;
                    // in that case the other four fields keep their earlier values.
                    gameParams.setAccountId(userId);
                    if (userInfo != null) {
                        gameParams.setOsdkUserId(userInfo.getUser_id());
                        gameParams.setAasToken(userInfo.getAas_token());
                        gameParams.setUserToken(userInfo.getUser_token());
                        gameParams.setUuid(userInfo.getSdk_uuid());
                    }
                }
                listener.onFinish(respDTO);
            }
        }) {
        });
    }
}
