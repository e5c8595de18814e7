/*
 * Stand-in for the maker's framework (com.talrovio.android.framework): one request as a parser sees it.
 */
package com.talrovio.android.framework.http.request;

import com.talrovio.android.framework.http.RequestParams;

public class UriRequest {
    private final RequestParams params;
    private int responseCode;

    public UriRequest(RequestParams params) {
        this.params = params;
    }

    public RequestParams getParams() {
        return params;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }
}
