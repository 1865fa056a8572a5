package com.garvobex.toutiao.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String LIBRARY_PACKAGE_NAME = "com.garvobex.toutiao.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String BT_TOUTIAO_SDK_VERSION = "6.16.9.4.1";
}
