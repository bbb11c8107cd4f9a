package com.quatelin.libparse;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.quatelin.libparse";
  public static final String BUILD_TYPE = "release";

  public static final String BASE_URL = "https://jsapi.service.example/v2";
}
