/*
 * Holder interface for a nested single-method callback that signals a finished step.
 */
package com.talrovio.onesdk.platform;

/**
 * 平台回调接口
 */
public interface PlatformListener {

    /**
     * 协议流程结束
     */
    interface protocolCallBack {
        void finish();
    }
}
