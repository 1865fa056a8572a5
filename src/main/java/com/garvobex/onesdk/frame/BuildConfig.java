package com.garvobex.onesdk.frame;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.garvobex.onesdk.frame";
  public static final String BUILD_TYPE = "release";
  public static final String FRAME_SDK_VERSION = "3.45.6";
  public static final int UI_Mode = 1;
}
