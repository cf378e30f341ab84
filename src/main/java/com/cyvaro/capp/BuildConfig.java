package com.cyvaro.capp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.congregation";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "c41043";
  public static final int VERSION_CODE = 412910;
  public static final String VERSION_NAME = "4.29.10";
}
