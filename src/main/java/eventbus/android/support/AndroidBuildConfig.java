/*
 * Fixed build constants: debugging off, a release build type, and a package name.
 */
package eventbus.android.support;

public final class AndroidBuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "org.greenrobot.eventbus.android";
  public static final String BUILD_TYPE = "release";
}
