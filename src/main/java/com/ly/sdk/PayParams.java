/*
 * Holds one purchase as the game describes it. LYPlatform.pay sends productId, productName, price,
 * extension and payNotifyUrl to the server's getOrderID call, sets orderID from the reply and
 * hands the whole object to the pay plugin.
 */
package com.ly.sdk;

/**
 * 支付参数；orderID 是LY服务器下单得到的订单号，extension 是游戏的订单号
 */
public class PayParams {
    /**
     * buyNum, coinNum, ratio and the role fields are not part of the order form; they reach the
     * pay plugin only through this object.
     */
    private int buyNum;
    private int coinNum;
    private int ratio;
    /**
     * Sent as a decimal string in the order form, so 600 becomes "600".
     */
    private int price;
    private String productId;
    private String productName;
    private String productDesc;
    private String roleId;
    /**
     * An int here, while UserExtraData keeps roleLevel as a String, so callers copying between the
     * two must convert.
     */
    private int roleLevel;
    private String roleName;
    private String serverId;
    private String serverName;
    private String vip;
    /**
     * Sent to the server unchanged, under the form key extension.
     */
    private String extension;
    /**
     * Sent under the form key notifyUrl.
     */
    private String payNotifyUrl;
    /**
     * Null until the server returns state 1 with an order id; the pay plugin is called only after
     * this has been set.
     */
    private String orderID;

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
}
