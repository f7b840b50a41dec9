package app.inappbrowser;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.proyecto26.inappbrowser";
  public static final String BUILD_TYPE = "release";
}
