/*
 * Carries one third-party order: its order number, the amount that may be paid as a whole int, and
 * the OSDK-side order number, each with a plain getter and setter.
 */
package com.talrovio.onesdk.framework.data;

/**
 * 三方 order-info
 */
public class OneSdkOrderInfo {
    /**订单号*/
    private String order_id;
    /**订单可支付的金额*/
    private int price;
    /**OSDK订单号*/
    private String real_id;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    /**
     * An order whose price was never set reports 0.
     */
    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getReal_id() {
        return real_id;
    }

    public void setReal_id(String real_id) {
        this.real_id = real_id;
    }
}
