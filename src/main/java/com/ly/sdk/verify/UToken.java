/*
 * Immutable value for a login verification result. Every field is set once in the constructor and
 * exposed only through getters.
 */
package com.ly.sdk.verify;

/**
 * LY服务器登录验证的结果
 */
public class UToken {
    private long userID;
    private String token;
    private String accountChannelID;
    private String accountChannelSortId;
    private int scanCodeType;
    /**
     * The constructor does no checks, so each field, this nested LRealNameInfo included, holds
     * exactly what the caller passed, null included. It is kept by reference.
     */
    private LRealNameInfo realNameInfo;

    public UToken(long userID, String token, String accountChannelID, String accountChannelSortId, int scanCodeType, LRealNameInfo realNameInfo) {
        this.userID = userID;
        this.token = token;
        this.accountChannelID = accountChannelID;
        this.accountChannelSortId = accountChannelSortId;
        this.scanCodeType = scanCodeType;
        this.realNameInfo = realNameInfo;
    }

    public long getUserID() {
        return userID;
    }

    public String getToken() {
        return token;
    }

    public String getAccountChannelID() {
        return accountChannelID;
    }

    public String getAccountChannelSortId() {
        return accountChannelSortId;
    }

    public int getScanCodeType() {
        return scanCodeType;
    }

    public LRealNameInfo getRealNameInfo() {
        return realNameInfo;
    }
}
