package buildinfo;

/**
 * How this build of the player was made.
 */
public final class BuildFlags {
    public static final boolean isDebugBuild = false;
    public static final boolean enableWebViewDebug = false;
}
