/*
 * The constant's name is sent as the event name of a properties report.
 */
package com.ly.sdk.eventlog;

/**
 * 用户属性上报方式
 */
public enum LYProPertiesType {
    user_set, user_setOnce, user_add
}
