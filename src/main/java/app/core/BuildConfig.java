package app.core;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.reactnativecommunity.asyncstorage";
    public static final String BUILD_TYPE = "release";
    public static final boolean IS_LIBRARY = false;
    public static final boolean ENABLE_LOGGING = false;
    public static final Long VERSION_CODE = 6L;
}
