package com.quatelin.my;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.quatelin.my";

  public static final String BUILD_TYPE = "release";

  public static final String GOOGLE_CLIENT_ID = "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com";

  public static final Boolean ENABLED_FLAG = Boolean.FALSE;
}
