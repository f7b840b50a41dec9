package imagepicker.core;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.reactnative.ivpusic.imagepicker";
  public static final String BUILD_TYPE = "release";
}
