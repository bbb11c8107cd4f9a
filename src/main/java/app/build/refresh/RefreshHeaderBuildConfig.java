/*
 * Holds compile-time constants for a library build: package, an empty tag, version name and code,
 * a debug flag set to false, and a release build type.
 */
package app.build.refresh;

public final class RefreshHeaderBuildConfig {
  public static final String libraryPackage = "com.scwang.smart.refresh.header.classics";
  public static final String libraryTag = "";
  public static final boolean debug = false ;
  public static final String versionName = "1.0";
  public static final int versionCode = 1;
  public static final String buildType = "release";
}
