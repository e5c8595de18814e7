/*
 * Holds order fields (order id, real_pid, currency, amount, product type and two extra strings)
 * through plain getters and setters, with a toString that prints most of them.
 */
package com.talrovio.onesdk.http.response.bean;

public class OSCreateOrderBean {
    private String order_id;
    private String real_pid;
    private String currency;
    /**
     * resp_extra is kept apart from extra and is the one field toString leaves out.
     */
    private String resp_extra;
    /**
     * amount and product_type are ints and read 0 until set.
     */
    private int amount;
    private String extra;
    private int product_type;

    public int getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getExtra() {
        return extra;
    }

    public String getOrder_id() {
        return order_id;
    }

    public int getProduct_type() {
        return product_type;
    }

    public String getReal_pid() {
        return real_pid;
    }

    public String getResp_extra() {
        return resp_extra;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setProduct_type(int product_type) {
        this.product_type = product_type;
    }

    public void setReal_pid(String real_pid) {
        this.real_pid = real_pid;
    }

    public void setResp_extra(String resp_extra) {
        this.resp_extra = resp_extra;
    }

    /**
     * The int amount and product_type are wrapped in quotes here, the same as the string fields.
     */
    @Override
    public String toString() {
        return "OSCreateOrderBean{" +
                "order_id='" + order_id + '\'' +
                ", real_pid='" + real_pid + '\'' +
                ", currency='" + currency + '\'' +
                ", product_type='" + product_type + '\'' +
                ", amount='" + amount + '\'' +
                ", extra='" + extra + '\'' +
                '}';
    }
}
