/*
 * Compile-time build constants for the home package, set for a release build with debugging off.
 */
package com.quatelin.home;

public final class HomeBuildConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String PACKAGE_NAME = "com.quatelin.home";
    public static final Boolean DEFAULT_FLAG = false;
}
