/*
 * Holds compile-time constants for this build: application id, release type, debugging off.
 */
package com.quatelin.cloud;

public final class BuildInfo {
  public static final String APPLICATION_ID = "com.quatelin.cloud";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
}
