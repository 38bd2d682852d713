package com.selrilia.home;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.selrilia.home";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "qihancloud";
  public static final int VERSION_CODE = 2017061518;
  public static final String VERSION_NAME = "3.1.1";
}
