/*
 * Role data that the game reports to the user plugin, held in plain fields with getters and
 * setters. LYPlatform's service page reads roleID, roleName, serverID, serverName and vip from it.
 */
package com.ly.sdk;

/**
 * 角色信息上报：dataType 1登录 2创角 3进入游戏 4升级 5退出
 */
public class UserExtraData {
    /**
     * Not checked here; any int is stored as given.
     */
    private int dataType;
    private String roleID;
    private String roleName;
    /**
     * Kept as a String, unlike the int roleLevel in PayParams.
     */
    private String roleLevel;
    private String serverName;
    private String partyName;
    private String vip;
    private int moneyNum;
    /**
     * Plain long values; nothing here fixes their unit or checks their range.
     */
    private long roleCreateTime;
    private long roleLevelUpTime;
    /**
     * Written by setServerID and read through getStrServerID, the only getter for this field.
     */
    private String serverID;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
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

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public int getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public long getRoleLevelUpTime() {
        return roleLevelUpTime;
    }

    public void setRoleLevelUpTime(long roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getStrServerID() {
        return serverID;
    }
}
