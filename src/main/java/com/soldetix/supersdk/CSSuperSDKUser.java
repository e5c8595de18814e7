/*
 * Forwards LYSDK user calls to the CSSuperSDKSDK singleton and starts that SDK as soon as the
 * adapter is constructed. showCustomFunction turns a numeric function type and a string map into
 * typed calls for store display, feature checks and generic platform functions.
 */
package com.soldetix.supersdk;

import android.app.Activity;
import android.util.Log;

import com.ly.sdk.LYSDK;
import com.ly.sdk.LYUserAdapter;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.platform.ICallBack;
import com.ly.sdk.utils.Arrays;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CSSuperSDKUser extends LYUserAdapter {
    /**
     * Names of user methods this adapter reports as supported through isSupportMethod.
     */
    private String[] supportedMethods = new String[]{
            "login",
            "switchLogin",
            "exit",
            "logout",
            "submitExtraData",
            "showCustomFunction"
    };
    public CSSuperSDKUser(Activity context) {
        Log.e("LYSDK", "开始初始化init");
        // Creating the adapter is what runs channel initialization, using the SDK params held by
        // LYSDK.
        CSSuperSDKSDK.getInstance().initSDK(context,
                LYSDK.getInstance().getSDKParams());
    }

    @Override
    public boolean isSupportMethod(String MethodName) {
        return Arrays.contain(supportedMethods, MethodName);
    }

    @Override
    public void login() {
        Log.e("LYSDK", "开始login");
        CSSuperSDKSDK.getInstance().login();
    }

    @Override
    public void exit() {
        Log.e("LYSDK", "开始exit");
        CSSuperSDKSDK.getInstance().exit();
    }

    @Override
    public void switchLogin() {
        Log.e("LYSDK", "开始switchLogin");
        CSSuperSDKSDK.getInstance().switchAccount();
    }

    @Override
    public void logout() {
        Log.e("LYSDK", "开始logout");
        CSSuperSDKSDK.getInstance().logout();

    }

    @Override
    public void submitExtraData(UserExtraData extraData) {
        Log.e("LYSDK", "开始submitExtraData");
        CSSuperSDKSDK.getInstance().submitExtraData(extraData);
    }

    /**
     * Types 1 to 7 read actTypeNum, storeID or funcType from params; any other type falls through
     * and is logged. A missing or non-numeric value makes parseInt throw NumberFormatException,
     * which is caught and logged, so no callback is called for that request.
     */
    @Override
    public void showCustomFunction(int functionType, HashMap<String, String> params, ICallBack callBack) {
        Log.e("LYSDK","showCustomFunction type=="+functionType+",params=="+params.toString());
        try {
            switch (functionType) {
                case 1:
                    int actTypeNum = Integer.parseInt(params.get("actTypeNum"));
                    CSSuperSDKSDK.getInstance().isShowSuperStoreBtn(actTypeNum,callBack);
                    return;
                case 2:
                    int storeID = Integer.parseInt(params.get("storeID"));
                    CSSuperSDKSDK.getInstance().doShowSuperStore(storeID);
                    return;
                case 3:
                    int funcType = Integer.parseInt(params.get("funcType"));
                    CSSuperSDKSDK.getInstance().doIsFunctionSupport(funcType,callBack);
                    return;
                case 4:
                    int funcType1 = Integer.parseInt(params.get("funcType"));
                    CSSuperSDKSDK.getInstance().callFunction(funcType1);
                    return;
                case 5:
                    int funcType2 = Integer.parseInt(params.get("funcType"));
                    CSSuperSDKSDK.getInstance().callFunctionForResult(funcType2,callBack);
                    return;
                case 6:
                    int funcType3 = Integer.parseInt(params.get("funcType"));
                    Object[] infos = setObjectInfos(params);
                    CSSuperSDKSDK.getInstance().callFunctionWithParams(funcType3,infos);
                    return;
                case 7:
                    int funcType4 = Integer.parseInt(params.get("funcType"));
                    Object[] infos2 = setObjectInfos(params);
                    CSSuperSDKSDK.getInstance().callFunctionWithParamsForResult(funcType4,callBack,infos2);
                    return;
            }
            Log.e("LYSDK","Unsupported functionType: "+functionType);
        }catch (NumberFormatException e){
            Log.e("LYSDK", "参数转换失败：" + e.getMessage());
        }
    }

    /**
     * Every entry except funcType becomes a positional argument, ordered by sorting the keys as
     * strings. For example, {funcType:"3", b:"y", a:"x"} gives ["x","y"]. Keys "10" and "2" sort
     * as "10" before "2". Only funcType gives an empty array.
     */
    private Object[] setObjectInfos(HashMap<String,String> params){
        // Works on a copy, so the caller's map keeps its funcType entry.
        Map<String,String> remainingParams = new HashMap<>(params);
        remainingParams.remove("funcType");
        Object[] infos;
        if (!remainingParams.isEmpty()) {
            List<String> keys = new ArrayList<>(remainingParams.keySet());
            Collections.sort(keys);
            infos = new Object[keys.size()];
            for (int i = 0; i < keys.size(); i++) {
                infos[i] = remainingParams.get(keys.get(i));
            }
        }else {
            infos = new Object[0];
        }
        Log.e("LYSDK", "infos==" + java.util.Arrays.toString(infos));
        return infos;
    }
}
