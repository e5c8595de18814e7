package com.talrovio.onesdk.platform.internal.callback;

import com.talrovio.onesdk.http.response.RespDTO;

/**
 * OneSDK 请求结果(失败时 code 为 -1)
 */
public interface OSCommonListener {
    void onFinish(RespDTO respDTO);
}
