/*
 * Compile-time constants holding this clipboard module's debug flag, package name and build type.
 */
package app.config;

public final class ClipboardBuildConfig {
  public static final boolean DEBUG_ENABLED = false;
  public static final String CLIPBOARD_PACKAGE = "com.reactnativecommunity.clipboard";
  public static final String BUILD_TYPE = "release";
}
