package support;

/**
 * The revision of this build of the player.
 */
public final class BuildInfo {
    public static final String revision = "0";
}
