/*
 * Holds the state of one game session: server, account and role identifiers, user tokens,
 * real-name and addiction switches, migration data and three page addresses, on top of the string
 * stores inherited from BaseData. Fields are set and read through plain setters and getters that
 * do no checking. convert projects part of this state into a GameData for use elsewhere, and copy
 * builds a second GameParams from a similar subset. needMigrate derives its answer from url alone.
 */
package com.talrovio.onesdk.platform.internal.data;

import android.text.TextUtils;

import com.talrovio.onesdk.framework.data.GameData;

public class GameParams extends BaseData {

    /**
     * Identity and token fields start null and stay null until their setters run, so convert and
     * copy pass null through for anything not yet set.
     */
    private String        serverId   = null;
    private String        spServerId = null;
    private String        serverName = null;
    private String        sOpenTime  = null;
    private String        accountId  = null;
    private String        roleId     = null;
    private String        roleName   = null;
    private String        roleLevel  = null;
    private String        osdkUserId = null;
    private String       realUuid   = null;
    private String        uuid       = null;
    private String        aasToken   = null;
    private String        userToken  = null;
    /**
     * Guest status is kept as a string, not a boolean, and starts as "2" until setIsGuest is
     * called.
     */
    private String       isGuest     = "2";
    /**
     * The real-name and addiction switches start false and userAge starts at 0 until their setters
     * run.
     */
    private boolean realName;
    private boolean loginRealNameSwitch;
    private boolean loginAddictionSwitch;
    private boolean loginMustRealName;
    private boolean payRealNameSwitch;
    private boolean payAddictionSwitch;
    private boolean payMustRealName;
    private int userAge;
    /**
     * Starts at -1 rather than the int default of 0 until setRealNameLevel is called.
     */
    private int           realNameLevel         = -1;
    private String        url;
    private String        migrate_config_id;
    private String        migrate_content;
    private String        url_content;
    /**
     * These three addresses have defaults that their setters can replace; neither convert nor copy
     * carries them over.
     */
    private String        license_url           = "https://h5.sdk.example/sdk-h5/#/license";
    private String        policy_url            = "https://h5.sdk.example/sdk-h5/#/policy";
    private String        child_url             = "https://h5.sdk.example/sdk-h5/#/childPolicy";


    /**
     * Passes on only the account, server, role, uuid, real uuid, url, migrate_content and
     * url_content values, plus the flat map as the live object returned by getMap; any other
     * GameData field is left as GameData sets it.
     */
    public GameData convert() {
        GameData gameData = new GameData();
        gameData.setAccountId(getAccountId());
        gameData.setServerId(getServerId());
        gameData.setServerName(getServerName());
        gameData.setRoleId(getRoleId());
        gameData.setRoleName(getRoleName());
        gameData.setRoleLevel(getRoleLevel());
        gameData.setMap(getMap());
        gameData.setRealUuid(getRealUuid());
        gameData.setUuid(getUuid());
        gameData.setSpServerId(getSpServerId());
        gameData.setUrl(getUrl());
        gameData.setMigrate_content(getMigrate_content());
        gameData.setUrl_content(getUrl_content());
        return gameData;
    }

    /**
     * The new instance receives the account, server, role and real uuid values, url,
     * migrate_content, url_content, migrate_config_id and the flat-map entries; every other field
     * keeps the defaults of a newly built GameParams.
     */
    public GameParams copy() {
        GameParams gameParams = new GameParams();
        gameParams.setAccountId(getAccountId());
        gameParams.setServerId(getServerId());
        gameParams.setServerName(getServerName());
        gameParams.setRoleId(getRoleId());
        gameParams.setRoleName(getRoleName());
        gameParams.setRoleLevel(getRoleLevel());
        // setMap copies the entries into the new object's own HashMap, so later setData on either
        // object leaves the other unchanged; the two-level map is not carried over.
        gameParams.setMap(getMap());
        gameParams.setRealUuid(getRealUuid());
        gameParams.setSpServerId(getSpServerId());
        gameParams.setUrl(getUrl());
        gameParams.setMigrate_content(getMigrate_content());
        gameParams.setUrl_content(getUrl_content());
        gameParams.setMigrate_config_id(getMigrate_config_id());
        return gameParams;
    }


    public String getAasToken() {
        return aasToken;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getChild_url() {
        return child_url;
    }

    public String getIsGuest() {
        return isGuest;
    }

    public String getLicense_url() {
        return license_url;
    }

    public String getMigrate_config_id() {
        return migrate_config_id;
    }

    public String getMigrate_content() {
        return migrate_content;
    }

    public String getOsdkUserId() {
        return osdkUserId;
    }

    public String getPolicy_url() {
        return policy_url;
    }

    public int getRealNameLevel() {
        return realNameLevel;
    }

    public String getRealUuid() {
        return realUuid;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getSpServerId() {
        return spServerId;
    }

    public String getUrl() {
        return url;
    }

    public String getUrl_content() {
        return url_content;
    }

    public int getUserAge() {
        return userAge;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getUuid() {
        return uuid;
    }

    public String getsOpenTime() {
        return sOpenTime;
    }

    public boolean isLoginAddictionSwitch() {
        return loginAddictionSwitch;
    }

    public boolean isLoginMustRealName() {
        return loginMustRealName;
    }

    public boolean isLoginRealNameSwitch() {
        return loginRealNameSwitch;
    }

    public boolean isPayAddictionSwitch() {
        return payAddictionSwitch;
    }

    public boolean isPayMustRealName() {
        return payMustRealName;
    }

    public boolean isPayRealNameSwitch() {
        return payRealNameSwitch;
    }

    public boolean isRealName() {
        return realName;
    }

    /**
     * True for any non-empty url; null or "" gives false.
     */
    public boolean needMigrate() {
        return !TextUtils.isEmpty(url);
    }

    public void setAasToken(String aasToken) {
        this.aasToken = aasToken;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setChild_url(String child_url) {
        this.child_url = child_url;
    }

    public void setIsGuest(String isGuest) {
        this.isGuest = isGuest;
    }

    public void setLicense_url(String license_url) {
        this.license_url = license_url;
    }

    public void setLoginAddictionSwitch(boolean loginAddictionSwitch) {
        this.loginAddictionSwitch = loginAddictionSwitch;
    }

    public void setLoginMustRealName(boolean loginMustRealName) {
        this.loginMustRealName = loginMustRealName;
    }

    public void setLoginRealNameSwitch(boolean loginRealNameSwitch) {
        this.loginRealNameSwitch = loginRealNameSwitch;
    }

    public void setMigrate_config_id(String migrate_config_id) {
        this.migrate_config_id = migrate_config_id;
    }

    public void setMigrate_content(String migrate_content) {
        this.migrate_content = migrate_content;
    }

    public void setOsdkUserId(String osdkUserId) {
        this.osdkUserId = osdkUserId;
    }

    public void setPayAddictionSwitch(boolean payAddictionSwitch) {
        this.payAddictionSwitch = payAddictionSwitch;
    }

    public void setPayMustRealName(boolean payMustRealName) {
        this.payMustRealName = payMustRealName;
    }

    public void setPayRealNameSwitch(boolean payRealNameSwitch) {
        this.payRealNameSwitch = payRealNameSwitch;
    }

    public void setPolicy_url(String policy_url) {
        this.policy_url = policy_url;
    }

    public void setRealName(boolean realName) {
        this.realName = realName;
    }

    public void setRealNameLevel(int realNameLevel) {
        this.realNameLevel = realNameLevel;
    }

    public void setRealUuid(String realUuid) {
        this.realUuid = realUuid;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setSpServerId(String spServerId) {
        this.spServerId = spServerId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrl_content(String url_content) {
        this.url_content = url_content;
    }

    public void setUserAge(int userAge) {
        this.userAge = userAge;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setsOpenTime(String sOpenTime) {
        this.sOpenTime = sOpenTime;
    }
}
