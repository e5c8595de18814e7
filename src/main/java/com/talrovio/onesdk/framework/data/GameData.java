/*
 * Holds the player, server and device details for one game session as plain string fields on top
 * of the map kept by BaseData, every field starting out null. Values are filled in through the
 * setters, and copy() builds a separate GameData carrying the same values.
 */
package com.talrovio.onesdk.framework.data;

import com.talrovio.onesdk.platform.internal.data.BaseData;

public class GameData extends BaseData {
    private String serverId = null;
    private String spServerId = null;
    private String serverName = null;
    private String accountId = null;
    private String roleId = null;
    private String roleName = null;
    private String roleLevel = null;
    /**
     * Stored and returned as a single opaque string; nothing in this class parses or validates it.
     */
    private String loginData = null;
    private String osdkUserId = null;
    /**平台侧的deviceId*/
    private String realUuid = null;
    /**osdk侧的deviceId*/
    private String uuid = null;

    /**
     * Unlike the fields above, these three have no explicit initializer, but as reference fields
     * they still default to null.
     */
    private String migrate_content;
    private String url;
    private String url_content;

    public String getRealUuid() {
        return realUuid;
    }

    public void setRealUuid(String realUuid) {
        this.realUuid = realUuid;
    }

    public String getServerId() {
        return serverId;
    }

    public String getSpServerId() {
        return spServerId;
    }

    public void setSpServerId(String spServerId) {
        this.spServerId = spServerId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMigrate_content() {
        return migrate_content;
    }

    public void setMigrate_content(String migrate_content) {
        this.migrate_content = migrate_content;
    }

    public String getUrl_content() {
        return url_content;
    }

    public void setUrl_content(String url_content) {
        this.url_content = url_content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getLoginData() {
        return loginData;
    }

    public void setLoginData(String loginData) {
        this.loginData = loginData;
    }
    public String getOsdkUserId() {
        return osdkUserId;
    }

    public void setOsdkUserId(String osdkUserId) {
        this.osdkUserId = osdkUserId;
    }

    /**
     * Makes a new GameData and passes each getter's value to the matching setter: all fourteen
     * fields declared here plus the BaseData map. A field added to this class must also be added
     * here, or every copy will silently drop it. The strings can be shared safely because Java
     * strings are immutable.
     */
    public GameData copy() {
        GameData gameData = new GameData();
        gameData.setAccountId(getAccountId());
        gameData.setServerId(getServerId());
        gameData.setSpServerId(getSpServerId());
        gameData.setServerName(getServerName());
        gameData.setRoleId(getRoleId());
        gameData.setRoleName(getRoleName());
        gameData.setRoleLevel(getRoleLevel());
        gameData.setLoginData(getLoginData());
        // The map is handed over exactly as getMap returns it. Whether the copy then shares one
        // map with the source depends on how BaseData implements setMap.
        gameData.setMap(getMap());
        gameData.setRealUuid(getRealUuid());
        gameData.setUuid(getUuid());
        gameData.setOsdkUserId(getOsdkUserId());
        gameData.setUrl(getUrl());
        gameData.setMigrate_content(getMigrate_content());
        gameData.setUrl_content(getUrl_content());
        return gameData;
    }
}
