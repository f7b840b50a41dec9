package core;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dranotix.purchase";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_CODE = "project.VERSION_CODE.toString()";
  public static final String VERSION_NAME = "project.VERSION_NAME.toString()";
}
