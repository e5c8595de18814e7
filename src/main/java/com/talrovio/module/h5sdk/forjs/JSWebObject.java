/*
 * Bridge object whose public methods JavaScript in the WebView can call because each one carries
 * @JavascriptInterface. Apart from log and the save and remove storage methods, each method
 * unpacks the string array sent from JavaScript and posts a Message to the Handler given to the
 * constructor. The Message holds an int code and, where needed, a String or a Map. This runs the
 * real work on that handler's thread rather than on the WebView's bridge thread. Methods with a
 * length check post nothing when the array is too short. Key-value storage comes in two kinds. The
 * disk store is read through the SharedPreferences opened in the constructor and written through
 * SPUtils under the same name. The in-memory store is the static JSCache.cacheMap, shared by every
 * instance. getDisk, getMem and clientVersion answer with a callback string built by JSCache and
 * posted with code 0.
 */
package com.talrovio.module.h5sdk.forjs;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.common.util.SPUtils;
import com.talrovio.module.h5sdk.H5SDKHandler;
import com.talrovio.module.h5sdk.utils.JSCache;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JSWebObject {
    /**
     * Sent to the page by clientVersion, both as the return value and inside the posted callback.
     */
    static final private int SDKVERSION = 12;

    private Handler handler;
    /**
     * Used only for reads in getDisk; writes and removals go through SPUtils under the same store
     * name.
     */
    private SharedPreferences sharedPreferences;

    public JSWebObject(Handler handler, Activity activity) {
        this.handler = handler;
        // MODE_PRIVATE keeps this preferences file readable only by this app.
        sharedPreferences = activity.getSharedPreferences("H5SDK_JSDISK_CACHE", Activity.MODE_PRIVATE);
    }

    /**
     * Expects at least two elements: the message, then a JavaScript function name. They are stored
     * under "msg" and "jsFuc", the spelling also used by commonProtocol, getConfigValue,
     * payProtocol and playVoice.
     */
    @JavascriptInterface
    public void alert(String[] arrayString) {
        LogUtils.d("JSWebObject,alert|msg:" + arrayString[0] + ",jsFuc:" + arrayString[1]);
        Map<String, Object> map = new HashMap<>();
        map.put("msg", arrayString[0]);
        map.put("jsFuc", arrayString[1]);
        Message message = handler.obtainMessage();
        message.what = 3;
        message.obj = map;
        handler.sendMessage(message);
    }

    /**
     * Answers twice. The version returns synchronously, and a callback string built from the
     * function name in element 0 and the version is posted with code 0.
     */
    @JavascriptInterface
    public int clientVersion(String[] arrayString) {
        String backValue = JSCache.getCallBackUrlWithInt(arrayString[0], SDKVERSION);
        LogUtils.d("JSWebObject,clientVersion|版本号为:" + SDKVERSION + ",要加载的方法为" + backValue);
        Message message = handler.obtainMessage();
        message.what = 0;
        message.obj = backValue;
        handler.sendMessage(message);
        return SDKVERSION;
    }

    @JavascriptInterface
    public void closeH5View() {
        LogUtils.d("JSWebObject,closeH5View|H5关闭页面");
        handler.sendEmptyMessage(7);
    }

    @JavascriptInterface
    public void commonProtocol(String[] arrayString) {
        LogUtils.d("JSWebObject,commonProtocol|参数为:" + arrayString[0] + ",jsFuc:" + arrayString[1]);
        Map<String, Object> map = new HashMap<>();
        map.put("msg", arrayString[0]);
        map.put("jsFuc", arrayString[1]);
        // obtainMessage(what, obj).sendToTarget() does the same as filling a message and calling
        // handler.sendMessage, the form other methods use.
        handler.obtainMessage(21, map).sendToTarget();
    }

    @JavascriptInterface
    public void getClipImage(String[] arrayString) {
        LogUtils.d("JSWebObject,getClipImage|要加载的js方法为:" + arrayString[0]);
        Message message = handler.obtainMessage();
        message.what = 16;
        message.obj = arrayString[0];
        handler.sendMessage(message);
    }

    /**
     * 获取配置好的值
     *
     * @param arrayString H5 key
     */
    @JavascriptInterface
    public void getConfigValue(String[] arrayString) {
        LogUtils.d("JSWebObject,getConfigValue|参数为:" + arrayString[0] + ",jsFuc:" + arrayString[1]);
        Map<String, Object> map = new HashMap<>();
        map.put("msg", arrayString[0]);
        map.put("jsFuc", arrayString[1]);
        handler.obtainMessage(28, map).sendToTarget();
    }

    /**
     * Element 0 is the key and element 1 the callback function. A key that was never saved reads
     * as an empty string, so the page still gets a callback, carrying "".
     */
    @JavascriptInterface
    public void getDisk(String[] array) {
        String getValue = sharedPreferences.getString(array[0], "");
        String backValue = JSCache.getCallBackUrl(array[1], getValue);
        LogUtils.d("JSWebObject,getDisk|取值的key为:" + array[0] + ",要加载的方法为" + backValue);
        handler.obtainMessage(0, backValue).sendToTarget();
    }

    @JavascriptInterface
    public void getMem(String[] array) {
        // Same argument order as getDisk, but the value comes from the static in-memory cache,
        // which lives only as long as the process.
        String getValue = JSCache.cacheMap.get(array[0]);
        String backValue = JSCache.getCallBackUrl(array[1], getValue);
        LogUtils.d("JSWebObject,getMem|取值的key为:" + array[0] + ",要加载的方法为" + backValue);
        handler.obtainMessage(0, backValue).sendToTarget();
    }

    @JavascriptInterface
    public void getSDKInfo(String[] arrayString) {
        LogUtils.d("JSWebObject,getSDKInfo|要加载的方法为：" + arrayString[0]);
        Message message = handler.obtainMessage();
        message.what = 27;
        message.obj = arrayString[0];
        handler.sendMessage(message);
    }

    /**
     * Like clientVersion it answers twice. The real UUID from H5SDKHandler's game params is
     * returned directly and is also posted with code 26, wrapped in a callback for the function
     * named in element 0.
     */
    @JavascriptInterface
    public String getUUID(String[] array) {
        LogUtils.d("JSWebObject,getUUID|要加载的方法为：" + array[0]);
        String str = H5SDKHandler.getInstance().getGameParams().getRealUuid();
        String backValue = JSCache.getCallBackUrl(array[0], str);
        Message message = handler.obtainMessage();
        message.what = 26;
        message.obj = backValue;
        handler.sendMessage(message);
        return str;
    }

    @JavascriptInterface
    public void getUserInfo(String[] arrayString) {
        LogUtils.d("JSWebObject,getUserInfo|要加载的方法为：" + arrayString[0]);
        Message message = handler.obtainMessage();
        message.what = 8;
        message.obj = arrayString[0];
        handler.sendMessage(message);
    }

    /**
     * Only the first element is used; an empty array is logged and no message is sent.
     */
    @JavascriptInterface
    public void goBroswer(final String[] arrayString) {
        if (arrayString.length > 0) {
            LogUtils.d("JSWebObject,goBroswer：" + arrayString[0]);
            Message message = handler.obtainMessage();
            message.what = 24;
            message.obj = arrayString[0];
            handler.sendMessage(message);
        } else {
            LogUtils.d("传入的数组大小不对");
        }
    }

    /**
     * The raw string is posted with code 0, the code also used for the callback strings of
     * clientVersion, getDisk and getMem, so the handler cannot tell them apart by code.
     */
    @JavascriptInterface
    public void goOpenH5(final String[] arrayString) {
        if (arrayString.length > 0) {
            LogUtils.d("JSWebObject,goOpenH5：" + arrayString[0]);
            Message message = handler.obtainMessage();
            message.what = 0;
            message.obj = arrayString[0];
            handler.sendMessage(message);
        } else {
            LogUtils.d("传入的数组大小不对");
        }
    }

    @JavascriptInterface
    public void hiddenAll() {
        LogUtils.d("JSWebObject,hiddenMenu");
        handler.sendEmptyMessage(19);
    }

    @JavascriptInterface
    public void hiddenMenu() {
        LogUtils.d("JSWebObject,hiddenMenu");
        handler.sendEmptyMessage(18);
    }

    @JavascriptInterface
    public void isNeedShowErrorView(final String[] arrayString) {
        if (arrayString.length > 0) {
            LogUtils.d("isNeedShowErrorView" + arrayString[0]);
            Message message = handler.obtainMessage();
            message.what = 25;
            message.obj = arrayString[0];
            handler.sendMessage(message);
        } else {
            LogUtils.d("传入的数组大小不对");
        }
    }

    /**
     * Needs at least two elements but uses only element 1, stored under "qq_key"; element 0 is
     * ignored.
     */
    @JavascriptInterface
    public void joinQQGroupChat(String[] arrayString) {
        if (arrayString.length > 1) {
            LogUtils.d("JSWebObject,joinQQGroupChat|qq的key为：" + arrayString[1]);
            Map<String, String> map = new HashMap<>();
            map.put("qq_key", arrayString[1]);
            Message message = handler.obtainMessage();
            message.what = 22;
            message.obj = map;
            handler.sendMessage(message);
        } else {
            LogUtils.d("传入的数组大小不对");
        }
    }

    @JavascriptInterface
    public void log(String[] arrayString) {
        LogUtils.d("JSWebObject,log|H5要输出的信息为:" + arrayString[0]);
    }

    @JavascriptInterface
    public void pausePlay(String[] arrayString) {
        LogUtils.d("JSWebObject,pausePlay|资源Id为：" + arrayString[0]);
        Message message = handler.obtainMessage();
        message.what = 13;
        message.obj = arrayString[0];
        handler.sendMessage(message);
    }

    /**
     * Element 0 must be a JSON object holding all eight listed fields. JSONObject.getString throws
     * JSONException for any missing field, so a payload that lacks only payExtra still goes to the
     * catch branch. The callback name is stored under "jsFunc", not "jsFuc".
     */
    @JavascriptInterface
    public void pay(String[] arrayString) {
        LogUtils.d("JSWebObject,pay|参数为:" + arrayString[0] + ",jsFuc:" + arrayString[1]);
        try {
            JSONObject jsonObject = new JSONObject(arrayString[0]);
            Map<String, String> map = new HashMap<>();
            map.put("price", jsonObject.getString("price"));
            map.put("productId", jsonObject.getString("productId"));
            map.put("productName", jsonObject.getString("productName"));
            map.put("productDesc", jsonObject.getString("productDesc"));
            map.put("pointRate", jsonObject.getString("pointRate"));
            map.put("pointName", jsonObject.getString("pointName"));
            map.put("orderTitle", jsonObject.getString("orderTitle"));
            map.put("payExtra", jsonObject.getString("payExtra"));
            map.put("jsFunc", arrayString[1]);
            handler.obtainMessage(6, map).sendToTarget();
        } catch (JSONException e) {
            e.printStackTrace();
            // 参数不全或格式错误：回调页面一个空订单号，告知支付未发起
            handler.obtainMessage(0, JSCache.getCallBackUrl(arrayString[1], "")).sendToTarget();
        }
    }

    @JavascriptInterface
    public void payProtocol(String[] arrayString) {
        LogUtils.d("JSWebObject,payProtocol|参数为:" + arrayString[0] + ",jsFuc:" + arrayString[1]);
        Map<String, Object> map = new HashMap<>();
        map.put("msg", arrayString[0]);
        map.put("jsFuc", arrayString[1]);
        handler.obtainMessage(20, map).sendToTarget();
    }

    @JavascriptInterface
    public void playVideo(String[] arrayString) {
        LogUtils.d("JSWebObject,playVideo|链接为" + arrayString[0]);
        handler.obtainMessage(1, arrayString[0]).sendToTarget();
    }

    /**
     * Takes a resource id and a callback name; pausePlay and stopPlay take only a resource id in
     * element 0.
     */
    @JavascriptInterface
    public void playVoice(String[] arrayString) {
        LogUtils.d("JSWebObject,playVoice|资源Id为：" + arrayString[0] + ",要加载的方法为：" + arrayString[1]);
        Map<String, String> map = new HashMap<>();
        map.put("resId", arrayString[0]);
        map.put("jsFuc", arrayString[1]);
        Message message = handler.obtainMessage();
        message.what = 12;
        message.obj = map;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void removeDisk(String[] arrayString) {
        LogUtils.d("JSWebObject,removeDisk|移除的key为:" + arrayString[0]);
        SPUtils.getInstance("H5SDK_JSDISK_CACHE").remove(arrayString[0]);
    }

    @JavascriptInterface
    public void removeMem(String[] arrayString) {
        LogUtils.d("JSWebObject,removeMem|移除key为:" + arrayString[0]);
        JSCache.cacheMap.remove(arrayString[0]);
    }

    /**
     * The value comes first and the key second, the reverse of getDisk and removeDisk; for example
     * ["42", "score"] stores "42" under "score".
     */
    @JavascriptInterface
    public void saveDisk(String[] array) {
        LogUtils.d("JSWebObject,saveDisk|key为:" + array[1] + ",值为" + array[0]);
        SPUtils.getInstance("H5SDK_JSDISK_CACHE").put(array[1], array[0]);
    }

    @JavascriptInterface
    public void saveMem(String[] arrayString) {
        LogUtils.d("JSWebObject,saveMem|key为:" + arrayString[1] + ",值为:" + arrayString[0]);
        // Same value-then-key order as saveDisk; every instance sees the entry because cacheMap is
        // static.
        JSCache.cacheMap.put(arrayString[1], arrayString[0]);
    }

    @JavascriptInterface
    public void selectPhoto(String[] array) {
        LogUtils.d("JSWebObject,selectPhoto|要展示的图片个数为：" + array[0] + "要加载的js方法为:" + array[1]);
        Message message = handler.obtainMessage();
        message.what = 4;
        message.obj = array[1];
        try {
            // A count that does not parse falls back to 3: "5" gives 5 and "abc" gives 3.
            message.arg1 = Integer.valueOf(array[0]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            message.arg1 = 3;
        }
        handler.sendMessage(message);
    }

    /**
     * Needs three elements: types, parameter and callback name; the last is stored under "jsFunc",
     * as in pay.
     */
    @JavascriptInterface
    public void share(String[] arrayString) {
        LogUtils.d("JSWebObject,share|" + "types:" + arrayString[0]
                + ",parameter:" + arrayString[1]
                + ",jsFunc:" + arrayString[2]
        );
        Map<String, Object> map = new HashMap<>();
        map.put("types", arrayString[0]);
        map.put("parameter", arrayString[1]);
        map.put("jsFunc", arrayString[2]);
        handler.obtainMessage(2, map).sendToTarget();
    }

    @JavascriptInterface
    public void showMenu() {
        LogUtils.d("JSWebObject,showMenu");
        handler.sendEmptyMessage(17);
    }

    @JavascriptInterface
    public void startRecord(String[] arrayString) {
        LogUtils.d("JSWebObject,startRecord|js方法为：" + arrayString[0]);
        Message message = handler.obtainMessage();
        message.what = 10;
        message.obj = arrayString[0];
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void stopPlay(String[] arrayString) {
        LogUtils.d("JSWebObject,stopPlay|资源Id为：" + arrayString[0]);
        Message message = handler.obtainMessage();
        message.what = 14;
        message.obj = arrayString[0];
        handler.sendMessage(message);
    }

    /**
     * Takes no argument, so it sends an empty message with code 11.
     */
    @JavascriptInterface
    public void stopRecord() {
        LogUtils.d("JSWebObject,closeH5View");
        handler.sendEmptyMessage(11);
    }

    @JavascriptInterface
    public void takePhoto(String[] array) {
        LogUtils.d("JSWebObject,takePhoto|要加载的js方法为:" + array[0]);
        handler.obtainMessage(5, array[0]).sendToTarget();
    }

    @JavascriptInterface
    public void uploadAudio(String[] array) {
        LogUtils.d("JSWebObject,uploadAudio|资源Id为：" + array[0]
                + ",结果的callBakc为：" + array[2]
                + ",进度的callBack为：" + array[1] + ",失败的回调为：" + array[3]
        );
        // The array order is resource id, progress callback, result callback, failure callback:
        // index 1 maps to progress and index 2 to the result. All four elements must be present.
        Map<String, String> map = new HashMap<>();
        map.put("resId", array[0]);
        map.put("resultCallBack", array[2]);
        map.put("progressCallBack", array[1]);
        map.put("failCallback", array[3]);
        Message message = handler.obtainMessage();
        message.what = 15;
        message.obj = map;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void uploadPhoto(String[] array) {
        LogUtils.d("JSWebObject,uploadPhoto|图片的key的集合为" + array[0] + ",结果的callBakc为：" + array[2]
                + ",进度的callBack为：" + array[1] + ",失败的callBack为:" + array[3]
        );
        // Same four-element layout as uploadAudio, with the list of image keys in place of the
        // resource id.
        Map<String, String> map = new HashMap<>();
        map.put("keys", array[0]);
        map.put("resultCallBack", array[2]);
        map.put("progressCallBack", array[1]);
        map.put("failCallback", array[3]);
        Message message = handler.obtainMessage();
        message.what = 9;
        message.obj = map;
        handler.sendMessage(message);
    }
}
