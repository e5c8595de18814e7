/*
 * Wraps one blocking POST request in a Callable so it can be submitted to an executor; call()
 * fetches the body as text and parses that JSON into a ToolsRespDTO.
 */
package com.talrovio.module.tool.Imp;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.os;
import com.talrovio.module.tool.http.response.ToolsRespDTO;

import java.util.concurrent.Callable;

/**
 * 同步POST，返回体解析为ToolsRespDTO
 */
public class PostCall implements Callable<ToolsRespDTO> {
	private final RequestParams params;

	public PostCall(RequestParams params) {
		this.params = params;
	}

	@Override
	public ToolsRespDTO call() throws Exception {
		// Nothing is caught here, so an exception from the request or from parsing propagates out
		// of call().
		return JsonUtils.parseObject(os.http().postSync(params, String.class), ToolsRespDTO.class);
	}
}
