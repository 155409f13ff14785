package com.solbefen.shop;

/**
 * 用于存储发布常量的类
 *
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.solbefen.shop";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "huawei";
  public static final int VERSION_CODE = 25;
  public static final String VERSION_NAME = "1.1.8";
}
