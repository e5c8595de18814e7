package com.talrovio.onesdk.view.dialog;

/**
 * 隐私协议流程的结果
 */
public interface SwitchPrivacyListener {
    /** 首次同意 */
    void agreePrivacy();

    /** 没有隐私版本，或已同意当前版本 */
    void defaultPrivacy();

    /** 同意了新版本 */
    void updatePrivacy(String privacyVersion, int exposeNum);
}
