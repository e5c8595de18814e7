/*
 * Adapts the framework's request callback to two outcomes. Success passes the result to
 * onResultSuc, and any error becomes a ToolsRespDTO with code -3 that is sent to onResultFail.
 * Cancel and finish do nothing.
 */
package com.talrovio.module.tool.http;

import com.talrovio.android.framework.common.Callback;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.exception.HttpException;
import com.talrovio.module.tool.http.response.ToolsRespDTO;

public abstract class HttpBackListener<T> implements Callback.CommonCallback<T> {
	public abstract void onResultFail(ToolsRespDTO responseDTO);

	public abstract void onResultSuc(T result);

	public void onCancelled(Callback.CancelledException cancelledException) {
	}

	public void onError(Throwable ex, boolean isOnCallback) {
		ToolsRespDTO responseDTO = new ToolsRespDTO<>();
		responseDTO.code = -3;
		if (ex instanceof HttpException) {
			// HTTP errors keep their toString text; other errors use getMessage, which may be
			// null.
			responseDTO.msg = ex.toString();
		} else {
			responseDTO.msg = ex.getMessage();
		}
		LogUtils.e(responseDTO.toString());
		onResultFail(responseDTO);
	}

	public void onFinished() {
	}

	public void onSuccess(T result) {
		onResultSuc(result);
	}
}
