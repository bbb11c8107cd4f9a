/*
 * Holds compile-time constants for a library build: package name, version name, a debug flag set
 * to false, and a release build type.
 */
package app.build.protolite;

public final class ProtoLiteBuildConfig {
  public static final String packageName = "firebase.com.protolitewrapper";
  public static final String versionName = "18.0.1";
  public static final boolean debug = false;
  public static final String buildType = "release";
}
