/*
 * Fixed constants naming the device-info module and marking a release, non-debug build.
 */
package app.deviceinfo;

public final class DeviceInfoConfig {
  public static final String moduleName = "com.learnium.RNDeviceInfo";
  public static final String buildType = "release";
  public static final boolean debugMode = false;
}
