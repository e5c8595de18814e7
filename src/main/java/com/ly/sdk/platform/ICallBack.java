/*
 * A single-method callback that hands back one String result.
 */
package com.ly.sdk.platform;

public interface ICallBack {
    void onResult(String result);
}
