/*
 * Logs the request parameters in beforeRequest and the response code in afterRequest, and converts
 * response text into a result in parse.
 */
package com.talrovio.onesdk.http.response;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.http.app.ResponseParser;
import com.talrovio.android.framework.http.request.UriRequest;

import java.lang.reflect.Type;

/**
 * 默认response 解析器，返回string数据
 */
public class JsonResponseParser implements ResponseParser<String> {
    @Override
    public void beforeRequest(UriRequest request) throws Throwable {
        LogUtils.d(request.getParams().toString());
    }

    @Override
    public void afterRequest(UriRequest request) throws Throwable {
        LogUtils.d("response code:" + request.getResponseCode());
    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        // Only an exact RespDTO result class is parsed, using the full generic resultType, and
        // what its parser() yields is returned; any other class, subclasses included, gets the raw
        // string.
        if (resultClass == RespDTO.class) {
            return ((RespDTO) JsonUtils.parseObject(result, resultType)).parser();
        }
        return result;
    }

}
