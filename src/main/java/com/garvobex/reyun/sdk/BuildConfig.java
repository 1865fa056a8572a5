package com.garvobex.reyun.sdk;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.garvobex.reyun.sdk";
  public static final String BUILD_TYPE = "release";
  /**
   * 热云sdk版本
   */
  public static final String BT_REYUN_SDK_VERSION = "2.0.1";
}
