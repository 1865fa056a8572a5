package com.jalsania.alx.alxsy.aligames;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.jalsania.aqcs.aqcssy.aligames";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "aoqi";
  public static final int VERSION_CODE = 100;
  public static final String VERSION_NAME = "100.100.100";
}
