package com.garvobex.tencent.gdt;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String LIBRARY_PACKAGE_NAME = "com.garvobex.tencent.gdt";
  public static final String BUILD_TYPE = "release";
  public static final String GDT_SDK_VERSION = "1.8.11.1";
}
