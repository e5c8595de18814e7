/*
 * Stand-in for the maker's framework (com.talrovio.android.framework): turns an answer's body into
 * the result type named by @HttpResponse.
 */
package com.talrovio.android.framework.http.app;

import com.talrovio.android.framework.http.request.UriRequest;

import java.lang.reflect.Type;

public interface ResponseParser<ResponseDataType> {
    void beforeRequest(UriRequest request) throws Throwable;

    void afterRequest(UriRequest request) throws Throwable;

    Object parse(Type resultType, Class<?> resultClass, ResponseDataType result) throws Throwable;
}
