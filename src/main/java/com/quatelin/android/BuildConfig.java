package com.quatelin.android;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.funsmate.quatelin.android";
  public static final String BUILD_TYPE = "release";
  public static final String APP_NAME = "QuateLin";
  public static final int VERSION_CODE = 25100911;
  public static final String VERSION_NAME = "2.1.5";
  public static final boolean DEBUG = false;
}
