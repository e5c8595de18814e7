/*
 * Adapts the framework's CommonCallback into four simpler hooks. A success is passed on to
 * onResult and the finish signal to onFinish. Any throwable becomes a RespDTO with code -1 that
 * goes to onError(RespDTO), so subclasses only handle response objects. Cancellation is ignored.
 */
package com.talrovio.onesdk.http;

import com.talrovio.android.framework.common.Callback;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.exception.HttpException;
import com.talrovio.onesdk.http.response.RespDTO;

/**
 * Desc: http请求回调(自动回调错误)
 */
public abstract class HttpBackListener<T> implements Callback.CommonCallback<T> {

    @Override
    public void onSuccess(T obj) {
        onResult(obj);
    }

    /**
     * 请求成功返回结果
     */
    public abstract void onResult(T obj);

    /**
     * 请求失败返回结果
     */
    public abstract void onError(RespDTO response);

    /**
     * Left empty on purpose, so a cancelled request reaches neither onResult nor onError.
     */
    @Override
    public void onCancelled(Callback.CancelledException e) {
    }

    @Override
    public void onFinished() {
        onFinish();
    }

    /**
     * 完成请求,无论结果成功失败
     */
    public abstract void onFinish();

    /**
     * For an HttpException the data is its toString(); for any other throwable it is getMessage(),
     * which may be null. The result is logged before it is handed on.
     */
    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // 自动生成错误
        RespDTO<String> response = new RespDTO<>();
        if (ex instanceof HttpException) {
            response.data = ex.toString();
        } else {
            response.data = ex.getMessage();
        }
        response.msg = "network error";
        response.code = -1;
        LogUtils.e(response.toString());
        onError(response);
    }

}
