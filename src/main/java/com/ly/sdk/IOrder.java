/*
 * Supplies a map of extra channel fields to send when an order is created.
 */
package com.ly.sdk;

import java.util.Map;

/**
 * 下单时随订单提交的渠道信息
 */
public interface IOrder {
    Map<String, Object> orderExInfo();
}
