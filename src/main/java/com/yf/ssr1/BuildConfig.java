package com.yf.ssr1;

/**
 * Automatically generated file. DO NOT MODIFY
 * 请勿修改此文件
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.ssr.mainland.guanwang01";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "p_1760602562007749";
    public static final int VERSION_CODE = 1011001;
    public static final String VERSION_NAME = "1.11.1";
}
